/*
 * Kinds of user action on a grid item that are reported to ItemActionListener.
 */
package unnamed;

public enum ItemAction {
	CLICK,
	LONG_CLICK,
	DRAG
}
