/*
 * Shows the saved-page folder setting and lets the user pick a new folder, confirm or cancel.
 * Tapping the path opens a FolderBrowserDialog through EventBus, and its FolderPathListener writes
 * the chosen path back into folderPath and pathView. Confirm stores folderPath under
 * "savedpage_folder" and calls listener. Both confirm and cancel end in close(), which also sets
 * "savedpage_folder_changed". onCreateView must run before any click, since it loads folderPath
 * and builds pathView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

public final class FolderConfigDialog extends BaseDialogFragment implements View.OnClickListener {
	private View rootView;
	TextView pathView;
	String folderPath;
	public ConfigConfirmListener listener;	
	
	@Override
    public final void close() {
        super.close();
        SettingsManager.getInstance().setBoolean("savedpage_folder_changed", true);
    }
	
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.savedpage_folder_path: {
			FolderBrowserDialog dialog = FolderBrowserDialog.newInstance(folderPath);
			dialog.listener = new FolderPathListener(this);
	    	// The browser starts at the current path, and a pick only changes this dialog until
	    	// confirm.
	    	EventBus.post(new ProgressDialogRequest(dialog));
	    	break;
		}
		case R.id.savedpage_config_confirm: {
			SettingsManager.getInstance().setString("savedpage_folder", folderPath);
			if (listener != null) {
				listener.onConfirm();
			}
		}
		// Confirm has no break, so it falls through to here and the dialog closes right after
		// saving.
		case R.id.savedpage_config_cancel: {
			close();
			break;
		}
		}
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.savedpage_folder_config_dialog, container, false);
        
		pathView = (TextView) rootView.findViewById(R.id.savedpage_folder_path);
		pathView.setEnabled(true);
		pathView.setOnClickListener(this);
		
		folderPath = SettingsManager.getInstance().getString("savedpage_folder");
		
		pathView.setText(folderPath);
		
		rootView.findViewById(R.id.savedpage_config_cancel).setOnClickListener(this);
		rootView.findViewById(R.id.savedpage_config_confirm).setOnClickListener(this);
		
		return rootView;
	}
}
