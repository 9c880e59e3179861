package unnamed;

import android.view.View;

/**
 * Represents the strategy of how to animate the sliding menu
 */
public interface SlidingEffect {
    /**
     * Sets the content view whose background to render into.
     */
    void setContent(View content);

    /**
     * Remove menu background
     */
    void restoreBackground();

    /**
     * Apply a rendering to the animation effect.
     *
     * @param offset The position of the animation
     */
    void applyOffset(float offset);

    /**
     * Show the menu.
     */
    void show();

    /**
     * Refresh the animation effects
     */
    void refresh();
}
