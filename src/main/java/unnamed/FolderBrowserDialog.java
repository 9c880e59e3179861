/*
 * Lets the user walk the file system and pick a folder, starting from a path taken from the saved
 * state or, failing that, from the arguments. Every move, whether a list tap or the up button,
 * replaces currentFolder through resolveFolder and then calls refresh, which redraws the title, up
 * button, list and button states. Select passes currentFolder's path to listener, if one is set,
 * and dismisses. Add-folder opens a nested name dialog whose listeners are given this fragment.
 * onCreateView must run first, since it wires the views and sets currentFolder and adapter that
 * every other method uses.
 */
package unnamed;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.io.File;

public final class FolderBrowserDialog extends DialogFragment
    implements View.OnClickListener, AdapterView.OnItemClickListener {

    public FolderSelectionListener listener;
    View rootView;

    File currentFolder;
    private FolderListAdapter adapter;
    private ListView listView;
    private TextView titleView;
    private TextView addFolderView;
    private View upButton;
    private Button selectButton;

    /**
     * The "CurrentDownloadFolder" key must match the one read in onCreateView and written in
     * onSaveInstanceState.
     */
    public static FolderBrowserDialog newInstance(String CurrentDownloadFolder) {
        FolderBrowserDialog folderBrowser = new FolderBrowserDialog();
        Bundle args = new Bundle();
        args.putString("CurrentDownloadFolder", CurrentDownloadFolder);
        folderBrowser.setArguments(args);

        return folderBrowser;
    }

    /**
     * Keeps path only if it is non-null, exists, is a directory and is readable; anything else,
     * such as a deleted folder, becomes "/", which is itself not checked.
     */
    private static File resolveFolder(File path) {
        boolean valid = path != null && path.exists() && path.isDirectory()
                        && path.canRead();
        if (!valid) {
            path = new File("/");
        }

        return path;
    }

    final void refresh() {
        int upButtonVisibility = View.VISIBLE;
        String folderName;
        // getParent is null only at the file-system root, so the up button is hidden there and the
        // title comes from a resource instead of the empty root name.
        if (this.currentFolder.getParent() == null) {
            upButtonVisibility = View.GONE;
            folderName = this.rootView.getContext().getResources().getString(R.string.downloads_root_folder_name);
        } else {
            folderName = this.currentFolder.getName();
        }

        this.titleView.setText(folderName);
        this.titleView.requestLayout();
        this.upButton.setVisibility(upButtonVisibility);
        this.adapter.loadFolder(this.currentFolder);
        // Scrolls back to the top so the new folder's listing does not keep the previous scroll
        // position.
        this.listView.setSelectionAfterHeaderView();

        // New-folder and select share one rule: both are enabled only for a writable folder, so a
        // read-only folder can be browsed but not chosen.
        boolean canAddFolder = this.currentFolder.canWrite();
        this.addFolderView.setEnabled(canAddFolder);
        this.selectButton.setEnabled(canAddFolder);
    }

    @Override
    public final void onClick(View v) {
        // Clicks that arrive while the fragment is not attached are dropped, since the branches
        // below use its context and dismiss.
        if (isDetached() || !isAdded() || isRemoving()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.add_folder) {
            // The current mode is captured before setAdjustNothing changes it, so the dismiss
            // listener can restore it.
            final SoftInputMode displayFlags = SoftInputManager.getSoftInputMode();

            final BrowserAlertDialog builder = new BrowserAlertDialog(this.rootView.getContext());
            LayoutInflater inflater = LayoutInflater.from(this.rootView.getContext());
            View dialogContent = inflater.inflate(R.layout.folder_name_input, null, false);

            EditText nameInput = (EditText) dialogContent
                    .findViewById(R.id.edit_name);
            FolderNameConfirmListener listener = new FolderNameConfirmListener(
                    this, nameInput);

            builder.setTitle(R.string.downloads_create_folder_dialog_title);
            builder.setPositiveButton(R.string.ok_button, listener);
            builder.setNegativeButton(R.string.cancel_button, listener);

            Resources res = this.rootView.getContext().getResources();
            String newFolderName = res.getString(R.string.downloads_default_new_folder_name);
            nameInput.setText(newFolderName);
            // The whole default name is selected so that typing replaces it.
            nameInput.setSelection(0, newFolderName.length());

            TextWatcher watcher = new FolderNameWatcher(this, builder);

            nameInput.addTextChangedListener(watcher);
            builder.setCustomView(dialogContent);
            // Called by hand because addTextChangedListener does not report text that is already
            // present, so the watcher sees the prefilled name.
            watcher.onTextChanged(newFolderName, 0, 0, 0);

            SoftInputManager.setAdjustNothing(AppContext.getMainActivity()
                                                        .getWindow());

            builder.setOnDismissListener(new FolderDialogDismissListener(this, displayFlags));

            builder.show();
        } else if (id == R.id.up_button) {
            // At the root the up button is hidden, and resolveFolder would turn a null parent into
            // "/" anyway.
            this.currentFolder = resolveFolder(this.currentFolder.getParentFile());
            refresh();
        } else if (id == R.id.folder_browser_select_folder) {
            // With no listener, select only closes the dialog.
            if (this.listener != null) {
                this.listener.onSelected(this.currentFolder.getPath());
            }

            dismiss();
        } else if (id == R.id.folder_browser_cancel) {
            dismiss();

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read from "night_mode" once, at creation.
        setStyle(DialogFragment.STYLE_NO_TITLE, SettingsManager.getInstance().getBoolean("night_mode") ? R.style.NightModeOperaDialog : R.style.OperaDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.folder_browser, container, false);
        // The content view's id matches no branch in onClick, so clicks on it are taken and
        // ignored.
        this.rootView.findViewById(R.id.folder_browser_content).setOnClickListener(this);

        this.titleView = (TextView) this.rootView.findViewById(R.id.folder_title);

        this.addFolderView = (TextView) this.rootView.findViewById(R.id.add_folder);
        this.addFolderView.setOnClickListener(this);

        this.upButton = this.rootView.findViewById(R.id.up_button);
        this.upButton.setOnClickListener(this);

        this.listView = (ListView) this.rootView.findViewById(R.id.folder_list_view);
        this.listView.setOnItemClickListener(this);

        this.rootView.findViewById(R.id.folder_browser_cancel).setOnClickListener(this);
        this.selectButton = (Button) this.rootView.findViewById(R.id.folder_browser_select_folder);
        this.selectButton.setOnClickListener(this);

        // Saved state wins over the arguments, so a folder reached by browsing survives
        // recreation.
        Bundle b = savedInstanceState;
        if (b == null) {
            b = getArguments();
        }

        String path =
                b.getString("CurrentDownloadFolder");

        // The canonicalized path still goes through resolveFolder, so an invalid start folder
        // opens at "/".
        this.currentFolder = resolveFolder(FileUtils.canonicalize(new File(path)));

        this.adapter = new FolderListAdapter(this, this.currentFolder);
        this.listView.setAdapter(this.adapter);
        refresh();

        return this.rootView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Rows the adapter shows as disabled do not navigate.
        if (view.isEnabled()) {
            this.currentFolder = resolveFolder((File) this.adapter.getItem(pos));
            refresh();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The absolute path is saved, and on restore it is canonicalized and validated again in
        // onCreateView.
        outState.putString("CurrentDownloadFolder",
                this.currentFolder.getAbsolutePath());
    }

}
