/*
 * Dialog button handler that ends the process with System.exit(0) for any button, without reading
 * which one.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.OperaMainActivity;

public final class ExitAppClickListener implements DialogInterface.OnClickListener {
	final OperaMainActivity activity;
	public ExitAppClickListener(OperaMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
