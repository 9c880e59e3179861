/*
 * Callback receiving a shared thumbnail size along with a boolean kind flag.
 */
package unnamed;

public interface ThumbnailSizeListener
{
    void onSizeChanged(boolean thumb, ThumbnailSize size);
}
