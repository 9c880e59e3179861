/*
 * Collapsible download category with a title, a select-all button and a list created by the
 * subclass. bindContent fills pendingItems, and BatchItemAdder moves them into the list in batches
 * after init, so count covers both shown rows and still-pending items. The list reports its child
 * count through onCountChanged, which refreshes the title, signals empty-state changes and
 * collapses the section when it becomes empty. allSelected also covers pending items, which
 * removeSelected and getSelectedCount account for.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeLinearLayout;
import com.opera.base.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 下载列表分类
public abstract class DownloadSectionView extends NightModeLinearLayout implements View.OnClickListener,
        ItemCountListener {

    // 所属分类的子项数量
    public int count;

    // 展开/折叠状态
    protected boolean expanded;

    // 折叠箭头
    private ImageView arrow;

    // 标题
    private TextView titleLabel;

    // 子项列表
    DownloadListView2 list;

    // 编辑模式
    private boolean editModeEnabled;

    // 全选
    boolean allSelected;

    // 状态监听
    private SectionStateListener listener;

    private final DownloadSectionListener subscriber = new DownloadSectionListener(this, (byte) 0);

    // 待添加到列表的下载标的
    public final List pendingItems = new ArrayList();

    /**
     * Runnable that reposts itself until pendingItems is empty. It is first posted at the end of
     * init.
     */
    final BatchItemAdder batchAdder = new BatchItemAdder(this, (byte) 0);

    public DownloadSectionView(Context context) {
        super(context);
        init(context);
    }

    public DownloadSectionView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        // Order matters here. The layout must be inflated before any findViewById call, and
        // bindContent must run before count is read from pendingItems.
        View.inflate(context, R.layout.local_download_page_section_view, this);

        // 展开/收起点击事件
        setOnClickListener(this);

        // 创建对应分类的列表
        list = createList(context);
        list.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        list.setOrientation(LinearLayout.VERTICAL);
        list.setCountListener(this);
        addView(list);

        // 加载数据
        bindContent();

        // Count is taken before any row is added. Later additions to the list call onCountChanged,
        // which adds the child count to the items still pending.
        count = pendingItems.size();

        arrow = (ImageView) findViewById(R.id.title_arrow_icon);
        titleLabel = (TextView) findViewById(R.id.title_label);
        titleLabel.setText(getTitle());

        // 全选按钮点击事件
        findViewById(R.id.edit_mode_select_all_button).setOnClickListener(this);

        // 更新展开/折叠状态
        updateExpandedState(count == 0);

        // 分批把待添加的下载标的加入列表
        ThreadUtils.post(batchAdder);
    }

    // 将待处理的item从数据层移除并清空
    private void flushPending(boolean alsoDeleteFile) {
        BaseItem item;
        // Deletes each pending item, and its file when asked; used only for bulk deletion.
        for (Iterator<BaseItem> i = pendingItems.iterator(); i.hasNext(); DownloadTipManager.getInstance().removeDownload(item, alsoDeleteFile)) {
            item = i.next();
        }
        pendingItems.clear();
    }

    // 更新展开/折叠状态
    private void updateExpandedState(boolean expand) {
        // The argument means collapse: true hides the list. onClick passes the current expanded
        // value, so each click flips the state. The other callers pass count == 0 so that empty
        // sections collapse.
        expanded = !expand;
        int resId = expanded ? R.drawable.history_section_expanded : R.drawable.history_section_collapsed;
        arrow.setImageResource(resId);
        list.setVisibility(!expanded ? View.GONE : View.VISIBLE);
    }

    // 创建对应分类的列表
    public abstract DownloadListView2 createList(Context context);

    // 加载待添加的下载标的
    public abstract void bindContent();

    // 数量变化时更新标题、空状态和展开状态
    @Override
    public void onCountChanged(int totalCount) {
        int oldCount = count;

        // Rows plus pending items. For example, with 16 items bound, the first added row leaves 1
        // child and 15 pending, so count stays at 16.
        count = totalCount + pendingItems.size();

        titleLabel.setText(getTitle());

        if (listener != null) {
            // Fires only when the count crosses zero in either direction. true means the section
            // gained content.
            if (oldCount == 0 && count > 0) {
                listener.onEmptyStateChanged(true);
            } else if (oldCount > 0 && count == 0) {
                listener.onEmptyStateChanged(false);
            }
        }

        // 数量改变后更新展开/折叠状态
        if (oldCount != count) {
            updateExpandedState(count == 0);
        }

        EventBus.post(new ListUpdatedEvent());
    }

    // 将下载标的加入列表
    public void addItem(BaseItem task, int index, boolean selected) {
        list.addItem(task, index, selected);
    }

    public void setListener(SectionStateListener l) {
        listener = l;
    }

    // 获取标题名称
    public abstract String getTitle();

    // 删除选中项
    public void removeSelected(boolean alsoDeleteFile) {
        // Pending items have no rows, so they can be selected only through select-all, and only
        // then are they deleted.
        if (allSelected) {
            flushPending(alsoDeleteFile);
        }

        list.removeSelected(alsoDeleteFile);
    }

    // 被选择的item数量
    public int getSelectedCount() {
        int count = list.getSelectedCount();
        // Pending items count as selected only under select-all, which matches removeSelected.
        if (allSelected) {
            count += pendingItems.size();
        }
        return count;
    }

    public void setAllSelected(boolean selected) {
        allSelected = selected;

        findViewById(R.id.edit_mode_select_all_button).setSelected(selected);

        list.setAllSelected(selected);
    }

    public int getCount() {
        return count;
    }

    // 清除已完成的item
    public void clearItems(boolean alsoDeleteFile) {
        // Pending items are removed first, so the batch adder finds nothing left to add after the
        // list purges finished downloads.
        flushPending(alsoDeleteFile);
        list.removeCompleted(alsoDeleteFile);
    }

    // 切换编辑模式
    public void setEditMode(boolean enabled) {
        if (editModeEnabled != enabled) {
            if (!enabled) {
                // Leaving edit mode drops select-all, so it does not carry over into the next edit
                // session.
                allSelected = false;
                findViewById(R.id.edit_mode_select_all_button).setSelected(false);
            }
            findViewById(R.id.edit_mode_select_all_button).setVisibility(!enabled ? View.GONE : View.VISIBLE);
            editModeEnabled = enabled;
        }
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(subscriber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_mode_select_all_button:
                setAllSelected(!allSelected);
                if (count > 0) {
                    EventBus.post(new SelectionChangedEvent(!allSelected));
                }
                break;
            default:
                // 切换展开/折叠状态
                updateExpandedState(expanded);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(subscriber);
    }
}
