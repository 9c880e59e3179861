package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled pattern whose match gives the captured groups of a whole-string match.
 */
final class RegexMatcher {
    private final Pattern pattern;

    RegexMatcher(String regex) {
        pattern = Pattern.compile(regex);
    }

    /**
     * Returns groups 1..n of a whole-string match (index 0 holds group 1), or null when the text
     * is null or does not match. Example: "(a)(b)?" on "a" gives {"a", null}.
     */
    String[] match(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(text);
        // matches() needs the whole text to match; a match inside the text gives null.
        if (!matcher.matches()) {
            return null;
        }
        // A pattern without groups gives an empty array, not null.
        String[] groups = new String[matcher.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            // Group 0, the whole match, is left out; an optional group that took no part gives
            // null.
            groups[i] = matcher.group(i + 1);
        }
        return groups;
    }
}
