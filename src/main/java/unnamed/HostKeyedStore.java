package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 存储策略，以url为key
 */
public final class HostKeyedStore {
    private static final String[] genericSuffixes = new String[]{"net", "org", "com"};
    private static final String[] defaultSuffixes = new String[]{"net", "org", "cn", "com"};
    private final SortedMap entries = new TreeMap();

    /**
     * 获取给定url规范化后的形式，以及去掉前面子域名后的各种形式，
     * 例如 "www.baidu.com/abc" ==> ["www.baidu.com/abc", "baidu.com/abc"]
     *
     * @param url 存储对象的url key
     * @return 所有可用来匹配的key
     */
    private static List<String> expandHostKeys(final String url) {
        final ArrayList<String> result = new ArrayList<String>();
        final String normalUrl = UrlEncoder.stripScheme(url);
        result.add(normalUrl);

        if (!url.equals(normalUrl)) {
            int endIndex = normalUrl.indexOf(47);//首次出现“/”的位置
            if (endIndex == -1) {
                endIndex = normalUrl.length();
            }
            //域名部分按"."分割
            final String[] plainparts = normalUrl.substring(0, endIndex).split("\\.");
            final int length = plainparts.length;
            if (length > 0) {
                //从该位置起的部分视为后缀，不单独作为key
                int suffixStart;
                if (length > 0 && Arrays.asList(defaultSuffixes).contains(plainparts[length - 1])) {
                    suffixStart = length - 1;
                } else {
                    suffixStart = length;
                }
                if (length >= 2 && Arrays.asList(genericSuffixes).contains(plainparts[length - 2])) {
                    suffixStart = length - 2;
                }

                String key = plainparts[length - 1] + normalUrl.substring(endIndex);//最后一段+path
                if (suffixStart == length) {
                    result.add(key);
                }
                for (int i = length - 2; i > 0; i--) {
                    if (i >= suffixStart) {
                        key = plainparts[i] + "." + key;
                    } else {
                        key = plainparts[i] + "." + key;
                        result.add(key);
                    }
                }
            }
        }
        return result;
    }

    public final void clear() {
        this.entries.clear();
    }

    public final void remove(final String keyStr) {
        final String key = keyStr + '\u0001' + keyStr;
        this.entries.remove(key);
        for (final String expandedHost : expandHostKeys(keyStr)) {
            final String expandedKey = expandedHost + '\u0001' + keyStr;
            this.entries.remove(expandedKey);
        }
    }

    public final void put(final String keyStr, final Object valObj) {
        final String key = keyStr + '\u0001' + keyStr;
        this.entries.put(key, valObj);
        for (final String expandedHost : expandHostKeys(keyStr)) {
            final String expandedKey = expandedHost + '\u0001' + keyStr;
            this.entries.put(expandedKey, valObj);
        }
    }

    /**
     * 返回所有key以prefix开头的存储对象
     *
     * @param prefix 要匹配的前缀
     * @return 匹配的对象列表
     */
    public final List getByPrefix(final String prefix) {
        if (!TextUtils.isEmpty(prefix)) {
            final LinkedList localList = new LinkedList();
            //只在prefix之后的key中筛选
            for (final Map.Entry localEntry : (Set<Map.Entry>) this.entries.tailMap(prefix).entrySet()) {
                if (((String) localEntry.getKey()).startsWith(prefix)) {
                    localList.add(localEntry.getValue());
                }
            }
            return localList;
        } else {
            return Collections.emptyList();
        }
    }
}
