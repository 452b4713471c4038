/*
 * Opens the app's SQLite database, which SQLiteAssetHelper copies from a packaged asset.
 */
package com.solvenor.logomaker.helper;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class LogoDBHelper extends SQLiteAssetHelper {

    public static final int DB_VERSION = 2;
    public static final String DB_NAME = "logo_maker.db";
    private static final String TAG = LogoDBHelper.class.getName();


    public LogoDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // With forced upgrade set, raising DB_VERSION makes the helper overwrite the local
        // database with the asset copy.
        this.setForcedUpgrade();
    }

}
