/*
 * Shows the browser history as day sections built from BrowserApi ids, each holding its entries as
 * pending rows that the section inflates later. The page registers on EventBus when it is first
 * built and keeps its sections in step with history change and clear events. A selection change
 * turns on selection mode, which drives edit mode on every section, the removal footer and a
 * posted VisibilityChange. Selected entries are removed through BrowserApi, and rows leave the
 * sections only when a REMOVE change event is handled.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvavik.browser.turbo.R;
import com.opera.android.history.OupengHistoryItemView;
import com.opera.android.history.OupengHistorySectionView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * History page of the bookmark/history pager: one section per day, newest first, each with its
 * visited pages. A long press starts selection mode; selected entries can be removed.
 */
public final class HistoryPage extends AbstractTabPage {
    private View contentView;
    private LinearLayout sections;
    private View footerView;
    /**
     * Read by rebuildSections, so rows built later start in the current mode.
     */
    boolean selectionMode;

    public HistoryPage(Context context) {
        super(context, R.layout.history_page, R.string.history, R.drawable.indicator_history_icon);
    }

    /**
     * Built once; the page listens to history changes until it is hidden for good.
     */
    @Override
    public final View createView() {
        // The view and its EventBus registration are made only on the first call; later calls
        // return the same view.
        if (contentView == null) {
            contentView = super.createView();
            sections = (LinearLayout) contentView.findViewById(R.id.history_sections);
            footerView = contentView.findViewById(R.id.fragment_action_footer);
            footerView.findViewById(R.id.history_bottom_remove).setOnClickListener(this);
            rebuildSections();
            EventBus.register(this);
        }
        return contentView;
    }

    /**
     * The history page has no menu.
     */
    @Override
    public final View createContentView() {
        return null;
    }

    /**
     * Groups the entries (newest first) by the day of their last visit.
     */
    final void rebuildSections() {
        sections.removeAllViews();
        OupengHistorySectionView section = null;
        Calendar day = null;
        // Ids are taken in the order BrowserApi gives them. A new section starts whenever a
        // visit's year or day of year differs from the current section's, so visits at 23:50 and
        // at 00:10 the next day land in two sections. day is null for the first id, so section is
        // always set before any row is added.
        for (int id : BrowserApi.getHistoryIds()) {
            Calendar visit = Calendar.getInstance();
            visit.setTimeInMillis(BrowserApi.getLastVisitTime(id));
            if (day == null || day.get(Calendar.YEAR) != visit.get(Calendar.YEAR)
                    || day.get(Calendar.DAY_OF_YEAR) != visit.get(Calendar.DAY_OF_YEAR)) {
                day = visit;
                View block = View.inflate(context, R.layout.oupeng_history_section, null);
                section = (OupengHistorySectionView) block.findViewById(R.id.history_section);
                section.itemContainer = (LinearLayout) block.findViewById(R.id.history_items);
                section.itemContainer.setOnHierarchyChangeListener(section.hierarchyListener);
                section.section = new SectionHeaderEntry();
                section.date = day;
                section.pendingItems = new ArrayList();
                section.updateTitle();
                sections.addView(block);
            }
            // Rows are queued as selection items rather than views, and each takes the current
            // selection mode.
            ItemSelection item = new ItemSelection(id);
            item.inEditMode = selectionMode;
            section.pendingItems.add(item);
        }
        for (int i = 0; i < sections.getChildCount(); i++) {
            findSection(i).setEditMode(selectionMode);
            // A section added while the page is shown attached before its rows were pending.
            findSection(i).scheduleLoad(0L);
        }
        // With no ids at all, no section is added and the empty notice shows.
        contentView.findViewById(R.id.history_empty).setVisibility(
                sections.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private OupengHistorySectionView findSection(int index) {
        return (OupengHistorySectionView) sections.getChildAt(index).findViewById(R.id.history_section);
    }

    /**
     * Rows already shown plus rows still waiting to be inflated.
     */
    private List<Integer> selectedIds(boolean all) {
        // With all false only checked rows count; with all true every entry does. Comparing the
        // two sizes therefore tells whether everything is selected. Pending items are counted too,
        // or a section not yet inflated would drop out of both.
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            OupengHistorySectionView section = findSection(i);
            ViewGroup rows = section.itemContainer;
            for (int j = 0; j < rows.getChildCount(); j++) {
                OupengHistoryItemView row = (OupengHistoryItemView) rows.getChildAt(j);
                if (all || row.selected) {
                    ids.add(row.item.id);
                }
            }
            if (section.hasPendingItems()) {
                for (ItemSelection item : (List<ItemSelection>) section.pendingItems) {
                    if (all || item.isChecked) {
                        ids.add(item.id);
                    }
                }
            }
        }
        return ids;
    }

    private void setSelectionMode(boolean selectionMode) {
        // Only a real change updates the sections and the footer and posts VisibilityChange, so a
        // repeated call posts nothing.
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            for (int i = 0; i < sections.getChildCount(); i++) {
                findSection(i).setEditMode(selectionMode);
            }
            footerView.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            EventBus.post(new VisibilityChange(selectionMode));
        }
    }

