/*
 * Scan request holding its trigger and an optional query; the one-argument constructor leaves
 * query null.
 */
package unnamed;

public class ScanRequest {
    public final ScanTrigger source;
    public final String query;

    public ScanRequest(ScanTrigger source) {
        this(source, null);
    }

    public ScanRequest(ScanTrigger source, String query) {
        this.source = source;
        this.query = query;
    }
}
