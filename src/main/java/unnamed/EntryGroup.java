/*
 * A one-entry PageEntryList: size is always 1, get ignores its index and returns the single
 * TypedEntry, and id is always 0.
 */
package unnamed;

final class EntryGroup implements PageEntryList {

    final TypedEntry entry;

    public EntryGroup(final String url, final String desc) {
        this.entry = new TypedEntry(WebViewUtils.nextId(), url, "", desc);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final PageEntry get(final int index) {
        return this.entry;
    }

    @Override
    public final int id() {
        return 0;
    }

    /**
     * Renames the single entry in place, so every holder of that entry sees the new title.
     */
    final void setName(final String name) {
        this.entry.title = name;
    }
}
