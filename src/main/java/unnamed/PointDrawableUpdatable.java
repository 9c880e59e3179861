package unnamed;

/**
 * Told by a {@link VisibilityLoader} when its view is first shown, to load what it draws.
 */
public interface PointDrawableUpdatable {
    /**
     * Called when the view is first shown, so loading waits until then.
     */
    void onVisible();
}
