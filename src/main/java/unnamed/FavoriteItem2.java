/*
 * Favorite payload: addChildren fills these fields from flag bits, and applyChanges reads them.
 */
package unnamed;

final class FavoriteItem2 extends SyncItem {
    String parentUuid;
    String newParentUuid;
    String title;
    String url;
    String description;
    boolean deleteFlag;
}
