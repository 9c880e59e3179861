package unnamed;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.lanvavik.browser.turbo.R;

/**
 * A {@link VisibilityLoader} that applies a drawable resource and a background
 * to a view once the view is first shown.
 *
 * <p>
 * If the view's drawable state does not match the state mask, the
 * secondary drawable is applied instead of the primary one.
 */
abstract class LazyLoadingView extends VisibilityLoader
        implements PointDrawableUpdatable {
    /**
     * The view for which lazy loading will be enabled.
     */
    protected final View view;

    /**
     * The primary drawable resource ID, applied when the view is first shown.
     */
    protected int primaryDrawableRes;
    /**
     * The secondary drawable resource ID, applied when the view's drawable
     * state does not match the {@link #stateMask state mask}.
     */
    protected int secondaryDrawableRes;
    /**
     * The resource ID of the background to set for the view when it is first
     * shown, if it has no background yet.
     */
    private final int backgroundRes;
    /**
     * The rules that the view's drawable state has to match.<br/>
     * Every 4-bit group holds one rule; a zero group is ignored:<br/>
     * bits 0-3 - night_mode (1 off, 2 on)<br/>
     * bits 4-7 - state_enabled (1 enabled, 2 not enabled)<br/>
     * bits 8-11 - state_selected (1 selected, 2 not selected)<br/>
     * If a rule does not match, the secondary drawable is applied.
     *
     * @see android.view.View#setEnabled(boolean)
     * @see android.view.View#setSelected(boolean)
     * @see com.lanvavik.browser.turbo.R.attr#night_mode
     */
    private int stateMask;

    /**
     * True while this class applies a drawable itself.
     */
    private boolean updating;
    /**
     * Whether the drawable attributes have already been cleared by {@link #markDirty()}.
     */
    private boolean pendingReset;

    /**
     * @param view  The view to apply the lazy loading behaviour upon.
     * @param attrs The view attributes.
     */
    public LazyLoadingView(View view, AttributeSet attrs) {
        this.view = view;
        final TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, PopupStyles.LazyLoadingView);
        // A resource ID of 0 means unset; later code skips any step whose ID is 0.
        primaryDrawableRes = typedArray.getResourceId(2, 0);
        backgroundRes = typedArray.getResourceId(0, 0);
        secondaryDrawableRes = typedArray.getResourceId(3, 0);
        // A zero mask turns the state check off entirely.
        stateMask = typedArray.getInteger(1, 0);
        typedArray.recycle();
        // All fields must be set before attach, because attach calls onVisible at once if the view
        // is already shown.
        pendingReset = false;
        // Attach.
        attach(view, this);
    }

    /**
     * Resets a subset of the view's drawable attributes.
     */
    private void resetAttributes() {
        // backgroundRes is final and is not cleared, so the background is still applied after a
        // reset.
        primaryDrawableRes = 0;
        secondaryDrawableRes = 0;
        stateMask = 0;
    }

    /**
     * A callback for applying the secondary drawable to the view.
     */
    protected abstract void loadIfVisible();

    /**
     * Called when the view is first shown; applies the drawables and the background.
     */
    @Override
    public final void onVisible() {
        // The state check runs first; if it resets the attributes, primaryDrawableRes becomes 0
        // and the primary is skipped.
        updateStateDrawable();
        if (primaryDrawableRes != 0) {
            // While updating is set, markDirty ignores changes caused by this class applying a
            // drawable itself.
            updating = true;
            applySecondary();
            updating = false;
        }
        // An existing background is never replaced.
        if (backgroundRes != 0 && view.getBackground() == null) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * Clears the drawable attributes so that they are no longer applied,
     * unless this class is applying a drawable itself. Done only once.
     */
    public final void markDirty() {
        // Only the first outside change clears the attributes; later calls do nothing.
        if (!updating && !pendingReset) {
            pendingReset = true;
            resetAttributes();
        }
    }

    /**
     * Applies the secondary drawable if the view's drawable state does not
     * match the state mask.
     */
    public final void updateStateDrawable() {
        // Nothing happens before the first show, without a secondary resource, or with a zero
        // mask.
        if (!loaded || secondaryDrawableRes == 0 || stateMask == 0) {
            return;
        }

        final int[] states = view.getDrawableState();
        // The defaults encode the absent states: night mode off (1 in bits 0-3), not enabled (2 in
        // bits 4-7), not selected (2 in bits 8-11).
        int enabledBits = 32;
        int selectedBits = 512;
        int nightBits = 1;
        final int length = states.length;
        for (int i = 0; i < length; i++) {
            switch (states[i]) {
                case android.R.attr.state_enabled:
                    enabledBits = 16;
                    break;
                case android.R.attr.state_selected:
                    selectedBits = 256;
                    break;
                case R.attr.night_mode:
                    nightBits = 2;
                    break;
                default:
                    break;
            }
        }
        // E.g. day, enabled and not selected gives 1 | 16 | 512 = 529 (0x211).
        int thisState = nightBits | enabledBits | selectedBits;

        boolean ok = true;
        int tempState = stateMask;
        // Compares one 4-bit group at a time, and zero groups in the mask match anything: mask
        // 0x010 against 0x211 ignores group 0 and matches on group 1.
        while (tempState != 0) {
            if ((tempState & 15) != 0
                    && (tempState & 15) != (thisState & 15)) {
                ok = false;
                break;
            } else {
                // The unsigned shift makes the loop end even when the mask's top bit is set.
                tempState = tempState >>> 4;
                thisState = thisState >>> 4;
            }
        }
        if (!ok) {
            updating = true;
            loadIfVisible();
            updating = false;
            // The reset makes the secondary apply at most once and keeps the primary from being
            // applied over it.
            resetAttributes();
        }
    }

    /**
     * A callback for applying the primary drawable to the view.
     */
    protected abstract void applySecondary();
}
