/*
 * Holds one public DialogProvider reference, null until a caller assigns it.
 */
package unnamed;

public class ModelHolder {
    public DialogProvider model;
}
