package unnamed;

/**
 * The system download manager is to be opened.
 */
public class DownloadOpenEvent {
}