    private void setAllSelected(boolean selected) {
        for (int i = 0; i < sections.getChildCount(); i++) {
            findSection(i).setAllSelected(selected);
        }
    }

    @Subscribe
    public final void onSelectionChanged(SelectionChangedEvent event) {
        int selected = selectedIds(false).size();
        // A long press on a row or a header selects before the page knows of selection mode.
        if (!selectionMode && selected > 0) {
            setSelectionMode(true);
        }
        if (selectionMode) {
            footerView.findViewById(R.id.history_bottom_remove).setEnabled(selected > 0);
            // The pair carries the selected count and whether it equals the total: 2 of 2 gives
            // (2, true), and 2 of 7 gives (2, false).
            EventBus.post(new ValueFlagPair(selected, selected == selectedIds(true).size()));
        }
    }

    @Subscribe
    public final void onHistoryChanged(HistoryChangeEvent event) {
        // A revisit (or a title that arrives) changes an entry: it moves first, with its title.
        if (event.type != HistoryChangeEvent.Type.REMOVE) {
            rebuildSections();
        } else {
            // Days left without entries go away with their header.
            for (int i = sections.getChildCount() - 1; i >= 0; i--) {
                OupengHistorySectionView section = findSection(i);
                // The section's own handler may hear the removal after this page does, and a row
                // still pending is not made.
                section.removeItem(event.item.id);
                if (section.hasPendingItems()) {
                    for (ItemSelection item : new ArrayList<ItemSelection>(section.pendingItems)) {
                        if (item.id == event.item.id) {
                            section.pendingItems.remove(item);
                        }
                    }
                }
                if (section.itemContainer.getChildCount() == 0 && !section.hasPendingItems()) {
                    sections.removeViewAt(i);
                }
            }
            contentView.findViewById(R.id.history_empty).setVisibility(
                    sections.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe
    public final void onHistoryCleared(HistoryClearedEvent event) {
        // Selection mode ends first, so the footer hides and the rebuilt rows start out of edit
        // mode.
        setSelectionMode(false);
        rebuildSections();
    }

    @Override
    public final boolean handleKey(int keyCode) {
        // In selection mode, Back only leaves that mode and is consumed; otherwise the base page
        // handles the key.
        if (selectionMode && keyCode == KeyEvent.KEYCODE_BACK) {
            setSelectionMode(false);
            return true;
        }
        return super.handleKey(keyCode);
    }

    @Override
    public final void onHide() {
        // From here on the page hears no history events, and its sections stay as they are.
        EventBus.unregister(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (selectionMode) {
                    setSelectionMode(false);
                    return;
                }
                break;
            case R.id.select_all_button:
                if (selectionMode) {
                    // When not every entry is selected this selects them all; when all are
                    // selected it clears the selection.
                    setAllSelected(selectedIds(false).size() != selectedIds(true).size());
                    return;
                }
                break;
            case R.id.history_bottom_remove:
                // The ids are gathered before selection mode ends, and each is removed through
                // BrowserApi one by one.
                for (int id : selectedIds(false)) {
                    BrowserApi.removeHistoryEntry(id);
                }
                setSelectionMode(false);
                return;
            default:
                break;
        }
        // Back and select-all outside selection mode, and every other id, go to the base page's
        // handling.
        super.onClick(v);
    }
}
