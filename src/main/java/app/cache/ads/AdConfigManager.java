/*
 * Loads ad-position settings from a JSON file in the app's private files directory into a map
 * keyed by position id. The single instance is created on the first getInstance and loads at once;
 * loadConfig can be called again to reload. Each item is built reflectively from the class given
 * to that first call and fills itself through parseJson. The map is replaced only after every
 * entry has parsed.
 */
package app.cache.ads;

import android.annotation.SuppressLint;
import android.content.Context;

import app.common.base.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告位配置管理器
 */
public class AdConfigManager {

    private static AdConfigManager instance;

    public static AdConfigManager getInstance(Context context,
            Class<?> adConfigItemClass) {
        // The context and item class of the first call win; later arguments are ignored.
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager(context, adConfigItemClass);
                }
            }
        }
        return instance;
    }

    public static boolean isConfigFile(String fileName) {
        // Exact, case-sensitive match; a null fileName throws NullPointerException.
        return fileName.equals(CONFIG_FILE_NAME);
    }

    private static final String CONFIG_FILE_NAME = "guru_adconfig.db";

    protected int maxDownloadSize = 3;

    @SuppressLint("UseSparseArrays")
    private ConcurrentHashMap<Integer, AdConfigItem> items;

    private Class<?> itemClass;

    /**
     * Application context.
     */
    private Context context;

    /**
     * 构造函数
     */
    private AdConfigManager(Context context,
            Class<?> adConfigItemClass) {
        this.items = new ConcurrentHashMap<Integer, AdConfigItem>();
        this.context = context.getApplicationContext();
        this.itemClass = adConfigItemClass;
        items.clear();
        loadConfig();
    }

    /**
     * 从广告位配置文件中读取json并生成各个广告位配置对象
     * 
     * @param json
     * @return true:表示解析成功
     */
    @SuppressLint("UseSparseArrays")
    private boolean parseConfig(byte[] json) {
        if (null == json) {
            return false;
        }

        // 先构造新的items，在解析完成后再一次性替换旧的
        HashMap<Integer, AdConfigItem> newItems = new HashMap<Integer, AdConfigItem>();
        try {
            String value = new String(json);
            JSONObject object = new JSONObject(value);
            // Set before the data array is read, so it changes even when the parse then fails; an
            // absent key gives 3.
            maxDownloadSize = object.optInt("aDownLoadMaxSize", 3);
            JSONArray array = object.getJSONArray("data");
            int N = array.length();
            JSONObject data = null;
            for (int i = 0; i < N; i++) {
                data = array.getJSONObject(i);
                // The class needs a public no-arg constructor and must extend AdConfigItem;
                // otherwise the exception is caught, false is returned and the old map is kept.
                AdConfigItem item = (AdConfigItem) itemClass.newInstance();
                item.parseJson(data);
                // Duplicate adPosId values keep the last entry, and items without an id share key
                // -1.
                newItems.put(item.getAdPosId(), item);
            }
            // 一次性替换旧的items
                items.clear();
                items.putAll(newItems);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 从外部加载广告配置文件
     * 
     * @return true: 表示加载成功
     */
    public boolean loadConfig() {
        File file = context.getFileStreamPath(CONFIG_FILE_NAME);
        // A missing file returns false and keeps whatever items are already loaded.
        if (!file.exists()) {
            return false;
        }
        
        byte[] configData = null;
        InputStream in = null;
        BufferedInputStream bin = null;
        ByteArrayOutputStream bos = null;
        try {
            in = new FileInputStream(file);
            bin = new BufferedInputStream(in);
            bos = new ByteArrayOutputStream(8192);
            byte[] temp = new byte[8192];
            int length = 0;
            // Copies the file in 8 KB chunks until read returns -1.
            while ((length = bin.read(temp)) > 0) {
                bos.write(temp, 0, length);
            }
            bos.flush();
            configData = bos.toByteArray();
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(bin);
            IoUtils.closeQuietly(bos);
        }
        boolean resultOk = false;
        // A read error leaves configData null; an empty file yields an empty array that fails JSON
        // parsing, so both cases return false.
        if (null != configData) {
            resultOk = parseConfig(configData);
        }
        return resultOk;
    }

}
