/*
 * Redraws the owning animator's grid once a folder's hover expand animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderHoverListener extends AnimatorListenerAdapter
{

  final FolderHoverAnimator owner;

  FolderHoverListener(FolderHoverAnimator owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
    owner.grid.invalidate();
  }
}
