/*
 * Immutable holder for a single boolean enabled flag, set at construction.
 */
package unnamed;

public class ToggleState {
  public final boolean enabled;

  public ToggleState(boolean enabled) {
    this.enabled = enabled;
  }
}
