package com.opera.android.crashhandler;

/**
 * Provides the directory of the application's native libraries.
 */
class CrashExtrasProvider$CompatLayer {

	/**
	 * Needs CrashExtrasProvider.init to have set sContext first.
	 */
	String getNativeLibraryDir() {
		return CrashExtrasProvider.sContext.getApplicationInfo().nativeLibraryDir;
	}
}
