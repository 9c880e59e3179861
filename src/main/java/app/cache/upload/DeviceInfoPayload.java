/*
 * Writes the fixed header that precedes every upload item: format byte, timestamp, client id
 * bytes, channel, app and build data, last connection stats, SIM and network state, locale,
 * currency and an attribute bit set. Field order is the wire format. Several values come from
 * Prefs entries that StatUploadRequest.onResult and DeviceInfoItem.readFrom stored after an
 * earlier exchange.
 */
package app.cache.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.cache.GuruLib;
import app.cache.common.Prefs;
import app.io.DataWriter;
import app.lib.http.NetworkTypes;
import app.lib.util.AppStates;
import app.lib.util.ClientIds;
import app.lib.util.EnvChecks;
import app.util.HexUtils;
import app.lib.util.NetworkExtras;
import app.net.util.ServiceLocator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Currency;
import java.util.Locale;

/**
 * update.php的packet
 */
public class DeviceInfoPayload {

    public final Locale locale;

    private final Context context;
    private final short channelId;

    public DeviceInfoPayload(Context context, short channelId) {
        // Captured once, so the locale and currency written below describe the same default
        // locale.
        this.locale = Locale.getDefault();
        this.context = context;
        this.channelId = channelId;
    }

    private byte[] parseHex(String hex) {
        // Returns null for null, empty or shorter-than-8 input, or when decoding throws.
        if (TextUtils.isEmpty(hex) || hex.length() < 8) {
            return null;
        }

        byte[] ret = null;
        try {
            ret = HexUtils.decode(hex);
        } catch (Exception e) {
            ret = null;
        }

        return ret;

    }

    public void writeTo(OutputStream out) throws IOException {
        DataWriter writer = new DataWriter(out);
        final byte version = 22;
        writer.writeByte(version);

        // time in milliseconds.
        final long now = System.currentTimeMillis();
        writer.writeLong(now);

        writer.writeBytes(parseHex(ClientIds.getHexId(context, null)));

        writer.writeShort(channelId);

        String stidStr = ClientIds.getStatId(context);
        writer.writeString(stidStr);
        
        writer.writeInt(AppStates.getAppState(context));

        // Package version name.
        String versionName = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (final Exception e) {
            versionName = "";
        }
        // Falls back to the configured version. If GuruLib is not initialized, getInstance throws,
        // the exception is caught, and the empty or null name is kept.
        if (TextUtils.isEmpty(versionName)) {
            try {
                versionName = GuruLib.getInstance().config.versionName;
            } catch (final Exception e) {
            }
        }
        writer.writeString(versionName);

        // Android properties.
        writer.writeString(android.os.Build.MANUFACTURER);
        writer.writeString(android.os.Build.MODEL);
        // The SDK level fits in a byte only up to 127.
        writer.writeByte((byte) android.os.Build.VERSION.SDK_INT);
        writer.writeString(android.os.Build.VERSION.RELEASE);

        // Network type.
        writer.writeString(NetworkTypes.getTypeName(context));

        // Last network info.
        writer.writeString(Prefs.getString(context, "l_c_ip", null));
        // Stored milliseconds are cut to 16 bits, e.g. 70000 becomes 4464; a missing value stays
        // -1.
        writer.writeShort((short) Prefs.getLong(context, "l_c_tm", -1L));
        writer.writeShort((short) Prefs.getLong(context, "l_r_tm", -1L));
        writer.writeInt(Prefs.getInt(context, "l_tf_r", -1));

        // SIM info.
        writer.writeString(Prefs.getString(context, "r_s_ct", null));
        writer.writeString(Prefs.getString(context, "r_mc_mn", null));
        TelephonyManager tm = (TelephonyManager) ServiceLocator.getSystemService(context, 
                Context.TELEPHONY_SERVICE);
        byte isInRoaming = tm.isNetworkRoaming() ? (byte) 1 : 0;
        writer.writeByte(isInRoaming);

        String vpn = NetworkExtras.getExtraInfo(context);
        writer.writeString(vpn);

        // Locale.
        writer.writeString(locale.toString());

        // Currency code.
        String currencyCode = null;
        try {
            // Currency.getInstance throws for locales without a country, e.g. plain "en", and null
            // is then written.
            currencyCode = Currency.getInstance(locale).getCurrencyCode();
        } catch (Exception e) {
            currencyCode = null;
        }
        writer.writeString(currencyCode);

        // Attributes.
        byte attribute = EnvChecks.isSpecialDevice(context) ? (byte) 0x01 : 0x00;
        // Bit 0x01 marks EnvChecks.isSpecialDevice, 0x02 a system app and 0x04 the installer named
        // below, so a system app installed from that store gives 0x06.
        int appFlags = context.getApplicationInfo().flags;
        if ((appFlags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            attribute |= 0x02;
        }
        String appStoreName = "com.android.vending";
        // getInstallerPackageName may return null, which equals on the literal handles without
        // error.
        if (appStoreName.equals(pm.getInstallerPackageName(context.getPackageName())))
            attribute |= 0x04;
        writer.writeByte(attribute);
    }
}
