/*
 * Base for context menus. Subclasses fill the item list through addItem and clearItems, and show
 * pops the items up in a wrapping bubble anchored to the host's rectangle. The chosen item's
 * action goes to the listener together with that host. The controller is also the popup's
 * item-click listener and dismiss callback, and these use the host stored by show, so show must
 * run first. It registers itself as the host tab's navigation callback on click and on dismiss,
 * and removes itself once the dismissal completes.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.WrappingPopupMenu;

import java.util.LinkedList;
import java.util.List;

public abstract class ContextMenuController implements PopupCallback, ItemClickListener {
  private final MenuActionListener listener;
  protected MenuAnchor host;
  /**
   * Shared with the popup: show hands over this same list, so later changes to it reach the menu.
   */
  protected final List items = new LinkedList();

  public ContextMenuController(MenuActionListener listener) {
    this.listener = listener;
  }

  protected WrappingPopupMenu createMenu(OperaMainActivity context) {
    return (WrappingPopupMenu) MenuPopupView.createBubble(context, R.layout.popup_menu_wrapping);
  }

  protected final void clearItems() {
    this.items.clear();
  }

  /**
   * Items added without a flag are enabled.
   */
  protected final void addItem(int title, MenuAction action) {
    this.items.add(new MenuItem(title, action, true));
  }

  protected final void addItem(int title, MenuAction action, boolean enabled) {
    this.items.add(new MenuItem(title, action, enabled));
  }

  @Override
  public final void onItemClick(Object object) {
    MenuItem item = (MenuItem) object;
    this.listener.onMenuAction(item.action, this.host);
    this.host.getObservers().setNavigationCallback(this);
  }

  protected WrappingPopupMenu show(OperaMainActivity activity, View viewTab, MenuAnchor host) {
    this.host = host;
    WrappingPopupMenu menu = null;
    // With no items no popup is created and null is returned.
    if (this.items.size() > 0) {
      // The anchor rectangle is shifted in place by viewTab's screen position, e.g. a rect with
      // top 40 over a view at screen y 200 ends with top 240.
      Rect rect = this.host.getAnchorRect();
      int[] offset = new int[2];
      viewTab.getLocationOnScreen(offset);
      rect.offset(offset[0], offset[1]);
      menu = this.createMenu(activity);
      menu.clampToEdge = false;
      menu.setAnchorRect(rect);
      menu.setItemClickListener(this);
      menu.listener = this;
      menu.items = this.items;
      menu.getArrowWidth();
      activity.showPopup(menu);
    }
    return menu;
  }

  @Override
  public final void onDismiss() {
    this.host.getObservers().setNavigationCallback(this);
  }

  @Override
  public final void onDismissComplete() {
    this.host.getObservers().clearNavigationCallback(this);
  }
}
