/*
 * Saved pages screen: a list backed by the manager's root folder, with an inflated header and
 * footer. When the list has no items, it shows an empty-state container in its place. The same
 * folder header appears both in the list header and in the empty container. Its title colors its
 * first two characters with a day or a night color. updateHeader fills or hides the headers, and
 * setHeaderEnabled toggles the header in use and swaps its title between colored and plain text.
 * Both depend on onFinishInflate having set the header fields and the adapter.
 */
package com.opera.android.savedpages;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.android.nightmode.NightModeTextView;
import com.opera.android.settings.SettingsManager;

import unnamed.SavedPageAdapter;
import unnamed.SavedPageManager;

public class SavedPageView extends NightModeFrameLayout {

    /**
     * Colors for the title prefix, chosen by nightMode2.
     */
    private static final int dayColor =
            Color.parseColor("#0084d9");

    private static final int nightColor =
            Color.parseColor("#093f64");

    public View fixedFooter;
    public SavedPageAdapter adapter;

    private ListView listView;
    private View headerView;
    private View emptyHeader;
    private SpannableString headerText;
    /**
     * Night-mode value at the time headerText was last colored; setHeaderEnabled compares it with
     * the setting to decide when to recolor.
     */
    private boolean nightMode2;

    public SavedPageView(Context context) {
        super(context);
    }

    public SavedPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SavedPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setupHeader(View header, String folderName) {
        header.findViewById(R.id.savedpage_header_container).setVisibility(View.VISIBLE);

        header.findViewById(R.id.savedpage_header_container)
                .setOnClickListener(SavedPageManager.getInstance().panel);

        nightMode2 = SettingsManager.getInstance().getBoolean("night_mode");

        headerText = new SpannableString(
                getResources().getString(R.string.savedpage_header_current_title, folderName)
        );
        // Colors characters 0 and 1, so the formatted title needs at least two characters or
        // setSpan throws IndexOutOfBoundsException.
        headerText.setSpan(
                new ForegroundColorSpan(nightMode2 ? nightColor : dayColor), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ((NightModeTextView) header.findViewById(R.id.savedpage_header_title)).setText(headerText);

        View separator = header.findViewById(R.id.savedpage_header_separator);
        separator.setVisibility(View.VISIBLE);
    }

    public final void updateHeader(String folderName) {
        if (folderName != null) {
            // Both headers are filled because the list header shows while the list has items and
            // the empty container while it has none; headerText ends up as the copy built for
            // emptyHeader, with the same text.
            setupHeader(headerView, folderName);
            setupHeader(emptyHeader, folderName);
            emptyHeader.setVisibility(VISIBLE);
        }
        else {
            // A null folder hides only the empty header; headerView keeps whatever it showed
            // before.
            emptyHeader.setVisibility(GONE);
        }
    }

    public final void setHeaderEnabled(boolean isEnabled) {
        // The empty container takes the list's place when the adapter has no items, so its header
        // is the one on screen.
        View activeHeader = adapter.isEmpty() ? emptyHeader : headerView;
        View header = activeHeader.findViewById(R.id.savedpage_header_container);
        if (header.getVisibility() == View.VISIBLE) {
            header.setEnabled(isEnabled);
            activeHeader.findViewById(R.id.savedpage_header_image).setEnabled(isEnabled);
            NightModeTextView title = (NightModeTextView)
                    activeHeader.findViewById(R.id.savedpage_header_title);
            title.setEnabled(isEnabled);
            // Recolors only on enable, and only if the setting changed since headerText was last
            // colored. For example, a header built in day mode and enabled after night mode was
            // turned on gets the night color.
            if (isEnabled && nightMode2 != SettingsManager.getInstance().getBoolean("night_mode")) {
                nightMode2 = SettingsManager.getInstance().getBoolean("night_mode");
                headerText.setSpan(
                        new ForegroundColorSpan(nightMode2 ? nightColor : dayColor),
                        0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            // A plain String drops the span, so a disabled title shows no colored prefix.
            title.setText(isEnabled ? headerText : headerText.toString());
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Find views
        listView = (ListView) findViewById(R.id.savedpages_list_view);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        ViewGroup emptyContainer = (ViewGroup) findViewById(R.id.savedpages_empty_container);
        emptyHeader = emptyContainer.findViewById(R.id.savedpages_empty_hearder);
        // The list shows emptyContainer in its own place whenever the adapter is empty.
        listView.setEmptyView(emptyContainer);

        // Add header and footer views
        headerView = inflater.inflate(R.layout.savedpage_view_header, listView, false);
        listView.addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.savedpage_view_footer, listView, false);
        listView.addFooterView(footerView, null, false);

        fixedFooter = findViewById(R.id.savedpage_fixed_footer);

        adapter = new SavedPageAdapter(SavedPageManager.getInstance().rootFolder.getChildren());

        // The header and footer are added before setAdapter, which older Android versions require.
        listView.setAdapter(adapter);
        // Scrolls to the first row below the header.
        listView.setSelectionAfterHeaderView();

        // Clicks and long clicks on rows go to the manager singleton.
        listView.setOnItemClickListener(SavedPageManager.getInstance());
        listView.setOnItemLongClickListener(SavedPageManager.getInstance());
    }
}
