package unnamed;

/**
 * The menus over the page are to close.
 */
public class HideMenuEvent {
}
