/*
 * Shows favourite items as a horizontally paged grid, each page holding rowCount rows of
 * columnCount cells, with pages placed side by side so the total width is one page width times
 * pageCount. onMeasure measures the first item to learn the row height and page count; onLayout
 * hands every child to a per-type view pool and rebuilds all rows from the adapter, reusing pooled
 * views through obtainItemView. A drag runs onDragStart, then onDragMove for each move, then
 * onDragDrop and onDragEnd; these share dragTargetPosition and locate cells through hitTest. Item
 * state changes come back through onStateChanged, which shows, hides or highlights the matching
 * child.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.PagableHorizontalScrollView;
import com.opera.android.settings.SettingsManager;

import java.util.Collection;
import java.util.LinkedList;

public class FavoriteGridView extends AdapterView implements FavoriteStateListener, ItemActionListener, NightModeListener {
    /**
     * Static, so every grid shares it; onLayout calls it once with a cell count and then sets it
     * back to null.
     */
    private static PageSelectionListener layoutCallback;
    /**
     * Receives the click, long-click and drag actions forwarded by onItemAction; while it is null
     * those actions are dropped.
     */
    ItemTouchCallback itemListener;
    // View封装类，负责View的业务逻辑调度
    protected FavoriteGridController gridHelper;
    protected final Context context;
    protected FavoritesGridAdapter adapter;
    // 动画标准时长
    public static int animDuration;
    private LayoutRefreshListener adapterObserver;
    private GridDataObserver dataSetObserver;
    // 缓存的每页行数
    private int rowCount = 3;
    // 缓存的相邻Item之间的横向距离
    private int horizontalSpacing;
    // 缓存的相邻Item之间的纵向距离
    private int verticalSpacing;
    /**
     * Measured height of item 0, stored by onMeasure; onLayout uses it once to centre the rows
     * vertically when it first computes topOffset.
     */
    private int firstItemHeight;
    // 缓存的每页列数
    private int columnCount;
    // 缓存的列宽
    private int columnWidth = 200;
    /**
     * Width of one page, set by onMeasure; dividing an x coordinate by it gives the page index, as
     * hitTest does.
     */
    private int measuredWidth;
    /**
     * Number of pages, rounded up: with 3 rows of 4 columns, 12 items give 1 page and 13 give 2.
     */
    private int pageCount;
    /**
     * Read from XML and passed to the controller that init creates.
     */
    private int bgColor;
    /**
     * Last value given to setEditMode; while it is false, animateScaleUp posts an event asking to
     * enter edit mode.
     */
    private boolean editMode;
    /**
     * Scrap views keyed by view type: onMeasure and onLayout fill it, obtainItemView takes from
     * it, and the end of onLayout trims each list to one view.
     */
    private final ViewPool recycler = new ViewPool();
    /**
     * Exists only while attached to a window, registered on the event bus for that time.
     */
    private DataEventHandler themeListener;
    /**
     * -1 until the first onLayout computes the top edge of the first row; after that it is never
     * recomputed.
     */
    int topOffset = -1;
    /**
     * Local visible area captured at each onLayout; its width sets the horizontal offset used by
     * animateToPosition and its height the row count passed to layoutCallback.
     */
    private final Rect visibleRect = new Rect();
    // 缓存的被拖动的图标对应的位置索引值
    private int dragTargetPosition = -1;

    /**
     * Without an AttributeSet the XML attributes are never read, so spacing, column count and
     * colour keep their field defaults.
     */
    public FavoriteGridView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FavoriteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // readAttributes must run before init so the controller is built with the colour read from
        // XML.
        readAttributes(context, attrs);
        init();
    }

    public FavoriteGridView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        readAttributes(context, attributeSet);
        init();
    }

    // Start offset that centres itemCount items (with spacing between them) inside the padded space
    private static int computeOffset(int total, int paddingStart, int paddingEnd, int itemSize, int itemCount, int spacing) {
        // Adding spacing back leaves count − 1 gaps. Example: total 1080, paddings 20 and 20, item
        // 200, 4 items, spacing 40 give 1040 − 960 + 40 = 120 spare pixels, so the offset is 20 +
        // 60 = 80; with no spare room the offset stays at the start padding.
        int remaining = total - paddingStart - paddingEnd - (itemSize + spacing) * itemCount + spacing;
        int offset = paddingStart;
        if (remaining > 0) {
            offset = paddingStart + remaining / 2;
        }
        return offset;
    }

    /**
     * Reads the shared animation duration, builds the controller through the overridable
     * createLayoutHelper and registers this grid as the controller's item listener.
     */
    private void init() {
        animDuration = this.getResources().getInteger(R.integer.grid_item_anim_duration);
        this.gridHelper = createLayoutHelper(this.bgColor);
        this.gridHelper.itemListener = this;
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Only attributes present in the XML are visited; styleable indices 0 and 1 are horizontal
        // and vertical spacing, 2 the background colour, 3 the row count and 4 the column count,
        // and any other index is ignored.
        int i = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, PopupStyles.FavoriteGridView);
        int cnt = typedArray.getIndexCount();
        while (i < cnt) {
            int idx = typedArray.getIndex(i);
            switch (idx) {
                default: {
                    break;
                }
                case 2: {
                    this.bgColor = typedArray.getColor(idx, 0);
                    break;
                }
                case 0: {
                    this.horizontalSpacing = typedArray.getDimensionPixelSize(idx, 0);
                    break;
                }
                case 1: {
                    this.verticalSpacing = typedArray.getDimensionPixelSize(idx, 0);
                    break;
                }
                case 4: {
                    this.columnCount = typedArray.getInt(idx, 3);
                    break;
                }
                case 3: {
                    this.rowCount = typedArray.getInt(idx, 3);
                }
            }
            ++i;
        }
        // Comes after the last read; the TypedArray is not used afterwards.
        typedArray.recycle();
    }

    /**
     * The handler is the one obtainItemView stores in the view's tag, so the view must have come
     * through obtainItemView first.
     */
    private static void applyHoverState(View view, boolean animate, boolean hovering) {
        FavoriteGridView.getHoverAnimator(view).onHoverChanged(view, hovering, animate);
    }

    /**
     * DEFAULT makes the view visible and ends hover; DRAGGED and REMOVED reset scale and press and
     * hide it as INVISIBLE, so its cell keeps its space; FOLDER_TRANSFORM turns hover on with
     * animation. A null view, meaning the item has no child in this grid, is ignored.
     */
    private static void applyItemState(FavoriteState favoriteState, View view, boolean animate) {
        if (view != null) {
            switch (favoriteState) {
                case DEFAULT: {
                    view.setVisibility(0);
                    FavoriteGridView.applyHoverState(view, animate, false);
                    return;
                }
                case DRAGGED:
                case REMOVED: {
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    view.setPressed(false);
                    ViewUtils.setVisibilityWithAlpha(view, 4);
                    return;
                }
                case FOLDER_TRANSFORM: {
                    FavoriteGridView.applyHoverState(view, true, true);
                }
            }
        }
    }

    /**
     * One pending callback for all grids: the first grid laid out inside a StartPagePager with at
     * least one item consumes it.
     */
    public static void setLayoutCallback(PageSelectionListener pageSelectionListener) {
        FavoriteGridView.layoutCallback = pageSelectionListener;
    }

    private int getItemCount() {
        int count = this.adapter != null ? this.adapter.getCount() : 0;
        return count;
    }

    /**
     * Moves a child to the cell of its current adapter position. Returns the started animator, or
     * null when the view is dragged and force is false, or when its item has left the folder, in
     * which case the view is hidden instead.
     */
    ViewPropertyAnimator animateToPosition(View view, boolean force) {
        ViewPropertyAnimator animator = null;
        int position = this.getPositionForView(view);
        if (position >= 0) {
            if (FavoriteGridController.getItemState(view) != FavoriteState.DRAGGED || force) {
                // With 4 columns and 3 rows, position 14 gives row 3, page 1, row 0 on that page
                // and column 2, so x is two column pitches past the start of the second page.
                int row = position / this.columnCount;
                int page = row / this.rowCount;
                int rowInPage = row % this.rowCount;
                int column = position % this.columnCount;
                int horizontalOffset = this.computeHorizontalOffset(this.visibleRect.right - this.visibleRect.left);
                int x = column * (this.columnWidth + this.horizontalSpacing) + (page * this.measuredWidth + horizontalOffset);
                // Row pitch is taken from the first child's height, so every row is assumed to be
                // as tall as it.
                int y = rowInPage * (this.getChildAt(0).getHeight() + this.verticalSpacing) + this.topOffset;
                Point point = new Point(x, y);
                animator = view.animate().setInterpolator(new AccelerateDecelerateInterpolator()).x(point.x).y(point.y).setDuration(animDuration).setListener(null);
                // A view that was highlighted as a folder target is put back to its normal
                // thumbnail as it moves.
                if (FavoriteGridController.getItemState(view) == FavoriteState.FOLDER_TRANSFORM) {
                    FavoriteGridController.setItemThumbnail(view, FavoriteState.DEFAULT);
                }
            }
        } else {
            view.clearAnimation();
            view.setVisibility(4);
        }
        return animator;
    }

    /**
     * Maps a point to a cell and a region within it. Child index is used as position, which holds
     * because onLayout adds children in position order. Returns null when no row spans y above the
     * last row, such as in the gap between two rows.
     */
    private SlotLocation hitTest(float x, float y) {
        // Start with the first child of the page under x
        int index = (int) x / this.measuredWidth;
        index *= this.columnCount * this.rowCount;
        while (index < this.getChildCount()) {
            View view = this.getChildAt(index);
            float left = view.getLeft();
            float top = view.getTop();
            float width = view.getWidth();
            float height = view.getHeight();
            // Each cell splits into fifths: for a width of 200, x − left below 40 is INSIDE_LEFT,
            // below 160 INSIDE_CENTER and below 200 INSIDE_RIGHT; a point in the gap before a cell
            // moves on to that cell and comes out as OUTSIDE_LEFT of it.
            float edge = width / 5.0f;
            if (y >= top && y <= top + height) {
                // A point right of a last-column cell still belongs to that cell, as
                // OUTSIDE_RIGHT, instead of moving on to the next row.
                if (x <= left + width || index % this.columnCount == this.columnCount - 1) {
                    return new SlotLocation(this.getPositionForView(view), x < left ? SlotRegion.OUTSIDE_LEFT : (x < left + edge ? SlotRegion.INSIDE_LEFT : (x < left + width - edge ? SlotRegion.INSIDE_CENTER : (x < left + width ? SlotRegion.INSIDE_RIGHT : SlotRegion.OUTSIDE_RIGHT))));
                }
                // Right of the last child in a partly filled last row: index −1 means past the end
                // of the items.
                if (index == this.getChildCount() - 1) {
                    return new SlotLocation(-1, SlotRegion.OUTSIDE_RIGHT);
                }
            } else if (index == this.getChildCount() - 1 && y > top + height) {
                return new SlotLocation(-1, SlotRegion.OUTSIDE_RIGHT);
            }
            ++index;
        }
        return null;
    }

    /**
     * Returns the folder background view, falling back to grid_image_folder, or null when the item
     * has neither.
     */
    protected static Object getFolderBackground(View view) {
        Object background = view.findViewById(R.id.folder_bg_image);
        if (background == null) {
            background = view.findViewById(R.id.grid_image_folder);
        }
        return background;
    }

    private int computeHorizontalOffset(int width) {
        return FavoriteGridView.computeOffset(width, this.getPaddingLeft(), this.getPaddingRight(), this.columnWidth, this.columnCount, this.horizontalSpacing);
    }

    protected static Object getGridImage(View view) {
        return view.findViewById(R.id.grid_image);
    }

    /**
     * Reuses a pooled view of the same type when there is one; if the adapter returns a different
     * view, the pooled one goes back to the pool. Expects the pool to hold a list for every view
     * type. Each view gets its hover handler once, a folder handler for locked items, then has
     * this grid set as its item's state listener and its current state applied without animation.
     */
    private View obtainItemView(int position) {
        ViewType viewType = ((FavoriteItem3) this.adapter.getItem(position)).getViewType();
        LinkedList scrapViews = (LinkedList) this.recycler.viewsByType.get(viewType);
        View scrapView;
        if (scrapViews.isEmpty()) {
            scrapView = null;
        } else {
            scrapView = (View) scrapViews.remove(0);
        }
        View view = this.adapter.getView(position, scrapView, this);
        if (scrapView != null && view != scrapView) {
            this.recycler.addRecycledView(viewType, scrapView);
        }
        FavoriteItem3 item = FavoriteGridController.getItem(view);
        if (FavoriteGridView.getHoverAnimator(view) == null) {
            if (item.isLocked()) {
                view.setTag(R.id.grid_view_hover_animator_tag, new FolderHoverAnimator(this));
            } else {
                view.setTag(R.id.grid_view_hover_animator_tag, new GridItemHoverAnimator(this));
            }
        }
        item.stateListener = this;
        FavoriteGridView.applyItemState(item.state, view, false);
        return view;
    }

    protected static View getFolderImage(View view) {
        return view.findViewById(R.id.grid_image_folder);
    }

    private static HoverStateHandler getHoverAnimator(View view) {
        return (HoverStateHandler) view.getTag(R.id.grid_view_hover_animator_tag);
    }

    /**
     * Compares by identity and returns null when the item has no child in this grid.
     */
    protected final View findItemView(FavoriteItem3 favoriteItem3) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (FavoriteGridController.getItem(view) == favoriteItem3) {
                return view;
            }
        }
        return null;
    }

    /**
     * Called from init during construction, so an override runs before a subclass's own field
     * initialisers.
     */
    public FavoriteGridController createLayoutHelper(int color) {
        return new FavoriteGridController(color);
    }

    /**
     * Resets at most one folder highlight: the first FOLDER_TRANSFORM child whose position differs
     * from the cell under the point, or whose cell is hit left of its edge. Nothing changes when
     * the point hits no cell.
     */
    public final void clearFolderTransform(float x, float y) {
        SlotLocation slotLocation = this.hitTest(x, y);
        if (slotLocation == null) {
            return;
        }
        int i = 0;
        while (i < this.getChildCount()) {
            View view = this.getChildAt(i);
            int position = this.getPositionForView(view);
            if (FavoriteGridController.getItemState(view) == FavoriteState.FOLDER_TRANSFORM && (position != slotLocation.index || slotLocation.region == SlotRegion.OUTSIDE_LEFT || slotLocation.region == SlotRegion.OUTSIDE_LEFT)) {
                FavoriteGridController.setItemThumbnail(view, FavoriteState.DEFAULT);
                return;
            }
            ++i;
        }
    }

    /**
     * Handles each drag move: a hit in a cell's centre may highlight it as a folder target; any
     * other hit reorders the adapter so the dragged item takes the slot, and dragTargetPosition
     * records where it now is.
     */
    public final void onDragMove(float x, float y, Object dragged) {
        FavoriteItem3 item = (FavoriteItem3) dragged;
        // Ignored unless the item is editable or its folder is shown by this adapter.
        if (!(item.isEditable() || this.adapter.contains(item.folder))) return;
        SlotLocation slotLocation = this.hitTest(x, y);
        if (slotLocation == null) return;
        // Past the end maps to the item count: with 10 items, a point after the last gives 10.
        int target = slotLocation.index < 0 ? this.getItemCount() : slotLocation.index;
        if (slotLocation.region == SlotRegion.INSIDE_CENTER) {
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                if (this.getPositionForView(child) == slotLocation.index
                        && FavoriteGridController.getItemState(child) != FavoriteState.DRAGGED) {
                    FavoriteItem3 other = FavoriteGridController.getItem(child);
                    // The item under the pointer can take the dragged one only if it passes
                    // isInDefaultFolder or is a locked, current item, and the dragged item must be
                    // editable; a centre hit never changes the order.
                    boolean canHost = other.isInDefaultFolder() || (other.isLocked() && other.isCurrent());
                    if (!canHost || !item.isEditable()) return;
                    FavoriteGridController.setItemThumbnail(child, FavoriteState.FOLDER_TRANSFORM);
                    return;
                }
            }
            return;
        }
        // Adjusts for direction so the item lands on the side the pointer is on. With 4 columns
        // and the item at 9, the right fifth of cell 5 gives target 6, placing it after that cell;
        // a last-column cell is left alone. With the item at 2, the left part of cell 6 gives 5,
        // which after the shift leaves it just before the old cell 6.
        if (slotLocation.region == SlotRegion.INSIDE_RIGHT && this.dragTargetPosition > target && target % this.columnCount != this.columnCount - 1) {
            target++;
        } else if ((slotLocation.region == SlotRegion.INSIDE_LEFT || slotLocation.region == SlotRegion.OUTSIDE_LEFT) && this.dragTargetPosition < target && this.dragTargetPosition >= 0) {
            target--;
        }
        if (this.dragTargetPosition >= 0) {
            this.adapter.moveItemTo(this.dragTargetPosition, target);
        } else {
            // The item was not found in this grid when the drag started.
            FavoritesGridAdapter gridAdapter = this.adapter;
            FavoriteItem3 newItem = (FavoriteItem3) dragged;
            int existingIndex = gridAdapter.folder.indexOfItem(newItem);
            if (existingIndex >= 0) {
                gridAdapter.moveItemTo(existingIndex, target);
            } else {
                // Anchor index from adjustTarget(−1, target − 1); moveInto gets the item at that
                // index, or null when the index is negative.
                int anchorIndex = gridAdapter.adjustTarget(-1, target - 1);
                gridAdapter.moveInto(newItem, anchorIndex >= 0 ? (FavoriteItem3) gridAdapter.getItem(anchorIndex) : null);
            }
        }
        // Past the end, the item is taken to now be the last one.
        this.dragTargetPosition = slotLocation.index < 0 ? this.getItemCount() - 1 : target;
    }

    public void onItemTapped(View view) {
    }

    /**
     * Starts the long-press lift unless an overlay is up or the item is read-only: turns on edit
     * mode through an event when needed, stops the parent from intercepting the touch sequence,
     * and scales the view about its centre from 1.0 to 1.1. ItemAnimationEndListener finishes the
     * sequence.
     */
    public final void animateScaleUp(View view, FavoriteItem3 favoriteItem3, XmlElementProcessor processor) {
        OperaMainActivity activity = AppContext.getMainActivity();
        boolean blocked = activity.currentOverlay != null || activity.isOverlayShowing();
        if (blocked || favoriteItem3.isReadOnly()) {
            return;
        }
        if (!this.editMode) {
            EventBus.post(new EditModeEvent(true));
        }
        ViewUtils.cancelAnimation(view, false);
        this.getParent().requestDisallowInterceptTouchEvent(true);
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        ViewPropertyAnimator viewPropertyAnimator = view.animate();
        Resources resources = view.getResources();
        int duration = resources.getInteger(R.integer.favorites_anim_duration);
        viewPropertyAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(duration).setListener(new ItemAnimationEndListener(this, view, favoriteItem3, processor, viewPropertyAnimator)).start();
    }

    public void onItemFocusChanged(View view, boolean focused) {
    }

    /**
     * Reached through the state listener set in obtainItemView; changes are animated, and items
     * without a child here are skipped.
     */
    @Override
    public final void onStateChanged(FavoriteItem3 item, FavoriteState favoriteState) {
        FavoriteGridView.applyItemState(favoriteState, this.findItemView(item), true);
    }

    @Override
    public void onItemAction(ItemAction itemAction, View view, FavoriteItem3 favoriteItem3) {
        if (this.itemListener != null) {
            switch (itemAction) {
                case CLICK:
                    this.itemListener.onItemPressed(favoriteItem3);
                    break;
                case LONG_CLICK:
                    if (!AppContext.getMainActivity().tabManager.getCurrentTab().getBrowserView().getCurrentController().isBusy()
                            && AppContext.getMainActivity().tabManager.getCurrentTab().getBrowserView().getCurrentController().getContentView() != null) {
                        this.itemListener.onItemTapped(view, favoriteItem3);
                    }
                    break;
                case DRAG:
                    this.itemListener.onItemReleased(view, favoriteItem3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both listeners are removed from the old adapter before switching, so it can no longer call
     * into this grid. The new adapter gets the controller as its view factory and fresh listeners,
     * and the grid is redrawn and laid out again.
     */
    public final void setGridAdapter(FavoritesGridAdapter favoritesGridAdapter) {
        if (this.adapter != null) {
            if (this.adapterObserver != null) {
                this.adapter.removeListener(this.adapterObserver);
                this.adapterObserver = null;
            }
            if (this.dataSetObserver != null) {
                this.adapter.unregisterDataSetObserver(this.dataSetObserver);
                this.dataSetObserver = null;
            }
        }
        this.adapter = favoritesGridAdapter;
        if (this.adapter != null) {
            this.adapter.viewFactory = this.gridHelper;
            this.adapterObserver = new LayoutRefreshListener(this);
            this.adapter.addListener(this.adapterObserver);
            this.dataSetObserver = new GridDataObserver(this);
            this.adapter.registerDataSetObserver(this.dataSetObserver);
        }
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Marks the item DRAGGED, finds its adapter index by id with a linear scan and stores it, or
     * −1 when it is not in this grid, then drops the root folder's active target if it is a
     * ThumbnailFavoriteItem.
     */
    public void onDragStart(Object dragged) {
        FavoriteItem3 item = (FavoriteItem3) dragged;
        item.setState(FavoriteState.DRAGGED);
        int index = 0;
        long id = item.getId();
        while (index < this.getItemCount() && id != this.adapter.getItemId(index)) {
            ++index;
        }
        this.dragTargetPosition = index >= this.getItemCount() ? -1 : index;
        DragController2 controller = (DragController2) SpeedDialManager.getInstance().getRootFolder();
        if (controller.getActiveTarget() instanceof ThumbnailFavoriteItem) {
            controller.removeTarget(controller.getActiveTarget());
        }
    }

    /**
     * On another item's cell it returns at once unless the target is current and the dragged item
     * editable; two locked items are joined by moveItem, a hovered locked target takes the item
     * through setParent, and a hovered plain target is joined by moveItem. Past the end of a grid
     * not showing the item's folder, an editable item gets a null parent. Every case that does not
     * return, including a drop on the item's own cell, snaps the view back to its slot.
     */
    public final void onDragDrop(Object dragged, float x, float y) {
        SlotLocation slotLocation = this.hitTest(x, y);
        FavoriteItem3 favoriteItem3 = (FavoriteItem3) dragged;
        if (slotLocation != null && (slotLocation.region == SlotRegion.INSIDE_LEFT || slotLocation.region == SlotRegion.INSIDE_CENTER || slotLocation.region == SlotRegion.INSIDE_RIGHT)) {
            FavoriteItem3 targetItem = (FavoriteItem3) this.adapter.getItem(slotLocation.index);
            if (favoriteItem3 != targetItem) {
                if (!targetItem.isCurrent() || !favoriteItem3.isEditable()) {
                    return;
                }
                if (favoriteItem3.isLocked() && targetItem.isLocked()) {
                    FavoritesGridAdapter.moveItem(targetItem, favoriteItem3);
                    return;
                }
                if (targetItem.isLocked()) {
                    if (favoriteItem3.folder == targetItem) {
                        return;
                    }
                    if (FavoriteGridView.getHoverAnimator(this.findItemView(targetItem)).isHovering()) {
                        FavoriteFolder2 folder = (FavoriteFolder2) targetItem;
                        // Read before setParent changes the item's folder: a layout is requested
                        // only when neither the old folder nor the target folder is shown by this
                        // adapter.
                        boolean needsLayout = !(this.adapter.contains(favoriteItem3.folder) || this.adapter.contains(folder));
                        this.adapter.setParent(favoriteItem3, folder);
                        if (needsLayout) {
                            this.requestLayout();
                        }
                        return;
                    }
                } else if (FavoriteGridView.getHoverAnimator(this.findItemView(targetItem)).isHovering()) {
                    FavoritesGridAdapter.moveItem(targetItem, favoriteItem3);
                    // Returns unless the dragged item is locked, in which case it also snaps back.
                    if (!favoriteItem3.isLocked() || targetItem.isLocked()) {
                        return;
                    }
                }
            }
        } else if (slotLocation != null && slotLocation.index == -1 && !this.adapter.contains(favoriteItem3.folder)) {
            if (favoriteItem3.isEditable()) {
                this.adapter.setParent(favoriteItem3, (FavoriteFolder2) null);
            }
            return;
        }
        View itemView = this.findItemView(favoriteItem3);
        if (itemView != null) {
            // Centres the view on the drop point: a 200 by 240 view dropped at (500, 600) is laid
            // out from (400, 480) to (600, 720).
            int left = (int) x - (itemView.getRight() - itemView.getLeft()) / 2;
            int top = (int) y - (itemView.getBottom() - itemView.getTop()) / 2;
            itemView.layout(left, top, itemView.getRight() + left - itemView.getLeft(), itemView.getBottom() + top - itemView.getTop());
            itemView.bringToFront();
            ViewPropertyAnimator animator = this.animateToPosition(itemView, true);
            // Once the animation ends the whole grid is laid out again.
            LayoutRequestListener listener = new LayoutRequestListener(this);
            if (animator != null) {
                animator.setListener(listener);
            }
        }
    }

    /**
     * Only current children are updated; onAttachedToWindow calls this with the stored setting.
     */
    @Override
    public final void setNightMode(boolean nightMode) {
        int i = 0;
        while (i < this.getChildCount()) {
            View view = this.getChildAt(i);
            this.gridHelper.applyNightMode(view, FavoriteGridController.getItem(view).getViewType(), nightMode);
            ++i;
        }
    }

    /**
     * Rejects zero and negatives; no layout is requested, so the new width applies at the next
     * measure and layout.
     */
    public final void setColumnWidth(int width) {
        if (width <= 0) {
            throw new IllegalArgumentException("Invalid columnWidth : " + width);
        }
        this.columnWidth = width;
    }

    /**
     * Restores DEFAULT unless the item was removed, returns every non-removed child to its normal
     * thumbnail, which clears folder highlights, and forgets the drag target.
     */
    public void onDragEnd(Object dragged) {
        FavoriteItem3 favoriteItem3 = (FavoriteItem3) dragged;
        if (favoriteItem3.state != FavoriteState.REMOVED) {
            favoriteItem3.setState(FavoriteState.DEFAULT);
        }
        int i = 0;
        while (i < this.getChildCount()) {
            View child = this.getChildAt(i);
            if (FavoriteGridController.getItemState(child) != FavoriteState.REMOVED) {
                FavoriteGridController.setItemThumbnail(child, FavoriteState.DEFAULT);
            }
            ++i;
        }
        this.dragTargetPosition = -1;
    }

    /**
     * Stored on both grid and controller. Each child's delete button fades to the opposite alpha:
     * when enabling it starts at 0 and goes to 1, when disabling from 1 to 0;
     * HideAfterAnimationListener receives the controller, button and item view.
     */
    public final void setEditMode(boolean enabled) {
        this.editMode = enabled;
        FavoriteGridController favoriteGridController = this.gridHelper;
        favoriteGridController.editMode = enabled;
        int i = 0;
        while (i < this.getChildCount()) {
            View view = this.getChildAt(i);
            View deleteButton = view.findViewById(R.id.delete_button);
            if (deleteButton != null) {
                float alpha = favoriteGridController.editMode ? 0.0f : 1.0f;
                deleteButton.setAlpha(alpha);
                Resources resources = view.getResources();
                int duration = resources.getInteger(R.integer.favorites_anim_duration);
                deleteButton.animate().alpha(1.0f - alpha).setDuration(duration).setListener(new HideAfterAnimationListener(favoriteGridController, deleteButton, view)).start();
            }
            ++i;
        }
    }

    public final void removeItem(Object removed) {
        FavoriteItem3 favoriteItem3 = (FavoriteItem3) removed;
        // Marked REMOVED first so its view hides at once. A folder is locked for the duration of
        // removeFromSpeedDial.
        favoriteItem3.setState(FavoriteState.REMOVED);
        FavoriteFolder2 folder = null;
        if (favoriteItem3.isLocked()) {
            folder = (FavoriteFolder2) favoriteItem3;
            folder.lock();
        }
        // Read before removeFromSpeedDial; a layout is requested only when the item's folder was
        // not in this grid.
        boolean inGrid = this.adapter.contains(favoriteItem3.folder);
        favoriteItem3.removeFromSpeedDial();
        if (!inGrid) {
            this.requestLayout();
        }
        if (folder != null) {
            folder.unlock();
        }
    }

    @Override
    public Adapter getAdapter() {
        return this.adapter;
    }

    /**
     * This grid keeps no selection, so setSelection does nothing and getSelectedView returns null.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Index of the view's item in the adapter's folder; callers treat a negative value as the item
     * no longer being there.
     */
    @Override
    public int getPositionForView(View view) {
        FavoritesGridAdapter favoritesGridAdapter = this.adapter;
        FavoriteItem3 item = FavoriteGridController.getItem(view);
        return favoritesGridAdapter.folder.indexOfItem(item);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        this.themeListener = new DataEventHandler(this);
        EventBus.register(this.themeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.unregister(this.themeListener);
        this.themeListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.topOffset < 0) {
            int height = this.getHeight();
            int marginTop = this.getResources().getDimensionPixelSize(R.dimen.oupeng_grid_margin_top);
            // Centres rowCount rows of firstItemHeight, then lifts them by half the top margin:
            // height 1000, no padding, rows 240 high, 3 rows and spacing 20 give (1000 − 780 + 20)
            // / 2 = 120, minus 20 for a 40 margin, so 100.
            this.topOffset = FavoriteGridView.computeOffset(height, this.getPaddingTop(), this.getPaddingBottom(), this.firstItemHeight, this.rowCount, this.verticalSpacing) - marginTop / 2;
        }
        int top = this.topOffset;
        int horizontalOffset = this.computeHorizontalOffset(this.measuredWidth);
        this.getLocalVisibleRect(this.visibleRect);
        // Every child goes to the pool and through the adapter's recycleView before removal, so
        // each layout rebuilds all children from the adapter.
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            FavoriteItem3 item = FavoriteGridController.getItem(child);
            this.recycler.addRecycledView(item.getViewType(), child);
            this.adapter.recycleView(child, ItemVisibility.UNKNOWN);
        }
        this.removeAllViewsInLayout();
        int rowInPage = 0;
        int page = 0;
        int pageWidth = this.measuredWidth;
        int rowTop = top;
        // Each pass fills one row; after rowCount rows the next row starts a new page one page
        // width to the right, back at the top. With 3 rows of 4 columns, position 12 starts page
        // 1.
        for (int rowStart = 0; rowStart < this.getItemCount(); rowStart += this.columnCount) {
            int rowEnd = Math.min(this.columnCount + rowStart, this.getItemCount());
            View view = null;
            int left = page * pageWidth + horizontalOffset;
            for (int position = rowStart; position < rowEnd; ++position) {
                view = this.obtainItemView(position);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = this.generateDefaultLayoutParams();
                }
                this.addViewInLayout(view, -1, layoutParams);
                // Height is unconstrained (mode 0, UNSPECIFIED) and width exact at columnWidth
                // (1073741824 is EXACTLY), unless the item's layout params say otherwise.
                int heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, 0), 0, layoutParams.height);
                int widthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(this.columnWidth, 1073741824), 0, layoutParams.width);
                view.measure(widthSpec, heightSpec);
                view.layout(left, rowTop, left + this.columnWidth, rowTop + view.getMeasuredHeight());
                left += this.columnWidth + this.horizontalSpacing;
            }
            rowInPage++;
            // The next row starts below the last view of this row.
            rowTop = view.getBottom() + this.verticalSpacing;
            if (rowInPage >= this.rowCount) {
                rowInPage = 0;
                page++;
                rowTop = top;
            }
        }
        // Keep at most one recycled view per view type
        for (LinkedList scrapViews : (Collection<LinkedList>) this.recycler.viewsByType.values()) {
            if (scrapViews.size() > 1) {
                scrapViews.subList(1, scrapViews.size()).clear();
            }
        }
        // Runs only with a pending callback, at least one item and a StartPagePager ancestor.
        if (FavoriteGridView.layoutCallback != null && this.getItemCount() > 0 && ViewUtils.hasAncestorOfType(this, StartPagePager.class)) {
            int visibleHeight = this.visibleRect.bottom - this.visibleRect.top - this.getPaddingTop() + this.verticalSpacing;
            int rowHeight = this.getChildAt(0).getHeight() + this.verticalSpacing;
            // Rounds the visible height up to whole rows, with at least 7: 1000 visible pixels
            // with a 260 pixel row pitch give 4 rows, raised to 7, so 7 × columnCount is reported.
            int visibleRows = Math.max((visibleHeight + rowHeight - 1) / rowHeight, 7);
            FavoriteGridView.layoutCallback.onPageSelected(visibleRows * this.columnCount);
            // Clearing it makes the callback run once per setLayoutCallback.
            FavoriteGridView.layoutCallback = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // The page size comes from the enclosing pager, if there is one
        ViewParent parent = this.getParent();
        int pageSpec;
        while (true) {
            if (parent instanceof PagableHorizontalScrollView) {
                pageSpec = ((PagableHorizontalScrollView) parent).measureWidth;
                break;
            }
            if (parent == null) {
                pageSpec = -1;
                break;
            }
            parent = parent.getParent();
        }
        int pageWidth = this.measuredWidth;
        int widthMode;
        // With no pager the width is treated as exact and the page width stays at the last stored
        // value.
        if (pageSpec != -1) {
            widthMode = View.MeasureSpec.getMode(pageSpec);
            pageWidth = View.MeasureSpec.getSize(pageSpec);
        } else {
            widthMode = 1073741824;
        }
        int count = this.getItemCount();
        int itemHeight;
        if (count > 0) {
            // The view taken to measure item 0 is returned to the adapter and the pool afterwards,
            // so the next layout can reuse it.
            View view = this.obtainItemView(0);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = this.generateDefaultLayoutParams();
                view.setLayoutParams(layoutParams);
            }
            int heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, 0), 0, layoutParams.height);
            int widthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(this.columnWidth, 1073741824), 0, layoutParams.width);
            view.measure(widthSpec, heightSpec);
            itemHeight = view.getMeasuredHeight();
            ViewType viewType = ((FavoriteItem3) this.adapter.getItem(0)).getViewType();
            this.adapter.recycleView(view, ItemVisibility.UNKNOWN);
            this.recycler.addRecycledView(viewType, view);
            this.firstItemHeight = itemHeight;
        } else {
            itemHeight = 0;
        }
        this.pageCount = (int) Math.ceil((float) count / (this.rowCount * this.columnCount));
        // An exact width fills the page; otherwise the page shrinks to the columns in use, e.g. 2
        // items with columns of 200 and spacing 40 need 2 × 240 − 40 = 440 plus padding, capped at
        // the page width.
        if (widthMode == 1073741824) {
            this.measuredWidth = pageWidth;
        } else {
            int columns = Math.min(this.getItemCount(), this.columnCount);
            int horizontalPadding = this.getPaddingLeft() + this.getPaddingRight();
            this.measuredWidth = Math.min(pageWidth, columns * (this.columnWidth + this.horizontalSpacing) + horizontalPadding - this.horizontalSpacing);
        }
        if (heightMode == 0 || heightMode == Integer.MIN_VALUE) {
            // For a wrapped or unspecified height, one page needs only its used rows and more
            // pages need rowCount: 6 items in 4 columns on one page need (6 − 1) / 4 + 1 = 2 rows.
            int rows = this.pageCount == 1 ? (count - 1) / this.columnCount + 1 : this.rowCount;
            int verticalPadding = this.getPaddingTop() + this.getPaddingBottom();
            heightSize = (itemHeight + this.verticalSpacing) * rows + verticalPadding - this.verticalSpacing;
        }
        // Total width spans all pages so they sit side by side; with no items pageCount is 0 and
        // the width is 0.
        this.setMeasuredDimension(this.measuredWidth * this.pageCount, heightSize);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setGridAdapter((FavoritesGridAdapter) adapter);
    }

}
