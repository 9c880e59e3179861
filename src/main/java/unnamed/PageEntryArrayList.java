/*
 * PageEntryList backed by an ArrayList and an id fixed at construction. The list starts empty and
 * is filled through the package-visible entries field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PageEntryArrayList implements PageEntryList {
    final List entries;
    private final int id;

    public PageEntryArrayList(int i) {
        this.entries = new ArrayList();
        this.id = i;
    }

    @Override
    public final int size() {
        return this.entries.size();
    }

    @Override
    public final PageEntry get(int index) {
        // The raw element is cast to PageEntry; an index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return (PageEntry) this.entries.get(index);
    }

    @Override
    public final int id() {
        return this.id;
    }
}
