/*
 * Holds the values parsed from one marketing XML document; fields are package-private and filled
 * directly by the parser.
 */
package unnamed;

import java.util.Date;

final class MarketingConfig {
    String dialogId;
    String title;
    String description;
    String url;
    String okButtonText;
    String cancelButtonText;
    String resourceFileName;
    boolean hasLimit;
    boolean enabled;
    String cpuArch;
    boolean wifiOnly;
    Date validFrom;
    Date validThru;
    int minApiLevel;

    MarketingConfig() {
    }
}
