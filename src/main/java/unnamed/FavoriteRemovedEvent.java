package unnamed;

/**
 * Posted after a speed dial or folder has left the speed-dial tree.
 */
public class FavoriteRemovedEvent {
    /**
     * The item that was removed, speed dial or folder.
     */
    public final FavoriteItem3 favorite;

    public FavoriteRemovedEvent(FavoriteItem3 favorite) {
        this.favorite = favorite;
    }
}
