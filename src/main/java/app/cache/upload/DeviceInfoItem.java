/*
 * Upload item of type 100 that sends device and client identifiers and consumes the server's
 * reply. readFrom saves the returned server id and caches the SIM operator and country in Prefs,
 * where DeviceInfoPayload reads them for the next request header.
 */
package app.cache.upload;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.cache.common.Prefs;
import app.io.DataReader;
import app.io.DataWriter;
import app.lib.util.AppStates;
import app.lib.util.ClientIds;
import app.lib.util.DeviceIds;
import app.net.util.ServiceLocator;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 获取设备信息[deviceinfo]
 */
public class DeviceInfoItem implements UploadItem {

    private final Context context;
    private final boolean reportAllowed;

    public DeviceInfoItem(Context context, boolean reportAllowed) {
        this.context = context;
        this.reportAllowed = reportAllowed;
    }

    @Override
    public int getType() {
        return 100;
    }

    @Override
    public void readFrom(DataReader dataReader) throws IOException {
        String stidStr = dataReader.readString();
        // Saved before the telephony lookup, so a failure there does not lose the id.
        ClientIds.saveServerId(context, stidStr);
        try {
            TelephonyManager tm = (TelephonyManager) ServiceLocator.getSystemService(context, Context.TELEPHONY_SERVICE);
            Prefs.putString(context, "r_mc_mn", tm.getSimOperator());
            Prefs.putString(context, "r_s_ct", tm.getSimCountryIso());
        } catch (Exception e) { }
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        DataWriter writer = new DataWriter(output);
        // The type comes first so the reply can be matched to this item; the twelve strings after
        // it must keep this order.
        writer.writeInt(getType());
        String[] fields = null;
        try {
            fields = new String[] {
                    DeviceIds.getDeviceId(context),
                    DeviceIds.getDeviceHash(),
                    DeviceIds.getBuildId(),
                    DeviceIds.getSecureId(context),
                    DeviceIds.getHardwareId(context),
                    String.valueOf(AppStates.getPackageState(context, context.getPackageName())),
                    ClientIds.getStatId(context),
                    Prefs.getString(context, "r_cmp", null),
                    Prefs.getString(context, "r_stid", null),
                    Prefs.getString(context, "r_av_id", null),
                    Prefs.getString(context, "r_ctrb", null),
                    ClientIds.getServerId(context),
            };
        } catch (Exception e) { }
        // If any getter throws, fields stays null and that is what gets written.
        writer.writeStrings(fields);
    }

    @Override
    public boolean shouldSkip() {
        // Skipped only when the caller did not force reporting and ClientIds also reports that no
        // device report is due.
        return !reportAllowed && !ClientIds.shouldReportDevice(context);
    }
}
