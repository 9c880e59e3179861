/*
 * View contract for the tab menu: its content view, data source and listener, visibility, drag
 * behaviour, title and reset. It also receives clicks and menu callbacks.
 */
package unnamed;

import android.view.View;

public interface TabMenuView
        extends View.OnClickListener, OperaMenuCallback {
    public View getContentView();

    public void setSource(BrowserController tabManager);

    public void setListener(TabMenuObserver listener);

    public void show();

    public void hide();

    public void setDragEnabled(boolean enabled);

    public void setDragDirection(DragEdge edge);

    public void setTitle(String title);

    public void reset();
}
