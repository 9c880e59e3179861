/*
 * Shows the FolderPicker's folders list as one TextView per entry, reading the dialog's
 * selectedFolder, disabledFolders and rootFolder each time a row is bound. Selection and
 * enablement are stored on the dialog, not in this adapter, so after changing them the dialog only
 * needs notifyDataSetChanged to redraw.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

final class FolderBrowserAdapter extends BaseAdapter {
    final FolderPicker dialog;

    public FolderBrowserAdapter(FolderPicker dialog) {
        this.dialog = dialog;
    }

    public final BookmarkNode2 getNode(int position) {
        return (BookmarkNode2) getItem(position);
    }

    @Override
    public final int getCount() {
        return dialog.folders.size();
    }

    @Override
    public final Object getItem(final int position) {
        return dialog.folders.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return getNode(position).hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The casts assume the entry layout inflates to a single TextView, whether the row is new
        // or recycled.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.folder_browser_entry, parent, false);
        }

        BookmarkNode2 node = getNode(position);
        // Compares references: only the exact node object held in selectedFolder is drawn as
        // selected.
        boolean selected = dialog.selectedFolder == node;
        boolean enabled;
        int resId;
        if (node.isFolder) {
            enabled = !dialog.disabledFolders.contains(node);
            if (selected) {
                resId = R.drawable.folder_expanded;
            } else {
                resId = R.drawable.folder_icon;
            }
        } else {
            // Non-folder nodes are shown disabled, and resource 0 leaves them without a left
            // drawable.
            enabled = false;
            resId = 0;
        }

        int paddingLeft;
        // The root folder gets the level-one left padding and every other entry the level-two
        // padding, which indents child folders under the root.
        if (node.id == dialog.rootFolder.id) {
            paddingLeft = dialog.getResources().getDimensionPixelSize(R.dimen
                    .folder_browser_item_l1_left_padding);
        } else {
            paddingLeft = dialog.getResources().getDimensionPixelSize(R.dimen
                    .folder_browser_item_l2_left_padding);
        }
        int paddingRight = dialog.getResources().getDimensionPixelSize(R.dimen
                .folder_browser_item_right_padding);
        textView.setPadding(paddingLeft, 0, paddingRight, 0);
        textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // FolderItemClickListener ignores taps on disabled rows because it checks isEnabled.
        textView.setEnabled(enabled);
        textView.setText(node.title);

        if (selected) {
            textView.setBackgroundColor(dialog.getResources().getColor(R.color.button_highlight));
        } else {
            textView.setBackgroundResource(R.drawable.button_background);
        }

        return textView;
    }
}
