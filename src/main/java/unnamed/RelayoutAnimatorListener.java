/*
 * Requests a grid layout when an item's position animation ends, reaching the grid through the
 * owning layout refresh listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RelayoutAnimatorListener extends AnimatorListenerAdapter
{

  final LayoutRefreshListener owner;

  RelayoutAnimatorListener(LayoutRefreshListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
    owner.grid.requestLayout();
  }
}
