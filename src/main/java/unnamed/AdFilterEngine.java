/*
 * Parses a filter list line by line into three rule sets and owns the per-URL result cache that
 * AdFilter.shouldBlock fills. Lines starting with @@ become exception rules, lines containing ##
 * become element-hiding rules, and every other non-blank line becomes a block rule.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AdFilterEngine {

    final LruCache2 resultCache = new LruCache2();

    final DomainRuleSet blockRules = new DomainRuleSet(this,(byte)0);

    final DomainRuleSet exceptionRules = new DomainRuleSet(this,(byte)0);

    public final ElementHideRules elementHideRules = new ElementHideRules(this,(byte)0);

    /**
     * Reads the whole stream in the constructor and closes it. At end of input the generic hide
     * selectors are joined with commas into hideSelectors and the list is cleared; an IOException
     * skips that join and leaves hideSelectors null.
     */
    public AdFilterEngine(InputStream filterListStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                filterListStream));
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    ElementHideRules hideRules = this.elementHideRules;
                    hideRules.hideSelectors = TextUtils.join(",", hideRules.genericSelectors);
                    hideRules.genericSelectors.clear();
                    return;
                } else if (line.trim().length() > 0) {
                    if (line.startsWith("@@")) {
                        this.exceptionRules.addRule(new FilterRule(line.substring(2), true));
                    } else {
                        // For example.com##.ad the domain part is example.com and the selector is
                        // .ad. For ##.ad the domain part is empty, and ElementHideRules keeps the
                        // selector as a generic one.
                        int sepIdx = line.indexOf("##", 0);
                        if (sepIdx != -1) {
                            this.elementHideRules.addRule(line
                                    .substring(0, sepIdx), line
                                    .substring(sepIdx + 2));
                        } else {
                            this.blockRules
                                    .addRule(new FilterRule(line, false));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // a read error keeps the rules parsed so far
        } finally {
            CommonUtils.closeAllQuietly(new Closeable[]{reader});
        }
    }

}
