package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

/**
 * Factory class for JavaScript dialogs with header text, a positive, and a
 * negative button.
 */
public class JsDialogFactory implements DialogProvider {
    /**
     * Receives the prompt text on OK, or onCancel on every other close.
     */
    final StringCallback tab;
    private final String message;
    private final String text;
    private final boolean suppressDialogs;

    /**
     * Creates a dialog factory.
     *
     * @param tab                   The callback which receives the dialog result
     * @param shouldShowSuppressBox if should show the supress dialog checkbox
     * @param title                 The JavaScript dialog title text
     * @param text                  The JavaScript dialog message text
     */
    JsDialogFactory(final StringCallback tab,
                    boolean shouldShowSuppressBox, String title, String text) {
        this.tab = tab;
        suppressDialogs = shouldShowSuppressBox;
        message = title;
        this.text = text;
    }

    @Override
    public final Dialog createDialog(Context context) {
        final LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup layout = (ViewGroup) factory.inflate(R.layout.js_dialog_content, null);

        BrowserAlertDialog builder = new JsDialog(this, context, layout);
        builder.setCanceledOnTouchOutside(false);
        // A back-press cancel reaches the callback through notifyCancel, the same as the Cancel
        // button.
        builder.setOnCancelListener(new JsCancelListener(this));
        return builder;
    }

    @Override
    public final void release() {
        notifyCancel();
    }

    /**
     * Called from JsDialog.onCreate after the content view is set. Overrides should call super
     * first, then change the result.
     */
    public void configureDialog(BrowserAlertDialog builder) {
        builder.setTitle(message);

        ((TextView) builder.findViewById(R.id.js_dialog_text_message)).
                setText(text);

        builder.setPositiveButton(R.string.ok_button,
                new JsPromptOkListener(this, builder));
        builder.setNegativeButton(R.string.cancel_button,
                new JsPromptCancelListener(this, builder));

        // The suppress checkbox is shown only when the caller asked for it.
        builder.findViewById(R.id.js_dialog_checkbox_suppress_dialogs)
                .setVisibility(suppressDialogs
                        ? View.VISIBLE
                        : View.GONE);
    }

    final void notifyCancel() {
        tab.onCancel();
    }
}
