/*
 * Vertical list of DownloadItemView rows for one category. Rows are keyed by download id in a
 * LongSparseArray, so an id is never added twice. Each add or remove restripes rows from the
 * changed index and reports the child count to an ItemCountListener. Downloads that complete
 * during edit mode wait in pendingItems, and reach onItemRemoved, an empty hook for subclasses,
 * only when edit mode ends.
 */
package unnamed;

import android.content.Context;
import android.util.LongSparseArray;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeLinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

// 分类列表
public abstract class DownloadListView2 extends NightModeLinearLayout {

    // 编辑模式
    protected boolean editMode;

    // 列表子项数量变化监听
    private ItemCountListener countListener;

    private final DownloadListListener listener = new DownloadListListener(this, (byte) 0);

    // item缓存
    private final LongSparseArray items = new LongSparseArray();

    // 待移动item
    // 在下载变为完成时, 用于保存等待进行编辑模式退出后移动的item
    protected final ArrayList pendingItems = new ArrayList();

    public DownloadListView2(Context context) {
        super(context);
    }

    // 根据初始item，更新item背景色
    private void updateRowBackgrounds(int index) {
        int count = getChildCount();

        // Backgrounds follow index parity, so only rows from index onward need repainting. For
        // example, inserting at 2 repaints row 2 as even, row 3 as odd, and so on.
        for (int i = index, resId = 0; i < count; i++) {
            resId = ((i & 1) == 1)
                    ? R.drawable.download_item_odd_row_background
                    : R.drawable.download_item_even_row_background;
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    // 被选择的item数量
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0, size = items.size(); i < size; i++) {
            if (((DownloadItemView) items.valueAt(i)).isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends at the end by default. It is used only when addItem gets a negative index, and
     * subclasses may override it to order rows.
     */
    protected int getInsertPosition(BaseItem task) {
        return getChildCount();
    }

    // 将下载标的加入列表
    public void addItem(BaseItem task, int index, boolean selected) {
        // A duplicate id is ignored, and the existing row and its selection stay untouched.
        if (items.get(task.getId()) == null) {
            DownloadItemView view = new DownloadItemView(AppContext.getAppContext());
            // Binds with the list's current edit mode, so a row added during editing shows its
            // check box.
            view.bindTask(task, editMode);
            view.setSelected(selected);

            if (index < 0) {
                index = getInsertPosition(task);
            }

            addView(view, index);
            items.put(task.getId(), view);

            updateRowBackgrounds(index);

            if (countListener != null) {
                countListener.onCountChanged(getChildCount());
            }
        }
    }

    public void setCountListener(ItemCountListener listener1) {
        countListener = listener1;
    }

    protected void onItemRemoved(BaseItem item) {

    }

    // 删除选择的Item
    public void removeSelected(boolean alsoDeleteFile) {
        // Iterates a clone because removeItem deletes entries from items, which would shift
        // indices in the original.
        LongSparseArray clone = items.clone();
        int i = 0;
        for (int l = clone.size(); i < l; i++) {
            DownloadItemView view = (DownloadItemView) clone.valueAt(i);
            if (view.isSelected()) {
                BaseItem item = view.getItem();
                DownloadTipManager.getInstance().removeDownload(item, alsoDeleteFile);
                removeItem(item);
            }
        }
    }

    // 从列表移除下载记录
    public void removeItem(BaseItem item) {
        DownloadItemView view = (DownloadItemView) items.get(item.getId());
        if (view != null) {
            removeView(view);

            // Once removeView has run, indexOfChild gives -1 for this view, so the restripe below
            // starts at 0 and repaints every remaining row.
            items.delete(item.getId());

            // 更新背景色
            updateRowBackgrounds(indexOfChild(view) + 1);

            if (editMode) {
                EventBus.post(new SelectionChangedEvent(false));
            }

            if (countListener != null) {
                countListener.onCountChanged(getChildCount());
            }
        }
        // Runs even when no row exists, so the item is also dropped from the pending queue.
        pendingItems.remove(item);
    }

    // 全选
    public void setAllSelected(boolean allSelected) {
        for (int i = 0, size = items.size(); i < size; i++) {
            ((DownloadItemView) items.valueAt(i)).setSelected(allSelected);
        }
    }

    public void removeCompleted(boolean alsoDeleteFile) {
        // 删除记录
        Iterator<BaseItem> iterator = DownloadTipManager.getInstance().downloads.iterator();
        while (iterator.hasNext()) {
            BaseItem item = iterator.next();
            switch (item.getStatus()) {
                case COMPLETED:
                case FILE_BROKEN:
                    iterator.remove();

                    // 删除文件
                    if (alsoDeleteFile) {
                        item.deleteWithFile();
                    } else {
                        item.deleteRecord();
                    }

                    EventBus.post(new DownloadRemovedEvent(item));
                    break;
            }
        }

        // 同步清空列表显示
        removeAllViews();

        // 清空view缓存
        items.clear();

        // 清空待移动item
        pendingItems.clear();

        // 列表为空时, 通知外围隐藏逻辑分类标识
        if (countListener != null) {
            countListener.onCountChanged(getChildCount());
        }
    }

    protected final void setEditMode(boolean inEditMode) {
        if (editMode != inEditMode) {
            editMode = inEditMode;

            if (!inEditMode) {
                // On leaving edit mode, each parked item goes to onItemRemoved. The loop walks a
                // copy because removeItem, if the hook calls it, also removes the item from
                // pendingItems. Entering edit mode empties the queue too.
                for (Iterator iterator = ((ArrayList)pendingItems.clone()).iterator(); iterator.hasNext(); onItemRemoved((BaseItem)iterator.next())) {}
            }
            pendingItems.clear();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(listener);
    }
}
