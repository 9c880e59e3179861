/*
 * Row view for one saved page. Once its layout is inflated, it looks up its child views by id and
 * keeps them in public fields that other code can fill.
 */
package com.opera.android.savedpages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.EditStateImageView;
import com.opera.android.nightmode.NightModeRelativeLayout;

import unnamed.SavedPageItem;

public class SavedPageItemView extends NightModeRelativeLayout {

    public SavedPageItem item;

    /**
     * These fields stay null until onFinishInflate runs, and each one stays null if the layout
     * lacks its id.
     */
    public ImageView thumbnail;
    public View editButton;
    public TextView title;
    public TextView url;

    public TextView fileTime;
    public TextView fileSize;
    public EditStateImageView rightImage;

    public SavedPageItemView(Context context) {
        super(context);
    }

    public SavedPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SavedPageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Find views
        thumbnail = (ImageView) findViewById(R.id.savedpage_item_thumbnail);
        // Kept as a plain View, so no cast is needed.
        editButton  = findViewById(R.id.savedpage_item_edit);
        title = (TextView) findViewById(R.id.savedpage_title);
        url = (TextView) findViewById(R.id.savedpage_url);
        fileTime = (TextView) findViewById(R.id.savedpage_filetime);
        fileSize = (TextView) findViewById(R.id.savedpage_filesize);
        rightImage = (EditStateImageView) findViewById(R.id.savedpage_right_image);
    }
}
