package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;

/**
 * Factory class for JavaScript dialogs with header text and a single positive
 * button.
 */
public final class NoNegativeJsDialogFactory extends JsDialogFactory {

    /**
     * Creates a dialog factory.
     *
     * @param tab                   The callback which receives the dialog result
     * @param shouldShowSuppressBox if should show the supress dialog checkbox
     * @param title                 The JavaScript dialog title text
     * @param text                  The JavaScript dialog message text
     */
    public NoNegativeJsDialogFactory(StringCallback tab,
                                     boolean shouldShowSuppressBox, String title, String text) {
        super(tab, shouldShowSuppressBox, title, text);
    }

    @Override
    public final void configureDialog(BrowserAlertDialog builder) {
        // The base class sets the buttons first, and only then can the negative one be hidden.
        // Reversing the order would leave nothing to hide.
        super.configureDialog(builder);
        // The view is hidden with GONE, so no empty space is left for it.
        builder.findViewById(R.id.opera_dialog_button_negative).setVisibility(View.GONE);
    }
}
