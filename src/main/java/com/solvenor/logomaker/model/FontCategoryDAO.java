/*
 * Reads and writes the font_category table through LogoDBHelper, building each SQL statement as a
 * string and running it with rawQuery. Rows map to FontCategory by the id and name columns.
 * Integer ids go straight into the text, while names are quoted with
 * DatabaseUtils.sqlEscapeString.
 */
package com.solvenor.logomaker.model;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solvenor.logomaker.helper.LogoDBHelper;

import java.util.ArrayList;
import java.util.List;

public class FontCategoryDAO {

    private LogoDBHelper logoDBHelper;

    public FontCategoryDAO(Context context) {
        logoDBHelper = new LogoDBHelper(context);
    }

    public FontCategory getCategory(int id){
        String sql = "select * from font_category where id = "+id;
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql,null);
        // Only the first row is read; when no row has this id, the method returns null.
        FontCategory fontCategory = null;
        if (cursor.moveToNext()){
            fontCategory = new FontCategory(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        return fontCategory;
    }

    public List<FontCategory> getListFontCategory(){
        String sql = "select * from font_category";
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql,null);
        List<FontCategory> list = new ArrayList<>();
        // Stepping with moveToNext from the start position visits every row; an empty table gives
        // an empty list, not null.
        while (cursor.moveToNext()){
            list.add(new FontCategory(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name"))));
        }
        cursor.close();
        return list;
    }

    public void insertFontCategory(FontCategory fontCategory){
        // sqlEscapeString wraps the name in single quotes and doubles any inner quote, so it's
        // becomes 'it''s'.
        String name = fontCategory.getName();
        // Quote the name as an SQL string literal; a missing name stays SQL null
        String sql = "insert into font_category(name) values("
                + (name == null ? "null" : DatabaseUtils.sqlEscapeString(name)) + ")";
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getWritableDatabase();
        sqLiteDatabase.execSQL(sql);
    }

    public void removeCategory(int id){
        // The id is an int, so only a number can enter the statement, e.g. id 4 gives where id =
        // 4.
        String sql = "delete from font_category where id = " + id;
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getWritableDatabase();
        sqLiteDatabase.execSQL(sql);
    }

    public void updateFontCategory(FontCategory fontCategory){
        String name = fontCategory.getName();
        // Uses the same quoting as insert, and a null name writes SQL null; e.g. id 3 with name
        // Serif gives set id = 3, name = 'Serif'.
        String sql = "update font_category set id = "
                + fontCategory.getId() + ", name = "
                + (name == null ? "null" : DatabaseUtils.sqlEscapeString(name))
                + " where id = ?";
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getWritableDatabase();
        sqLiteDatabase.execSQL(sql, new Object[]{fontCategory.getId()});
    }

    public void removeCategory(FontCategory fontCategory){
        // Same deletion as removeCategory(int), with the id taken from the object.
        String sql = "delete from font_category where id = " + fontCategory.getId();
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getWritableDatabase();
        sqLiteDatabase.execSQL(sql);
    }


}
