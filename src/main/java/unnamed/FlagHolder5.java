/*
 * Immutable holder for a single boolean flag that is set at construction.
 */
package unnamed;

public class FlagHolder5 {
	public final boolean enabled;

	public FlagHolder5(boolean enabled) {
		this.enabled = enabled;
	}
}
