/*
 * Event telling whether the navigation bar is shown, fixed at construction.
 */
package unnamed;

public class NavigationBarEvent {
	public final boolean shown;

	public NavigationBarEvent(boolean shown) {
		this.shown = shown;
	}
}
