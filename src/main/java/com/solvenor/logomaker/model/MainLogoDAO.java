/*
 * Reads rows from sticker_model, and for one lookup also from logo_industry, through the readable
 * database of a LogoDBHelper, and maps each row into a MainLogo. Every method opens a cursor,
 * walks it with moveToNext and builds each object from the same six columns. It closes the cursor
 * before returning. When nothing matches, the list methods return a new empty list and getSticker
 * returns null.
 */
package com.solvenor.logomaker.model;

import android.content.Context;
import android.database.Cursor;

import com.solvenor.logomaker.helper.LogoDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * manage table sticker_model
 */
public class MainLogoDAO {

    /**
     * A helper is created per DAO, and getReadableDatabase is called again for every query.
     */
    private LogoDBHelper logoDBHelper;

    public MainLogoDAO(Context context) {
        logoDBHelper = new LogoDBHelper(context);
    }

    /**
     * get all stickers that have boudary
     */
    public List<MainLogo> getListBoudarySticker() {
        // Only rows whose res_boudary equals exactly 1 are returned. A row with any value other
        // than 0 or 1 shows up in neither this list nor the non-boundary list, only in
        // getListSticker.
        String query = "select * from sticker_model where res_boudary = 1";
        Cursor cursor = logoDBHelper.getReadableDatabase().rawQuery(query, null);
        List<MainLogo> logos = new ArrayList<>();
        // The cursor starts before the first row, and moveToNext returns false at once on an empty
        // result, so no rows means an empty list.
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if any of these six columns is
            // missing from the table.
            MainLogo logo = new MainLogo(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("industry_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("res_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("res_boudary")),
                    cursor.getString(cursor.getColumnIndexOrThrow("primary_color")),
                    cursor.getString(cursor.getColumnIndexOrThrow("secondary_color"))
            );
            logos.add(logo);
        }
        cursor.close();
        return logos;
    }

    /**
     * get all stickers that have not boudary
     */
    public List<MainLogo> getListNonBoudarySticker() {
        // This is the counterpart of the boundary query and selects only rows where res_boudary is
        // exactly 0.
        String query = "select * from sticker_model where res_boudary = 0";
        Cursor cursor = logoDBHelper.getReadableDatabase().rawQuery(query, null);
        List<MainLogo> logos = new ArrayList<>();
        while (cursor.moveToNext()) {
            MainLogo logo = new MainLogo(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("industry_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("res_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("res_boudary")),
                    cursor.getString(cursor.getColumnIndexOrThrow("primary_color")),
                    cursor.getString(cursor.getColumnIndexOrThrow("secondary_color"))
            );
            logos.add(logo);
        }
        cursor.close();
        return logos;
    }

    public List<MainLogo> getListSticker() {
        // There is no WHERE or ORDER BY clause, so every row comes back in whatever order SQLite
        // returns it.
        String query = "select * from sticker_model";
        Cursor cursor = logoDBHelper.getReadableDatabase().rawQuery(query, null);
        List<MainLogo> logos = new ArrayList<>();
        while (cursor.moveToNext()) {
            MainLogo logo = new MainLogo(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("industry_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("res_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("res_boudary")),
                    cursor.getString(cursor.getColumnIndexOrThrow("primary_color")),
                    cursor.getString(cursor.getColumnIndexOrThrow("secondary_color"))
            );
            logos.add(logo);
        }
        cursor.close();
        return logos;
    }

    public List<MainLogo> getListStickerByIndustry(LogoIndustry industry) {
        // The industry id is joined into the SQL as an int. Every logo_industry row with that id
        // contributes its folders, and no matching row gives an empty list.
        String query = "select * from logo_industry where id = " + industry.getId();
        Cursor cursor = logoDBHelper.getReadableDatabase().rawQuery(query, null);
        List<MainLogo> logos = new ArrayList<>();
        while (cursor.moveToNext()) {
            // res_folder holds space-separated prefixes of the sticker res_ids
            String listResFolder = cursor.getString(cursor.getColumnIndexOrThrow("res_folder"));
            // res_folder holds prefixes separated by single spaces. For example, "animal pet"
            // yields two prefixes, and each one is queried in turn.
            String[] resFolders = listResFolder.split(" ");
            // Results are grouped in folder order. A sticker that matches more than one prefix is
            // added once for each match, so the list can contain duplicates.
            for (String folder : resFolders) {

                String query1 = "select * from sticker_model where res_id like ? escape '\\'";
                // The prefix is passed as a bound argument, so its text is never parsed as SQL. The
                // prefix and the "_" after it are escaped, so only "%" acts as a wildcard. The
                // prefix "animal" therefore matches "animal_1", but not "animals" or "animal"
                // itself.
                String escapedFolder = folder.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
                Cursor cursor1 = logoDBHelper.getReadableDatabase().rawQuery(query1, new String[]{escapedFolder + "\\_%"});
                while (cursor1.moveToNext()) {
                    MainLogo logo = new MainLogo(
                            cursor1.getInt(cursor1.getColumnIndexOrThrow("id")),
                            cursor1.getInt(cursor1.getColumnIndexOrThrow("industry_id")),
                            cursor1.getString(cursor1.getColumnIndexOrThrow("res_id")),
                            cursor1.getInt(cursor1.getColumnIndexOrThrow("res_boudary")),
                            cursor1.getString(cursor1.getColumnIndexOrThrow("primary_color")),
                            cursor1.getString(cursor1.getColumnIndexOrThrow("secondary_color"))
                    );
                    logos.add(logo);
                }
                // Each inner cursor is closed before the next prefix is queried, so at most two
                // cursors are open at any time.
                cursor1.close();
            }

        }
        cursor.close();
        return logos;
    }

    public MainLogo getSticker(int resID) {
        // Despite the parameter name resID, the value is compared with the numeric id column, not
        // with res_id.
        String query = "select * from sticker_model where id = " + resID;
        Cursor cursor = logoDBHelper.getReadableDatabase().rawQuery(query, null);
        // The loop only ever runs once: it returns the first row after closing the cursor, and the
        // code after the loop returns null when there is no row.
        while (cursor.moveToNext()) {
            MainLogo logo = new MainLogo(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("industry_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("res_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("res_boudary")),
                    cursor.getString(cursor.getColumnIndexOrThrow("primary_color")),
                    cursor.getString(cursor.getColumnIndexOrThrow("secondary_color"))
            );
            cursor.close();
            return logo;
        }
        cursor.close();
        return null;
    }

    public List<MainLogo> getListStickerByIndustry(int intIndustryID) {
        // Unlike the LogoIndustry overload, this query filters on sticker_model.industry_id, so it
        // reads no folder prefixes.
        String query = "select * from sticker_model where industry_id = " + intIndustryID;
        Cursor cursor = logoDBHelper.getReadableDatabase().rawQuery(query, null);
        List<MainLogo> logos = new ArrayList<>();
        while (cursor.moveToNext()) {
            MainLogo logo = new MainLogo(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("industry_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("res_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("res_boudary")),
                    cursor.getString(cursor.getColumnIndexOrThrow("primary_color")),
                    cursor.getString(cursor.getColumnIndexOrThrow("secondary_color"))
            );
            logos.add(logo);
        }
        cursor.close();
        return logos;
    }


}
