/*
 * Whether a queued request runs even while the tab menu is hidden.
 */
package unnamed;

public enum UpdatePolicy {
    Force,
    None
}
