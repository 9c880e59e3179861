/*
 * Dialog that lets the user pick a bookmark folder from the root folder and its direct child
 * folders, then reports the choice to a FolderPickerCallback3. refreshFolders rebuilds that list
 * from the BookmarkManager and repairs the selection. onCreateView calls it before the adapter is
 * created, and the FolderRefreshTask passed to the new-folder dialog calls it again. The adapter
 * and the item listener read and write this fragment's package fields directly, so all list state
 * lives here. onDestroy tells the listener the dialog is gone whether or not a folder was chosen.
 */
package unnamed;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public final class FolderPicker extends DialogFragment implements View.OnClickListener {
    public FolderPickerCallback3 listener;
    /**
     * The root folder followed by its child folders.
     */
    List folders = new ArrayList<>();
    /**
     * The disabled folders.
     */
    final List disabledFolders = new ArrayList<>();

    private ListView listView;
    private View rootView;
    private int titleRes = R.string.downloads_select_folder_button;
    private int cancelRes = R.string.cancel_button;
    private int selectRes = R.string.downloads_select_folder_button;
    FolderBrowserAdapter adapter;
    View addFolderButton;
    /**
     * Read from the manager singleton when the fragment is constructed; refreshFolders puts this
     * same object first in folders.
     */
    final BookmarkFolder rootFolder = BookmarkManager.getInstance().rootFolder;
    /**
     * Stays null until refreshFolders runs, which falls back to rootFolder.
     */
    BookmarkFolder selectedFolder;

    /**
     * Public so the framework can recreate the fragment; other code uses newInstance.
     */
    public FolderPicker() {
    }

    public static FolderPicker newInstance() {
        return new FolderPicker();
    }

    /**
     * Lists only one level below the root; folders nested deeper are never offered.
     */
    final void refreshFolders() {
        folders.clear();
        folders.add(rootFolder);
        for (BookmarkNode2 child : (List<BookmarkNode2>) rootFolder.getChildrenCopy()) {
            if (child.isFolder) {
                folders.add((BookmarkFolder) child);
            }
        }

        // Fix the selection if necessary.
        if (selectedFolder == null || !folders.contains(selectedFolder)) {
            selectedFolder = rootFolder;
        }
    }

    /**
     * Stores the resource so onCreateView can apply it later; if the view already exists, its
     * title is updated at once, so calling before or after creation both work.
     */
    public final void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        if (rootView != null) {
            ((TextView) rootView.findViewById(R.id.folder_title)).setText(titleRes);
        }
    }

    public final void setSelectButtonRes(int selectRes) {
        this.selectRes = selectRes;
        if (rootView != null) {
            ((TextView) rootView.findViewById(R.id.folder_browser_select_folder)).setText
                    (selectRes);
        }
    }

    @Override
    public final void onClick(View v) {
        // Ignores clicks unless the fragment is attached, added and not being removed.
        if (isDetached() || !isAdded() || isRemoving()) {
            return;
        }

        switch (v.getId()) {
            case R.id.add_folder:
                BookmarkManager management = BookmarkManager.getInstance();
                // The FolderRefreshTask is bound to this picker; when it runs, it rebuilds folders
                // and redraws the list.
                management.showNewFolderDialog(AppContext.getMainActivity(),
                        new FolderRefreshTask(this));
                break;
            case R.id.folder_browser_cancel:
                dismiss();
                break;
            case R.id.folder_browser_select_folder:
                if (listener != null) {
                    if (selectedFolder == null || !BookmarkManager.getInstance().containsEntry
                            (selectedFolder)) {
                        // Fall back to the root folder if the selection is no longer valid.
                        selectedFolder = rootFolder;
                    }
                    listener.onFolderSelected(selectedFolder);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is read once, when the fragment is created, to pick the dialog style.
        boolean nightMode = SettingsManager.getInstance().getBoolean("night_mode");
        setStyle(DialogFragment.STYLE_NO_TITLE, nightMode ? R.style.NightModeOperaDialog :
                R.style.OperaDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.folder_browser, container, false);

        // Initialize component
        refreshFolders();
        addFolderButton = rootView.findViewById(R.id.add_folder);
        listView = rootView.findViewById(R.id.folder_list_view);
        // refreshFolders has already run, so the adapter binds against a filled list and a
        // non-null selection from the start.
        adapter = new FolderBrowserAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelectionAfterHeaderView();
        listView.setOnItemClickListener(new FolderItemClickListener(this));

        // Register callbacks
        rootView.setOnClickListener(this);
        addFolderButton.setOnClickListener(this);
        rootView.findViewById(R.id.up_button).setVisibility(View.GONE);
        rootView.findViewById(R.id.folder_browser_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.folder_browser_select_folder).setOnClickListener(this);

        // Update states.
        setTitleRes(titleRes);
        if (rootView != null) {
            ((TextView) rootView.findViewById(R.id.folder_browser_cancel)).setText(cancelRes);
        }
        setSelectButtonRes(selectRes);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Runs on every destruction, so after a pick onDismissed follows onFolderSelected.
        if (listener != null) {
            listener.onDismissed();
        }

        // Recycle the resources.
        rootView = null;
    }
}
