/*
 * Deferred JavaScript prompt. It captures the arguments of WebTab.showJsPrompt, including the
 * extra referrer string, while the tab is pending and, when run, passes them unchanged to the tab
 * group's showJsPrompt.
 */
package unnamed;

final class NavigationWithReferrerRunnable implements Runnable {
  final StringCallback callback;
  final boolean isUserInitiated;
  final String url;
  final String title;
  final String referrer;
  final WebTab tab;

  NavigationWithReferrerRunnable(WebTab tab, StringCallback callback, boolean isUserInitiated, String url, String title, String referrer) {
    this.tab = tab;
    this.callback = callback;
    this.isUserInitiated = isUserInitiated;
    this.url = url;
    this.title = title;
    this.referrer = referrer;
  }

  @Override
  public final void run() {
    this.tab.tabGroup.viewCallbacks.showJsPrompt(this.callback, this.isUserInitiated, this.url, this.title, this.referrer);
  }
}
