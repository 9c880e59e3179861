package unnamed;

/**
 * Base sync entry. A state of 0 marks an added item, as isAddedItem checks.
 */
class SyncItem {
    int sourceId;
    int state;
    String key;
    int version;
}
