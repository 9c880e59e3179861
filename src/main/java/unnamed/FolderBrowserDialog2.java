/*
 * A dialog fragment for walking the file system and choosing the downloads folder. onCreateView
 * takes the starting folder from saved state or from the arguments, both under
 * "CurrentDownloadFolder". refreshView redraws the title, up button, list and buttons whenever
 * currentFolder changes through a row tap, the up button or createFolder. FolderListAdapter2 lists
 * the entries, FolderNameWatcher3 checks new names against that list, CreateFolderClickListener
 * calls createFolder, and FolderDialogDismissListener2 restores the soft input mode. Choosing a
 * folder stores it through ApkValidator.saveDownloadsLocation.
 */
package unnamed;

import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.io.File;

public final class FolderBrowserDialog2 extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleView;
    private View addFolderButton;
    private View upButton;
    /**
     * These three are package-private so the adapter and the name watcher can reach them. rootView
     * must be set before the adapter is built, because loadFiles reads resources through it.
     */
    View rootView;
    File currentFolder;
    FolderListAdapter2 adapter;
    private ListView listView;
    private View selectButton;

    public static FolderBrowserDialog2 newInstance(String folderPath) {
        FolderBrowserDialog2 dialog = new FolderBrowserDialog2();
        Bundle args = new Bundle();
        args.putString("CurrentDownloadFolder", folderPath);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * A null, missing, non-directory or unreadable folder is replaced by "/", so callers get
     * either a folder they can read or the root.
     */
    private static File validateFolder(File folder) {
        boolean expected = false;
        boolean isValid;
        if ((folder == null || !folder.exists() || !folder.isDirectory() || !folder.canRead()) != expected) {
            isValid = false;
        } else {
            isValid = true;
        }

        if (!isValid) {
            folder = new File("/");
        }

        return folder;
    }

    /**
     * The up button is hidden (8, GONE) at the filesystem root, and on KitKat and later also at
     * the primary external storage directory; elsewhere it is shown (0, VISIBLE). The root gets a
     * title from resources instead of its empty name. Adding and selecting are enabled only when
     * the folder is writable.
     */
    final void refreshView() {
        boolean showUpButton;
        int upVisibility;
        label21:
        {
            showUpButton = true;
            upVisibility = 8;
            if (this.currentFolder.getParent() != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    break label21;
                }

                if (!this.currentFolder.equals(Environment.getExternalStorageDirectory())) {
                    break label21;
                }
            }

            showUpButton = false;
        }

        if (showUpButton) {
            upVisibility = 0;
        }

        String folderTitle;
        if (this.currentFolder.getParent() == null) {
            folderTitle = this.rootView.getContext().getResources().getString(R.string.downloads_root_folder_name);
        } else {
            folderTitle = this.currentFolder.getName();
        }

        this.titleView.setText(folderTitle);
        this.titleView.requestLayout();
        this.upButton.setVisibility(upVisibility);
        this.adapter.loadFiles(this.currentFolder);
        this.listView.setSelectionAfterHeaderView();
        boolean writable = this.currentFolder.canWrite();
        this.addFolderButton.setEnabled(writable);
        this.selectButton.setEnabled(writable);
    }

    /**
     * mkdir creates a single level inside currentFolder. On success the dialog moves into the new
     * folder; a false result or any exception shows the failure toast.
     */
    void createFolder(String folder) {
        boolean success;
        try {
            File newFolder = new File(this.currentFolder, folder);
            success = newFolder.mkdir();
            if (success) {
                this.currentFolder = newFolder;
                this.refreshView();
                return;
            }
        } catch (Exception e) {

        }
        ThemedToast.makeText(this.rootView.getContext(), this.getResources().getString(R.string.downloads_create_folder_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clicks are ignored while the fragment is detached, not added or being removed.
     */
    public final void onClick(View view) {
        if (!this.isDetached() && this.isAdded() && !this.isRemoving()) {
            int id = view.getId();
            SoftInputMode softInputMode;
            if (id == R.id.add_folder) {
                // The current soft input mode is saved here, set to adjust-nothing while the name
                // dialog is open, and restored by FolderDialogDismissListener2 when that dialog
                // closes.
                softInputMode = SoftInputManager.getSoftInputMode();
                BrowserAlertDialog dialog = new BrowserAlertDialog(this.rootView.getContext());
                View dialogView = ((LayoutInflater) LayoutInflater.from(this.rootView.getContext())).inflate(R.layout.folder_name_input, null, false);
                EditText editNameView = (EditText) dialogView.findViewById(R.id.edit_name);
                CreateFolderClickListener createListener = new CreateFolderClickListener(this, editNameView);
                dialog.setTitle(R.string.downloads_create_folder_dialog_title);
                dialog.setPositiveButton(R.string.ok_button, createListener);
                dialog.setNegativeButton(R.string.cancel_button, createListener);
                String newName = this.rootView.getContext().getResources().getString(R.string.downloads_default_new_folder_name);
                editNameView.setText(newName);
                editNameView.setSelection(0, newName.length());
                TextWatcher textWatcher = new FolderNameWatcher3(this, dialog);
                editNameView.addTextChangedListener(textWatcher);
                dialog.disableContentPadding();
                dialog.setCustomView(dialogView);
                // Runs the watcher once on the default name so the OK button starts in the right
                // state, for example disabled when a folder of that name is already listed.
                textWatcher.onTextChanged(newName, 0, 0, 0);
                SoftInputManager.setAdjustNothing(AppContext.getMainActivity().getWindow());
                dialog.setOnDismissListener(new FolderDialogDismissListener2(this, softInputMode));
                dialog.show();
            } else if (id == R.id.up_button) {
                // At the root, getParentFile is null, which validateFolder turns back into "/".
                this.currentFolder = validateFolder(this.currentFolder.getParentFile());
                this.refreshView();
            } else if (id == R.id.folder_browser_select_folder) {
                ApkValidator.saveDownloadsLocation(this.currentFolder.getPath());
                this.dismiss();
            } else if (id == R.id.folder_browser_cancel) {
                this.dismiss();
            }
        }
    }

    /**
     * The dialog style follows the "night_mode" setting.
     */
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, SettingsManager.getInstance().getBoolean("night_mode") ? R.style.NightModeOperaDialog : R.style.OperaDialog);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.folder_browser, container, false);
        // onClick has no branch for this view's id, so taps on the content view do nothing.
        this.rootView.findViewById(R.id.folder_browser_content).setOnClickListener(this);
        this.titleView = (TextView) this.rootView.findViewById(R.id.folder_title);
        this.addFolderButton = this.rootView.findViewById(R.id.add_folder);
        this.addFolderButton.setOnClickListener(this);
        this.upButton = this.rootView.findViewById(R.id.up_button);
        this.upButton.setOnClickListener(this);
        this.listView = (ListView) this.rootView.findViewById(R.id.folder_list_view);
        this.listView.setOnItemClickListener(this);
        this.rootView.findViewById(R.id.folder_browser_cancel).setOnClickListener(this);
        this.selectButton = this.rootView.findViewById(R.id.folder_browser_select_folder);
        this.selectButton.setOnClickListener(this);
        // Saved state holds the path from onSaveInstanceState, so a recreated dialog reopens on
        // the folder that was last shown.
        Bundle args = savedInstanceState;
        // Without saved state the arguments are read, using the same key.
        if (args == null) {
            args = this.getArguments();
        }

        String folderPath = args.getString("CurrentDownloadFolder");
        // A null canonical path or an unusable folder falls back to "/" through validateFolder.
        this.currentFolder = validateFolder(FileUtils.canonicalize(new File(folderPath)));
        // The adapter loads currentFolder in its constructor, and refreshView loads it again while
        // setting up the rest of the view.
        this.adapter = new FolderListAdapter2(this, this.currentFolder);
        this.listView.setAdapter(this.adapter);
        this.refreshView();
        return this.rootView;
    }

    /**
     * Rows the adapter disabled are not entered: files, unreadable folders and the placeholder
     * shown for an empty folder.
     */
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (view.isEnabled()) {
            this.currentFolder = (File) this.adapter.getItem(position);
            this.currentFolder = validateFolder(this.currentFolder);
            this.refreshView();
        }

    }

    /**
     * Stores the absolute path under the same key onCreateView reads first.
     */
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CurrentDownloadFolder", this.currentFolder.getAbsolutePath());
    }
}
