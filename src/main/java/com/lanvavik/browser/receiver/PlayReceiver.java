/*
 * Stores the install referrer sent in a broadcast's "referrer" extra, once per install. The first
 * non-null referrer is saved whole, then split into key=value pairs whose values are written to
 * the source, campaign, sub-id and two further preference keys, and a stats upload is started. A
 * referrer starting with "id" uses the id and subid keys, and one starting with "utm_" uses the
 * five utm_ keys. Any other referrer is saved but not split.
 */
package com.lanvavik.browser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.base.core.util.ReferrerPrefs;
import app.cache.common.Prefs;
import app.cache.upload.StatUploadRequest;
import com.lanvavik.browser.update.UpdateConfig;

import java.util.HashMap;

public class PlayReceiver extends BroadcastReceiver {

    /**
     * A pair with no '=' or with more than one is dropped, so "a=1&b&c=2=3" yields only {a=1}, and
     * "a=" is dropped too because split discards the trailing empty string. A later duplicate key
     * overwrites the earlier one, and values are kept as they are, without URL decoding.
     */
    private HashMap parseParams(final String paramsString) {
        final HashMap map = new HashMap();
        final String[] params = paramsString.split("&");
        if (params != null) {
            for (String p : params) {
                final String[] item = p.split("=");
                if (item != null && item.length == 2) {
                    map.put(item[0], item[1]);
                }
            }
        }

        return map;
    }

    private void applyIdReferrer(final Context context, final String referrer) {
        final HashMap map = parseParams(referrer);
        try {
            String id = (String) (map.get("id"));
            String subId = (String) (map.get("subid"));
            // Only source and sub-id come from an id referrer; campaign, av id and contributor are
            // written as null.
            saveReferrerParams(context, id, null, subId, null, null);
        } catch (Exception ignore) {
        }
    }

    private void saveReferrerParams(final Context context, final String source, final String campaign,
            final String subId, final String avId, final String contributor) {
        ReferrerPrefs.setSource(context, source);
        Prefs.putString(context, "r_cmp", campaign);
        Prefs.putString(context, "r_stid", subId);
        Prefs.putString(context, "r_av_id", avId);
        Prefs.putString(context, "r_ctrb", contributor);
    }

    private void applyUtmReferrer(final Context context, final String referrer) {
        final HashMap map = parseParams(referrer);
        try {
            String source = (String) (map.get("utm_source"));
            String campaign = (String) (map.get("utm_campaign"));
            String medium = (String) (map.get("utm_medium"));
            String term = (String) (map.get("utm_term"));
            String content = (String) (map.get("utm_content"));
            // UTM values map by position: medium goes to the sub-id key, term to the av id key and
            // content to the contributor key.
            saveReferrerParams(context, source, campaign, medium, term, content);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent != null) {
            String referrer = intent.getStringExtra("referrer");
            if (referrer != null) {
                context = context.getApplicationContext();
                // The stored referrer acts as a once-only guard, so later broadcasts are ignored
                // once a non-empty value exists.
                if (TextUtils.isEmpty(ReferrerPrefs.getReferrer(context))) {
                    ReferrerPrefs.setReferrer(context, referrer);

                    if (referrer.startsWith("id")) {
                        applyIdReferrer(context, referrer);
                    } else if (referrer.startsWith("utm_")) {
                        applyUtmReferrer(context, referrer);
                    }

                    // 上报
                    StatUploadRequest request = new StatUploadRequest(context, UpdateConfig
                            .getInstance(context).getUpgradeUrl(), (short) 180,
                            true, false, 0);
                    request.startAsync();
                }
            }
        }
    }
}
