/*
 * Sync record for one bookmark, with its title, url and two parent uuids.
 */
package unnamed;

final class BookmarkItem extends SyncItem {
    String title;
    String url;
    String parentUuid;
    String newParentUuid;
}
