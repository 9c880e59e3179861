/*
 * Saves a selected folder path straight into the savedpage_folder setting, with no confirm step.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

public final class SavedFolderPersister implements FolderSelectionListener {
	
	public final void onSelected(String path) {
		SettingsManager settings = SettingsManager.getInstance();
    	settings.setString("savedpage_folder", path);
	}
}
