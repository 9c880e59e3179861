package unnamed;

import java.util.List;

/**
 * Receives the parsed favorites once loading completes.
 */
public interface FavoritesConsumer
{
    /**
     * 回调
     *
     * @param favorites 已加载的收藏
     */
    boolean onFavoritesLoaded(List<FavoriteEntry> favorites);
}
