/*
 * Places a popup inside its parent next to an anchor rectangle given in screen coordinates, with
 * an optional arrow view above or below the content. onMeasure sets the viewport on the shared
 * PositionCalculator, converts the anchor into local coordinates, measures the content and arrows,
 * lets calculatePosition choose a VerticalPosition and containerRect, and then sizes the content
 * to fit. onLayout centres the arrow on the anchor and lets the content overlap it by marginTop or
 * marginBottom. setContentLayout must run before the first measure, because both passes use
 * contentView. An anchor provider keeps the anchor current through a global-layout listener until
 * detach clears it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 相对anchor摆放的popup，内容上方或下方可带一个arrow。
 * <br/>内容需调用setContentLayout设置布局文件。
 */
public abstract class AnchorPopupView extends ViewGroup {

    /**
     * Anchor in screen coordinates; PositionCalculator.updateAnchorRect converts it into local
     * space on every measure and layout.
     */
    protected Rect anchorRect;
    protected View aboveArrowView;
    protected View belowArrowView;

    protected View contentView;
    protected View arrowView;
    /**
     * Pixels by which the arrow overlaps the content, at the top for ABOVE and at the bottom for
     * BELOW; setContentLayout resolves both values.
     */
    int marginTop;
    int marginBottom;
    /**
     * Horizontal insets inside the content that keep the arrow away from the content's side edges.
     */
    private int marginLeft;
    private int marginRight;
    /**
     * Decides whether any arrow is used; getPositionSize and both layout passes read it.
     */
    protected boolean visible = true;
    /**
     * Placement chosen by the last calculatePosition; it decides which arrow, if any, is shown.
     */
    private VerticalPosition position = VerticalPosition.NONE;

    /**
     * Area taken by the content plus its arrow, in coordinates measured inside this view's
     * padding.
     */
    protected Rect containerRect = new Rect();
    protected PositionCalculator positionHelper = new PositionCalculator(this);
    protected RectProvider anchorProvider;
    private boolean arrowEnabled = true;
    /**
     * When the popup would cross a viewport edge, true shortens it at that edge and false shifts
     * the whole popup.
     */
    public boolean clampToEdge = true;
    public PopupCallback listener;
    AlignMode alignMode = AlignMode.ALIGN_TO_CENTER;

    public AnchorPopupView(Context context) {
        super(context);
        init();
    }

    public AnchorPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnchorPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Clicks on the popup view itself dismiss it.
     */
    public void init() {
        setOnClickListener(new AnchorClickListener(this));
    }

