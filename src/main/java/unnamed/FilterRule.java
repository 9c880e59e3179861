/*
 * Holds one filter rule's text, the parsed form that DomainRuleSet fills in on first use, the
 * table of type-option bits, and the page-domain check. Until compiled is true, pattern,
 * urlPattern, typeMask, partyMask and domainMap hold no parsed values.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class FilterRule {

    /**
     * Matches a trailing option list such as $script,~third-party or $domain=a.com|b.com at the
     * end of the rule.
     */
    static final Pattern OPTION_PATTERN = Pattern
            .compile("\\$~?[\\w\\-]+(?:=[^,\\s]+)?(?:,~?[\\w\\-]+(?:=[^,\\s]+)?)*$");

    static final Map TYPE_OPTIONS;

    static {
        TYPE_OPTIONS = new HashMap();
        int index = 0;
        String[] s = { "script", "image", "stylesheet", "object",
                "subdocument", "media", "document", "elemhide",
                "object-subrequest", "font", "other", "xmlhttprequest",
                "donottrack" };
        // Each type name gets one bit in order: script 1, image 2, stylesheet 4, and so on up to
        // donottrack 4096; all is -1, with every bit set.
        while (index < s.length) {
            TYPE_OPTIONS.put(s[index], Integer.valueOf(1 << index));
            index++;
        }
        TYPE_OPTIONS.put("all", Integer.valueOf(-1));
    }

    /**
     * The name must be a key of the table, since the stored Integer is unboxed without a null
     * check.
     */
    static int getTypeMask(String typeExpr) {
        return ((Integer) TYPE_OPTIONS.get(typeExpr)).intValue();
    }

    Pattern urlPattern;

    int typeMask;

    int partyMask;

    Map domainMap;

    final String rawText;

    private boolean isException = false;

    String pattern;

    boolean compiled = false;

    public FilterRule(String rule, boolean isException) {
        super();
        this.rawText = rule;
        this.isException = isException;
    }

    /**
     * Walks from the full domain toward its parent domains and returns the flag of the first
     * listed one; with a.com mapped to true, x.a.com matches through a.com. Unlisted or empty
     * domains get the empty-key flag, and a rule without domain options accepts any page.
     */
    final boolean matchesDomain(String domain) {
        boolean matched = true;
        if ((this.domainMap != null) && (this.domainMap.size() != 0)) {
            if (!TextUtils.isEmpty(domain)) {
                do {
                    if (this.domainMap.containsKey(domain)) {
                        return ((Boolean) this.domainMap.get(domain)).booleanValue();
                    }
                    int dotIdx = domain.indexOf(46);
                    if (dotIdx == -1) {
                        break;
                    }
                    domain = domain.substring(dotIdx + 1);
                } while (!TextUtils.isEmpty(domain));
            }
            matched = ((Boolean) this.domainMap.get("")).booleanValue();
            return matched;
        }
        return true;
    }
}
