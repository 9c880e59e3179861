package com.lanvavik.browser.update;

import android.content.Context;

import app.common.base.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UpdateConfig {
    private static UpdateConfig instance;
    private final Properties props = new Properties();

    /**
     * 读取配置文件
     */
    private UpdateConfig(final Context context) {
        InputStream in = null;
        try {
            in = FileUtils.openStream(context, "browser_turbo.prop");
            props.load(in);
        } catch (Exception ignore) {
            // 配置文件读取失败，忽略。
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * 得到单例
     *
     * @return 配置文件对象
     */
    public static UpdateConfig getInstance(final Context context) {
        // Double-checked creation takes the lock only while no instance exists yet.
        if (instance == null) {
            synchronized (UpdateConfig.class) {
                if (instance == null) {
                    instance = new UpdateConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void reload(final Context context) {
        synchronized (UpdateConfig.class) {
            // Replaces the singleton with a freshly read instance; callers still holding the old
            // object keep its old properties.
            instance = new UpdateConfig(context.getApplicationContext());
        }
    }

    public static boolean isConfigFile(final String name) {
        return name.equals("browser_turbo.prop");
    }

    public String getUpgradeHost() {
        // currentTimeMillis() % 2 + 1 picks upgrade.url.host1 or upgrade.url.host2 by whether the
        // millisecond count is even or odd; for example, 1001 ms gives host2.
        return getProperty("upgrade.url.host"
                + (System.currentTimeMillis() % 2 + 1));
    }

    public String getProperty(final String key) {
        return props.getProperty(key);
    }

    public String getUpgradeUrl() {
        // No separator is added between the host and the path value.
        return "http://" + getUpgradeHost()
                + getProperty("upgrade.url.path");
    }
}
