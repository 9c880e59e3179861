/*
 * Opens the user center operation menu and plays the grow_fade_in animation on it.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lanvavik.browser.turbo.R;

final class ShowMenuClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    ShowMenuClickListener(UserCenterFragment usercenter) {
        fragment = usercenter;
    }

    @Override
    public final void onClick(View v) {
        // The visibility check keeps a click on an already open menu from replaying the animation.
        if (fragment.operationMenuFrame.getVisibility() != View.VISIBLE) {
            fragment.operationMenuFrame.setVisibility(View.VISIBLE);
            fragment.operationMenuFrame.startAnimation(AnimationUtils.loadAnimation(fragment.rootView.getContext(),
                    R.animator.grow_fade_in));
        }
    }
}
