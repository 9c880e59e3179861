/*
 * Listens to a grid item's hover background animation. When the animation starts it makes the
 * given view visible (0 is View.VISIBLE), and when it ends it redraws the owner's grid.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class GridItemHoverListener extends AnimatorListenerAdapter
{

  final GridItemHoverAnimator owner;
  final View itemView;

  GridItemHoverListener(GridItemHoverAnimator owner, View itemView)
  {
    this.owner = owner;
    this.itemView = itemView;
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
    owner.grid.invalidate();
  }

  @Override
  public final void onAnimationStart(Animator animator)
  {
    itemView.setVisibility(0);
  }
}
