/*
 * Page list that reports the size and id fixed at construction while fetching entries from the
 * delegate at the same index. Its reported size need not equal the delegate's size.
 */
package unnamed;

final class OffsetPageList implements PageEntryList {
    final WebTab tab;
    final int size;
    final int id;
    final PageEntryList delegate;

    OffsetPageList(WebTab tab, int size, int id, PageEntryList delegate) {
        this.tab = tab;
        this.size = size;
        this.id = id;
        this.delegate = delegate;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final PageEntry get(int index) {
        return delegate.get(index);
    }

    @Override
    public final int id() {
        return id;
    }
}
