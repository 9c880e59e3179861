package unnamed;

/**
 * The function menu is to be shown.
 */
public class ShowMenuEvent {
}
