/*
 * Image view whose bitmap comes from a BitmapLoader it owns and configures. The styled size
 * attribute sets the loader's default size, setMode and setImageUrl change what it loads, and
 * layout inside a folder preview or favourites grid pushes the view's size into it. Every change
 * ends in a load() call, and draw calls load() again before each paint. requestLayout does nothing
 * here, so the view never asks its parents for a new layout.
 */
package com.opera.android.custom_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanvavik.browser.turbo.R;
import com.opera.android.favorites.FolderPreviewLayout;
import com.opera.android.nightmode.NightModeImageView;

import unnamed.BitmapLoader;
import unnamed.ThumbnailListener;
import unnamed.FavoriteGridView;
import unnamed.PopupStyles;
import unnamed.ViewUtils;

public class ThumbnailImageView extends NightModeImageView {
    protected int imageSize;
    public BitmapLoader imageLoader;

    public ThumbnailImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a;

        a = context.obtainStyledAttributes(attrs, PopupStyles.ThumbnailImageView);
        for (int i = 0, count = a.getIndexCount(); i < count; i++) {
            int attribute = a.getIndex(i);

            switch (attribute) {
                case 0:
                    // A missing attribute leaves imageSize at 0.
                    imageSize = a.getDimensionPixelSize(attribute, 0);
                    break;
            }
        }
        a.recycle();

        imageLoader = new BitmapLoader(getResources(), new ThumbnailListener(this));
        // The load runs only when the attribute size differs from the loader's current default.
        if (imageLoader.defaultSize != imageSize) {
            imageLoader.defaultSize = imageSize;
            imageLoader.load();
        }
    }

    public final void setMode(int mode) {
        // Passing the current mode again returns without resetting, so the shown image stays.
        if (imageLoader.defaultBitmapId != mode) {
            // drop the current image before switching mode
            imageLoader.reset();
            imageLoader.defaultBitmapId = mode;
            imageLoader.load();
        }
    }

    public final void setImageUrl(String url) {
        // Unlike setMode, this always resets, even for the URL already loaded, before setting the
        // placeholder and URL.
        imageLoader.reset();

        imageLoader.placeholderId = R.drawable.placeholder;
        imageLoader.defaultBitmapUrl = url;
        imageLoader.load();
    }

    @Override
    public void draw(Canvas canvas) {
        imageLoader.load();
        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // track for dimension changes
        if (ViewUtils.hasAncestorOfType(this, FolderPreviewLayout.class)) {
            // FolderPreviewLayout is checked first, so a view inside both ancestor types gets the
            // true flag.
            imageLoader.setSize(getWidth(), getHeight(), true);
            imageLoader.load();
        }
        else if (ViewUtils.hasAncestorOfType(this, FavoriteGridView.class)) {
            imageLoader.setSize(getWidth(), getHeight(), false);
            imageLoader.load();
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void requestLayout() {
        // prevent bubble up
    }
}
