/*
 * Stands in for a part's BrowserView whenever ProxyBrowserView.getCurrentController finds no
 * current part or no webView, so the proxy can forward calls without null checks. Commands do
 * nothing and most queries answer null, 0 or false; isHistoryEmpty answers true, isPersistent
 * reads the private-mode setting and getEngineType asks the owning proxy's container. A new
 * instance is made on each such call, so it holds no state beyond its owner.
 */
package unnamed;

import android.view.View;

import com.opera.android.op.WebReferrerPolicy;
import com.opera.android.settings.SettingsManager;

/**
 * Empty BrowserView used while there is no current part controller.
 */
final class EmptyPartController implements BrowserView {
    /**
     * Read only by getEngineType.
     */
    final ProxyBrowserView owner;

    private EmptyPartController(ProxyBrowserView owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; the proxy passes (byte) 0.
     */
    EmptyPartController(ProxyBrowserView owner, byte unused) {
        this(owner);
    }

    @Override
    public final PluginFragmentHost getStateSnapshot() {
        return null;
    }

    @Override
    public final void pushHistoryState() {
    }

    @Override
    public final String getCurrentUrl() {
        return null;
    }

    @Override
    public final int getTextZoom() {
        // loadInNewPart copies the current controller's text zoom into a new part, so with no
        // controller the new part gets 0.
        return 0;
    }

    @Override
    public final boolean isBusy() {
        // Reporting not busy lets the proxy's canNavigate allow navigation when no part controller
        // exists.
        return false;
    }

    @Override
    public final void flushInput() {
    }

    @Override
    public final boolean isInteractive() {
        return false;
    }

    @Override
    public final int getScrollY() {
        return 0;
    }

    @Override
    public final boolean isSecure() {
        return false;
    }

    @Override
    public final void setTouchPosition(float arg0, float arg1) {
    }

    @Override
    public final void goToOffset(int arg0) {
    }

    @Override
    public final void setScrollPosition(int arg0, int arg1) {
    }

    @Override
    public final void setListener(BrowserTabListener arg0) {
    }

    @Override
    public final void setNavigationCallback(ContextMenuController arg0) {
    }

    @Override
    public final void restoreParts(PageEntryList arg0, boolean arg1) {
    }

    @Override
    public final void setStateSnapshot(PluginFragmentHost arg0) {
    }

    @Override
    public final void setPageState(WindowTransition arg0, boolean arg1) {
    }

    @Override
    public final void addJavascriptInterface(Object arg0, String arg1) {
    }

    @Override
    public final void loadUrl(String arg0, NavigationSource arg1) {
    }

    @Override
    public final void loadUrlWithReferrer(String arg0, NavigationSource arg1, String arg2) {
    }

    @Override
    public final void loadUrlWithPolicy(String arg0, boolean arg1, String arg2, String arg3, WebReferrerPolicy arg4, boolean arg5) {
    }

    @Override
    public final void dispatchEvent(LoadCallback arg0, LoadType arg1, int arg2, LoadListener2 arg3) {
    }

    @Override
    public final void setVisible(boolean arg0) {
    }

    @Override
    public final boolean isPersistent() {
        // Persistence follows the global private-mode switch: true when "private_mode" is off,
        // even though there is no page.
        return !SettingsManager.getInstance().getBoolean("private_mode");
    }

    @Override
    public final boolean pageScroll(boolean arg0, boolean arg1, boolean arg2) {
        return false;
    }

    @Override
    public final PageEntryList snapshotParts() {
        return null;
    }

    @Override
    public final void setTextZoom(int arg0) {
    }

    @Override
    public final void setZoomBounds(int w, int h) {
    }

    @Override
    public final void clearNavigationCallback(ContextMenuController arg0) {
    }

    @Override
    public final void setToolbarVisible(boolean arg0) {
    }

    @Override
    public final boolean savePage(String arg0) {
        return false;
    }

    @Override
    public final void goBack() {
    }

    @Override
    public final void setFontSize(int arg0) {
    }

    @Override
    public final void find(String arg0) {
    }

    @Override
    public final boolean isHistoryEmpty() {
        // Agrees with canGoBack and canGoForward returning false.
        return true;
    }

    @Override
    public final void findNext() {
    }

    @Override
    public final void findPrevious() {
    }

    @Override
    public final void clearFind() {
    }

    @Override
    public final boolean handleBackKey(boolean arg0) {
        // false leaves the back key unconsumed.
        return false;
    }

    @Override
    public final void setMinFontSize(int arg0) {
    }

    @Override
    public final void setTouchActive(boolean arg0) {
    }

    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final void setScrollY(int arg0) {
    }

    @Override
    public final void setMediaPlaying(boolean arg0) {
    }

    @Override
    public final boolean canGoForward() {
        return false;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setBackgrounded(boolean arg0) {
    }

    @Override
    public final void goForward() {
    }

    @Override
    public final void setNightMode(boolean arg0) {
    }

    @Override
    public final Runnable getPendingAction() {
        // setCurrentPart calls this on the part being left and ignores the result.
        return null;
    }

    @Override
    public final void setTouchScrollEnabled(boolean arg0) {
    }

    @Override
    public final boolean isFocused() {
        return false;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final EngineType getEngineType() {
        // Delegating to the container keeps a real engine type available, which the proxy's
        // isChromium check and attachPartView's call to PageBrowserView.create rely on when no
        // part controller is present.
        return owner.container.getType();
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final View getContentView() {
        // The proxy's own getContentView passes this null on.
        return null;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final int getProgress() {
        return 0;
    }

    @Override
    public final boolean isSaveable() {
        // With false, setCurrentPart skips its reloadPage call on the part being left.
        return false;
    }

    @Override
    public final void reloadPage() {
    }

    @Override
    public final void clearSelection() {
    }
}
