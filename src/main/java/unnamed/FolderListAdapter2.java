/*
 * Backs the folder list of FolderBrowserDialog2. loadFiles lists a folder's non-hidden entries and
 * sorts them with the adapter itself as the comparator, folders first. An empty or unlistable
 * folder gets one placeholder entry: a File under that folder named by a string resource. getView
 * shows the placeholder disabled unless a directory of that name exists.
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

final class FolderListAdapter2 extends BaseAdapter implements Comparator {
    File[] files;
    final FolderBrowserDialog2 owner;

    public FolderListAdapter2(FolderBrowserDialog2 owner, File folder) {
        super();
        this.owner = owner;
        this.loadFiles(folder);
    }

    /**
     * listFiles returns null for a folder it cannot list, and that case and zero entries both
     * produce the placeholder. Requires owner.rootView to be set.
     */
    public final void loadFiles(File folder) {
        this.files = folder.listFiles(new NonHiddenFilter(this));
        if (this.files == null || this.files.length == 0) {
            File dummyFile = new File(folder, owner.rootView.getResources().getString(R.string.downloads_empty_folder_dummy_entry));
            this.files = new File[1];
            this.files[0] = dummyFile;
        } else {
            Arrays.sort(this.files, this);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Folders sort before files, and within each group names compare by char code, so "B" comes
     * before "a".
     */
    public final int compare(Object obj1, Object obj2) {
        File file1 = (File) obj1;
        File file2 = (File) obj2;
        String name1 = file1.getName();
        String name2 = file2.getName();
        int result;
        if (file1.isDirectory() != file2.isDirectory()) {
            result = file1.isDirectory() ? -1 : 1;
        } else {
            result = name1.compareTo(name2);
        }

        return result;
    }

    public final int getCount() {
        return this.files.length;
    }

    public final Object getItem(int position) {
        return this.files[position];
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final int getItemViewType(int position) {
        return 0;
    }

    /**
     * Only readable folders are enabled and get the folder icon; files are shown disabled with no
     * icon.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean isFolder = false;
        int drawableId = 0;
        EntryType3 entryType = this.files[position].isDirectory() ? EntryType3.Folder : EntryType3.File;
        TextView itemView = (TextView) convertView;
        // A recycled row is reused as it is, which works because getViewTypeCount reports one view
        // type.
        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(parent.getContext());
            itemView = (TextView) inflater.inflate(R.layout.folder_browser_entry, parent, false);
        }

        if (entryType == EntryType3.Folder) {
            isFolder = true;
        }

        boolean enabled = false;
        if (isFolder) {
            enabled = ((File) this.getItem(position)).canRead();
        }

        if (isFolder) {
            drawableId = R.drawable.folder_icon;
        }

        itemView.setEnabled(enabled);
        itemView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        itemView.setText(this.files[position].getName());
        return itemView;
    }

    public final int getViewTypeCount() {
        return 1;
    }
}
