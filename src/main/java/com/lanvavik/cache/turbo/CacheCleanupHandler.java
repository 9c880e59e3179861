/*
 * A ToastPresenter whose showToast does nothing, so any message sent to it is dropped.
 */
package com.lanvavik.cache.turbo;

import android.content.Context;

import app.dispatch.ToastPresenter;

public class CacheCleanupHandler extends ToastPresenter {
    @Override
    public void showToast(Context context, String message) {

    }

}
