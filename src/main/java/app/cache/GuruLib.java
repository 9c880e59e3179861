/*
 * Holds one process-wide GuruLib that wraps an immutable GuruLibConfig. init validates the config
 * and creates the instance once under a class lock, getInstance throws until then, and
 * setComponent accepts a receiver only while none is set.
 */
package app.cache;

import app.screen.ScreenEventReceiver;

/**
 * Guru SDK入口
 */
public class GuruLib {

    /**
     * 全局配置文件，在初始化后不可修改
     */
    public final GuruLibConfig config;


    /**
     * Receiver remote component.
     */
    public ScreenEventReceiver component;

    /**
     * 静态实例
     */
    private static GuruLib instance;

    private GuruLib(GuruLibConfig config) {
        this.config = config;
        this.component = null;
    }

    /**
     * 获取guruLib实例
     */
    public static GuruLib getInstance() {
        if (instance == null) {
            throw new RuntimeException(
                    "not init GuruLib.Please check call loadGuruLib() method");
        }
        return instance;
    }

    /**
     * guru-lib 类初始化，必须在使用前初始完成
     */
    public static void init(GuruLibConfig guruLibConfig) {

        // Once an instance exists, later calls return without validating or using their argument.
        if (instance == null) {
            synchronized (GuruLib.class) {
                // checkInit throws before instance is assigned, so a rejected config leaves the
                // library uninitialized and init may be called again.
                if (instance == null) {
                    // 需要校验配置文件
                    guruLibConfig.checkInit();
                    instance = new GuruLib(guruLibConfig);
                }
            }
        }
        // 这里不支持第二次初始化
    }

    public void setComponent(ScreenEventReceiver component) {
        if (this.component != null) {
            throw new RuntimeException("Initialization allows only once.");
        }
        this.component = component;
    }
}
