/*
 * Progress display modes: shown and enabled, shown but disabled for paused or failed tasks, or
 * hidden.
 */
package unnamed;

enum ProgressState {
  ON,
  ON_PAUSED,
  ON_FAILED,
  OFF
}
