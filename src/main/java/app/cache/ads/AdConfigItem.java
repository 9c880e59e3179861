/*
 * One ad position parsed from a JSON object: its id, the ad sources that pass filtering and a
 * display gap. Subclasses add fields by overriding parseExtra, which runs last.
 */
package app.cache.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单个广告位配置信息 全局共享
 */
public class AdConfigItem {

	/**
	 * 广告位id
	 */
	protected int adPosId;

	/**
	 * 广告资源信息
	 */
	protected List<AdSource> adSources;

	/**
	 * 广告展示频次控制（单位：毫秒）
	 * 
	 */
	protected long showTimeGap;

	public AdConfigItem() {
		adSources = new ArrayList<AdSource>(4);
	}

	/**
	 * 广告位Id
	 */
	public int getAdPosId() {
		return adPosId;
	}

	/**
	 * 从json中读取并解析成对象
	 * 
	 * @param json
	 */
	void parseJson(JSONObject json) {
		try {
			// A missing or malformed adSrcPer array is swallowed, keeping the sources parsed so
			// far, while id, gap and extras are still read.
			JSONArray adSrcPerJson = json.getJSONArray("adSrcPer");
			int M = adSrcPerJson.length();
			JSONObject temp = null;
			for (int k = 0; k < M; k++) {
				temp = adSrcPerJson.getJSONObject(k);
                String src = temp.optString("name", "");
				int percent = temp.optInt("percent", -1);
				String posId = temp.optString("placementId", "");
				AdSource adSrcInfo = new AdSource(src, percent, posId);
                // Sources with an unknown name, or a missing or negative percent, are dropped.
                if (-1 != adSrcInfo.sourceId && percent >= 0) {
                    adSources.add(adSrcInfo);
                }
			}
		} catch (Exception e) {
        }
		adPosId = json.optInt("adPosId", -1);
		showTimeGap = json.optLong("showTimeGap", 0);
		// Seconds become milliseconds, e.g. 30 becomes 30000; zero or negative means no gap.
		if (showTimeGap > 0) {
			showTimeGap *= 1000;
		} else {
			showTimeGap = 0;
		}
		parseExtra(json);
	}

	/**
	 * 解析出除广告位Id和广告资源Id及权重以外的额外信息
	 * 
	 * @param json
	 */
	protected void parseExtra(JSONObject json) {
	}

	@Override
    public String toString() {
        return super.toString();
    }
}
