/*
 * Immutable pair of a download's total length and last-modified value.
 */
package unnamed;

public final class DownloadInfo2 {
	public final long totalLength;
	public final long lastModified;

	public DownloadInfo2(long length, long modified) {
		totalLength = length;
		lastModified = modified;
	}
}
