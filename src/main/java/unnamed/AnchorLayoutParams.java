/*
 * Layout params read from the content layout's XML: resource ids of the optional arrow layouts,
 * four margins, and whether unset margins fall back to the content's padding. Each margin defaults
 * to Integer.MAX_VALUE, which marks it as not set; AnchorPopupView.setContentLayout later replaces
 * that value with the matching padding or 0. A resource id of 0 means no arrow of that kind is
 * inflated.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * AnchorPopupView中内容view的xml属性
 * <br/>
 * xml attributes could be set on the content layout of AnchorPopupView.
 */
public final class AnchorLayoutParams extends ViewGroup.LayoutParams {
    /**
     * arrow在内容上方时使用的布局。
     */
    public int aboveArrowLayoutRes;
    /**
     * arrow在内容下方时使用的布局。
     */
    public int belowArrowLayoutRes;
    public int marginTop = Integer.MAX_VALUE;
    public int marginBottom = Integer.MAX_VALUE;
    public int marginLeft = Integer.MAX_VALUE;
    public int marginRight = Integer.MAX_VALUE;
    /**
     * true: 未设置的margin取内容view对应的padding，否则取0。
     */
    public boolean usePaddingDefault;

    public AnchorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray obta = context.obtainStyledAttributes(attrs, PopupStyles.Popup_LayoutParams);
        aboveArrowLayoutRes = obta.getResourceId(0, 0);
        belowArrowLayoutRes = obta.getResourceId(1, 0);
        marginLeft = obta.getDimensionPixelSize(2, Integer.MAX_VALUE);
        marginTop = obta.getDimensionPixelSize(3, Integer.MAX_VALUE);
        marginRight = obta.getDimensionPixelSize(4, Integer.MAX_VALUE);
        marginBottom = obta.getDimensionPixelSize(5, Integer.MAX_VALUE);
        usePaddingDefault = obta.getBoolean(6, false);
        obta.recycle();
    }
}
