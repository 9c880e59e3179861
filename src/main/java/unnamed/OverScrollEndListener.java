/*
 * Ends a settle animation by re-enabling the tab container and clearing the controller's animating
 * flag, so settle can start again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.TabHVListView;

final class OverScrollEndListener extends AnimatorListenerAdapter
{
	final OverScrollController controller;

	OverScrollEndListener(OverScrollController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onAnimationEnd(Animator animator)
	{
		TabHVListView.setContainerEnabledFor(controller.listView, true);
		controller.animating = false;
	}
}
