package unnamed;

import android.view.View;

/**
 *
 * A view of a browser tab, with its tab and engine type.
 *
 */
public interface BrowserTabView {
    /**
     * The main content view.
     */
    View getView();

    /**
     *
     *
     * @return The tab instance
     */
    BrowserTab createController();

    /**
     *
     * @return The engine type used by this view.
     */
    EngineType getType();
}
