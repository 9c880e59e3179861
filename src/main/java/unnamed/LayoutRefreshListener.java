package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Keeps the grid's layout in step with favorites changes, holding layout requests back between an
 * invalidation and the next scroll.
 */
final class LayoutRefreshListener implements FavoritesListener
{
    final FavoriteGridView grid;
    private boolean layoutSuspended;
    private boolean layoutPending;

    LayoutRefreshListener(FavoriteGridView grid)
    {
        this.grid = grid;
    }

    // Requests a layout once the running item animations end, or right away if none run.
    private void relayoutAfterAnimations()
    {
        // While suspended, only remember that a layout is owed; onScrolled issues it once.
        if (layoutSuspended)
        {
            layoutPending = true;
            return;
        }

        RelayoutAnimatorListener animatorListener = null;
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            View child = grid.getChildAt(i);
            ViewPropertyAnimator localViewPropertyAnimator = grid.animateToPosition(child, false);
            // Only the first running animator gets the listener, so one animation end triggers one
            // layout.
            if ((localViewPropertyAnimator == null) || (animatorListener != null)) continue;
            animatorListener = new RelayoutAnimatorListener(this);
            localViewPropertyAnimator.setListener(animatorListener);
        }

        // An empty grid gets no layout request here.
        if ((animatorListener == null) && (grid.getChildCount() > 0)) grid.requestLayout();
    }

    @Override
    public final void onContentChanged()
    {
        relayoutAfterAnimations();
    }

    @Override
    public final void onItemChanged(FavoriteItem3 item, FavoriteChangeType event)
    {
        // Removing a non-empty folder removes it from the adapter and skips the relayout.
        if ((event == FavoriteChangeType.FAVORITE_REMOVED) && (item.isLocked()) && (((FavoriteFolder2)item).getChildCount() != 0))
        {
            FavoritesGridAdapter.cleanUpFolder((FavoriteFolder2) item);
            return;
        }

        if (event == FavoriteChangeType.FAVORITE_MOVED)
        {
        }
    }

    @Override
    public final void onFolderUpdated(FavoriteFolder2 folder)
    {
        // A folder left with one item lays out at once, without waiting for animations or
        // suspension.
        if (folder.getChildCount() == 1)
        {
            grid.requestLayout();
            return;
        }

        relayoutAfterAnimations();
    }

    @Override
    public final void onFolderItemChanged(FavoriteFolder2 folder, FavoriteItem3 item)
    {
        // Detach the item from its folder, and its view from the grid, before the relayout: a
        // grid off screen lays out only after it is attached again, and attaching rebinds every
        // child, so none may keep an item that has left.
        item.folder = null;
        grid.removeViewInLayout(grid.findItemView(item));
        relayoutAfterAnimations();
        // The folder is removed from the adapter only when it still holds items.
        if (folder.getChildCount() != 0) FavoritesGridAdapter.cleanUpFolder(folder);
    }

    @Override
    public final void onUpdate()
    {
        layoutSuspended = true;
    }

    @Override
    public final void onRefresh()
    {
        // Resumes layout and flushes one request that was deferred while suspended.
        layoutSuspended = false;
        if (layoutPending)
        {
            layoutPending = false;
            grid.requestLayout();
        }
    }
}
