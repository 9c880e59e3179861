/*
 * Runnable that defers a file-choosing request. On run it passes its two strings and the
 * FileChooserListener, in constructor order, to the tab group's view callbacks' chooseFile.
 */
package unnamed;

final class DeferredSave implements Runnable {
    final WebTab tab;
    final String url;
    final String title;
    final FileChooserListener data;

    DeferredSave(WebTab tab, String url, String title, FileChooserListener data) {
        this.tab = tab;
        this.url = url;
        this.title = title;
        this.data = data;
    }

    @Override
    public final void run() {
        tab.tabGroup.viewCallbacks.chooseFile(url, title, data);
    }
}
