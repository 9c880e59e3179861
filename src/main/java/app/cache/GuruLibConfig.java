/*
 * Immutable snapshot of startup settings, built only through GuruLibConfigParam.build and checked
 * by GuruLib.init via checkInit. createConfigInstance turns the stored class into a new
 * ToastPresenter on each call.
 */
package app.cache;

import android.content.Context;

import app.dispatch.ToastPresenter;

public final class GuruLibConfig {

	public final Context appContext;

	/**
	 * ********** app正常初始化后即固定的参数
	 * *******.*******.*******.*******.*******.
	 */

	public final String packageName;// APP包名

	public final String versionName; // 版本名

	public final String externalCacheDir;

	public final boolean scEnabled;

	/* 参数如何使用请自行寻找引用,哪个业务模块需要 */

	public final short shortParam;

	public final Class configClass;

	GuruLibConfig(Context appContext, GuruLibConfigParam configParam) {
		// Keeps the application context rather than the passed one, so the config can live for the
		// whole process.
		this.appContext = appContext.getApplicationContext();
		this.packageName = configParam.packageName;
		this.versionName = configParam.versionName;
		this.externalCacheDir = configParam.externalCacheDir;
		this.scEnabled = configParam.scEnabled;
		this.shortParam = configParam.shortParam;
		this.configClass = configParam.configClass;
	}

	/**
	 * 创建工具类
	 */
	public ToastPresenter createConfigInstance() {
		ToastPresenter presenter = null;
		try {
			// Needs a public no-arg constructor; a missing one, a failing constructor or a class
			// that is not a ToastPresenter is caught and rethrown below as RuntimeException.
			presenter = (ToastPresenter) configClass.newInstance();
		} catch (Exception e) {
			presenter = null;
		}
		if (presenter == null) {
			throw new RuntimeException("newInstanceGuruUiUtilities error!");
		}
		return presenter;
	}

	/**
	 * 校验配置文件
	 */
	void checkInit() {
		// scEnabled and shortParam are not checked, and versionName passes when it is the empty
		// string.
		boolean checkResult = packageName != null && versionName != null
				&& externalCacheDir != null && configClass != null;
		if (!checkResult) {
			throw new RuntimeException("check init GuruLibConfigParam fail!");
		}
	}

	@Override
	public String toString() {
		return new StringBuilder(super.toString())
				.append("{PACKAGE_NAME:").append(packageName)
				.append(", VERSION_NAME:").append(versionName)
				.append(", EXTERNAL_CACHE_DIR:").append(externalCacheDir)
				.append(",sc:").append(scEnabled).append("}").toString();
	}
}
