/*
 * Deferred JavaScript alert. It captures the arguments of WebTab.showJsAlert while the tab is
 * pending and, when run, passes them unchanged to the tab group's view callbacks.
 */
package unnamed;

final class NavigationRunnable implements Runnable {
  final StringCallback callback;
  final boolean isUserInitiated;
  final String url;
  final String title;
  final WebTab tab;

  NavigationRunnable(WebTab tab, StringCallback callback, boolean isUserInitiated, String url, String title) {
    this.tab = tab;
    this.callback = callback;
    this.isUserInitiated = isUserInitiated;
    this.url = url;
    this.title = title;
  }

  @Override
  public final void run() {
    this.tab.tabGroup.viewCallbacks.showJsAlert(this.callback, this.isUserInitiated, this.url, this.title);
  }
}
