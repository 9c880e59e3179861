/*
 * Adapts TypedHistoryManager's entries to TreeModel: an entry's id is its node id and its text
 * serves as its uuid, so the sync guid and findId agree. Every entry counts as visible.
 */
package unnamed;

final class TypedEntryStore extends TreeModel {
    final TypedHistoryManager owner = TypedHistoryManager.getInstance();

    private TypedEntryStore() {
    }

    TypedEntryStore(byte unused) {
        this();
    }

    /**
     * Linear scan over all entries; returns -1 when no entry's text equals key.
     */
    final int findId(String key) {
        TypedHistoryManager manager = owner;
        int size = manager.entries.size();

        for (int i = 0; i < size; ++i) {
            if (key.equals(((TypedEntry2) manager.entries.valueAt(i)).text)) {
                return manager.entries.keyAt(i);
            }
        }

        return -1;
    }

    /**
     * Removes the entry from both maps, so keyToId never points at a removed id, then reports the
     * removed text once saving is enabled.
     */
    final void removeItem(int id) {
        TypedHistoryManager manager = owner;
        TypedEntry2 entry = (TypedEntry2) manager.entries.get(id);

        if (entry != null) {
            manager.entries.remove(id);
            manager.keyToId.remove(entry.key);

            if (manager.saveEnabled && manager.listener != null) {
                manager.listener.onFileReady(entry.text);
            }
        }
    }

    final int[] getAllIds() {
        TypedHistoryManager manager = owner;
        int size = manager.entries.size();
        int[] ids = new int[size];

        for (int i = 0; i < size; ++i) {
            ids[i] = manager.entries.keyAt(i);
        }

        return ids;
    }

    final boolean isVisible(int id) {
        return true;
    }

    /**
     * Returns null for an unknown id.
     */
    final String getUuid(int id) {
        TypedEntry2 entry = (TypedEntry2) owner.entries.get(id);
        return entry != null ? entry.text : null;
    }
}
