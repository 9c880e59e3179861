/*
 * Runnable posted ten seconds after getLastKnownLocationPair, or run early by
 * cancelPendingLocationUpdates; it unregisters the shared no-op listener and clears the
 * DeviceInfoUtils handler and task fields.
 */
package unnamed;

import android.location.LocationManager;

final class LocationRemovalTask implements Runnable {
    final LocationManager locationManager;

    LocationRemovalTask(LocationManager manager) {
        this.locationManager = manager;
    }

    @Override
    public final void run() {
        this.locationManager.removeUpdates(DeviceInfoUtils.NO_OP_LOCATION_LISTENER);
        DeviceInfoUtils.timeoutHandler = null;
        DeviceInfoUtils.timeoutTask = null;
    }
}
