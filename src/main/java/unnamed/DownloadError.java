/*
 * Error kinds for downloads, each with a short text label. Four of the labels are the HTTP status
 * codes for failed authentication, failed proxy authentication, failed precondition and
 * unsatisfiable range.
 */
package unnamed;

public enum DownloadError {
  UNHANDLED_ERROR("UnhandledError"), UNHANDLED_SERVER_STATUS("UnhandledServerStatus"), HTTP_AUTHENTICATE_FAILED("401"), PROXY_AUTHENTICATE_FAILED("407"), PRECONDITION_FAILED("412"), RANGE_NOT_SATISFIABLE("416"), NET_IOEXCEPTION("NetIOException"), NET_WIFI_IS_OFF("WifiIsOff"), FILE_IOEXCEPTION("FileIOExc"), DOWNLOAD_RESTART("Restart"), INTERRUPTED("Interrupted"), DOWNLOAD_NEED_RETRY("Retry"), FILE_BROKEN("FileBroken"), HTTP_NEED_REDIRECT("Redirect");
  
  private final String label;

    private DownloadError(String paramString)
    {
        label = paramString;
    }

}
