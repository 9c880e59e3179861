/*
 * Exception carrying an error code and a message in its own fields.
 */
package unnamed;

final class SyncError extends Exception {
    final int errorCode;
    final String message;

    SyncError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.message = errorMessage;
    }
}
