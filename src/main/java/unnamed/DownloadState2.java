/*
 * States a download item can report, held by the app-store suggestion's state field.
 */
package unnamed;

public enum DownloadState2 {

    INVALID,

    READ,

    NOT_START,

    DOWNLOADING,

    DOWNLOADED,

    INSTALLED
}
