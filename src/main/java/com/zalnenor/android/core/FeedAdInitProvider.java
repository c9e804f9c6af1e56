/*
 * Uses a manifest-declared content provider as a start-up hook: Android creates providers while
 * the app process starts, before Application.onCreate, and onCreate hands the context to SdkState.
 * Each query, insert, update and delete returns null or 0.
 */
package com.zalnenor.android.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Registers the SDK when the app starts (declared in the manifest); it serves no data. */
public final class FeedAdInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        SdkState.getInstance().register(getContext());
        // True tells Android the provider started.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
