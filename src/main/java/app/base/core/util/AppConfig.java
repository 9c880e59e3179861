package app.base.core.util;

/**
 * The tag the update SDK runs under in this app; a null tag would leave the SDK off.
 */
public class AppConfig {
    public static String get() {
        return "browser_turbo";
    }
}
