/*
 * Receiver of back presses and of dismissal, as registered with a FragmentHost.
 */
package unnamed;

public interface BackPressHandler {
	public void onBackPressed();

	public void onDismissed();
}
