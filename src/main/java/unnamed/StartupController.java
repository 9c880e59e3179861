/*
 * Registers a main-thread event listener on construction; initServices obtains BrowserApi, then
 * syncs it.
 */
package unnamed;

public class StartupController {
    StartupController() {
        EventBus.register(new StartupEventListener(this, (byte) 0), EventThread.Main);
    }

    protected void initServices() {
        BrowserApi.getInstance();
        BrowserApi.sync();
    }
}
