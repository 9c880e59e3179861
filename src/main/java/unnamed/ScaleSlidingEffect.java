/*
 * Variant of the view sliding effect that scales the content view about its centre by the
 * dragger's offset, from 0.9 when fully open to 1.0 when closed. On restore it also clears any
 * animation attached to the content view.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;

/**
 * Sliding effect that scales the content view
 */
public final class ScaleSlidingEffect extends ViewSlidingEffect {

    final SlidingMenuManager menuManager3;

    private ScaleSlidingEffect(SlidingMenuManager manager) {
        super(manager, (byte) 0);
        menuManager3 = manager;

    }

    public ScaleSlidingEffect(SlidingMenuManager manager, byte unused) {
        this(manager);
    }

    @Override
    protected final void centerPivot() {
        contentView.setPivotX(contentView.getWidth() / 2);
        contentView.setPivotY(contentView.getHeight() / 2);
    }

    @Override
    protected final void applyScale(float scale) {
        contentView.setScaleX(scale);
        contentView.setScaleY(scale);
    }

    @Override
    public final void restoreBackground() {
        super.restoreBackground();
        contentView.clearAnimation();
    }
}
