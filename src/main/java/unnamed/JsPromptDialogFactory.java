package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvavik.browser.turbo.R;

/**
 * Factory class for JavaScript dialogs with header text, a positive, negative
 * button, and a prompt box.
 */
public final class JsPromptDialogFactory extends JsDialogFactory {

    private final String defaultText;

    /**
     * Creates a dialog factory.
     *
     * @param tab                   The callback which receives the dialog result
     * @param shouldShowSuppressBox if should show the supress dialog checkbox
     * @param title                 The JavaScript dialog title text
     * @param text                  The JavaScript dialog message text
     * @param defaultText           The default text to enter into the prompt box, or
     *                              empty string.
     */
    public JsPromptDialogFactory(StringCallback tab,
                                 boolean shouldShowSuppressBox, String title, String text, String defaultText) {
        super(tab, shouldShowSuppressBox, title, text);
        this.defaultText = defaultText;
    }

    @Override
    public final void configureDialog(BrowserAlertDialog builder) {
        super.configureDialog(builder);
        EditText promptText = (EditText) builder
                .findViewById(R.id.js_dialog_text_prompt);
        promptText.setVisibility(View.VISIBLE);

        // A null or empty default leaves the box blank. A non-empty one is preselected, so typing
        // replaces it.
        if (!TextUtils.isEmpty(defaultText)) {
            promptText.setText(defaultText);
            promptText.selectAll();
        }
    }
}
