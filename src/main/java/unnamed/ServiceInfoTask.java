/*
 * Runs in the background to send client details and a callback binder to the bound service as
 * transaction 1. The details are the client id, auth header, version, device model and several
 * DeviceInfoUtils values. On success the returned int becomes the new port, and the images, WEBP
 * and features commands follow. The sending flag is cleared in every case, including
 * RemoteException.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;

final class ServiceInfoTask extends AsyncTask {
    final TurboServiceConnection turbo;

    private ServiceInfoTask(TurboServiceConnection turbo) {
        this.turbo = turbo;
    }

    /**
     * The byte parameter is ignored; it only selects this package-visible constructor.
     */
    ServiceInfoTask(TurboServiceConnection turbo, byte unused) {
        this(turbo);
    }

    private Void sendClientInfo() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The write order must match what TurboServiceBinder.onTransact reads for code 1:
            // eight strings, then the binder.
            data.writeString(this.turbo.clientId);
            data.writeString(TurboServiceConnection.buildAuthHeader(this.turbo));
            data.writeString(this.turbo.clientVersion);
            data.writeString(Build.MODEL);
            data.writeString(DeviceInfoUtils.getMobileCountryCode(AppContext.getAppContext()));
            data.writeString(DeviceInfoUtils.getMobileNetworkCode(AppContext.getAppContext()));
            data.writeString(DeviceInfoUtils.getImei(AppContext.getAppContext()));
            data.writeString(DeviceInfoUtils.getSubscriberId2(AppContext.getAppContext()));
            data.writeStrongBinder(this.turbo.binder);
            // The null check and the transaction run together under serviceLock.
            synchronized (this.turbo.serviceLock) {
                if (this.turbo.service != null && this.turbo.service.transact(1, data, reply, 0)) {
                    int value = reply.readInt();
                    this.turbo.updatePort(value);
                    TurboServiceConnection.sendImagesCommand(this.turbo);
                    this.turbo.sendCommand("WEBP " + (AppContext.webpSimpleSupported ? "1" : "0"));
                    TurboServiceConnection.sendFeaturesCommand(this.turbo);
                }
            }
        } catch (RemoteException e) {
            // ignored
        } finally {
            data.recycle();
            reply.recycle();
            this.turbo.sending = false;
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.sendClientInfo();
    }
}
