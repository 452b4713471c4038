/*
 * Queries the font_info table and maps each row to FontInfo by the id, res_id, category_id and
 * subtitle_font columns. The three methods differ only in their WHERE clause. They share the same
 * cursor loop and close the cursor after reading. None of them write.
 */
package com.solvenor.logomaker.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvenor.logomaker.helper.LogoDBHelper;

import java.util.ArrayList;
import java.util.List;

public class FontInfoDAO {
    private LogoDBHelper logoDBHelper;

    public FontInfoDAO(Context context){
        // Passing the application context keeps the helper from holding a shorter-lived context
        // such as an Activity.
        logoDBHelper = new LogoDBHelper(context.getApplicationContext());
    }

    public List<FontInfo> getListFont(){
        String sql = "select * from font_info";
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql,null);

        List<FontInfo> fontInfoList = new ArrayList<>();
        // Each row becomes one FontInfo, and an empty result gives an empty list;
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
        while (cursor.moveToNext()){
            fontInfoList.add(new FontInfo(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("res_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("category_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("subtitle_font"))));
        }
        cursor.close();
        return fontInfoList;
    }

    public List<FontInfo> getSubTitleFont(){
        // Subtitle fonts are the rows whose flag is exactly 1; rows with any other value, such as
        // 0, are left out.
        String sql = "select * from font_info where subtitle_font = 1";
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql,null);

        List<FontInfo> fontInfoList = new ArrayList<>();
        while (cursor.moveToNext()){
            fontInfoList.add(new FontInfo(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("res_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("category_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("subtitle_font"))));
        }
        cursor.close();
        return fontInfoList;
    }

    public List<FontInfo> getTitleFont(FontCategory cate){
        // The category's id is written straight into the text, e.g. id 2 gives where category_id =
        // 2. The subtitle flag is not filtered here, so a font can appear in both lists.
        String sql = "select * from font_info where category_id = "+ cate.getId();
        SQLiteDatabase sqLiteDatabase = logoDBHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql,null);

        List<FontInfo> fontInfoList = new ArrayList<>();
        while (cursor.moveToNext()){
            fontInfoList.add(new FontInfo(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("res_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("category_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("subtitle_font"))));
        }
        cursor.close();
        return fontInfoList;
    }

}
