/*
 * Lists one folder's non-hidden entries for the folder browser, folders first and then by name,
 * and shows each as a text row with an icon. loadFolder can be called again to switch folders; it
 * replaces the entries and notifies the list. Folders are enabled only when readable, and files
 * are always shown disabled.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

final class FolderListAdapter extends BaseAdapter implements Comparator<File> {
    final FolderBrowserDialog dialog;
    private File[] entries;

    public FolderListAdapter(FolderBrowserDialog thiz, File folder) {
        super();
        this.dialog = thiz;
        loadFolder(folder);
    }

    public final void loadFolder(File folder) {
        // listFiles returns null when the path is not a readable folder. In that case, and for an
        // empty folder, the list shows a single placeholder entry named from a string resource.
        this.entries = folder.listFiles(new VisibleFileFilter(this));

        if (this.entries == null || this.entries.length == 0) {

            File dummyFolder = new File(folder, this.dialog.rootView.getResources().getString(
                    R.string.downloads_empty_folder_dummy_entry));
            this.entries = new File[1];
            this.entries[0] = dummyFolder;

        } else {

            // The adapter itself is the comparator, so the ordering below applies.
            Arrays.sort(this.entries, this);

        }

        notifyDataSetChanged();
    }

    @Override
    public final int compare(File lhs, File rhs) {
        int compareResult = 0;

        boolean leftIsFolder = lhs.isDirectory(), rightIsFolder = rhs.isDirectory();
        // Folders sort before files. Within each group, names compare with String.compareTo, which
        // is case-sensitive, so "B" sorts before "a".
        if (leftIsFolder != rightIsFolder) {
            compareResult = leftIsFolder ? -1 : 1;
        } else {
            compareResult = lhs.getName().compareTo(rhs.getName());
        }

        return compareResult;
    }

    @Override
    public final int getCount() {
        return this.entries.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.entries[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean isFolder = false, canBrowse = true;
        int iconId = 0;
        TextView view = (TextView) convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = (TextView) inflater.inflate(R.layout.folder_browser_entry,
                    parent, false);
        }

        // A placeholder path that does not exist reports isDirectory as false, so it shows as a
        // disabled row with no icon.
        EntryType2 entryType = this.entries[position].isDirectory() ? EntryType2.Folder
                : EntryType2.File;

        // Only readable folders can be browsed into
        if (isFolder = (entryType == EntryType2.Folder)) {
            iconId = R.drawable.folder_icon;
        } else {
            canBrowse = false;
        }

        if (isFolder) {
            canBrowse &= ((File) getItem(position)).canRead();
        }

        view.setEnabled(canBrowse);
        view.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        view.setText(this.entries[position].getName());

        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

}
