/*
 * Holds per-tab load progress state and completes a load. finishLoading moves to stage 3, restores
 * image loading and the default cache mode, reports full progress, and clears the loading flag
 * through setLoading.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

import java.util.regex.Pattern;

final class ProgressTracker {
    final WebviewBrowserView tab;
    final Pattern cssJsPattern;
    String lastUrl;
    int stage;
    boolean finished;
    private boolean loading;
    final boolean noImageTrick;

    public ProgressTracker(WebviewBrowserView ecoSession) {
        tab = ecoSession;
        cssJsPattern = Pattern.compile("^(http)(s?)://.+/.+\\.(css|js)(\\?.*)?$");
        lastUrl = "";
        stage = 0;
        noImageTrick = SettingsManager.getInstance().getBoolean("progress_no_image_trick_enabled");
    }

    final void finishLoading() {
        // Stage 3 marks completion, so every call after the first does nothing.
        if (stage != 3) {
            stage = 3;
            if (SettingsManager.getInstance().isLoadImagesOn() && tab.webView.getSettings()
                    .getBlockNetworkImage()) {
                tab.webView.getSettings().setBlockNetworkImage(false);
            }
            // -1 is WebSettings.LOAD_DEFAULT.
            tab.webView.getSettings().setCacheMode(-1);
            tab.sessionController.onProgressChanged(1.0D);
            setLoading(false);
        }
    }

    final void setLoading(boolean isLoading) {
        // Forwards only real changes, so the controller sees each transition once.
        if (loading != isLoading) {
            loading = isLoading;
            tab.sessionController.setLoading(loading);
        }
    }
}
