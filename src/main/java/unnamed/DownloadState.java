/*
 * Lifecycle states a download can be in, from paused through deleted.
 */
package unnamed;

public enum DownloadState {
	PAUSED, IN_PROGRESS, FAILED, COMPLETED, PARTIAL_COMPLETED, DELETED;
}
