/*
 * Runnable that ends a night-mode cut scene. It removes the scene view from its frame layout and
 * then restores the requested orientation that was stored with it.
 */
package unnamed;

import android.widget.FrameLayout;

import com.opera.android.OperaMainActivity;
import com.opera.android.nightmode.NightModeCutScenes;

public final class CutSceneRemovalRunnable implements Runnable {
	final OperaMainActivity activity;
	final FrameLayout layout;
	final NightModeCutScenes scenes;
	final int orientation;
	final boolean fullscreen;
	public CutSceneRemovalRunnable(OperaMainActivity activity, FrameLayout layout, NightModeCutScenes scenes, int orientation, boolean fullscreen) {
		this.activity = activity;
		this.layout = layout;
		this.scenes = scenes;
		this.orientation = orientation;
		this.fullscreen = fullscreen;
	}
	
	@Override
	public final void run() {
		layout.removeView(scenes);
		activity.setRequestedOrientation(orientation);
		// Fullscreen state is recomputed only when the stored flag is false; with true,
		// updateFullscreen is skipped.
		if (!this.fullscreen) {
			this.activity.updateFullscreen();
		}
	}
}
