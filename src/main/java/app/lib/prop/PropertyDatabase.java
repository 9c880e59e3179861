package app.lib.prop;

import android.content.Context;

import app.common.base.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Key/value settings read once from a properties file under files/ (a pushed data file); empty
 * when the file is missing.
 */
public class PropertyDatabase {
    private final Properties props = new Properties();

    public PropertyDatabase(Context context, String dbName) {
        File file = context.getFileStreamPath(dbName);
        if (file.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                props.load(in);
            } catch (Exception ignore) {
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
    }

    public String getString(String key) {
        return props.getProperty(key);
    }

    public int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(props.getProperty(key).trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
