/*
 * The tree's root folder, stored at id -1 with no title and with parent and previous sibling set
 * to -1.
 */
package unnamed;

final class RootFolder extends FavoriteFolder {
    RootFolder() {
        super(-1, -1, null);
    }
}
