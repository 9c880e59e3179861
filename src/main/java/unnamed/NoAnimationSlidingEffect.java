/*
 * Variant of the view sliding effect whose pivot and scale hooks do nothing, so show still sets
 * the window background but the content view keeps its size.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;

/**
 * Sliding effect that leaves the content view untouched
 */
public final class NoAnimationSlidingEffect extends ViewSlidingEffect {

    final SlidingMenuManager menuManager2;

    private NoAnimationSlidingEffect(SlidingMenuManager manager) {
        super(manager, (byte) 0);
        menuManager2 = manager;
    }

    public NoAnimationSlidingEffect(SlidingMenuManager manager, byte unused) {
        this(manager);
    }

    @Override
    protected final void centerPivot() {
    }

    @Override
    protected final void applyScale(float scale) {
    }
}
