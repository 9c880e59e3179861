/*
 * Names two delete modes; the enum holds no behavior of its own.
 */
package unnamed;

public enum DeleteMode {
    NORMAL, MOVE_TO_TRASH
}
