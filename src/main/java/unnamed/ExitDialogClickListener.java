/*
 * Handles the exit confirmation dialog. On the positive button it reads both checkboxes, applies
 * and stores the choices, reports each to stats and confirms the exit. Every button dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.CheckBox;
import com.opera.android.settings.SettingsManager;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final OperaMainActivity activity;
	final BrowserAlertDialog dialog;
	public ExitDialogClickListener(OperaMainActivity activity, BrowserAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
             // When checked, history is cleared in two ways: by broadcasting ClearHistoryEvent and
             // by clearing the history manager directly.
             boolean clearHistory = ((CheckBox) dialog.findViewById(R.id.exit_clear_browser_records_button)).isChecked();
            if (clearHistory) {
                EventBus.post(new ClearHistoryEvent());
                HistoryManager.getInstance().clearAll();
            }
            // This is stored whether the box is checked or not, so unticking it turns the setting
            // off again.
            SettingsManager.getInstance().setBoolean("exit_clear_history", clearHistory);
            StatsReporter.report(StatsCategory.UI, R.id.exit_clear_browser_records_button,
                    StatsReporter.stateName(clearHistory));

             boolean neverNotify = ((CheckBox) dialog.findViewById(R.id.exit_never_notify_button)).isChecked();
            // Unlike the history setting, this one is only written as true; an unchecked box keeps
            // whatever value was stored before.
            if (neverNotify) {
                SettingsManager.getInstance().setBoolean("exit_never_notify", neverNotify);
            }
            StatsReporter.report(StatsCategory.UI, R.id.exit_never_notify_button,
                    StatsReporter.stateName(neverNotify));
            // Runs last, after both settings and both stats reports.
            OperaMainActivity.confirmExit(this.activity);
        }
        dialogInterface.dismiss();
    }
}
