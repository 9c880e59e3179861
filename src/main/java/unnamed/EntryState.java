/*
 * States of a ThumbnailEntry. An entry starts in INITIAL, and reaching READY notifies its
 * listeners.
 */
package unnamed;

public enum EntryState {
    INITIAL, DECODING, READY
}
