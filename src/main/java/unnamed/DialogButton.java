/*
 * Wraps one dialog button so it can be configured before the dialog inflates its layout. While no
 * Button is attached, setButton and setEnabled store their values, and attachButton applies them
 * later. Once attached, setButton makes the button visible, sets its text and routes clicks to the
 * listener along with this button's which-code.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class DialogButton {

    /**
     * One of DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE; it is passed to
     * the listener on click.
     */
    final int whichButton;
    private boolean enabled;
    private CharSequence pendingText;
    private DialogInterface.OnClickListener pendingListener;
    private Button button;
    final BrowserAlertDialog dialog;

    public DialogButton(BrowserAlertDialog dialog, int whichButton) {
        this.dialog = dialog;
        enabled = true;
        this.whichButton = whichButton;
    }

    /**
     * Ignored until a Button is attached, and also when the button has no margin layout params.
     */
    public final void setRightMargin(int margin) {
        if (button != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            if (marginLayoutParams != null) {
                marginLayoutParams.rightMargin = margin;
                button.setLayoutParams(marginLayoutParams);
            }
        }
    }

    final void attachButton(final Button button) {
        this.button = button;
        if (pendingText != null) {
            // Queued values are replayed only when the queued text is non-null.
            setButton(pendingText, pendingListener);
        }
        setEnabled(enabled);
    }

    public final void setButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new DialogButtonClickListener(this, listener));
        } else {
            pendingText = text;
            pendingListener = listener;
        }
    }

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Returns false before a Button is attached, so a button that was never set counts as hidden
     * when updateButtonMargins runs.
     */
    public final boolean isVisible() {
        if (button != null) {
            if (button.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
