/*
 * Animates a grid item as hover turns on or off. On hover, the item image and its folder
 * background each get a collapse animation, and when hover ends each gets an expand animation, all
 * loaded from the grid's context. After starting them, it reports a tap to the grid on hover, or a
 * focus change when hover ends. The hovering flag records which state was applied last.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.view.View;

import com.lanvavik.browser.turbo.R;

final class GridItemHoverAnimator implements HoverStateHandler
{
    final FavoriteGridView grid;

    private boolean hovering;

    GridItemHoverAnimator(FavoriteGridView grid)
    {
        this.grid = grid;
        hovering = false;
    }

    @Override
    public final void onHoverChanged(View view, boolean on, boolean animate)
    {
        // Turning hover on reruns the collapse animations every time, even mid-hover. The
        // background listener shows the folder image as soon as that animation starts.
        if (on)
        {
            hovering = true;
            Animator itemAnimator = AnimatorInflater.loadAnimator(grid.context, R.animator.grid_item_hover_collapse);
            itemAnimator.setTarget(FavoriteGridView.getGridImage(view));
            itemAnimator.start();
            Animator backgroundAnimator = AnimatorInflater.loadAnimator(grid.context, R.animator.grid_item_bg_hover_collapse);
            View backgroundView = FavoriteGridView.getFolderImage(view);
            backgroundAnimator.setTarget(FavoriteGridView.getFolderBackground(view));
            backgroundAnimator.addListener(new GridItemHoverListener(this, backgroundView));
            backgroundAnimator.start();
            grid.onItemTapped(view);
            return;
        }

        // Ending hover acts only after a hover. With animate false, each animator is ended right
        // after it starts, so it jumps to its final values.
        if (hovering)
        {
            hovering = false;
            Animator itemAnimator = AnimatorInflater.loadAnimator(grid.context, R.animator.grid_item_hover_expand);
            itemAnimator.setTarget(FavoriteGridView.getGridImage(view));
            itemAnimator.start();
            if (!animate) itemAnimator.end();
            Animator backgroundAnimator = AnimatorInflater.loadAnimator(grid.context, R.animator.grid_item_bg_hover_expand);
            backgroundAnimator.setTarget(FavoriteGridView.getFolderBackground(view));
            backgroundAnimator.start();
            if (!animate) backgroundAnimator.end();
            grid.onItemFocusChanged(view, animate);
        }
    }

    @Override
    public final boolean isHovering()
    {
        return hovering;
    }
}
