/*
 * A SimplePageEntry that also carries an int kind, reported back as its index.
 */
package unnamed;

final class TypedEntry extends SimplePageEntry {

    final int kind;

    public TypedEntry(final int kind, final String name, final String desc, final String url) {
        super(name, desc, url);
        this.kind = kind;
    }

    @Override
    public final int index() {
        return this.kind;
    }
}
