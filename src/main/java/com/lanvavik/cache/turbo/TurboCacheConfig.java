/*
 * Gives GuruLib fixed settings: the base constructor takes the package name and the remaining
 * fixed values. build then sets the tag path and CacheCleanupHandler as config class before the
 * base class builds.
 */
package com.lanvavik.cache.turbo;

import android.content.Context;

import app.cache.GuruLibConfig;
import app.cache.GuruLibConfigParam;

public class TurboCacheConfig extends GuruLibConfigParam {
    public TurboCacheConfig(Context context) {
        super(context, "com.lanvavik.browser.turbo", "", (short) 180, false);
    }

    @Override
    public GuruLibConfig build() {
        setTag("/lanvavik/browserturbo/cache");
        setConfigClass(CacheCleanupHandler.class);
        return super.build();
    }
}
