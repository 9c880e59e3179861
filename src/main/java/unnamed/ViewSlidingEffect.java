/*
 * Animates the menu by transforming the content view itself. show paints the window background in
 * the day or night menu colour, chosen by the night_mode setting, and centres the pivot.
 * applyOffset passes the dragger's offset to applyScale, and restoreBackground clears the window
 * background. Subclasses change only the pivot and scale hooks; refresh does nothing. setContent
 * must run before show or applyOffset touches the view.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.SlidingMenuManager;
import com.opera.android.settings.SettingsManager;

/**
 * Sliding the menu using a transformed view
 *
 * @see NoAnimationSlidingEffect
 * @see ScaleSlidingEffect
 */
public class ViewSlidingEffect implements SlidingEffect {
    protected View contentView;
    final SlidingMenuManager menuManager;

    public ViewSlidingEffect(SlidingMenuManager manager, byte unused) {
        this(manager);
    }

    private ViewSlidingEffect(SlidingMenuManager manager) {
        menuManager = manager;
    }

    /**
     * Pivot post processing
     */
    protected void centerPivot() {
        contentView.setPivotX(contentView.getWidth() / 2);
        contentView.setPivotY(contentView.getHeight() / 2);
    }

    /**
     * Animation of post-processing
     */
    protected void applyScale(float scale) {
        contentView.setScaleX(scale);
        contentView.setScaleY(scale);
    }

    @Override
    public final void setContent(View view) {
        this.contentView = view;
    }

    @Override
    public void restoreBackground() {
        AppContext.getMainActivity().getWindow().setBackgroundDrawable(null);
    }

    @Override
    public final void applyOffset(float offset) {
        applyScale(offset);
    }

    @Override
    public final void show() {
        int resId = SettingsManager.getInstance().getBoolean("night_mode")
                ? R.color.slidingmenu_background_night
                : R.color.slidingmenu_background;
        AppContext.getMainActivity().getWindow().setBackgroundDrawableResource(resId);
        centerPivot();
    }

    @Override
    public final void refresh() {
    }
}
