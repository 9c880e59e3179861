/*
 * Constant list of three fixed string names, exposed as one public array.
 */
package unnamed;

public final class PushedContentKeys {
    public static final String[] NAMES = {"oupeng_pushed_content", "oupeng_pushedcontent_cookie_store", "pushed_splash"};
}
