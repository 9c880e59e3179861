package unnamed;

/**
 * The menu is to be brought up to date.
 */
public class MenuUpdateEvent {
}
