package unnamed;

import com.opera.android.nightmode.NightModeCutScenes;

/**
 * Fades the cut scene's sky out while its sun and moon finish.
 */
public final class NightModeCutSceneTask implements Runnable {
    final NightModeCutScenes cutScenes;

    public NightModeCutSceneTask(NightModeCutScenes cutScenes) {
        this.cutScenes = cutScenes;
    }

    @Override
    public final void run() {
        // Fades from the image's current alpha to fully transparent over 1200 ms.
        cutScenes.backgroundImage.animate().alpha(0.0f).setDuration(1200).start();
    }
}
