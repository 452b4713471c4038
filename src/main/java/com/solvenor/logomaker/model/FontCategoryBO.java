/*
 * Thin pass-through to FontCategoryDAO: each method forwards its arguments unchanged, so results,
 * nulls and writes all come from the DAO.
 */
package com.solvenor.logomaker.model;

import android.content.Context;

import java.util.List;

public class FontCategoryBO {
    private FontCategoryDAO fontCategoryDAO;

    public FontCategoryBO(Context context) {
        // Each instance builds its own DAO, and with it its own LogoDBHelper, from the given
        // context.
        fontCategoryDAO = new FontCategoryDAO(context);
    }

    public FontCategory getCategory(int id){
        return fontCategoryDAO.getCategory(id);
    }

    public List<FontCategory> getListFontCategory(){
        return fontCategoryDAO.getListFontCategory();
    }

    public void insertFontCategory(FontCategory fontCategory){
        fontCategoryDAO.insertFontCategory(fontCategory);
    }

    public void removeCategory(int id){
        fontCategoryDAO.removeCategory(id);
    }

    public void updateFontCategory(FontCategory fontCategory){
        fontCategoryDAO.updateFontCategory(fontCategory);
    }

    /**
     * Overload of removeCategory(int) keyed by the object's id; the other fields are ignored.
     */
    public void removeCategory(FontCategory fontCategory){
        fontCategoryDAO.removeCategory(fontCategory);
    }
}
