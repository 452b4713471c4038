/*
 * Reads and writes the logo_industry table through LogoDBHelper, mapping rows to LogoIndustry by
 * the id and name columns. Statements are built as strings; reads run with rawQuery and writes
 * with execSQL. Ids go in as
 * integers and names are quoted with DatabaseUtils.sqlEscapeString. The methods follow the same
 * pattern as FontCategoryDAO, for a different table.
 */
package com.solvenor.logomaker.model;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solvenor.logomaker.helper.LogoDBHelper;

import java.util.ArrayList;
import java.util.List;

public class IndustryDAO {

    private LogoDBHelper logoDBHelper;

    public IndustryDAO(Context context) {
        logoDBHelper = new LogoDBHelper(context);
    }

    public LogoIndustry getIndustry(int id) {
        String sql = "select * from logo_industry where id= " + id;
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        // Reads only the first match, and returns null if the id has no row.
        LogoIndustry industry = null;
        if (cursor.moveToNext()) {
            industry = new LogoIndustry(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        return industry;
    }

    public List<LogoIndustry> getListIndustry() {
        String sql = "select * from logo_industry";
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        List<LogoIndustry> list = new ArrayList<>();
        // moveToFirst guards the do-while loop: on an empty table it returns false, the body never
        // runs and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                list.add(new LogoIndustry(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name"))));


            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void insertIndustry(LogoIndustry logoIndustry) {
        // For example, the name Arts & Crafts becomes 'Arts & Crafts', and any apostrophe inside
        // is doubled.
        String name = logoIndustry.getName();
        // Quote the name as an SQL string literal; a missing name stays SQL null
        String sql = "insert into logo_industry(name) values("
                + (name == null ? "null" : DatabaseUtils.sqlEscapeString(name)) + ")";
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getWritableDatabase();
        sqLiteDatabase.execSQL(sql);
    }

    public void removeIndustry(int id) {
        // The int id is joined in directly, e.g. id 7 gives where id = 7.
        String sql = "delete from logo_industry where id = " + id;
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getWritableDatabase();
        sqLiteDatabase.execSQL(sql);
    }

    public void updateIndustry(LogoIndustry logoIndustry) {
        String name = logoIndustry.getName();
        // Writes both columns from the object; e.g. id 5 with name Food gives set id = 5, name =
        // 'Food'.
        String sql = "update logo_industry set id = "
                + logoIndustry.getId() + ", name = "
                + (name == null ? "null" : DatabaseUtils.sqlEscapeString(name))
                + " where id = ?";
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getWritableDatabase();
        sqLiteDatabase.execSQL(sql, new Object[]{logoIndustry.getId()});
    }

    public void removeIndustry(LogoIndustry logoIndustry) {
        // Same as removeIndustry(int), with the id taken from the object; its name is not used.
        String sql = "delete from logo_industry where id = " + logoIndustry.getId();
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getWritableDatabase();
        sqLiteDatabase.execSQL(sql);
    }
}
