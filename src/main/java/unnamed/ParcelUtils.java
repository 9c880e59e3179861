/*
 * Static helper that wraps a Parcel and a ClassLoader in a new ParcelWrapper, returned as a plain
 * Object.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelUtils
{
  public static Object wrapParcel(Parcel parcel, ClassLoader loader)
  {
    return new ParcelWrapper(parcel, loader);
  }
}
