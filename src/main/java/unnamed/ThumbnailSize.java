package unnamed;

/**
 * Pixel size of the thumbnails a grid shows and the corner radius they are drawn with.
 */
public final class ThumbnailSize {
    public final int width;
    public final int height;
    /**
     * A radius of 0 draws square corners.
     */
    public final int radius;

    public ThumbnailSize(int width, int height, int radius) {
        this.width = width;
        this.height = height;
        this.radius = radius;
    }
}
