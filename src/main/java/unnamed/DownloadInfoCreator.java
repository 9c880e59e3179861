/*
 * Parcelable factory that rebuilds DownloadInfo records through the Parcel constructor and creates
 * typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new DownloadInfo(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new DownloadInfo[size];
	}
}
