/*
 * Callback fired after the folder dialog saves its path and confirms.
 */
package unnamed;

public interface ConfigConfirmListener {
	void onConfirm();
}
