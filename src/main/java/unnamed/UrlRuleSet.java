/*
 * Holds the include and exclude regex rules of one user script, newest first, and normalizes URLs
 * before they are matched.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.net.URL;
import java.util.LinkedList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

final class UrlRuleSet {

    final LinkedList rules;

    UrlRuleSet() {
        this.rules = new LinkedList();
    }

    static String normalizeUrl(String url) {
        if (!UrlEncoder.hasScheme(url) && -1 == url.indexOf("://")) {
            url = "http://" + url;
        }
        if (URLUtil.isNetworkUrl(url)) {
            try {
                URL parsed = new URL(url);
                if (TextUtils.isEmpty(parsed.getFile()) && TextUtils.isEmpty(parsed.getRef())) {
                    url += "/";
                }
            } catch (Exception ignore) {
                url = "";
            }
        }
        return url;
    }

    final void addRule(RuleType ruleType, String ruleText) {
        try {
            // Matching ignores case, and rule text that is not a valid regex is dropped without
            // notice.
            Pattern pattern = Pattern.compile(ruleText, Pattern.CASE_INSENSITIVE);
            // addFirst puts later rules ahead, so the script's last header rule is checked first.
            this.rules.addFirst(new PatternRule(this, ruleType, pattern));
        } catch (PatternSyntaxException ignore) {
        }
    }
}
