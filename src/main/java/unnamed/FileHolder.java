/*
 * Holds one BaseItem in a public final field that is set once at construction.
 */
package unnamed;

public final class FileHolder {
    public final BaseItem file;

    public FileHolder(final BaseItem item) {
        file = item;
    }
}
