/*
 * Shows the drawables chosen by LazyLoadingView as a compound drawable on one side of a TextView,
 * with no drawable on the other three sides. The side is read once from a styled attribute, and
 * the base class decides when each of the two overrides runs.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A {@link LazyLoadingView} that manages a TextView's compound drawables.
 */
final class LazyLoadingTextView extends LazyLoadingView {
    /**
     * The compound drawable to set: 0 left, 1 top, 2 right, 3 bottom.
     */
    private final byte mode;

    public LazyLoadingTextView(TextView view, AttributeSet attrs) {
        super(view, attrs);
        final TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, PopupStyles.LazyLoadingTextView);
        final int indexValue = typedArray.getInteger(0, 0);
        // Only 0 to 3 are accepted, so the switch below always finds a case.
        if (indexValue < 0 || indexValue >= 4) {
            throw new IllegalStateException();
        }
        mode = (byte) indexValue;
        typedArray.recycle();
    }

    /**
     * A drawableRes of 0 leaves the TextView with no compound drawable on any side.
     */
    private void setCompoundDrawable(int drawableRes) {
        switch (mode) {
            case 0:
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                break;
            case 1:
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
                break;
            case 2:
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
                break;
            case 3:
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableRes);
                break;
        }
    }

    @Override
    protected final void loadIfVisible() {
        // Runs when the drawable state breaks a stateMask rule.
        setCompoundDrawable(secondaryDrawableRes);
    }

    @Override
    protected final void applySecondary() {
        setCompoundDrawable(primaryDrawableRes);
    }
}
