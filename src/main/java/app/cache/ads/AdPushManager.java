/*
 * Property store on a named database file, with one shared instance whose AdPushConfig is read
 * from the store when that instance is built.
 */
package app.cache.ads;

import android.content.Context;

import app.lib.prop.PropertyDatabase;

/**
 * 广告推送类
 */
public class AdPushManager extends PropertyDatabase {
	/** 推送库名 */
	private static final String DB_NAME = "guru_adpush.db";
	
	private static AdPushManager instance;
	
	private final AdPushConfig config;
	
	protected AdPushManager(Context context) {
		super(context, DB_NAME);
		// Runs after super so the store it reads from is already constructed; the config is not
		// refreshed later.
		config = new AdPushConfig(this);
	}

    public static AdPushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPushManager.class) {
                if (instance == null) {
                    instance = new AdPushManager(context);
                }
            }
        }
        return instance;
    }
    
	public static boolean isPushDb(String name) {
		return name.equals(DB_NAME);
	}
	
	public static void reset(Context context) {
		synchronized (AdPushManager.class) {
			// Replaces the instance unconditionally, so a fresh AdPushConfig is read; holders of
			// the old instance keep the old snapshot.
			instance = new AdPushManager(context.getApplicationContext());
		}
	}
}
