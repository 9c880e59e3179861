package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvavik.browser.turbo.R;

import java.util.Iterator;
import java.util.List;

/**
 * 菜单popup：item view依次放入item容器，相邻item之间插入分隔布局；点击item时通知listener并关闭popup。
 */
public class MenuPopupView extends AnchorPopupView implements View.OnClickListener {
    public LinearLayout itemContainer;
    private int itemLayoutRes = R.layout.popup_menu_separator;
    protected ItemClickListener itemClickListener;

    public MenuPopupView(Context context) {
        super(context);
    }

    public MenuPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 创建一个普通的popup。
     *
     * create a regular popup.
     *
     * @param context the context to create the new popup window.
     * @param resId   the popup resource id.
     * @return a new popup view instance.
     */
    public static MenuPopupView createWithLayout(Context context, int resId) {
        final MenuPopupView popupView = new MenuPopupView(context);
        popupView.setContentLayout(resId);
        return popupView;
    }

    /**
     * inflates the popup view from a layout and wraps its content in a bubble layout.
     *
     * @param context the context to inflate a bubble popup view.
     * @param res     the bubble popup layout resource id.
     * @return the new bubble based popup view instance.
     */
    public static MenuPopupView createBubble(Context context, int res) {
        // The resource's root must be a MenuPopupView, or the cast fails.
        final MenuPopupView popupView = (MenuPopupView) LayoutInflater.from(context).inflate(res, null);
        popupView.setContentLayout(R.layout.popup_bubble_wrapping);
        return popupView;
    }

    private void addItemView(View item) {
        item.setOnClickListener(this);
        itemContainer.addView(item);
    }

    public final void setItemClickListener(ItemClickListener menuItemClickListener) {
        this.itemClickListener = menuItemClickListener;
    }

    /**
     * An empty list leaves current items unchanged; otherwise old items are replaced, with one
     * separator between each pair of neighbours.
     */
    public final void setItems(List items) {
        final Iterator iterator = items.iterator();
        if (iterator.hasNext()) {
            itemContainer.removeAllViews();

            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // Every element must be a View; the tag on each is what gets passed to the click
            // listener.
            addItemView((View) iterator.next());
            while (iterator.hasNext()) {
                inflater.inflate(getSeparatorLayoutRes(), itemContainer, true);
                addItemView((View) iterator.next());
            }
        }
    }

    @Override
    public void onViewInflated() {
        // find out item container
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
    }

    public final LinearLayout getItemContainer() {
        return itemContainer;
    }

    public int getSeparatorLayoutRes() {
        return itemLayoutRes;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view.getTag());
        }
        // Detaches without dismiss, so PopupCallback is not notified for item clicks.
        detach();
    }
}
