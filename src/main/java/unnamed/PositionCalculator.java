/*
 * Holds the numbers AnchorPopupView positions with, all in its padded local coordinates: viewport
 * size, anchor rectangle, content size and arrow heights. The owner sets the viewport in
 * onMeasure, then calls updateAnchorRect and measureContent. getPositionSize, placeBelow and
 * placeHorizontally then turn those numbers into the rectangle that calculatePosition stores.
 * updateAnchorRect also runs from onLayout to catch anchor moves between passes.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class PositionCalculator {
    public int viewportWidth;
    public int viewportHeight;
    /**
     * Measured arrow heights; each keeps its previous value, initially 0, when that arrow view is
     * null.
     */
    public int aboveArrowHeight;
    public int belowArrowHeight;
    /**
     * Anchor clipped to the viewport; it is replaced rather than mutated when it changes.
     */
    public Rect anchorRect;
    public int contentWidth;
    public int contentHeight;
    final AnchorPopupView owner;

    protected PositionCalculator(AnchorPopupView owner) {
        this.owner = owner;
        this.anchorRect = new Rect();
    }

    /**
     * 给定VerticalPosition，返回popup所需要的height。
     *
     * @param pos VerticalPosition.NONE，返回内容的高度；
     *            VerticalPosition.ABOVE，返回popup在上方时，目标区域（popup + arrow）的高度；
     *            VerticalPosition.BELOW，返回popup在下方时，目标区域（arrow + popup）的高度。
     */
    public final int getPositionSize(VerticalPosition pos) {
        // The arrow overlaps the content by the margin, so only the arrow's excess adds height:
        // content 300, arrow 20 and margin 5 give 315. When visible is false, every position needs
        // only the content height.
        if (pos == VerticalPosition.ABOVE && owner.visible) {
            return contentHeight + aboveArrowHeight - owner.marginTop;
        }
        if (pos == VerticalPosition.BELOW && owner.visible) {
            return contentHeight + belowArrowHeight - owner.marginBottom;
        }
        return contentHeight;
    }

    /**
     * 把popup的底边放在anchor的顶边。
     *
     * @param target           传入参数，保存返回结果。出参是popup（包括arrow）应该摆放的位置。
     * @param clampWithinRange 参数，如果为true，当popup的top < 0时把top截为0；否则把popup整体下移。
     */
    public final Rect placeBelow(Rect target, boolean clampWithinRange) {
        placeHorizontally(target);

        // vertical position
        target.bottom = anchorRect.top;
        target.top = target.bottom - getPositionSize(VerticalPosition.BELOW);
        // Example: anchor top 200 and size 315 give top -115. Clamping keeps 0..200 and shortens
        // the popup, while offsetting moves it to 0..315, over the anchor.
        if (target.top < 0) {
            if (clampWithinRange) {
                target.top = 0;
            } else {
                target.offset(0, -target.top);
            }
        }

        return target;
    }

    /**
     * 给定popup正中心线(x)可放置的范围，根据alignMode anchor空间布局三种对齐方式下的popup。
     * 容错增强，如果超出边界，会自动进行推移。 如果越过了两边的边界，会进行两边对平。
     *
     * @param target 传入参数，保存返回结果。出参是popup（包括arrow）应该摆放的位置。
     */
    final void placeHorizontally(Rect target) {
        // Only left and right are written. In each mode the popup spans the viewport when the
        // content is at least as wide; otherwise, since the content is narrower, a single shift
        // back inside cannot push the other edge out.
        switch (owner.alignMode) {
            case ALIGN_TO_LEFT:
                if (contentWidth >= viewportWidth) {
                    target.left = 0;
                    target.right = viewportWidth;
                } else {
                    // Subtracting the content's left padding lines up its inner area, not its
                    // outer edge, with the anchor's left edge.
                    target.left = anchorRect.left - owner.contentView.getPaddingLeft();
                    target.right = target.left + contentWidth;
                    if (target.left < 0) {
                        target.offset(-target.left, 0);
                    } else if (target.right > viewportWidth) {
                        target.offset(viewportWidth - target.right, 0);
                    }
                }
                break;
            case ALIGN_TO_RIGHT:
                if (contentWidth >= viewportWidth) {
                    target.left = 0;
                    target.right = viewportWidth;
                } else {
                    target.right = anchorRect.left + anchorRect.width()
                            - owner.contentView.getPaddingRight();
                    target.left = target.right - contentWidth;
                    if (target.left < 0) {
                        target.offset(-target.left, 0);
                    } else if (target.right > viewportWidth) {
                        target.offset(viewportWidth - target.right, 0);
                    }
                }
                break;
            case ALIGN_TO_CENTER:
                if (contentWidth >= viewportWidth) {
                    target.left = 0;
                    target.right = viewportWidth;
                } else {
                    // Example: anchor 280..320, content 200 and viewport 360 give 200..400, which
                    // the right check shifts by -40 to 160..360.
                    target.left = anchorRect.left + (anchorRect.width() - contentWidth) / 2;
                    target.right = target.left + contentWidth;
                    if (target.left < 0) {
                        target.offset(-target.left, 0);
                    } else if (target.right > viewportWidth) {
                        target.offset(viewportWidth - target.right, 0);
                    }
                }
                break;
        }
    }

    /**
     * Subtracts the parent's screen origin and this view's padding from the screen anchor, then
     * clips the result to the viewport. The anchor rect must be non-null and the parent must be a
     * View. Returns true only when the result differs from the stored rect.
     */
    final boolean updateAnchorRect() {
        boolean changed = false;
        final Rect newRect = new Rect();
        final Rect parentRect = AnchorPopupView.getScreenRect((View) owner.getParent());
        newRect.set(owner.getAnchorRect());
        // Translate to parent coordinate system
        newRect.offset(-parentRect.left - owner.getPaddingLeft(),
                -parentRect.top - owner.getPaddingTop());
        newRect.left = Math.max(0, newRect.left);
        newRect.top = Math.max(0, newRect.top);
        newRect.right = Math.min(viewportWidth, newRect.right);
        newRect.bottom = Math.min(viewportHeight, newRect.bottom);
        if (!newRect.equals(anchorRect)) {
            anchorRect = newRect;
            changed = true;
        }
        return changed;
    }

    public final void measureContent() {
        // UNSPECIFIED leaves a wrap-content size uncapped by the viewport; each arrow is then
        // limited to the content's measured width.
        owner.measureView(owner.contentView, View.MeasureSpec.UNSPECIFIED, viewportWidth, viewportHeight);
        contentWidth = owner.contentView.getMeasuredWidth();
        contentHeight = owner.contentView.getMeasuredHeight();
        if (owner.aboveArrowView != null) {
            owner.measureView(owner.aboveArrowView, View.MeasureSpec.AT_MOST, contentWidth,
                    viewportHeight);
            aboveArrowHeight = owner.aboveArrowView.getMeasuredHeight();
        }
        if (owner.belowArrowView != null) {
            owner.measureView(owner.belowArrowView, View.MeasureSpec.AT_MOST, contentWidth,
                    viewportHeight);
            belowArrowHeight = owner.belowArrowView.getMeasuredHeight();
        }
    }

    /**
     * calculatePosition compares the needed heights with this space under the anchor.
     */
    public final int getSpaceBelowAnchor() {
        return viewportHeight - anchorRect.bottom;
    }
}
