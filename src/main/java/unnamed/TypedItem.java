/*
 * Sync item for typed input, adding its text and last use time.
 */
package unnamed;

final class TypedItem extends SyncItem {
    String content;
    int lastUsed;
}
