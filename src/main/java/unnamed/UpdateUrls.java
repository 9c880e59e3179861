/*
 * Holds the two update endpoints; each condition compares two different literals, so it is false
 * and each constant takes its second URL.
 */
package unnamed;

public final class UpdateUrls {
    public static final String primaryUpdateUrl = "vendor".equals("vendorx") ?
            "http://x.vendor.example:8080/1/update" : "http://qaupdate.next.vendor.example/1/update";
    public static final String fallbackUpdateUrl = "vendor".equals("vendorx") ?
            "http://update.x.vendor.example/1/update" : "http://update1.next.vendor.example/1/update";
}
