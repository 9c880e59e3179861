/*
 * Event carrying one lifecycle state: resume, pause or destroy.
 */
package unnamed;

public class LifecycleEvent {
	public final LifecycleState state;

	public LifecycleEvent(LifecycleState state) {
		this.state = state;
	}
}
