/*
 * Parcelable creator that rebuilds each object from a parcel with ParcelUtils.wrapParcel, passing
 * null as its second argument, and creates new arrays as ParcelableState arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.Creator {
	final ParcelUtils creator;
	
	public ParcelableCreator(ParcelUtils parcelUtils) {
		creator = parcelUtils;
	}
	
	@Override
	public Object createFromParcel(Parcel parcel) {
		ParcelUtils parcelUtils = creator;
		return ParcelUtils.wrapParcel(parcel, null);
	}
	
	@Override
	public Object[] newArray(int i) {
		ParcelUtils parcelUtils = creator;
		return new ParcelableState[i];
	}
}
