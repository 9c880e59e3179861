package unnamed;

/**
 * Factory class for JavaScript dialogs with header text, a positive, and a
 * negative button.
 */
public final class JsSimpleDialogFactory extends JsDialogFactory {

    /**
     * Creates a dialog factory.
     *
     * @param tab                   The callback which receives the dialog result
     * @param shouldShowSuppressBox if should show the supress dialog checkbox
     * @param title                 The JavaScript dialog title text
     * @param text                  The JavaScript dialog message text
     */
    public JsSimpleDialogFactory(StringCallback tab,
                                 boolean shouldShowSuppressBox, String title, String text) {
        // Adds nothing to JsDialogFactory and uses its OK and Cancel layout as is.
        super(tab, shouldShowSuppressBox, title, text);
    }
}
