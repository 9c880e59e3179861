/*
 * The three lifecycle states a LifecycleEvent can carry.
 */
package unnamed;

public enum LifecycleState {
	RESUME, PAUSE, DESTROY
}
