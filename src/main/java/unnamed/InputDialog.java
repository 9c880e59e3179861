/*
 * Browser alert dialog subtype that the rename and empty-input listeners are typed against.
 */
package unnamed;

import android.content.Context;

public final class InputDialog extends BrowserAlertDialog
{

    public InputDialog(Context context)
    {
        super(context);
    }
}
