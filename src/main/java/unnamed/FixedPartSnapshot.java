/*
 * Presents the histories of several parts as one flat list, built by
 * ProxyBrowserView.snapshotParts: get maps a flat position to a part's list, id gives the flat
 * position of the current entry, and getSizes lets restoreParts split the list back into parts.
 */
package unnamed;

final class FixedPartSnapshot implements EntryAdapter {
    final ProxyBrowserView owner;
    /**
     * Not recomputed from parts; the builder passes the sum of sizes.
     */
    final int count;
    final PageEntryList[] parts;
    final int selectedIndex;
    final int[] sizes;

    FixedPartSnapshot(ProxyBrowserView owner, int count, PageEntryList[] parts, int selectedIndex, int[] sizes) {
        this.owner = owner;
        this.count = count;
        this.parts = parts;
        this.selectedIndex = selectedIndex;
        this.sizes = sizes;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final PageEntry get(int item) {
        PageEntry itemPart;
        //遍历每个part
        for (PageEntryList part : this.parts) {
            // Example: parts of sizes 3 and 2, get(4): 4 < 3 fails so item becomes 1, then 1 < 2
            // returns entry 1 of the second list; get(5) or larger returns null.
            if (item < part.size()) {
                itemPart = part.get(item);
                return itemPart;
            }

            //读取每一个part中的size
            item -= part.size();
        }

        itemPart = null;
        return itemPart;
    }

    @Override
    public final int id() {
        return this.selectedIndex;
    }

    @Override
    public final int[] getSizes() {
        return this.sizes;
    }

    @Override
    public final boolean isSnapshot() {
        return true;
    }
}
