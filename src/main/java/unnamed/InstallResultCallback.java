/*
 * Handles the end of unpacking. On success it runs the success action, records the unpack result,
 * hides the upgrade container and may finish startup. On failure it shows an install error about
 * missing space. Both paths end with onUnpackFinished.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

public final class InstallResultCallback implements UnpackCallback {
	final OperaMainActivity activity;
	final Runnable onSuccess;
	final UnpackResult info;
	public InstallResultCallback(OperaMainActivity activity, Runnable onSuccess, UnpackResult info) {
		this.activity = activity;
		this.onSuccess = onSuccess;
		this.info = info;
	}
	
	
	@Override
	public final void onFinished(boolean success) {
		if (success) {
			// onSuccess must be non-null on this path, and it runs before the result is stored.
			this.onSuccess.run();
            OperaMainActivity.setUnpackResult(this.activity, this.info);
            View upgradeContainerView = this.activity.findViewById(R.id.upgrade_container);
            // The container may be missing from the layout, in which case there is nothing to
            // hide.
            if (upgradeContainerView != null) {
                upgradeContainerView.setVisibility(View.GONE);
            }
            // Startup is finished only when it is pending, not yet done and allowed to finish;
            // otherwise this step is skipped.
            if (OperaMainActivity.isStartupPending(this.activity) && !OperaMainActivity.isStartupDone(this.activity) && OperaMainActivity.canFinishStartup(this.activity)) {
            	OperaMainActivity.finishStartup(this.activity);
            }
        } else {
            OperaMainActivity.showStartupError(this.activity, this.activity.getResources().getString(R.string.start_fails_install_broken_need_space));
        }
        OperaMainActivity.onUnpackFinished(this.activity);
	}
}
