package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A tip shown above the bottom bar through CommonUtils.showTip and removed through
 * CommonUtils.dismissTip. Its args give the priority that decides which queued tip shows next.
 */
public abstract class BottomTip {
    public final MainTaskArgs args;
    public final View view;
    /**
     * Layout height of the tip in the container; WRAP_CONTENT unless given.
     */
    public final int height;
    /**
     * Starts false. It changes only through setVisible.
     */
    private boolean visible;

    public BottomTip(MainTaskArgs args, View view) {
        this(args, view, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * height goes into the tip's layout params. Pass a pixel size or a LayoutParams constant.
     */
    public BottomTip(MainTaskArgs args, View view, int height) {
        this.args = args;
        this.view = view;
        this.height = height;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * False while the tip waits in the queue or after it was dismissed.
     */
    public final boolean isShowing() {
        return visible;
    }

    /**
     * Called once the tip's view is in the container.
     */
    public void onShown() {
    }

    /**
     * Called when the tip is dismissed, whether it was showing or still queued.
     */
    public void onDismiss() {
    }

    /**
     * Empty unless a subclass overrides it.
     */
    public void onAction() {
    }
}
