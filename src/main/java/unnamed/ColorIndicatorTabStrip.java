/*
 * Extends the page title strip with a colored indicator bar under the centered title, plus an
 * optional full-width underline shown when the background is transparent or absent. The bar's
 * alpha fades as the pager offset nears halfway. Scroll updates recompute the bar's bounds and
 * invalidate the union of its old and new rectangles. A tap left or right of the centered title
 * moves the pager one page that way, unless the gesture first moved beyond the touch slop. Minimum
 * height, tab width and bottom padding are enforced by clamping.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class ColorIndicatorTabStrip extends PageTitleStrip {
    private int alpha;
    private Rect rect;
    private Paint paint;
    private int textColor;
    private int indicatorHeight;
    private int minBottomPadding;
    private int minWidth;
    private int minHeight;
    private int horizontalPadding;
    private int underlineHeight;
    private float downX;
    private float downY;
    private int touchSlop;
    private boolean dragging;
    private boolean showUnderline;
    private boolean ignoreBackgroundChanges;

    @Override
    final int getMinHeight() {
        return Math.max(super.getMinHeight(), this.minHeight);
    }

    /**
     * Takes a color resource id, not a color value. onDraw rebuilds the paint color from textColor
     * on every draw.
     */
    public final void setIndicatorColor(int resId) {
        this.textColor = getContext().getResources().getColor(resId);
        this.paint.setColor(this.textColor);
        invalidate();
    }

    @Override
    final void updatePositions(int pos, float offset, boolean force) {
        // Records the bar's bounds before the parent moves the center view, so the invalidated
        // region also covers where the bar was drawn.
        Rect wide = this.rect;
        int totalHeight = getHeight();
        int left = this.centerView.getLeft() - this.horizontalPadding;
        int right = this.centerView.getRight() + this.horizontalPadding;
        int top = totalHeight - this.indicatorHeight;
        wide.set(left, top, right, totalHeight);

        super.updatePositions(pos, offset, force);
        // The bar is opaque when settled on a page and transparent halfway between pages: offset
        // 0.25 gives abs(0.25-0.5)*2 = 0.5, so alpha is 127.
        this.alpha = (int) (255.0F * (Math.abs(offset - 0.5F) * 2.0F));

        // Extends the rectangle to the new position, so a single invalidate repaints both the old
        // and the new area.
        wide.union(this.centerView.getLeft() - this.horizontalPadding, top,
                this.centerView.getRight() + this.horizontalPadding, totalHeight);
        invalidate(wide);
    }

    @Override
    public final void setSpacing(int tabWidth) {
        // Widths below minWidth are raised to minWidth before reaching the parent.
        if (tabWidth < this.minWidth) {
            tabWidth = this.minWidth;
        }
        super.setSpacing(tabWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int left = this.centerView.getLeft() - this.horizontalPadding;
        int right = this.centerView.getRight() + this.horizontalPadding;
        int top = height - this.indicatorHeight;
        // Combines the scroll-derived alpha with the indicator's RGB: alpha 127 and color 0x3366FF
        // give 0x7F3366FF.
        this.paint.setColor(alpha << 24 | textColor & 0xFFFFFF);
        canvas.drawRect(left, top, right, height, this.paint);

        if (this.showUnderline) {
            // The underline ignores scroll alpha and is always fully opaque.
            this.paint.setColor(0xFF000000 | this.textColor & 0xFFFFFF);
            // Spans the content width inside the padding, underlineHeight tall at the bottom edge.
            canvas.drawRect(getPaddingLeft(), height - this.underlineHeight,
                    getWidth() - getPaddingRight(), height, this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        int action = event.getAction();
        // Once a move has exceeded the slop, every event up to the next down is declined, so
        // lifting the finger after a drag changes no page.
        if (action != 0 && this.dragging) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case 0:
                downX = x;
                downY = y;
                this.dragging = false;
                consumed = true;
                break;
            // An up outside the bar's horizontal span, padding included, steps the pager one item
            // toward that side.
            case 1:
                if (x < this.centerView.getLeft() - this.horizontalPadding) {
                    this.pager.setCurrentItem(this.pager.currentItem - 1);
                    consumed = true;
                } else if (x > this.centerView.getRight() + this.horizontalPadding) {
                    this.pager.setCurrentItem(this.pager.currentItem + 1);
                    consumed = true;
                } else {
                    consumed = true;
                }
                break;
            // Any move beyond touchSlop on either axis from the down point marks the gesture as a
            // drag.
            case 2:
                if (Math.abs(x - this.downX) > this.touchSlop
                        || Math.abs(y - this.downY) > this.touchSlop) {
                    dragging = true;
                }
                consumed = true;
                break;
            default:
                consumed = true;
                break;
        }
        return consumed;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (!this.ignoreBackgroundChanges) {
            // A color whose alpha byte is 0 shows the underline: 0x00FFFFFF does, 0xFF000000 does
            // not.
            this.showUnderline = ((color >> 24) & 0xFF) == 0;
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        if (!this.ignoreBackgroundChanges) {
            this.showUnderline = d == null;
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (!this.ignoreBackgroundChanges) {
            // Only resource id 0 shows the underline.
            this.showUnderline = resId == 0;
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Bottom padding below minBottomPadding is raised to it; the other sides pass through.
        if (bottom < this.minBottomPadding) {
            bottom = this.minBottomPadding;
        }
        super.setPadding(left, top, right, bottom);
    }
}
