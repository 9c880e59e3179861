/*
 * Both createFromParcel forms call the static ParcelUtils.wrapParcel, and the form without a
 * loader passes a null class loader. newArray allocates ParcelableState arrays of the requested
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Creator that hands unparceling over to ParcelUtils, with or without a class loader.
public final class ParcelableCreatorAdapter implements Parcelable.ClassLoaderCreator
{
	private final ParcelUtils delegate;

	public ParcelableCreatorAdapter(ParcelUtils delegate)
	{
		this.delegate = delegate;
	}

	@Override
    public final Object createFromParcel(Parcel parcel)
    {
        return ParcelUtils.wrapParcel(parcel, null);
    }

	@Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader)
    {
        return ParcelUtils.wrapParcel(parcel, classLoader);
    }

	@Override
	public final Object[] newArray(int size)
	{
		return new ParcelableState[size];
	}
}
