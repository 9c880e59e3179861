/*
 * Empty marker type. UrlEncoder.resolveUrl rewrites URLs only once a UrlHook has been set through
 * setHook.
 */
package unnamed;

public final class UrlHook {
    UrlHook() {
    }

    UrlHook(byte ignored) {
        this();
    }
}
