/*
 * Accepts or rejects raw bytes; ContentSyncTask saves configs only when this returns true.
 */
package unnamed;

public interface ContentValidator {
    boolean validate(byte[] data);
}
