/*
 * Callback that ThumbnailEntry.setState invokes once for each registered listener when its entry
 * becomes READY, passing that entry's key.
 */
package unnamed;

public interface ThumbnailListener2 {
    void onThumbnailReady(ThumbnailKey key);
}
