/*
 * Mutable builder for GuruLibConfig: the constructor fixes package name, channel and flag and
 * looks up the version, the setters fill the class and cache dir, and build copies the current
 * values without validating them.
 */
package app.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GuruLibConfigParam {

	protected final Context appContext;

	/**
	 * ********** app正常初始化后即固定的参数
	 * *******.*******.*******.*******.*******.
	 */

	final String packageName;// APP包名

	final String versionName; // 版本名

	String externalCacheDir;

	final boolean scEnabled;

	final short shortParam;

	/* 参数如何使用请自行寻找引用,哪个业务模块需要 */

	Class configClass;

	public GuruLibConfigParam(Context appContext, String packageName,
			String guruLibcfgCls, short channel, boolean scEnabled) {
		this.appContext = appContext;
		this.packageName = packageName;
		this.shortParam = channel;
		this.scEnabled = scEnabled;
		PackageManager pm = this.appContext.getPackageManager();
		String versionName = "";
		try {
			// Looks up the context's own package, not the packageName argument; on failure
			// versionName stays empty.
			PackageInfo pi = pm.getPackageInfo(this.appContext.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		this.versionName = versionName;
	}

	public GuruLibConfig build() {
		return new GuruLibConfig(appContext, this);
	}

	public GuruLibConfigParam setConfigClass(Class configClass) {
		this.configClass = configClass;
		return this;
	}

	public GuruLibConfigParam setTag(String tag) {
		// The tag becomes externalCacheDir, which checkInit requires to be non-null.
		this.externalCacheDir = tag;
		return this;
	}
}
