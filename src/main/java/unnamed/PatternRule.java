/*
 * Holds one URL rule: a compiled regex, whether a match includes or excludes, and the rule set
 * that owns it.
 */
package unnamed;

import java.util.regex.Pattern;

final class PatternRule {

    final UrlRuleSet owner;

    final RuleType type;

    final Pattern pattern;

    public PatternRule(UrlRuleSet owner, RuleType ruleType, Pattern pattern) {
        this.owner = owner;
        this.type = ruleType;
        this.pattern = pattern;
    }
}