    /**
     * specSize is a MeasureSpec mode. MATCH_PARENT gets exactly parentSize; any other size goes
     * through getChildMeasureSpec. For example, AT_MOST with 300 gives AT_MOST 300 for
     * WRAP_CONTENT and EXACTLY 50 for a fixed 50.
     */
    private static int measureSpecFor(int specSize, int parentSize, int layoutSize) {
        if (layoutSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        } else {
            return ViewGroup.getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(parentSize, specSize),
                    0, layoutSize);
        }
    }

    /**
     * An unset margin (Integer.MAX_VALUE) becomes the padding when useDefPadding is true and 0
     * otherwise; for example, unset with padding 12 and true gives 12.
     */
    private static int resolveSize(int size, int defPadding, boolean useDefPadding) {
        return size == Integer.MAX_VALUE ? (useDefPadding ? defPadding : 0) : size;
    }

    /**
     * Inflating against this view makes generateLayoutParams build AnchorLayoutParams, which the
     * cast below relies on.
     */
    public final void setContentLayout(int resId) {
        contentView = LayoutInflater.from(getContext()).inflate(resId, this, false);
        // The content goes to index 0 and each arrow is later inserted at index 1, so the arrows
        // draw over the content they overlap.
        addView(contentView, 0);

        final AnchorLayoutParams params = (AnchorLayoutParams) contentView.getLayoutParams();
        aboveArrowView = inflateArrow(params.aboveArrowLayoutRes);
        belowArrowView = inflateArrow(params.belowArrowLayoutRes);

        marginLeft = resolveSize(params.marginLeft, contentView.getPaddingLeft(),
                params.usePaddingDefault);
        marginTop = resolveSize(params.marginTop, contentView.getPaddingTop(),
                params.usePaddingDefault);
        marginRight = resolveSize(params.marginRight, contentView.getPaddingRight(),
                params.usePaddingDefault);
        marginBottom = resolveSize(params.marginBottom, contentView.getPaddingBottom(),
                params.usePaddingDefault);

        onViewInflated();
    }

    public void onViewInflated() {

    }

    public final View getContentView() {
        return contentView;
    }

    /**
     * A layout is requested only when an anchor was already set; a first anchor is picked up by
     * the next measure.
     */
    public final void setAnchorRect(Rect rect) {
        if (anchorRect != null) {
            requestLayout();
        }
        anchorRect = rect;
    }

    /**
     * 标识一个屏幕上的坐标，坐标系统为(0,0)一屏幕左上角，单位像素。实现RectProvider用于动态提供anchor坐标。
     */
    public final void setAnchorProvider(RectProvider provider) {
        // provider must be non-null, because updateAnchorRect reads it immediately. Each call
        // registers another listener, and every listener stays until the provider is cleared.
        this.anchorProvider = provider;
        getViewTreeObserver().addOnGlobalLayoutListener(new AnchorLayoutListener(this));
        updateAnchorRect();
    }

    /**
     * 在popup显示期间，手动控制是否显示arrow。
     */
    public final void setVisible(boolean visible) {
        // The arrow views' visibility and the heights that getPositionSize reports both depend on
        // this flag, so only a real change triggers work.
        if (this.visible != visible) {
            this.visible = visible;
            updateArrowVisibility();
            requestLayout();
        }
    }

    public final void setAnchorView(View anchorView) {
        setAnchorProvider(new ViewRectProvider(this, anchorView));
    }

    public static Rect getScreenRect(View view) {
        int[] screenPos = new int[2];
        view.getLocationOnScreen(screenPos);
        return new Rect(screenPos[0], screenPos[1], screenPos[0]
                + view.getWidth(), screenPos[1] + view.getHeight());
    }

    protected final Rect getAnchorRect() {
        return anchorRect;
    }

    private View inflateArrow(int arrowResId) {
        View arrow = null;
        // A resource id of 0 yields no arrow. A new arrow stays INVISIBLE until
        // updateArrowVisibility selects it after measuring.
        if (arrowResId != 0) {
            arrow = LayoutInflater.from(getContext()).inflate(arrowResId, this, false);
            addView(arrow, 1);
            arrow.setVisibility(INVISIBLE);
        }
        return arrow;
    }

    /**
     * Only the chosen arrowView can be VISIBLE, and only while arrowEnabled and visible are both
     * true; every other arrow becomes GONE.
     */
    private void updateArrowVisibility() {
        if (aboveArrowView != null) {
            aboveArrowView.setVisibility(
                    arrowEnabled && arrowView == aboveArrowView && visible ? VISIBLE : GONE);
        }
        if (belowArrowView != null) {
            belowArrowView.setVisibility(
                    arrowEnabled && arrowView == belowArrowView && visible ? VISIBLE : GONE);
        }
    }

    void updateAnchorRect() {
        final Rect newRect = anchorProvider.getRect();
        // Requesting layout only on a change keeps an unchanged anchor from starting another
        // layout pass and, with it, another global-layout callback.
        if (!newRect.equals(anchorRect)) {
            anchorRect = newRect;
            requestLayout();
        }
    }

    private int getArrowWidth() {
        return arrowView != null ? arrowView.getMeasuredWidth() : 0;
    }

    private int getArrowHeight() {
        return arrowView != null ? arrowView.getMeasuredHeight() : 0;
    }

    /**
     * The same mode is applied to both width and height.
     */
    static void measureView(View view, int mode, int maxWidth, int maxHeight) {
        LayoutParams lp = view.getLayoutParams();
        view.measure(
                measureSpecFor(mode, maxWidth, lp.width),
                measureSpecFor(mode, maxHeight, lp.height));
    }

    /**
     * Only AnchorLayoutParams are accepted, so the cast in setContentLayout holds.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof AnchorLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new AnchorLayoutParams(getContext(), null);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AnchorLayoutParams(getContext(), attrs);
    }

    /**
     * Stores the chosen position and copies contentPos into containerRect, which both layout
     * passes read.
     */
    protected final void setPosition(VerticalPosition pos, Rect contentPos) {
        final int left = contentPos.left;
        final int top = contentPos.top;
        final int right = contentPos.right;
        final int bottom = contentPos.bottom;
        this.position = pos;
        containerRect.left = left;
        containerRect.top = top;
        containerRect.right = right;
        containerRect.bottom = bottom;
    }

    /**
     * 计算popup的位置：优先放在anchor上方（BELOW，arrow在内容下方）；放不下时，若anchor下方空间足够则放在anchor下方（ABOVE）；
     * 否则若anchor高度能容纳内容，则居中覆盖anchor；再否则放在anchor上下空间较大的一侧。
     */
    public void calculatePosition(PositionCalculator helper) {
        final Rect contentPos = new Rect();

        // BELOW: the popup fits between the viewport top and the anchor top. Example: content 300,
        // a below arrow of 20 and marginBottom 5 need 315, so an anchor top of 600 gives 285..600.
        if (helper.getPositionSize(VerticalPosition.BELOW) <= helper.anchorRect.top) {
            setPosition(VerticalPosition.BELOW, helper.placeBelow(contentPos, clampToEdge));
        } else if (helper.getPositionSize(VerticalPosition.ABOVE) > helper.getSpaceBelowAnchor()
                && helper.getPositionSize(VerticalPosition.NONE) <= helper.anchorRect.height()) {
            // occupy the anchor at the middle
            final VerticalPosition pos = VerticalPosition.NONE;
            final VerticalPosition size = VerticalPosition.NONE;
            helper.placeHorizontally(contentPos);
            int popupHeight = helper.getPositionSize(size);
            // Reached when the popup fits neither above nor below the anchor but the content fits
            // within the anchor's height; NONE means no arrow. Example: anchor 100..500 and
            // content 300 give 150..450.
            contentPos.top = helper.anchorRect.top + (helper.anchorRect.height() - popupHeight) / 2;
            contentPos.bottom = contentPos.top + popupHeight;
            setPosition(pos, contentPos);
        } else if (helper.getPositionSize(VerticalPosition.ABOVE) <= helper.getSpaceBelowAnchor()
                || helper.anchorRect.top < helper.getSpaceBelowAnchor()) {
            // Goes below the anchor when the popup fits there or when the space below exceeds the
            // space above. Overflow past the viewport bottom is clamped or shifted up according to
            // clampToEdge.
            final VerticalPosition pos = VerticalPosition.ABOVE;
            final boolean clampToEdge = this.clampToEdge;
            helper.placeHorizontally(contentPos);
            contentPos.top = helper.anchorRect.bottom;
            contentPos.bottom = contentPos.top + helper.getPositionSize(VerticalPosition.ABOVE);
            if (contentPos.bottom > helper.viewportHeight) {
                if (clampToEdge) {
                    contentPos.bottom = helper.viewportHeight;
                } else {
                    contentPos.offset(0, helper.viewportHeight - contentPos.bottom);
                }
            }
            setPosition(pos, contentPos);
        } else {
            // Neither side fits and the space above is at least as large, so the popup goes above
            // anyway, clamped or shifted at the top.
            setPosition(VerticalPosition.BELOW, helper.placeBelow(contentPos, clampToEdge));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the placement only if the anchor moved since onMeasure; content and arrow sizes
        // are reused from that measure.
        if (positionHelper.updateAnchorRect()) {
            calculatePosition(positionHelper);
        }

        // the arrow overlaps the content by marginTop / marginBottom
        final int top, bottom, contentTop, contentBottom;
        // ABOVE: the arrow sits at the top of containerRect and the content starts marginTop above
        // the arrow's bottom. Example: top 650, arrow 20 and marginTop 5 give an arrow at 650..670
        // and content starting at 665.
        if (position == VerticalPosition.ABOVE && visible) {
            top = containerRect.top;
            bottom = top + getArrowHeight();
            contentTop = bottom - marginTop;
            contentBottom = containerRect.bottom;
        } else if (position == VerticalPosition.BELOW && visible) {
            // BELOW mirrors this: the content ends marginBottom below the arrow's top.
            bottom = containerRect.bottom;
            top = bottom - getArrowHeight();
            contentTop = containerRect.top;
            contentBottom = top + marginBottom;
        } else {
            // no arrow, just layout content
            top = 0;
            bottom = 0;
            contentTop = containerRect.top;
            contentBottom = containerRect.bottom;
        }

        if (arrowView != null) {
            // The arrow is centred on the anchor and then kept between containerRect.left +
            // marginLeft and containerRect.right - marginRight - its width. Math.min is applied
            // last, so the right bound wins if that range is empty. Example: anchor 40..60 and
            // arrow width 16 give 42.
            final int arrowCenter = positionHelper.anchorRect.left
                    + (positionHelper.anchorRect.width() - getArrowWidth()) / 2;
            final int arrowLeft = Math.min(Math.max(arrowCenter, containerRect.left + marginLeft),
                    containerRect.right - marginRight - getArrowWidth());
            final int arrowRight = arrowLeft + getArrowWidth();
            // containerRect lies inside the padding, so the padding is added back to get child
            // coordinates.
            arrowView.layout(arrowLeft + getPaddingLeft(), top + getPaddingTop(),
                    arrowRight + getPaddingLeft(), bottom + getPaddingTop());

        }
        contentView.layout(getPaddingLeft() + containerRect.left, contentTop + getPaddingTop(),
                getPaddingLeft() + containerRect.right, contentBottom + getPaddingTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The popup takes the full size the spec allows, or 0 when the spec is UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // The viewport must be set before updateAnchorRect clips against it, and the content must
        // be measured before calculatePosition reads its size.
        positionHelper.viewportWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        positionHelper.viewportHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        positionHelper.updateAnchorRect();
        positionHelper.measureContent();
        calculatePosition(positionHelper);

        /* Once current position calculated, find out the arrow to use */
        final int arrowHeight;
        if (position == VerticalPosition.ABOVE && visible) {
            arrowView = aboveArrowView;
            // arrowHeight holds the overlap margin, not the arrow's own height.
            arrowHeight = marginTop;
        } else if (position == VerticalPosition.BELOW && visible) {
            arrowView = belowArrowView;
            arrowHeight = marginBottom;
        } else {
            arrowView = null;
            arrowHeight = 0;
        }

        /* Measure content */
        int contentHeight = containerRect.height();
        if (arrowView != null) {
            // The content gets the container height minus the part of the arrow that does not
            // overlap it: 315 - (20 - 5) = 300.
            contentHeight -= arrowView.getMeasuredHeight() - arrowHeight;
        }

        updateArrowVisibility();
        contentView.measure(MeasureSpec.makeMeasureSpec(containerRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        if (arrowView != null) {
            // The arrow is measured again to fit between the side margins of the final content
            // width.
            measureView(arrowView, MeasureSpec.AT_MOST,
                    contentView.getMeasuredWidth() - marginLeft - marginRight,
                    contentView.getMeasuredHeight());
        }
    }

    public final void dismiss() {
        detach();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    protected final void detach() {
        final ViewParent parent = getParent();
        // Clearing the provider first lets the global-layout listener unregister itself on its
        // next callback.
        anchorProvider = null;
        // The view is removed and the PopupHolder event posted only when the popup has a parent.
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
            EventBus.post(new PopupHolder(this));
        }
    }

}
