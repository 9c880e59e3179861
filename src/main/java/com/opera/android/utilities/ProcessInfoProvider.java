/*
 * A content provider whose only effect is to set a static flag in onCreate when it starts in this
 * process; every data operation does nothing and returns 0 or null.
 */
package com.opera.android.utilities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A content provider that only records in onCreate() that it has been created in this process.
 */
public class ProcessInfoProvider extends ContentProvider {
    private static boolean initialized = false;

    @Override
    public boolean onCreate() {
        initialized = true;
        // Returning true tells the system that the provider loaded successfully.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
