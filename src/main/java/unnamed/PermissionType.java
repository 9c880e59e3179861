/*
 * Four permission kinds a site can request; the enum holds no behavior of its own.
 */
package unnamed;

public enum PermissionType {
    FullscreenPermission, GeolocationPermission, UserMediaPermission, QuotaPermission
}
