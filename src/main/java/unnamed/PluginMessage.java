/*
 * Label endings for plugin download requests and failures, split by entrance or silent; buildEvent
 * appends one after the plugin name.
 */
package unnamed;

/** Endings of the plugin download stats labels. */
public enum PluginMessage {
    DW_REQUEST_ENTRANCE("dw_request_entrance"),
    DW_REQUEST_SILENT("dw_request_silent"),
    DOWNLOAD_FAILED_ENTRANCE("dw_failed_entrance"),
    DOWNLOAD_FAILED_SILENT("dw_failed_silent");

    public final String suffix;

    PluginMessage(String suffix) {
        this.suffix = suffix;
    }
}
