package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the start page pager. A page is addressed by its position in the pager or by its
 * type (StartPageItem.getIndex); start page URLs carry the type as idx.
 */
public final class StartPageAdapter extends PagerAdapter implements View.OnAttachStateChangeListener {
    private final Context context;
    public final List items = new ArrayList();
    /** The pager's current position, kept by the pager's own listener. */
    public int currentIndex;
    private int targetOffset;

    public StartPageAdapter(Context context, BrowserController browserController) {
        this.context = context;
        // The pager starts with a single page.
        items.add(new StartPageFragment());
    }

    /**
     * Whether this build has a page of the given type; only the speed-dial page (type 1) is built.
     */
    public static boolean isPageAvailable(int type) {
        return type == 1;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final int indexOfType(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (((StartPageItem) items.get(i)).getIndex() == type) {
                return i;
            }
        }
        // -1 when no page has that type, for example any type this build does not make.
        return -1;
    }

    /**
     * The position of the page that an operaui://startpage?idx=TYPE URL names. A missing or
     * unparsable idx throws NumberFormatException.
     */
    public final int indexOfUri(Uri uri) {
        return indexOfType(Integer.parseInt(uri.getQueryParameter("idx")));
    }

    public final int typeAt(int position) {
        // The position must be in 0 to getCount() - 1, or get throws.
        return ((StartPageItem) items.get(position)).getIndex();
    }

    public final String urlAt(int position) {
        return StartPageController.getUrlForIndex(typeAt(position));
    }

    /**
     * The scroll view of the page at the position, or null while its view is not made.
     */
    public final ScrollAwareHorizontalScrollView getPageView(int position) {
        return ((StartPageItem) items.get(position)).getScrollView();
    }

    /**
     * Tells the pager that the pages' content changed.
     */
    public final void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * Every page starts its content below the offset, now and when its view is made later.
     */
    public final void setTargetOffset(int offset) {
        // Stored so that pages instantiated later get the same offset in instantiateItem.
        targetOffset = offset;
        for (int i = 0; i < items.size(); i++) {
            ((StartPageItem) items.get(i)).setTopPadding(offset);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        StartPageItem item = (StartPageItem) items.get(position);
        View view = item.createView(LayoutInflater.from(context), container);
        // The tag lets onViewAttachedToWindow find the page item from its view.
        view.setTag(R.id.start_page_view_item_tag_key, item);
        // The page looks for the window's drag area, so it is told once its view is attached (on
        // addView when the pager already is).
        view.addOnAttachStateChangeListener(this);
        container.addView(view);
        // Set after createView, so a page made after setTargetOffset still starts below the
        // offset.
        item.setTopPadding(targetOffset);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Removed in case the view was never attached, so the listener does not outlive the page.
        view.removeOnAttachStateChangeListener(this);
        ((StartPageItem) items.get(position)).onDestroyView();
        container.removeView(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is the test.
        return view == object;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return ((StartPageItem) items.get(position)).getTitle(context);
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // The listener is removed before the page is told, so onAttached runs once per created
        // view even if the view is reattached.
        view.removeOnAttachStateChangeListener(this);
        ((StartPageItem) view.getTag(R.id.start_page_view_item_tag_key)).onAttached(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
