/*
 * Shows the bookmarks tab as one flat list. visibleItems holds the root's children in order, and
 * each folder whose isPersisted() is false is followed by its bookmarks or by one placeholder row;
 * BookmarkAdapter renders this list in a drag-sort view. createView builds the page once and
 * registers AdapterDataListener, which patches visibleItems through insertItem and removeItem;
 * onHide unregisters it. Selection mode adds checks, turns off dragging and shows a footer leading
 * to the remove, move and open actions. onClick dispatches each click by view id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class BookmarkFragment extends AbstractTabPage {
    private static final int MARGIN_PX = DisplayUtils.dpToPx(20f);

    /**
     * Null until createView runs; updateEmptyView, setSelectionMode and ScrollToItemRunnable
     * dereference it.
     */
    DragSortListView listView;
    BookmarkAdapter adapter;

    private View contentView2;

    private View removeButton;
    private View moveButton;
    private View openButton;

    final BookmarkManager manager = BookmarkManager.getInstance();
    /**
     * Row list behind the adapter, rebuilt by rebuildVisibleItems and patched by insertItem and
     * removeItem. Bookmarks of a folder with isPersisted() true have no rows, and an empty folder
     * with isPersisted() false is followed by one placeholder row.
     */
    final List visibleItems = new LinkedList();

    /**
     * Set once in createView and cleared in onHide after it is unregistered from the manager.
     */
    private AdapterDataListener dataListener;

    private View footerView;

    /**
     * Written only by setSelectionMode, which keeps dragging, checks and the footer in step with
     * it.
     */
    boolean selectionMode;

    private NightModeListener2 nightModeListener = new NightModeListener2(this, (byte) 0);

    public BookmarkFragment(Context context) {
        super(context, R.layout.fragment_bookmark_content, R.string.bookmarks, R.drawable.indicator_bookmark_icon);
    }

    /**
     * Inserts node at index (0 to size) together with the rows that belong under it. When a
     * bookmark goes into a non-root folder that now has exactly one child, the placeholder right
     * after it is dropped. Example: a folder at 2 has its placeholder at 3; inserting the bookmark
     * at 3 pushes the placeholder to 4, and it is removed. The child count must already include
     * the new bookmark.
     */
    final void insertItem(int index, BookmarkNode2 node) {
        visibleItems.add(index, node);

        if (node.isFolder) {
            // The do-while(false) only lets break skip the child rows of a folder whose
            // isPersisted() is true.
            do {
                BookmarkFolder folder = ((BookmarkFolder) node);
                if (folder.isPersisted()) {
                    break;
                }

                int start = index + 1;
                if (folder.getChildCount() > 0) {
                    visibleItems.addAll(start, folder.getBookmarks());
                } else {
                    visibleItems.add(start, newEmptyPlaceholder(folder.id));
                }
            } while (false);
        } else {
            BookmarkFolder f = manager.getParentFolder(node);
            if (f != manager.rootFolder && f.getChildCount() == 1) {
                int pos = index + 1;
                if (pos < visibleItems.size()) {
                    BookmarkNode2 item = ((BookmarkNode2) visibleItems.get(pos));
                    if (UrlBookmark.isFolderNode(item) && item.parentId == f.id) {
                        visibleItems.remove(pos);
                    }
                }
            }
        }
    }

    /**
     * The lookup and scroll run in a posted runnable after the current handler returns. It
     * therefore sees row changes and adapter notifications the caller makes afterwards, as in the
     * folder-arrow click.
     */
    static void scrollToItem(BookmarkFragment fragment, BookmarkNode2 item) {
        fragment.listView.postDelayed(new ScrollToItemRunnable(fragment, item), 1L);
    }

    /**
     * Static entry to the private setSelectionMode for the dialog callbacks.
     */
    static void applySelectionMode(BookmarkFragment fragment, boolean selectionMode) {
        fragment.setSelectionMode(selectionMode);
    }

    /**
     * Removes the item's row and its dependent rows, and does nothing if the item has no row. A
     * folder takes its child rows or its placeholder with it. When a bookmark leaves a non-root
     * folder with isPersisted() false and no children remain, a placeholder takes its place. The
     * manager must already have dropped the bookmark for the child count to read 0.
     */
    static void removeItem(BookmarkFragment fragment, BookmarkNode2 item) {
        final int index = fragment.visibleItems.indexOf(item);
        if (index >= 0) {
            fragment.visibleItems.remove(index);
            if (item.isFolder) {
                BookmarkFolder folder = ((BookmarkFolder) item);
                if (folder.getChildCount() > 0) {
                    fragment.visibleItems.removeAll(folder.getBookmarks());
                } else if (index < fragment.visibleItems.size()) {
                    // After the removal, the row at index is the one that followed the folder.
                    BookmarkNode2 n = ((BookmarkNode2) fragment.visibleItems.get(index));
                    // Drop the folder's empty placeholder row as well
                    if (UrlBookmark.isFolderNode(n) && n.parentId == folder.id) {
                        fragment.visibleItems.remove(index);
                    }
                }
            } else {
                BookmarkFolder f = fragment.manager.getParentFolder(item);
                if (f != fragment.manager.rootFolder && f.getChildCount() == 0 && !f.isPersisted()) {
                    fragment.visibleItems.add(index, fragment.newEmptyPlaceholder(f.id));
                }
            }
        }
    }

    /**
     * insertItem and removeItem recognise placeholder rows by isFolderNode together with a
     * parentId equal to the owning folder's id.
     */
    final UrlBookmark newEmptyPlaceholder(int id) {
        return UrlBookmark.createFolder(id, context.getString(R.string.bookmarks_empty_folder_placeholder_text));
    }

    static BookmarkFolder getRootFolder(BookmarkFragment fragment) {
        return fragment.manager.rootFolder;
    }

    /**
     * Counts checked bookmarks one level below the root, whether or not their rows are shown. A
     * checked root bookmark counts 1, a checked folder counts all its children, and an unchecked
     * folder counts only its checked children. Example: a checked A, a checked F with 3 children,
     * and G with 1 of 2 checked give 1 + 3 + 1 = 5. A checked empty folder adds 0.
     */
    final int countSelected() {
        int count = 0;
        Iterator i = manager.rootFolder.getChildrenCopy().iterator();

        while (i.hasNext()) {
            BookmarkNode2 item = ((BookmarkNode2) i.next());
            if (!item.isFolder) {
                if (item.isChecked()) {
                    count++;
                }

                continue;
            }

            BookmarkFolder f = ((BookmarkFolder) item);
            if (f.getChildCount() > 0) {
                if (f.isChecked()) {
                    count += f.getChildCount();
                } else {
                    Iterator bi = f.getBookmarks().iterator();

                    while (bi.hasNext()) {
                        UrlBookmark bookmark = ((UrlBookmark) bi.next());

                        if (bookmark.isChecked()) {
                            count++;
                        }
                    }
                }
            }
        }

        return count;
    }

    /**
     * Counts only root-level folders, including empty ones, which countSelected ignores.
     */
    final int countSelectedFolders() {
        int count = 0;
        Iterator i = manager.rootFolder.getChildrenCopy().iterator();

        while (i.hasNext()) {
            BookmarkNode2 item = ((BookmarkNode2) i.next());

            if (item.isFolder && item.isChecked()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Placeholder rows are skipped, bookmarks of folders with isPersisted() true are never
     * visited, and an empty list gives true.
     */
    final boolean areAllSelected() {
        Iterator i = visibleItems.iterator();

        while (i.hasNext()) {
            BookmarkNode2 item = (BookmarkNode2) i.next();
            if (!UrlBookmark.isFolderNode(item) && !item.isChecked()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Remove needs any checked bookmark or folder, since a checked empty folder can still be
     * deleted; move and open need at least one checked bookmark.
     */
    final void updateFooter() {
        int selected = countSelected();

        int i;
        if (selectionMode) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        footerView.setVisibility(i);

        removeButton.setEnabled(selected > 0 || countSelectedFolders() > 0);
        moveButton.setEnabled(selected > 0);
        openButton.setEnabled(selected > 0);
    }

    final void updateEmptyView() {
        // Reads the adapter's count, so the adapter must exist; an empty list also ends selection
        // mode.
        boolean empty = adapter.getCount() == 0;

        listView.setEmptyView(contentView2.findViewById(R.id.bookmarks_empty_container));
        if (empty) {
            ((TextView) contentView2.findViewById(R.id.bookmark_empty_text))
                    .setText(R.string.bookmarks_empty);
            setSelectionMode(false);
        }
    }

    /**
     * Refreshes the footer. In selection mode it also posts to the event bus the adapter's checked
     * count and whether every row is checked.
     */
    static void onSelectionChanged(BookmarkFragment fragment) {
        fragment.updateFooter();
        if (fragment.selectionMode) {
            int checkedCount = BookmarkAdapter.getCheckedCount(fragment.adapter);
            EventBus.post(new ValueFlagPair(checkedCount, fragment.areAllSelected()));
        }
    }

    /**
     * Appends each root child through insertItem, so folders with isPersisted() false bring their
     * child or placeholder rows along.
     */
    final void rebuildVisibleItems() {
        visibleItems.clear();

        Iterator i = manager.rootFolder.getChildrenCopy().iterator();

        while (i.hasNext()) {
            BookmarkNode2 node = ((BookmarkNode2) i.next());

            insertItem(visibleItems.size(), node);
        }
    }

    @Override
    public final View createView() {
        // Only the first call builds the page; later calls return the cached view.
        if (contentView2 == null) {
            contentView2 = super.createView();
            contentView2.setOnClickListener(this);

            footerView = contentView2.findViewById(R.id.fragment_action_footer);

            removeButton = footerView.findViewById(R.id.bookmark_bottom_remove);
            moveButton = footerView.findViewById(R.id.bookmark_bottom_move);
            openButton = footerView.findViewById(R.id.bookmark_bottom_open_bg);

            removeButton.setOnClickListener(this);
            moveButton.setOnClickListener(this);
            openButton.setOnClickListener(this);

            rebuildVisibleItems();
            dataListener = new AdapterDataListener(this, (byte) 0);
            // Registered here and removed in onHide; from now on, manager changes reach
            // visibleItems through AdapterDataListener.
            manager.addObserver(dataListener);

            listView = ((DragSortListView) contentView2.findViewById(R.id.bookmark_list_view));
            // Drags start from each row's drag handle view, and removal by dragging is switched
            // off.
            DragSortController controller = new DragSortController(listView);
            controller.setDragHandleId(R.id.bookmark_drag);
            controller.setRemoveEnabled(false);
            controller.setDragInitMode(0);
            controller.setRemoveMode(1);
            listView.setFloatViewManager(controller);
            listView.setOnTouchListener(controller);

            listView.setDragEnabled(true);
            // One DragListener2 handles drops, item clicks and long clicks.
            DragListener2 dlsn = new DragListener2(this, (byte) 0);
            listView.setDropListener(dlsn);

            listView.setOnItemClickListener(dlsn);
            listView.setOnItemLongClickListener(dlsn);

            adapter = new BookmarkAdapter(this, (byte) 0);
            listView.setAdapter(adapter);
            listView.setEmptyView(contentView2.findViewById(R.id.bookmarks_empty_container));
            updateEmptyView();
            // onHide removes nightModeListener again.
            LinkSyncManager.getInstance().addListener(nightModeListener);
        }

        return contentView2;
    }

    /**
     * In selection mode every key is consumed, and Back only leaves selection mode. Otherwise the
     * base class gets the key first. An unconsumed Back dismisses the panel, and the result is
     * true when the base class consumed the key or the key was Back.
     */
    @Override
    public final boolean handleKey(int keyCode) {
        boolean consumed = false;
        boolean backKey = keyCode == KeyEvent.KEYCODE_BACK;

        if (selectionMode) {
            consumed = true;

            if (backKey) {
                setSelectionMode(false);
            }
        } else {
            consumed = super.handleKey(keyCode);
            if (!consumed && backKey) {
                dismissPanel();
            }

            // Equivalent to consumed = consumed || backKey.
            if (!consumed && !backKey) {
                consumed = false;
            } else {
                consumed = true;
            }
        }

        return consumed;
    }

    @Override
    public final void onHide() {
        if (dataListener != null) {
            // Removed from the observer list directly; after this, manager changes no longer
            // update visibleItems.
            manager.observers.remove(dataListener);
            dataListener = null;
        }

        LinkSyncManager.getInstance().removeListener(nightModeListener);
    }

    @Override
    public final View createContentView() {
        View v = LayoutInflater.from(context).inflate(R.layout.bookmark_page_menu, null);
        v.findViewById(R.id.bookmarks_new_folder_button).setOnClickListener(this);
        v.findViewById(R.id.bookmarks_import_button).setOnClickListener(this);
        return v;
    }

    /**
     * Does nothing when the mode is unchanged. Each switch unchecks every row, blocks dragging
     * while selecting, refreshes the footer and posts a VisibilityChange.
     */
    private void setSelectionMode(boolean selectionMode) {
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            listView.setDragEnabled(!this.selectionMode);
            BookmarkAdapter.setAllChecked(adapter, false);
            updateFooter();
            EventBus.post(new VisibilityChange(this.selectionMode));
        }
    }

    /**
     * Branches that return early (Back and select-all in selection mode) skip super.onClick; all
     * others fall through to it.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookmarks_new_folder_button: {
                manager.showNewFolderDialog(context, null);
                break;
            }

            case R.id.bookmarks_import_button: {
                BookmarkManager manager = this.manager;
                Context context = this.context;
                BrowserAlertDialog dialog = new BrowserAlertDialog(context);
                // The same listener serves both buttons; only OK imports.
                ImportClickListener listener = new ImportClickListener(manager, dialog);
                dialog.setTitle(R.string.bookmarks_migrate_menu_text);
                dialog.setMessageResId(R.string.bookmarks_import_tips);
                dialog.setPositiveButton(R.string.ok_button, listener);
                dialog.setNegativeButton(R.string.cancel_button, listener);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            }

            case R.id.back: {
                if (selectionMode) {
                    setSelectionMode(false);
                    return;
                }
                break;
            }

            case R.id.select_all_button: {
                if (selectionMode) {
                    // Toggles between all checked and none: if any row is unchecked, all rows get
                    // checked.
                    BookmarkAdapter.setAllChecked(adapter, !areAllSelected());
                    return;
                }

                break;
            }

            case R.id.bookmark_item_check: {
                if (selectionMode) {
                    // The check view's tag holds its row's node. The view's selected state and the
                    // adapter's check flag are both flipped from the node's current state.
                    BookmarkNode2 item = ((BookmarkNode2) v.getTag());
                    if (item != null) {
                        int index = visibleItems.indexOf(item);
                        if (index >= 0) {
                            v.setSelected(!item.isChecked());
                            BookmarkAdapter.setChecked(adapter, index, !item.isChecked());
                        }
                    }
                }

                break;
            }

            case R.id.bookmark_folder_arrow_icon: {
                // Toggles a folder open or shut. It drops the folder's rows, flips its state and
                // reinserts it at the same index, which brings its child rows in or leaves them
                // out. containsEntry skips rows whose folder the manager no longer holds.
                BookmarkRowTag tag = ((BookmarkRowTag) v.getTag());
                if (tag != null) {
                    int index = tag.fragment.visibleItems.indexOf(tag.folder);
                    if (index >= 0 && tag.fragment.manager.containsEntry(tag.folder)) {
                        removeItem(tag.fragment, tag.folder);
                        tag.folder.setExpanded(!tag.folder.isPersisted());
                        tag.fragment.insertItem(index, tag.folder);
                        scrollToItem(tag.fragment, tag.folder);
                        tag.updateArrow();
                        tag.updateDragVisibility();
                        tag.fragment.adapter.notifyDataSetChanged();
                    }
                }

                break;
            }

            case R.id.bookmark_bottom_remove: {
                int selected = countSelected();
                int sfolders = countSelectedFolders();

                // Also offered when only folders are checked. Any checked folder switches the
                // message to the delete-all text; otherwise the bookmark count is formatted into
                // it.
                if (selected != 0 || sfolders != 0) {
                    BrowserAlertDialog dialog = new BrowserAlertDialog(context);
                    RemoveConfirmListener l = new RemoveConfirmListener(this, dialog);
                    dialog.setTitle(R.string.remove_button);
                    if (sfolders > 0) {
                        dialog.setMessageResId(R.string.bookmarks_delete_all_tips);
                    } else {
                        dialog.setMessage(
                                context.getString(R.string.bookmarks_delete_bookmarks_tips, selected));
                    }

                    dialog.setPositiveButton(R.string.ok_button, l);
                    dialog.setNegativeButton(R.string.cancel_button, l);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

                break;
            }

            case R.id.bookmark_bottom_move: {
                int selected = countSelected();
                if (selected != 0) {
                    FolderPicker picker = FolderPicker.newInstance();
                    picker.listener = new MoveToFolderCallback(this);
                    picker.setTitleRes(R.string.bookmarks_move_to_folder_dialog_title);
                    picker.setSelectButtonRes(R.string.bookmarks_move_to_folder_button);

                    // Checked folder rows are handed to the picker in disabledFolders, and the
                    // picker is opened by posting a ProgressDialogRequest.
                    for (int i = 0, count = adapter.getCount(); i < count; ++i) {
                        if (!adapter.isChecked(i)) {
                            continue;
                        }

                        BookmarkNode2 item = adapter.getNode(i);

                        if (item.isFolder) {
                            picker.disabledFolders.add(item);
                        }
                    }

                    EventBus.post(new ProgressDialogRequest(picker));
                }

                break;
            }

            case R.id.bookmark_bottom_open_bg: {
                int selected = countSelected();

                if (selected > 0) {
                    BookmarkManager manager = this.manager;

                    // getCheckedBookmarks returns the selected bookmarks; after they are handled,
                    // clearFlags resets them.
                    List bookmarks = manager.getCheckedBookmarks();
                    if (!bookmarks.isEmpty()) {
                        Iterator i = bookmarks.iterator();

                        while (i.hasNext()) {
                            CommonUtils.recordBookmark(((UrlBookmark) i.next()),
                                    OpenTarget.NEW_TAB_FOREGROUND);
                        }

                        manager.showToastById(R.string.bookmarks_history_load_background_toast);
                        manager.clearFlags();
                    }

                    // Selection mode ends even when no bookmark came back.
                    setSelectionMode(false);
                }

                break;
            }

            case R.id.bookmark_edit_button: {
                if (selectionMode) {
                    BookmarkNode2 bookmark = ((BookmarkNode2) v.getTag());
                    if (bookmark != null) {
                        final BookmarkManager manager = this.manager;
                        Context context = this.context;
                        if (bookmark != null) {
                            // The current soft input mode is saved so EditorDismissListener can
                            // restore it after the editor closes; in the meantime the window is
                            // set to ADJUST_NOTHING.
                            final SoftInputMode softInputMode = SoftInputManager.getSoftInputMode();

                            LinearLayout view = ((LinearLayout) LayoutInflater.from(context)
                                    .inflate(R.layout.bookmark_editor, null, false));
                            EditText titleField = (EditText) view.findViewById(R.id.bookmarks_editor_title);
                            titleField.setText(bookmark.title);
                            // Selects the whole title; bookmark.title must be non-null for
                            // length().
                            titleField.setSelection(0, bookmark.title.length());

                            EditText urlField = (EditText) view.findViewById(R.id.bookmarks_editor_url);

                            // Folders edit only a title, so the URL field and the folder label are
                            // hidden.
                            if (bookmark.isFolder) {
                                view.findViewById(R.id.bookmarks_editor_url).setVisibility(View.GONE);
                            } else {
                                urlField.setText(((UrlBookmark) bookmark).url);
                                urlField.setSelection(0, ((UrlBookmark) bookmark).url.length());
                            }

                            TextView folderLabel = (TextView) view.findViewById(R.id.bookmarks_editor_folder);
                            // entriesById must map the parent id to a BookmarkFolder, or the cast
                            // and the title read fail.
                            BookmarkFolder parentFolder = (BookmarkFolder)
                                    manager.entriesById.get(bookmark.parentId);
                            folderLabel.setText(parentFolder.title);
                            folderLabel.setVisibility(bookmark.isFolder ? View.GONE :
                                    View.VISIBLE);

                            // The dialog starts with the current parent as its folder;
                            // BookmarkEditConfirmListener moves the bookmark only if the picker
                            // changed it.
                            FolderDialog folderDialog = new FolderDialog(context, parentFolder);
                            BookmarkEditConfirmListener listener = new BookmarkEditConfirmListener(manager,
                                    bookmark, titleField, urlField);
                            folderDialog.setTitle(bookmark.isFolder ?
                                    R.string.bookmarks_edit_folder_name
                                    : R.string.bookmarks_edit_dialog_title);
                            folderDialog.setPositiveButton(R.string.ok_button, listener);
                            folderDialog.setNegativeButton(R.string.cancel_button, listener);

                            TextWatcher w = new BookmarkEditTextWatcher(manager, titleField, bookmark,
                                    urlField, folderDialog);
                            titleField.addTextChangedListener(w);
                            urlField.addTextChangedListener(w);
                            folderDialog.setCustomView(view);
                            folderLabel.setOnClickListener(new FolderPickerClickListener2(manager, folderDialog,
                                    folderLabel));

                            // Called once by hand so the OK button's state matches the prefilled
                            // fields before any typing.
                            w.onTextChanged(bookmark.title, 0, 0, 0);

                            SoftInputManager.setSoftInputMode(((Activity) context).getWindow(),
                                    SoftInputMode.ADJUST_NOTHING);
                            folderDialog.setOnDismissListener(new EditorDismissListener(manager,
                                    context, softInputMode));
                            folderDialog.show();
                        }
                    }
                }

                break;
            }

            default:
                break;
        }

        super.onClick(v);
    }
}
