/*
 * Immutable holder for a single boolean enabled flag, set at construction.
 */
package unnamed;

public class BoolFlag {
  public final boolean enabled;

  public BoolFlag(boolean enabled) {
    this.enabled = enabled;
  }
}
