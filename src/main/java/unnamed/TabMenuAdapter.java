/*
 * List adapter that gives one view per tab to the tab menu and binds each tab's title and
 * thumbnail into it. Views in use sit in attachedViews by position. obtainView reuses the one
 * there, or else takes a scrap view, the pre-inflated view or a new inflation, and recycleView
 * moves views back to scrap. bindItem fills a view and records in loadedThumbnails whether a real
 * thumbnail was set, so resetThumbnailFlags must run after items change and before binding. Tabs
 * without a thumbnail post a delayed capture task on the tab container, and every item reports as
 * disabled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.TabContainer;

import java.util.ArrayList;
import java.util.List;

public final class TabMenuAdapter
        extends BaseAdapter {
    /**
     * The fixed item size in pixels, read from dimension resources by every constructor call.
     * Being static, it is set by the last adapter built, and getFixedBounds reads it.
     */
    public static int tabWidth;
    public static int tabHeight;
    /**
     * Tab entries, each cast to TabItem when bound; getCount and the thumbnail flag array follow
     * its size.
     */
    public final List items = new ArrayList();
    /**
     * When set, bindItem adds here each position whose thumbnail is already loaded instead of
     * binding it again.
     */
    public List selectedPositions;
    public final Context context;
    public int lastPosition;
    private final int itemLayoutRes;
    private final TabContainer tabContainer;
    /**
     * Views in use, indexed by position. obtainView inserts with add(position, ...), which throws
     * if position exceeds the list size, so positions must be obtained without gaps.
     */
    private final List attachedViews = new ArrayList();
    /**
     * Detached views kept for reuse; recycleView keeps at most 15.
     */
    private final List scrapViews = new ArrayList();
    private final LayoutInflater inflater;
    /**
     * For each position, whether bindItem set a real thumbnail bitmap; its length comes from
     * resetThumbnailFlags.
     */
    private boolean[] loadedThumbnails;
    /**
     * A view inflated in the constructor and handed out once by obtainView before any further
     * inflation.
     */
    private View cachedConvertView;

    public TabMenuAdapter(Context context, TabContainer tabContainer) {
        this.context = context;
        this.itemLayoutRes = R.layout.tab_menu_item;
        // The string is the name of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.tabContainer = tabContainer;
        this.cachedConvertView = this.inflater.inflate(this.itemLayoutRes, null);
        tabWidth = this.context.getResources().getDimensionPixelSize(R.dimen.tab_menu_item_fixed_width);
        tabHeight = this.context.getResources().getDimensionPixelSize(R.dimen.tab_menu_item_fixed_height);
    }

    /**
     * Overwrites the width and height of the view's existing layout params and applies them again.
     * A null view is ignored, but a non-null view must already have layout params.
     */
    public static void setViewSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns a new Rect on each call, at the origin with the static item size, so callers may
     * change it.
     */
    public static Rect getFixedBounds() {
        return new Rect(0, 0, tabWidth, tabHeight);
    }

    /**
     * Reuses the attached view at position if there is one. Otherwise it takes the first scrap
     * view, or the pre-inflated view, or a new inflation, and inserts it into attachedViews at
     * position. Only newly made views are disabled and given a ViewHolder tag; scrap views came
     * from attachedViews and already carry theirs.
     */
    private View obtainView(int position) {
        View view = this.getCachedView(position);
        if (view == null) {
            if (!this.scrapViews.isEmpty()) {
                view = (View) this.scrapViews.remove(0);
            } else {
                if (this.cachedConvertView != null) {
                    view = this.cachedConvertView;
                    this.cachedConvertView = null;
                } else {
                    view = this.inflater.inflate(this.itemLayoutRes, null);
                }
                view.setEnabled(false);
                ViewHolder viewHolder = new ViewHolder((byte) 0);
                viewHolder.titleView = (TextView) view.findViewById(R.id.tab_menu_container_list_item_title);
                viewHolder.titleView.setEnabled(false);
                viewHolder.thumbnailView = (ImageView) view.findViewById(R.id.tab_menu_container_list_item_img);
                viewHolder.thumbnailView.setEnabled(false);
                view.setTag(viewHolder);
            }
            this.attachedViews.add(position, view);
            return view;
        }
        return view;
    }

    /**
     * Returns null past the end of attachedViews; position must not be negative.
     */
    private View getCachedView(int position) {
        if (position < this.attachedViews.size()) {
            return (View) this.attachedViews.get(position);
        }
        return null;
    }

    /**
     * Allocates a new all-false flag array of the current item count, so every item counts as
     * unloaded and is bound in full again.
     */
    public final void resetThumbnailFlags() {
        this.loadedThumbnails = new boolean[this.items.size()];
        int i = 0;
        while (i < this.items.size()) {
            this.loadedThumbnails[i] = false;
            ++i;
        }
    }

    /**
     * Selects only the attached view at selectedPosition and clears the rest, calling setSelected
     * only when the state differs. A value outside 0..count-1 clears them all.
     */
    public final void updateSelection(int selectedPosition) {
        int position = 0;
        while (position < this.getCount()) {
            boolean selected = position == selectedPosition;
            View view = this.getCachedView(position);
            if (view != null && view.isSelected() != selected) {
                view.setSelected(selected);
            }
            ++position;
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    // Binds a window of about seven items around the given position.
    public final void preloadRange(int position) {
        // The window starts at two before and four after position, clamped to the list. If
        // clamping shrinks it, a window at the start is stretched to index 6, and one at the end
        // is moved to begin six before it. Example: with count 20, position 1 gives 0..6 and
        // position 18 gives 13..19. With no items last is -1, so nothing is bound.
        int first = Math.max(position - 2, 0);
        int last = Math.min(position + 4, this.getCount() - 1);
        if (last - first < 6) {
            if (first == 0) {
                last = Math.min(6, this.getCount() - 1);
            }
            if (last == this.getCount() - 1) {
                first = Math.max(last - 6, 0);
            }
        }
        while (first <= last) {
            this.bindItem(first);
            ++first;
        }
    }

    /**
     * Makes the attached view visible (0 is View.VISIBLE). If more than one item exists, it then
     * removes the view from attachedViews, so later positions shift down by one, and keeps it as
     * scrap while fewer than 15 are held. Out-of-range positions and positions with no attached
     * view are ignored.
     */
    public final void recycleView(int position) {
        if (position < 0 || position >= this.getCount() || position >= this.attachedViews.size()) {
            return;
        }
        View view = (View) this.attachedViews.get(position);
        if (view != null) {
            view.setVisibility(0);
        }
        if (this.getCount() <= 1) {
            return;
        }
        view = (View) this.attachedViews.remove(position);
        if (this.scrapViews.size() < 15) {
            this.scrapViews.add(view);
        }
    }

    /**
     * Fills the view at position with the tab's title and thumbnail. Out-of-range positions are
     * ignored. If the position already shows a thumbnail and selectedPositions is set, it only
     * records the position there; without selectedPositions it binds again.
     */
    public final void bindItem(int position) {
        if (position >= 0 && position < this.items.size()) {
            if (this.loadedThumbnails[position] && this.selectedPositions != null) {
                if (!this.selectedPositions.contains(position)) {
                    this.selectedPositions.add(position);
                }
                return;
            }
            View view = this.obtainView(position);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            TabItem tabItem = (TabItem) this.items.get(position);
            boolean hasThumbnail = false;
            TextView textView = viewHolder.titleView;
            String title = tabItem.getTitle();
            // An empty title falls back to the URL. If that is also empty, or is a start-page URL,
            // the start page string is shown.
            if (TextUtils.isEmpty(title)) {
                title = tabItem.getUrl();
            }
            if (TextUtils.isEmpty(title) || UrlEncoder.isStartPage(title)) {
                textView.setText(R.string.startpage);
            } else {
                textView.setText(title);
            }
            ImageView imageView = viewHolder.thumbnailView;
            PooledBitmap pooledBitmap = tabItem.getThumbnail();
            if (pooledBitmap == null) {
                // With no thumbnail yet, a capture for this tab is scheduled one second later on
                // the container, and the placeholder is shown centered.
                this.tabContainer.postDelayed(new ThumbnailCaptureTask(this.tabContainer, tabItem), 1000L);
                imageView.setSelected(false);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundResource(R.drawable.tab_menu_item_default_thumbnail_background);
                imageView.setImageResource(R.drawable.tab_menu_item_default_thumbnail);
            } else {
                Matrix imageMatrix = imageView.getImageMatrix();
                Rect bounds = TabMenuAdapter.getFixedBounds();
                int width = bounds.width();
                int height = bounds.height();
                // The larger ratio makes the bitmap cover both sides. Example: bounds of 200 x 150
                // and a 400 x 200 bitmap give max(0.5, 0.75) = 0.75, a 300 x 150 image shifted
                // left by 50.
                float scale = Math.max((float) width / (float) pooledBitmap.bitmap.getWidth(), (float) height / (float) pooledBitmap.bitmap.getHeight());
                imageMatrix.setScale(scale, scale);
                // Center the scaled bitmap horizontally, keep it aligned to the top.
                imageMatrix.postTranslate(((float) width - scale * (float) pooledBitmap.bitmap.getWidth()) / 2.0f, 0.0f);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setBackgroundResource(0);
                imageView.setImageMatrix(imageMatrix);
                imageView.setImageBitmap(pooledBitmap.bitmap);
                hasThumbnail = true;
            }
            this.loadedThumbnails[position] = hasThumbnail;
            // Measures the title at exactly the thumbnail width (1073741824 is
            // MeasureSpec.EXACTLY) and at most the item view's current height (Integer.MIN_VALUE
            // is MeasureSpec.AT_MOST).
            viewHolder.titleView.measure(View.MeasureSpec.makeMeasureSpec(viewHolder.thumbnailView.getLayoutParams().width, 1073741824), View.MeasureSpec.makeMeasureSpec(view.getHeight(), Integer.MIN_VALUE));
            return;
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change when items shift.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Ignores the convert view offered by the list and uses the adapter's own view cache.
        return this.obtainView(position);
    }

    @Override
    public final boolean isEnabled(int position) {
        // Every position is disabled, in line with areAllItemsEnabled.
        return false;
    }
}
