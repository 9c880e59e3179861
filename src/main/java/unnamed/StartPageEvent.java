/*
 * Empty event; the controller's event handler clears the cached-image flag when one is posted.
 */
package unnamed;

public class StartPageEvent {
}
