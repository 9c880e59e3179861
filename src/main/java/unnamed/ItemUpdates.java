/*
 * Pending local changes keyed by item id, one ItemRecord per id.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;

final class ItemUpdates {
    final ArrayList items = new ArrayList();
    final SparseArray flagsById = new SparseArray();

    final void clear() {
        items.clear();
        flagsById.clear();
    }

    final void addFlags(int id, int flags) {
        ItemRecord matched = (ItemRecord) flagsById.get(id);

        if(matched == null) {
            matched = new ItemRecord(id, flags);
            flagsById.put(id, matched);
        } else {
            // Flags accumulate: adding 1 and then 2 for the same id leaves 3.
            matched.flags |= flags;
        }
    }
}
