/*
 * Folder payload: title and parent uuid on top of the SyncItem fields.
 */
package unnamed;

final class FolderItem2 extends SyncItem {
    String title;
    String parentUuid;
}
