/*
 * Groups filter rules under a key taken from the start of each rule's text and tests a URL against
 * the rules stored under one key. Rules are compiled lazily: the first time matches reaches an
 * uncompiled rule, it parses the rule's options, turns its pattern into a regex and stores the
 * results on the FilterRule. A rule fires when its type, party and page-domain options all accept
 * the request and its regex is found in the URL.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DomainRuleSet {

    private final Map rulesByDomain;

    final AdFilterEngine engine;

    /**
     * The key is the text before the first ^, or before the first / when there is no ^. So
     * ads.example.com/banner is stored under ads.example.com, and a rule with neither character is
     * stored under the empty string.
     */
    public void addRule(FilterRule rule) {
        String[] domains;
        String text = rule.rawText;
        int start = text.indexOf(94, 0);
        int slashIdx = start == -1 ? text.indexOf(47, 0) : start;
        domains = new String[] { slashIdx == -1 ? ""
                : text.substring(0, slashIdx) };

        for (int i = 0; i <= 0; i++) {
            String domain = domains[i];
            if (this.hasDomain(domain)) {
                ((List) this.rulesByDomain.get(domain)).add(rule);
            } else {
                ArrayList s = new ArrayList();
                s.add(rule);
                this.rulesByDomain.put(domain, s);
            }
        }
    }

    final boolean hasDomain(String domain) {
        return this.rulesByDomain.containsKey(domain);
    }

    /**
     * The domain must be a stored key, because the list is read without a null check, so callers
     * test hasDomain first. Returns true at the first rule that fires and false after the last
     * one.
     */
    public boolean matches(String domain, String urlString, int typeMask, String baseDomain, boolean isThirdParty) {
        List rules = (List) this.rulesByDomain.get(domain);
        int i = 0;
        for (int i2 = i;; i2++) {
            if (i2 >= rules.size()) {
                return false;
            }
            FilterRule rule = (FilterRule) rules.get(i2);
            // 2 for a third-party request and 1 otherwise, compared with the bits a rule sets for
            // third-party and ~third-party.
            int urlPartyFlag = isThirdParty ? 2 : 1;
            //compile
            if (!rule.compiled) {
                String rawText = rule.rawText;
                rule.partyMask = 0;
                int typeMask2 = 0;
                int inverseTypeMask = 0;
                Matcher optionsMatcher = FilterRule.OPTION_PATTERN.matcher(rawText);
                // Without a trailing $ option list, the whole text is the pattern and the rule
                // applies to all types.
                if (!optionsMatcher.find()) {
                    typeMask2 = 0;
                    rule.pattern = rawText;
                } else {
                    String optionsStr = optionsMatcher.group();
                    rule.pattern = rawText.substring(0, rawText.length() - optionsStr.length());
                    // Options are lowercased with Locale.US and split on commas; empty pieces are
                    // skipped.
                    String[] options = optionsStr.substring(1).toLowerCase(Locale.US).split(",");
                    for (String option : options) {
                        if (!TextUtils.isEmpty(option)) {
                            Map domainOptionsMap;
                            String domainsValue;
                            String[] domains;
                            boolean allRulesNegated;
                            // domain=a.com|~b.com maps a.com to true and b.com to false. The empty
                            // key records whether any excluded domain was listed, and that value
                            // decides domains that match no entry.
                            if (option.startsWith("domain=")) {
                                domainsValue = option.substring(7);
                                domainOptionsMap = new HashMap();
                                // With an empty value the map stays empty, and matchesDomain then
                                // accepts every page.
                                if (!TextUtils.isEmpty(domainsValue)) {
                                    domains = domainsValue.split("\\|");
                                    int length = domains.length;
                                    allRulesNegated = false;
                                    int j = 0;
                                    while (j < length) {
                                        String d = domains[j];
                                        if (!TextUtils.isEmpty(d)) {
                                            if (d.charAt(0) == '~') {
                                                domainOptionsMap.put(d.substring(1), false);
                                                allRulesNegated = true;
                                            } else {
                                                domainOptionsMap.put(d, true);
                                            }
                                        }
                                        j++;
                                    }
                                    domainOptionsMap.put("", allRulesNegated);
                                }
                                rule.domainMap = domainOptionsMap;
                            } else {
                                boolean disabled = true;
                                if (option.charAt(0) != '~') {
                                    disabled = false;
                                }
                                if (disabled) {
                                    domainsValue = option.substring(1);
                                } else {
                                    domainsValue = option;
                                }
                                // Known type names set or clear bits, ~third-party sets party bit
                                // 1, third-party sets party bit 2, and any other name is ignored.
                                if (FilterRule.TYPE_OPTIONS.containsKey(domainsValue)) {
                                    if (disabled) {
                                        inverseTypeMask |= ((Integer) FilterRule.TYPE_OPTIONS.get(domainsValue)).intValue();
                                    } else {
                                        typeMask2 |= ((Integer) FilterRule.TYPE_OPTIONS.get(domainsValue)).intValue();
                                    }
                                } else if (domainsValue.equals("third-party")) {
                                    rule.partyMask |= (disabled ? 1 : 2);
                                }
                            }
                        }
                    }
                }
                // With no positive type, the rule covers all types before the excluded types are
                // cleared; for example, $~image gives -1 with the image bit of value 2 removed.
                if (typeMask2 == 0) {
                    typeMask2 = (Integer) FilterRule.TYPE_OPTIONS.get("all");
                }
                typeMask2 = typeMask2 & (inverseTypeMask ^ -1);
                rule.typeMask = typeMask2;
                String patternExpr = rule.pattern.replace("*", ".*");
                if (patternExpr.endsWith("^")) {
                    patternExpr = patternExpr.substring(0, patternExpr.length() - 1);
                }
                if (patternExpr.endsWith("|")) {
                    patternExpr = patternExpr.substring(0, patternExpr.length() - 1) + "$";
                }
                rule.urlPattern = Pattern.compile("://([^/]+\\.)?" + patternExpr.replace("^", "[^\\-.%a-zA-Z0-9]"));
                rule.compiled = true;
            }
            // A partyMask of 0 means the rule ignores party. The page domain is checked before the
            // regex runs.
            if (((rule.typeMask & typeMask) != 0)
                && ((rule.partyMask == 0) || ((rule.partyMask & urlPartyFlag) != 0))
                && rule.matchesDomain(baseDomain)) {
                if (rule.urlPattern.matcher(urlString).find()) {
                    return true;
                }
            }
        }
    }

    private DomainRuleSet(AdFilterEngine engine) {
        this.engine = engine;
        this.rulesByDomain = new HashMap();
    }

    DomainRuleSet(AdFilterEngine engine, byte b) {
        this(engine);
    }
}
