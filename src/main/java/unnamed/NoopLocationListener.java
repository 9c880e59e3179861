/*
 * Location listener that ignores every callback; each of its four methods has an empty body, and
 * DeviceInfo holds one static instance of it.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NoopLocationListener implements LocationListener {
  @Override
  public final void onLocationChanged(Location location) {
  }

  @Override
  public final void onProviderDisabled(String s) {
  }

  @Override
  public final void onProviderEnabled(String s) {
  }

  @Override
  public final void onStatusChanged(String s, int i, Bundle bundle) {
  }
}
