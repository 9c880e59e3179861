/*
 * Interface for a page view that can be loaded, lazily loaded, navigated, stopped, reloaded,
 * reset, shown, hidden, paused and resumed. It exposes its Android View, current URL, index and
 * load progress, and reports URL and title changes to a PageListener.
 */
package unnamed;

import android.view.View;

public interface PageBrowser {
    View getView();

    void setListener(PageListener listener);

    void navigate(String url);

    void load(LoadCallback event, int intent, LoadListener2 progress);

    boolean activate(boolean focus);

    void stop();

    void loadLazy(LoadCallback event, int intent, LoadListener2 progress);

    void reload();

    void reset();

    void show();

    void hide();

    void pause();

    String getUrl();

    int getIndex();

    void resume();

    int getProgress();
}
