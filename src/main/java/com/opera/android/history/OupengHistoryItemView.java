/*
 * One history row with a favicon, title, URL and a checkbox image on the right. onFinishInflate
 * looks up the child views and wires up clicks; bindItem and the selection methods rely on those
 * views. In normal mode a click pops the back stack and opens the entry's URL in the current tab.
 * A long click enters selection mode, posts a VisibilityChange and toggles the row. Every toggle
 * posts a SelectionChangedEvent so listeners can recount.
 */
package com.opera.android.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeFrameLayout;

import unnamed.AppContext;
import unnamed.CommonUtils;
import unnamed.EventBus;
import unnamed.HistoryItem;
import unnamed.HistoryManager;
import unnamed.FaviconCache;
import unnamed.IconRequest;
import unnamed.OpenTarget;
import unnamed.SelectionChangedEvent;
import unnamed.VisibilityChange;

public class OupengHistoryItemView extends NightModeFrameLayout implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Whether the item is in selection mode.
     */
    public boolean selectionMode;

    /**
     * Whether the item is selected.
     */
    public boolean selected;

    private ImageView leftImage;

    private TextView titleView;
    private TextView urlView;
    private ImageView rightImage;

    public OupengHistoryItemView(Context context) {
        super(context);
    }

    public OupengHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OupengHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        leftImage = (ImageView) findViewById(R.id.history_item_left_image);
        titleView = (TextView) findViewById(R.id.history_item_title);
        urlView = (TextView) findViewById(R.id.history_item_url);
        rightImage = (ImageView) findViewById(R.id.history_item_right_image);
        rightImage.setOnClickListener(this);

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public HistoryItem item;

    /**
     * Only the first call changes state, and it leaves selected unchanged.
     */
    private void entrySelectionMode() {
        if (!selectionMode) {
            selectionMode = true;
            updateCheckbox();
        }
    }

    private void updateCheckbox() {
        rightImage.setSelected(selected);
        // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does not shift
        // when selection mode changes.
        rightImage.setVisibility(selectionMode ? VISIBLE : INVISIBLE);
    }

    /**
     * Fills in the title and URL, then asks FaviconCache for the icon under the key HistoryManager
     * derives from the entry id, passing an IconRequest along. If no bitmap comes back, leftImage
     * is left unchanged.
     */
    public final void bindItem(HistoryItem item) {
        this.item = item;

        titleView.setText(this.item.title);
        urlView.setText(this.item.url);

        final FaviconCache iconCache = FaviconCache.getInstance();
        final int itemId = this.item.id;
        HistoryManager.getInstance();
        final String iconHashKey = HistoryManager.getIconKey(itemId);
        final IconRequest iconHashId = new IconRequest(itemId, iconHashKey);

        final Bitmap iconBitmap = iconCache.getIcon(iconHashKey, iconHashId);

        if (iconBitmap != null) {
            leftImage.setImageBitmap(iconBitmap);
        }

        updateCheckbox();
    }

    /**
     * Goes through toggleSelected only on a real change, so a SelectionChangedEvent is posted only
     * when the state flips.
     */
    public final void setSelectedState(boolean set) {
        if (set != selected) {
            toggleSelected();
        }
    }

    public final void setSelectionMode(boolean set) {
        if (set) {
            entrySelectionMode();
        } else if (selectionMode) {
            selected = false;
            selectionMode = false;
            updateCheckbox();
        }
    }

    private void toggleSelected() {
        selected = !selected;
        updateCheckbox();

        EventBus.post(new SelectionChangedEvent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the checkbox image and a tap on the row share one path.
            case R.id.history_item_right_image:

                // Fall through
            default:
                if (selectionMode) {
                    toggleSelected();
                } else {
                    // The history fragment is popped before the URL is opened.
                    AppContext.getMainActivity().getFragmentManager().popBackStackImmediate();

                    CommonUtils.recordHistory(item.url, item.title, OpenTarget.CURRENT_TAB);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // In normal mode a long click enters selection mode, posts VisibilityChange(true, false)
        // and then toggles the row to selected; in selection mode it only toggles. Returning true
        // consumes the event so no click follows.
        if (!selectionMode) {
            entrySelectionMode();
            EventBus.post(new VisibilityChange(true, false));
        }
        toggleSelected();

        return true;
    }
}
