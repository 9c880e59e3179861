/*
 * The two directions of a history step; BrowserEventHandler turns BACK into a negative step count.
 */
package unnamed;

public enum NavigationDirection {
    BACK, FORWARD
}
