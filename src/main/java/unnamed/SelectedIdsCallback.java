/*
 * On delete confirmation, collects the ids of every currently selected item, in the selection's
 * iteration order, and asks the manager to remove them in one call; an empty selection passes an
 * empty list.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class SelectedIdsCallback implements Callback {
    final SavedPageFragment owner;

    SelectedIdsCallback(SavedPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onConfirm() {
        SavedPageManager manager = owner.presenter;
        List<Integer> integers = new LinkedList<>();
        SavedPageItem item;
        for (Iterator<SavedPageItem> iterator = manager.selectedItems.iterator(); iterator.hasNext();) {

            item = iterator.next();
            integers.add(Integer.valueOf(item.id));
        }

        manager.removeItems(integers);
    }
}
