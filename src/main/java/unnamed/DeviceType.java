/*
 * Five device category constants used to classify the client device.
 */
package unnamed;

public enum DeviceType {
    MOBILE,
    IPHONE,
    IPAD,
    DESKTOP,
    TABLET
}
