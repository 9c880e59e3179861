/*
 * Receives the chosen context-menu action together with the anchor it came from.
 */
package unnamed;

public interface MenuActionListener {
  void onMenuAction(MenuAction action, MenuAnchor tab);
}
