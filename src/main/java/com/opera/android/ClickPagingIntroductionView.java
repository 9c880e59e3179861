/*
 * Draws a full-screen introduction to click paging: four resource strings, the first pair near a
 * quarter of the height and the second pair near three quarters, with a line across the middle.
 * The paint and text size are set once at construction, shrinking the size until the first string
 * fits the shorter screen side. When it receives key events, it consumes Back and Menu, and
 * releasing Back hides it.
 */
package com.opera.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.lanvavik.browser.turbo.R;

import unnamed.DisplayUtils;

public class ClickPagingIntroductionView extends View {

    private float textSize = 50;

    /**
     * Field initialisers run in declaration order, so textSize is already 50 when createPaint
     * reads it. createPaint also lowers textSize, which onDraw later uses as the line spacing.
     */
    private final Paint paint = createPaint();

    public ClickPagingIntroductionView(Context context) {
        super(context);
    }

    public ClickPagingIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickPagingIntroductionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);

        Point screenPoint = DisplayUtils.getScreenSize();
        int width = screenPoint.x;
        int height = screenPoint.y;
        // Using the shorter screen side keeps the fit valid in both orientations.
        int visible = width < height ? width : height;

        String text = getResources().getString(R.string.paging_mode_clicking_introduction1);
        float limit = visible - 20f;
        // The size drops in steps of 10 from 50. For example, text measuring 620 px at size 50
        // against a limit of 460 tries size 40 (about 496 px) and then 30 (about 372 px) and stops
        // there. Only the first string is measured, and the textSize > 0 bound ends the loop at 0
        // if nothing fits.
        while (textSize > 0 && paint.measureText(text) > limit) {
            textSize -= 10f;
            paint.setTextSize(textSize);
        }

        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final String[] introductions = new String[] {
                getResources().getString(R.string.paging_mode_clicking_introduction1),
                getResources().getString(R.string.paging_mode_clicking_introduction2),
                getResources().getString(R.string.paging_mode_clicking_introduction3),
                getResources().getString(R.string.paging_mode_clicking_introduction4)
        };

        int w = getWidth();
        int h = getHeight();

        for (int i = 0; i < introductions.length; i++) {
            float width = paint.measureText(introductions[i]);
            float positionX = (w - width) / 2;
            float positionY;
            // Indices 0 and 1 share the upper baseline, and 2 and 3 share the lower one.
            if (i < 2) {
                positionY = (h * 0.25f);
            } else {
                positionY = (h * 0.75f);
            }
            if (i % 2 == 0) {
                paint.setColor(getResources().getColor(R.color.paging_mode_clicking_introduction1));
            } else {
                paint.setColor(getResources().getColor(R.color.paging_mode_clicking_introduction2));
                // Odd indices sit one text size plus 10 px below their even partner and use the
                // second colour.
                positionY +=  textSize + 10f;
            }
            canvas.drawText(introductions[i], positionX, positionY, paint);
        }

        // h / 2 is integer division before widening to float, so an odd height rounds down.
        float positionY = h / 2;
        paint.setStrokeWidth(3.0f);
        paint.setColor(getResources().getColor(R.color.paging_mode_clicking_introduction3));
        canvas.drawLine(0f, positionY, w, positionY, paint);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming key-down for Back and Menu keeps those presses from reaching other handlers
        // while this view gets them.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setVisibility(View.GONE);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}
