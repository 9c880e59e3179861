package unnamed;

/**
 * Entry point to the browser implementation, which is loaded by class name.
 */
public abstract class BrowserProxy
{
    /** Currently loaded instance of browser. */
    private static BrowserProxy instance;

    /**
     * Loads the implementation class by name; any failure is wrapped in IllegalStateException.
     */
    public static void load() {
        try {
            Class c = BrowserProxy.class.getClassLoader().loadClass(
                                "com.opera.android.browser.chromium.ChromiumBrowserProxyImpl");
            instance = (BrowserProxy) c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Retrieve the currently loaded instance.
     */
    public static BrowserProxy getInstance() {
        return instance;
    }

    public abstract UnpackResult getBrowserComponent();

    public abstract BrowserTabView getTabView();
}
