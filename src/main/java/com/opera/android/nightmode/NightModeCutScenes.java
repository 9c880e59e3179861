/*
 * Holds the pieces of a day/night transition screen: a background view, a background image, a sun
 * image and a moon image. They are looked up once the layout is inflated. captureView renders any
 * view into a bitmap drawable, so a snapshot of the screen can be shown while the scene plays.
 */
package com.opera.android.nightmode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvavik.browser.turbo.R;

/**
 * The layout for night mode cutscenes.
 */
public class NightModeCutScenes extends FrameLayout {

    /**
     * Public so outside code can set images and animate these children directly. Null until
     * onFinishInflate runs.
     */
    public ImageView backgroundImage;

    public View background;

    public ImageView sunImage;

    public ImageView moonImage;

    public NightModeCutScenes(Context context) {
        super(context);
    }

    public NightModeCutScenes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightModeCutScenes(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public final BitmapDrawable captureView(View view) {
        // Stays null and is returned as null when the bitmap cannot be allocated.
        BitmapDrawable layout = null;
        try {
            final int width = view.getWidth();
            final int height = view.getHeight();
            // RGB_565 uses 2 bytes per pixel and drops alpha. A 1080x1920 view needs about 4.1 MB.
            // A zero width or height makes createBitmap throw IllegalArgumentException, which is
            // not caught here.
            Bitmap b = Bitmap.createBitmap( width, height, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(b);
            view.draw(c);
            layout = new BitmapDrawable(getResources(), b);
        } catch (OutOfMemoryError e) {
            // Do nothing.
        }
        return layout;
    }

    @Override
    public void onFinishInflate() {
        // findViewById returns null for any ID the inflated layout lacks, leaving that field null.
        super.onFinishInflate();
        backgroundImage = (ImageView) findViewById(R.id.cutscenes_background_img);
        background = findViewById(R.id.cutscenes_background);
        moonImage = (ImageView) findViewById(R.id.cutscenes_moon);
        sunImage  = (ImageView) findViewById(R.id.cutscenes_sun);
    }
}
