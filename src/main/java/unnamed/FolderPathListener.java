/*
 * Receives a path picked in the folder browser and shows it in the dialog, saving nothing until
 * confirm.
 */
package unnamed;

final class FolderPathListener implements FolderSelectionListener {
	final FolderConfigDialog dialog;
	
	FolderPathListener(FolderConfigDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void onSelected(String path) {
		dialog.folderPath = path;
		dialog.pathView.setText(dialog.folderPath);
	}
}
