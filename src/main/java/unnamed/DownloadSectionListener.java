/*
 * Keeps a section's select-all state in step with row selections, and forwards edit-mode changes
 * to the section.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;

final class DownloadSectionListener {

    final DownloadSectionView section;

    private DownloadSectionListener(DownloadSectionView view) {
        section = view;
    }

    DownloadSectionListener(DownloadSectionView view, byte marker) {
        this(view);
    }

    // 更新选择状态
    @Subscribe
    public final void onSelectionChanged(SelectionChangedEvent event) {
        // All-selected means a non-empty section whose selected count equals count. For example, 3
        // of 4 selected gives false.
        section.allSelected = section.count > 0 && section.getSelectedCount() == section.count;

        if (section.count > 0) {
            section.findViewById(R.id.edit_mode_select_all_button).setSelected(section.allSelected);
        }
    }

    // 编辑模式改变事件
    @Subscribe
    public final void onEditModeChanged(SelectionModeEvent event) {
        section.setEditMode(event.enabled);
    }
}
