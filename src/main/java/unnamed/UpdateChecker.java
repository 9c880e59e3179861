/*
 * Builds a JSON description of the app and device, posts it to the fallback update URL and parses
 * the reply into an UpgradeInfo. buildRequestJson produces the body that UpdateCheckThread passes
 * to requestUpdate, embedding the manual flag, core ABI and core id given to the constructor. A
 * failed request yields null rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateChecker {
    /**
     * Requests always go to the fallback URL; the primary URL is not used in this class.
     */
    private static final String updateUrl = UpdateUrls.fallbackUpdateUrl;
    private final String coreAbi;
    private final String coreId;
    UpdateCallback callback;

    private final boolean manual;

    public UpdateChecker(boolean manual, String coreAbi, String coreId) {
        this.manual = manual;
        this.coreAbi = coreAbi;
        this.coreId = coreId;
    }

    /**
     * Reads the whole stream in 2048-char chunks; on any IOException it returns null and drops
     * whatever was already read.
     */
    private static String readStream(InputStream inputStream, Charset charset) {
        String result = null;
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(inputStream, charset);
            char[] buffer = new char[2048];
            StringBuilder builder = new StringBuilder();
            while (true) {
                int readed = reader.read(buffer);
                if (readed == -1) {
                    break;
                }
                builder.append(buffer, 0, readed);
            }
            result = builder.toString();
        } catch (IOException e) {
            // ignored
        } finally {
            CommonUtils.closeAllQuietly(reader);
        }

        return result;
    }

    /**
     * Uses a 30 s connect timeout and a 180 s read timeout and asks for gzip. Every exception is
     * swallowed, so a network, HTTP or decoding failure simply leaves response null.
     */
    static UpgradeInfo requestUpdate(Context context, String requestJson) {
        UpgradeInfo upgradeInfo = null;
        HttpClient client = new DefaultHttpClient();
        String response = null;
        try {
            HttpPost markUpdateInfoRequested = new HttpPost(updateUrl);
            HttpParams params = markUpdateInfoRequested.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 180000);
            markUpdateInfoRequested.setParams(params);
            markUpdateInfoRequested.setEntity(new StringEntity(requestJson));
            markUpdateInfoRequested.setHeader("Accept", "application/json");
            markUpdateInfoRequested.setHeader("Content-type", "application/json");
            markUpdateInfoRequested.setHeader("Accept-Encoding", "gzip");
            CookieHelper.applyProxy(client, context, markUpdateInfoRequested.getURI());

            HttpResponse execute = client.execute(markUpdateInfoRequested);
            HttpEntity entity = execute.getEntity();
            InputStream stream = entity.getContent();

            // The encoding header can be absent, so it is null-checked before its value is
            // compared; without gzip the raw stream is read as UTF-8.
            if (entity.getContentEncoding() != null && TextUtils.equals(entity.getContentEncoding().getValue(), "gzip")) {
                stream = new GZIPInputStream(stream);
            }

            response = UpdateChecker.readStream(stream, Charset.forName("UTF-8"));
        } catch (Exception e) {
            //ignored
        } finally {
            ClientConnectionManager manager = client.getConnectionManager();
            manager.shutdown();
            // Parsing runs in finally, after the connection manager is shut down, and only when
            // the body was read in full.
            if (response != null) {
                upgradeInfo = UpgradeInfo.parse(response);
            }
        }

        return upgradeInfo;
    }

    /**
     * Returns an empty string if any put throws JSONException.
     */
    final String buildRequestJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("app_version", DeviceInfoUtils.getAppVersionOrNone(context));
            json.put("branding", DeviceInfoUtils.getChannelId());
            json.put("channel_id", DeviceInfoUtils.getCid2(context));
            json.put("campaign", DeviceInfoUtils.getCampaignId(context));
            // The first two underscore-separated parts become platform and platform_version.
            // Example: "p_7" gives "p" and "7", and any further parts are dropped.
            String[] version = DeviceInfoUtils.getOsVersion().split("_");
            json.put("platform", version[0]);
            json.put("platform_version", version[1]);
            json.put("cpu_arch", DeviceInfoUtils.getCpuArchitecture());
            json.put("cpu_max_freq", AppContext.getMaxCpuFreq());
            json.put("cpu_core_num", AppContext.getCpuCount());
            json.put("total_ram_size", DeviceInfoUtils.getTotalMemoryKb());
            json.put("available_rom_size", DeviceInfoUtils.getDataPartitionSizeKb());
            json.put("available_sdcard_size", DeviceInfoUtils.getExternalStorageSizeKb());
            json.put("core_abi", this.coreAbi);
            json.put("core_id", this.coreId);
            json.put("upgrade_type", this.manual ? "manual" : "auto");
            json.put("network_type", UpgradeManager.networkType(context));
        } catch (JSONException e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }
}
