/*
 * Drains a section's pending items into its list in batches of up to six per run, and reposts
 * itself every 100 ms while any items remain.
 */
package unnamed;

import com.opera.base.ThreadUtils;

import java.util.Iterator;

// 分批加载下载任务列表
final class BatchItemAdder implements Runnable {

    final DownloadSectionView section;

    private BatchItemAdder(DownloadSectionView view) {
        section = view;
    }

    BatchItemAdder(DownloadSectionView view, byte marker) {
        this(view);
    }

    @Override
    public final void run() {
        Iterator<BaseItem> i = section.pendingItems.iterator();
        for(int count = 0; count < 6 && i.hasNext(); count++) {
            BaseItem item = i.next();
            i.remove();
            // Index -1 lets the list choose the position, and each new row takes the section's
            // current select-all state.
            section.list.addItem(item, -1, section.allSelected);
        }

        if (!section.pendingItems.isEmpty()) {
            ThreadUtils.postDelayed(section.batchAdder, 100L);
        }
    }
}
