/*
 * A single launcher instance is made by init. Its constructor registers a ScanEventHandler on the
 * main thread. launchScan reports the trigger's entry point to StatsReporter and then opens the
 * barcode action URL.
 */
package unnamed;

import android.content.Context;

//单例模式
public class BarcodeScanLauncher {
    private static BarcodeScanLauncher instance;
    private final Context context;

    private BarcodeScanLauncher(Context context) {
        this.context = context;
        EventBus.register(new ScanEventHandler(this,  (byte)0), EventThread.Main);
    }

    /**
     * Each call builds a new instance and so registers one more ScanEventHandler on the bus.
     */
    public static void init(Context context) {
        instance = new BarcodeScanLauncher(context);
    }

    //上报扫码入口并打开扫码页面
    static void launchScan(ScanTrigger scanTrigger) {
        // The assert runs only when assertions are enabled. Otherwise a null trigger fails at
        // scanTrigger.entryPoint.
        assert scanTrigger != null;
        StatsReporter.report(StatsCategory.UI, scanTrigger.entryPoint);
        PluginController.getInstance().openUrl("action://barcode");
    }

}
