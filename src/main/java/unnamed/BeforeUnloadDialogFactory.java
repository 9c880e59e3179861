package unnamed;

import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

/**
 * Factory class for beforeunload dialogs
 */
public final class BeforeUnloadDialogFactory extends JsDialogFactory {
    private final boolean reload;

    /**
     * Creates a dialog factory.
     *
     * @param tab                   The callback which receives the dialog result
     * @param shouldShowSuppressBox if should show the supress dialog checkbox
     * @param title                 The JavaScript dialog title text
     * @param text                  The JavaScript dialog message text
     * @param reload                Whether this was a reload or not.
     */
    public BeforeUnloadDialogFactory(StringCallback tab,
                                     boolean shouldShowSuppressBox, String title, String text,
                                     boolean reload) {
        super(tab, shouldShowSuppressBox, title, text);
        this.reload = reload;
    }

    @Override
    public final void configureDialog(BrowserAlertDialog builder) {
        super.configureDialog(builder);
        builder.setTitle(reload ? R.string.js_dialog_before_reload_title
                : R.string.js_dialog_before_unload_title);
        ((TextView) builder.findViewById(R.id.opera_dialog_button_negative)).setText(reload
                ? R.string.js_dialog_dont_reload_this_page_button
                : R.string.js_dialog_stay_on_this_page_button);
        ((TextView) builder.findViewById(R.id.opera_dialog_button_positive)).setText(reload
                ? R.string.js_dialog_reload_this_page_button
                : R.string.js_dialog_leave_this_page_button);
    }
}
