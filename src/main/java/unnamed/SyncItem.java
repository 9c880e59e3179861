package unnamed;

/**
 * Base sync entry. A status of 0 marks a removed item, as isRemoval checks.
 */
class SyncItem {
    int type;
    int status;
    String guid;
    int flags;
}
