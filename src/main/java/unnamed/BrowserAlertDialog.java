/*
 * A themed alert dialog that can be set up before it is shown. Setters store the title, message,
 * custom view, padding flag, gravity and button text in fields. onCreate then inflates the layout,
 * looks up the views and replays every stored value onto them. After onCreate the same setters
 * write straight to the views, which is why they check their view for null first. The three
 * buttons are DialogButton wrappers that hold text and listener until attachButton gives them a
 * real Button. Show events pass through an internal DialogShowListener, which may open the
 * keyboard and then forwards to any caller-set listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

public class BrowserAlertDialog extends Dialog implements DialogInterface {

    /**
     * The button wrappers are created with the dialog, before any view exists, so setters called
     * before the dialog is shown can record text and listeners in them.
     */
    private final DialogButton positiveButton = new DialogButton(this, DialogInterface.BUTTON_POSITIVE);
    public final DialogButton neutralButton = new DialogButton(this, DialogInterface.BUTTON_NEUTRAL);
    private final DialogButton negativeButton = new DialogButton(this, DialogInterface.BUTTON_NEGATIVE);

    private FrameLayout contentContainer;
    protected TextView titleView;
    protected View titleSeparator;
    private TextView messageView;
    private LinearLayout buttonLayout;
    private CharSequence message;
    /**
     * The caller's show listener is kept here, not on Dialog, because onCreate installs
     * DialogShowListener as the real one, and that listener forwards to this field.
     */
    OnShowListener showListener;
    protected CharSequence title;
    /**
     * Title gravity; 0 means unset, so onCreate leaves the layout's own gravity alone.
     */
    private int gravity;
    /**
     * When true, onCreate hides the invisible focus view, and DialogShowListener opens the
     * keyboard if an EditText has focus when the dialog is shown.
     */
    public boolean autoHideKeyboard;
    /**
     * Set by disableContentPadding and kept so that onCreate can apply it once the container
     * exists.
     */
    private boolean paddingRemoved;
    private View customView;
    /**
     * Changed only through setButtonsVisible; onCreate reapplies a false value to hide the button
     * row.
     */
    private boolean buttonsVisible;

    public BrowserAlertDialog(Context context) {
        // The theme is read from the night_mode setting only here, at construction.
        super(context, SettingsManager.getInstance().getBoolean("night_mode") ? R.style.NightModeOperaDialog : R.style.OperaDialog);
        gravity = 0;
        autoHideKeyboard = true;
        buttonsVisible = true;
    }

    /**
     * Does nothing until the flag is set and the container is inflated; the two callers cover
     * either order.
     */
    private void applyContentPadding() {
        if (paddingRemoved && contentContainer != null) {
            contentContainer.setPadding(0, 0, 0, 0);
        }
    }

    public final void disableContentPadding() {
        paddingRemoved = true;
        applyContentPadding();
    }

    public final void setMessageResId(int resId) {
        setMessage(getContext().getString(resId));
    }

    public final void setPositiveButton(int resId, OnClickListener listener) {
        String s = getContext().getString(resId);
        positiveButton.setButton(s, listener);
        updateButtonMargins();
    }

    /**
     * Hides the message text so the custom view fills the content area; a null view after
     * inflation changes nothing.
     */
    public final void setCustomView(View view) {
        this.customView = view;
        if (contentContainer != null && customView != null) {
            messageView.setVisibility(View.GONE);
            contentContainer.addView(view, new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public final void setMessage(CharSequence charsequence) {
        message = charsequence;
        if (messageView != null) {
            messageView.setText(charsequence);
        }
    }

    public final void setPositiveButtonEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
    }

    /**
     * Gives each button right spacing only when a visible button follows it. Negative gets spacing
     * if neutral or positive is visible; neutral gets it only if positive is visible. Example:
     * with only negative and positive visible, negative gets the spacing and neutral gets 0.
     * Before onCreate this does nothing; onCreate calls it once the buttons are attached.
     */
    public final void updateButtonMargins() {
        if (contentContainer != null) {
            Resources resources = contentContainer.getResources();
            int dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.opera_dialog_button_spacing);
            boolean flag = neutralButton.isVisible();
            boolean flag1 = positiveButton.isVisible();
            int i = 0;
            int j;
            if (flag || flag1) {
                j = dimensionPixelOffset;
            } else {
                j = 0;
            }
            negativeButton.setRightMargin(j);
            boolean flag2 = positiveButton.isVisible();
            if (flag2) {
                i = dimensionPixelOffset;
            }
            neutralButton.setRightMargin(i);
        }
    }

    public final void setNegativeButton(int resId, OnClickListener listener) {
        String s = getContext().getString(resId);
        negativeButton.setButton(s, listener);
        updateButtonMargins();
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard for the custom view before dismissing; the isShowing guard skips
        // both steps when the dialog is not on screen.
        if (isShowing()) {
            SoftInputManager.hideKeyboard(customView);
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The views must be looked up before the replay below, since every setter writes to them
        // only when they are non-null.
        setContentView(R.layout.opera_dialog);
        contentContainer = (FrameLayout) findViewById(R.id.opera_dialog_content_container);
        titleView = (TextView) findViewById(R.id.opera_dialog_title);
        titleSeparator = findViewById(R.id.opera_dialog_title_separator);
        messageView = (TextView) findViewById(R.id.opera_dialog_message);
        buttonLayout = (LinearLayout) findViewById(R.id.opera_dialog_button_layout);
        // Attaching applies any text and listener queued before inflation, plus the stored enabled
        // state.
        positiveButton.attachButton((Button) findViewById(R.id.opera_dialog_button_positive));
        neutralButton.attachButton((Button) findViewById(R.id.opera_dialog_button_neutral));
        negativeButton.attachButton((Button) findViewById(R.id.opera_dialog_button_negative));

        // Replays the values recorded by setters that were called before the dialog was created.
        setTitle(title);
        setMessage(message);
        setCustomView(customView);
        applyContentPadding();
        updateButtonMargins();
        if (!buttonsVisible) {
            setButtonsVisible(false);
        }

        if (gravity != 0) {
            setTitleGravity(gravity);
        }

        if (autoHideKeyboard) {
            findViewById(R.id.opera_dialog_invisble_focus).setVisibility(View.GONE);
        }

        // Calls the superclass directly, because this class's override only stores the caller's
        // listener.
        super.setOnShowListener(new DialogShowListener(this));
    }

    private void setButtonsVisible(boolean visible) {
        buttonsVisible = visible;

        if (buttonLayout != null) {
            buttonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setTitleGravity(int gravity) {
        this.gravity = gravity;
        if (titleView != null) titleView.setGravity(gravity);
    }

    /**
     * Does not register with Dialog; DialogShowListener calls this listener after doing its own
     * work.
     */
    @Override
    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence charsequence) {
        title = charsequence;
        if (titleView != null) {
            titleView.setText(title);

            // An empty or null title hides both the title and its separator.
            int visibility = TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
            titleView.setVisibility(visibility);
            titleSeparator.setVisibility(visibility);
        }
    }
}
