/*
 * Sync record for one folder, with its title and parent uuid.
 */
package unnamed;

final class FolderItem extends SyncItem {
    String title;
    String parentUuid;
}
