/*
 * One weighted ad source for a position. The name is mapped to a numeric source id at
 * construction, and AdConfigItem drops sources whose id is -1.
 */
package app.cache.ads;

import android.text.TextUtils;

/**
 * 广告类型管理
 *
 */
public class AdSource {
    /**
     * 广告类型id
     */
    final int sourceId;

    /**
     * 广告类型
     */
    private final String name;

    /**
     * 广告资源比例
     */
    private final int percent;

    /**
     * 广告位id
     */
    private final String placementId;

    /**
     * 构造函数
     *
     * @param name
     * @param percent
     * @param placementId
     */
    AdSource(String name, int percent, String placementId) {
        super();
        this.name = name;
        this.percent = percent;
        this.placementId = placementId;
        this.sourceId = resolveSourceId(name);
    }

    /**
     * 根据传入的广告名字解析出相应的广告来源类型
     *
     * @param name
     * @return
     */
    private int resolveSourceId(String name) {
        // Exact, case-sensitive names map to 1000, 1001 or 1002; null, empty and any other name
        // give -1, e.g. "Admob" gives -1.
        int sourceId = -1;
        if(!TextUtils.isEmpty(name)) {
            if (name.equals("fb")) {
                sourceId = 1000;
            } else if (name.equals("admob")) {
                sourceId = 1001;
            } else if (name.equals("union")) {
                sourceId = 1002;
            }
        }
        return sourceId;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
