/*
 * Holds wall-clock timestamps that the drag animator listeners write when an animation starts and
 * on each frame update.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;

/**
 * Records the frame timing of an animation
 */
public final class AnimationProfile {

    final SlidingMenuManager menuManager;
    private final String profilerName;
    long updateTime;
    long lastTime;

    public AnimationProfile(SlidingMenuManager manager, String name) {
        menuManager = manager;
        profilerName = name;
    }
}
