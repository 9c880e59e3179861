/*
 * One user script. Reading turns its leading include and exclude lines into regex rules and keeps
 * the rest as code. getCodeFor normalizes the URL and returns the code, or the empty string when
 * the deciding rule excludes it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.regex.Pattern;

final class UserJsScript {

    /**
     * Appended after every kept line, so non-empty code ends with a separator.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Matches lines made only of whitespace, empty lines included.
     */
    private static final Pattern BLANK_LINE = Pattern.compile("\\s*");

    /**
     * Filled while the header is read; rules added before a read error stay in place.
     */
    private final UrlRuleSet rules;

    private String code;

    UserJsScript() {
        this.rules = new UrlRuleSet();
        this.code = null;
    }

    private boolean readScript(InputStream inputStream) {
        boolean ok = true;
        BufferedReader bufferedReader = null;
        BomInputStream bomInputStream = null;
        try {
            bomInputStream = new BomInputStream(inputStream, Charset.defaultCharset().displayName());
            // Lines are decoded with the encoding that bomInputStream reports, not a fixed
            // charset.
            bufferedReader = new BufferedReader(new InputStreamReader(bomInputStream, bomInputStream.encoding));
            StringBuilder sb = new StringBuilder();
            boolean filtersPassed = false;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Leading blank lines and @include/@exclude header lines are not part of the script body.
                if (!filtersPassed) {
                    if (BLANK_LINE.matcher(readLine).matches()) {
                        continue;
                    }
                    // A non-blank line that is not an include or exclude rule ends the header and
                    // is kept as code; for example, a "// @name" line ends it.
                    filtersPassed = !parseHeaderLine(readLine);
                    if (!filtersPassed) {
                        continue;
                    }
                }
                // readLine strips line terminators, so a separator is added back after each kept
                // line.
                sb.append(readLine).append(LINE_SEPARATOR);
            }
            this.code = sb.toString();
        } catch (Exception ignore) {
            ok = false;
        } finally {
            CommonUtils.closeAllQuietly(bufferedReader, bomInputStream);
        }
        return ok;
    }

    private boolean parseHeaderLine(String lineText) {
        boolean ok = false;
        // Needs the exact prefix "// @" followed by "include " or "exclude " at index 4. The
        // pattern is the text from index 12, trimmed, so "// @include .*news.*" gives ".*news.*".
        // Any other line returns false.
        if (lineText.startsWith("// @")) {
            if (lineText.startsWith("include ", 4)) {
                this.rules.addRule(RuleType.INCLUDE, lineText.substring(12).trim());
                ok = true;
            } else if (lineText.startsWith("exclude ", 4)) {
                this.rules.addRule(RuleType.EXCLUDE, lineText.substring(12).trim());
                ok = true;
            }
        }
        return ok;
    }

    public final String getCodeFor(String url) {
        boolean ok;
        UrlRuleSet ruleSet = this.rules;
        String normalizedUrl = UrlRuleSet.normalizeUrl(url);
        Iterator it = ruleSet.rules.iterator();
        // The first matching rule decides; without a matching rule the script is included.
        while (true) {
            if (it.hasNext()) {
                PatternRule patternRule = (PatternRule) it.next();
                boolean matchesUrl = normalizedUrl != null && patternRule.pattern.matcher(normalizedUrl).matches();
                if (matchesUrl) {
                    // For example, a header "// @include .*" followed by "// @exclude .*login.*"
                    // is stored exclude first, so a login URL stops there and gets "".
                    ok = RuleType.INCLUDE == patternRule.type;
                    break;
                }
            } else {
                ok = true;
                break;
            }
        }
        return ok ? this.code : "";
    }

    /**
     * Returns false if the file cannot be opened or read; the stream is closed in every case.
     */
    final boolean load(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            return readScript(fileInputStream);
        } catch (Exception ignore) {
            return false;
        } finally {
            CommonUtils.closeAllQuietly(fileInputStream);
        }
    }
}
