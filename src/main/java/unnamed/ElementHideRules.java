/*
 * Collects element-hiding selectors from the filter list in three forms: per-domain selectors,
 * excluded domains per selector, and generic selectors. The engine joins the generic selectors
 * into hideSelectors once loading ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ElementHideRules {

    public final Map domainSelectors;

    public final Map excludedDomainSelectors;

    final List genericSelectors;

    public String hideSelectors;

    final AdFilterEngine engine;

    private ElementHideRules(AdFilterEngine engine) {
        this.engine = engine;
        this.domainSelectors = new HashMap();
        this.excludedDomainSelectors = new HashMap();
        this.genericSelectors = new ArrayList();
    }

    /**
     * An entry ~d is stored the other way round, keyed by the selector with d as the value, so
     * excludedDomainSelectors tells which domains a selector must skip. Other entries store the
     * selector under its domain.
     */
    private void addSelector(String domain, String selector) {
        boolean isExcludedDomain;
        if (domain.startsWith("~")) {
            isExcludedDomain = true;
        } else {
            isExcludedDomain = false;
        }
        Map<String, List<String>> selectors;
        String key;
        String selectorValue;
        if (isExcludedDomain) {
            selectors = this.excludedDomainSelectors;
        } else {
            selectors = this.domainSelectors;
        }
        if (isExcludedDomain) {
            key = selector;
        } else {
            key = domain;
        }
        if (isExcludedDomain) {
            selectorValue = domain.substring(1);
        } else {
            selectorValue = selector;
        }

        ArrayList s;
        if (selectors.containsKey(key)) {
            ((List) selectors.get(key)).add(selectorValue);
        } else {
            s = new ArrayList();
            s.add(selectorValue);
            selectors.put(key, s);
        }
    }

    /**
     * Splits the domain part on commas and adds each normalized entry; for example,
     * example.com,~foo.com with .ad maps example.com to [.ad] and .ad to [foo.com]. A trailing
     * comma ends the loop without adding an empty entry, and an empty domain part makes the
     * selector generic.
     */
    public final void addRule(String domains, String selector) {
        if (domains.length() != 0) {
            int idx = 0;
            int delim = domains.indexOf(44, 0);
            while (delim != -1) {
                addSelector(normalizeDomain(domains.substring(idx, delim)), selector);
                idx = delim + 1;
                if (idx >= domains.length()) {
                    return;
                }
                delim = domains.indexOf(44, idx);
            }
            addSelector(
                    normalizeDomain(
                            domains.substring(idx, domains.length())), selector);
            return;
        }
        this.genericSelectors.add(selector);
    }

    public static String normalizeDomain(String domain) {
        if (!domain.startsWith("www.")) {
            return domain;
        }
        return domain.substring(4);
    }

    ElementHideRules(AdFilterEngine engine, byte b) {
        this(engine);
    }
}
