/*
 * Date-headed section of the history list that holds its rows in itemContainer and has a header
 * checkbox to select or clear every row. Rows not yet inflated wait in pendingItems as
 * ItemSelection entries. loadMoreItems turns up to five per call into OupengHistoryItemView
 * children and reschedules itself through loadMoreTask until the list is empty. Edit mode and
 * select-all apply to inflated rows and pending entries alike, so rows inflated later inherit the
 * state. The EventBus subscriber and the load task are active only while the view is attached.
 */
package com.opera.android.history;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeRelativeLayout;

import java.util.Calendar;
import java.util.List;

import unnamed.EventBus;
import unnamed.HistoryItem;
import unnamed.ItemSelection;
import unnamed.RowStripeListener;
import unnamed.SectionEventHandler;
import unnamed.SectionHeaderEntry;
import unnamed.SectionRefreshTask;
import unnamed.VisibilityChange;

public class OupengHistorySectionView extends NightModeRelativeLayout implements View.OnClickListener,
        View.OnLongClickListener {
    private final SectionEventHandler eventSubscriber = new SectionEventHandler(this, (byte) 0);

    public final ViewGroup.OnHierarchyChangeListener hierarchyListener =
            new RowStripeListener(this);

    public boolean editMode;

    private final Runnable loadMoreTask = new SectionRefreshTask(this);

    private TextView titleView;

    public ImageView rightImage;
    public LinearLayout itemContainer;
    public SectionHeaderEntry section;
    public Calendar date;
    /**
     * Raw list of ItemSelection entries, taken from the front by loadMoreItems. Null and empty
     * both mean there is nothing to load.
     */
    public List pendingItems;

    public OupengHistorySectionView(Context context) {
        super(context);
    }

    public OupengHistorySectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OupengHistorySectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void refreshSelection(OupengHistorySectionView view) {
        view.updateSelectionUi();
    }

    public static LinearLayout getItemContainer(OupengHistorySectionView view) {
        return view.itemContainer;
    }

    /**
     * Inflates up to five pending items, then schedules the next batch.
     */
    public static void loadMoreItems(OupengHistorySectionView view) {
        for (int i = 0; i < 5 && view.hasPendingItems(); i++) {
            final LinearLayout container = view.itemContainer;
            // Each pass takes the head entry, so rows are appended in list order.
            final ItemSelection entry = (ItemSelection) view.pendingItems.remove(0);
            // Any row already showing this id is removed first, so the new view replaces it
            // instead of duplicating it.
            view.removeItem(entry.id);
            final HistoryItem historyItem = new HistoryItem(entry.id);
            final OupengHistoryItemView itemView = (OupengHistoryItemView) View.inflate(
                    view.getContext(), R.layout.oupeng_history_item_view, null);
            itemView.bindItem(historyItem);
            itemView.setSelectionMode(entry.inEditMode);
            // A fresh row starts unselected, so restoring a checked entry toggles it and posts one
            // SelectionChangedEvent per row.
            itemView.setSelectedState(entry.isChecked);
            container.addView(itemView);
        }
        // scheduleLoad posts only while entries remain, so the chain ends by itself once the list
        // drains, with 30 ms between batches of five.
        view.scheduleLoad(30L);
    }

    public final void updateTitle() {
        final Calendar today = Calendar.getInstance();
        // Year and day of year are both compared, so the same date in an earlier year is not
        // treated as today.
        final boolean isToday = today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);

        final Resources resources = getContext().getResources();
        final int resourceId = isToday ? R.string.history_section_today
                : R.string.history_section_date;

        // Calendar.MONTH counts from 0, hence the + 1. For March 5 the format arguments are 3 and
        // 5, whichever string is chosen. The title is also stored on the section entry.
        section.title = resources.getString(resourceId,
                date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));

        titleView.setText(section.title);
    }

    public final void setEditMode(boolean set) {
        editMode = set;
        for (int i = 0; i < itemContainer.getChildCount(); ++i) {
            final OupengHistoryItemView itemView =
                    (OupengHistoryItemView) itemContainer.getChildAt(i);
            itemView.setSelectionMode(editMode);
        }
        if (hasPendingItems()) {
            // Pending entries get the flag too, so rows inflated later start in the current mode.
            for (ItemSelection item : (List<ItemSelection>) pendingItems) {
                item.inEditMode = editMode;
            }
        }
        updateSelectionUi();
    }

    public final void setAllSelected(boolean set) {
        for (int i = 0; i < itemContainer.getChildCount(); ++i) {
            final OupengHistoryItemView itemView =
                    (OupengHistoryItemView) itemContainer.getChildAt(i);
            itemView.setSelectedState(set);
        }
        if (hasPendingItems()) {
            for (ItemSelection item : (List<ItemSelection>) pendingItems) {
                item.isChecked = set;
            }
        }
        updateSelectionUi();
    }

    /**
     * Returns false at the first unselected row or unchecked pending entry. With no rows and no
     * pending entries it returns true.
     */
    public final boolean isAllSelected() {
        for (int i = 0; i < itemContainer.getChildCount(); ++i) {
            final OupengHistoryItemView itemView =
                    (OupengHistoryItemView) itemContainer.getChildAt(i);
            if (!itemView.selected) {
                return false;
            }
        }
        if (hasPendingItems()) {
            for (ItemSelection item : (List<ItemSelection>) pendingItems) {
                if (!item.isChecked) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void updateSelectionUi() {
        rightImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Outside edit mode the checkbox is hidden and shown as unselected.
        rightImage.setSelected(editMode ? isAllSelected() : false);
    }

    public final void scheduleLoad(long delay) {
        if (hasPendingItems()) {
            // Removing before posting keeps at most one load task queued.
            removeCallbacks(loadMoreTask);
            postDelayed(loadMoreTask, delay);
        }
    }

    public final boolean hasPendingItems() {
        return pendingItems != null && !pendingItems.isEmpty();
    }

    /**
     * Removes only the first row with the id; with no container it does nothing.
     */
    public final void removeItem(int id) {
        if (itemContainer != null) {
            for (int i = 0; i < itemContainer.getChildCount(); ++i) {
                final OupengHistoryItemView view =
                        (OupengHistoryItemView) itemContainer.getChildAt(i);
                if (view.item.id == id) {
                    itemContainer.removeViewAt(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.register(eventSubscriber);
        // Starts batch inflation once attached; a later detach pauses it, and the next attach of
        // the reused view goes on with the remaining pending items.
        scheduleLoad(50L);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.history_section_right_image: // Fall through
            case R.id.history_section:
                // A tap on the header or its checkbox selects every row unless all are already
                // selected, in which case it clears them. A partly selected section therefore
                // becomes fully selected.
                setAllSelected(!isAllSelected());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.unregister(eventSubscriber);
        removeCallbacks(loadMoreTask);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(this);
        setOnLongClickListener(this);

        titleView = (TextView) findViewById(R.id.history_section_title);
        rightImage = (ImageView) findViewById(R.id.history_section_right_image);
        rightImage.setOnClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
        // Outside edit mode a long click posts VisibilityChange(true, false) and selects all rows,
        // but editMode itself is not set here. In edit mode it acts like a tap. Returning true
        // consumes the event.
        if (!editMode) {
            EventBus.post(new VisibilityChange(true, false));
            setAllSelected(true);
        } else {
            onClick(view);
        }

        return true;
    }
}
