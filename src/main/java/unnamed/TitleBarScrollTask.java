/*
 * UI-thread step that scrolls the web view by however much the title-bar offset changed since it
 * was last applied, then records the new value.
 */
package unnamed;

final class TitleBarScrollTask implements Runnable {

    final TitleBarWebView owner;

    TitleBarScrollTask(TitleBarWebView titleBarWebView) {
        this.owner = titleBarWebView;
    }

    @Override
    public final void run() {
        int titleBarOffset = this.owner.getTitleBarOffset();
        if (titleBarOffset != this.owner.titleOffset) {
            // For example, an offset of 0 now against a stored 48 scrolls by -48 and stores 0.
            this.owner.scrollBy(0, titleBarOffset - this.owner.titleOffset);
            this.owner.titleOffset = titleBarOffset;
        }
    }
}
