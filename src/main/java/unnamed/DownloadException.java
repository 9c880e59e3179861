/*
 * Checked exception that carries a DownloadError kind along with its message.
 */
package unnamed;

public final class DownloadException extends Exception {
  
  public final DownloadError error;
  
  public DownloadException(DownloadError error, String paramString) {
    super(paramString);
    this.error = error;
  }
}
