/*
 * Forwards font queries to FontInfoDAO unchanged; results come straight from the font_info table.
 */
package com.solvenor.logomaker.model;

import android.content.Context;

import java.util.List;

public class FontInfoBO {
    FontInfoDAO fontInfoDAO;

    public FontInfoBO(Context context) {
        fontInfoDAO = new FontInfoDAO(context);
    }

    public List<FontInfo> getListFont(){
        return fontInfoDAO.getListFont();
    }

    public List<FontInfo> getSubTitleFont(){
        return fontInfoDAO.getSubTitleFont();
    }

    /**
     * Title fonts are matched only by the category's id.
     */
    public List<FontInfo> getTitleFont(FontCategory cate){
        return fontInfoDAO.getTitleFont(cate);
    }
}
