/*
 * Animates a folder's background when hover turns on or off, using animator resources loaded from
 * the grid's context, and records whether hover is on.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.view.View;

import com.lanvavik.browser.turbo.R;

final class FolderHoverAnimator implements HoverStateHandler
{

  final FavoriteGridView grid;

  private boolean hovering;

  FolderHoverAnimator(FavoriteGridView grid)
  {
    this.grid = grid;
    hovering = false;
  }

  @Override
  public final void onHoverChanged(View view, boolean on, boolean animate)
  {
    // Turning hover on restarts the expand animation every time, even when hover is already on.
    // Its listener redraws the grid when the animation ends.
    if (on)
    {
      hovering = true;
      Animator animator = AnimatorInflater.loadAnimator(grid.context, R.animator.grid_folder_hover_expand);
      animator.setTarget(FavoriteGridView.getFolderBackground(view));
      animator.addListener(new FolderHoverListener(this));
      animator.start();
      return;
    }

    // Collapse runs only after a hover, so repeated off calls do nothing.
    if (hovering)
    {
      hovering = false;
      Animator animator = AnimatorInflater.loadAnimator(grid.context, R.animator.grid_folder_hover_collapse);
      animator.setTarget(FavoriteGridView.getFolderBackground(view));
      animator.start();
      // With animate false, ending the animator just after starting it jumps it to its final
      // values.
      if (!animate) animator.end();
    }
  }

  @Override
  public final boolean isHovering()
  {
    return hovering;
  }
}
