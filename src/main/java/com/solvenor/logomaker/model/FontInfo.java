/*
 * Plain holder for one font_info row: an id, a resource id string, a category id and a subtitle
 * flag stored as an int.
 */
package com.solvenor.logomaker.model;

public class FontInfo {
    private int id;
    private String resID;
    private int fontCategoryID;
    /**
     * An int, not a boolean: FontInfoDAO picks subtitle fonts by the value 1.
     */
    private int isSubtitleFont;

    /**
     * The no-arg constructor leaves the ints at 0 and resID null until the setters run.
     */
    public FontInfo() {
    }

    public int getFontCategoryID() {
        return fontCategoryID;
    }

    public int getId() {
        return id;
    }

    public String getResID() {
        return resID;
    }

    /**
     * Returns the raw flag; compare it with 1 rather than treat it as true or false.
     */
    public int isSubtitleFont() {
        return isSubtitleFont;
    }

    public void setFontCategoryID(int fontCategoryID) {
        this.fontCategoryID = fontCategoryID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public void setSubtitleFont(int subtitleFont) {
        isSubtitleFont = subtitleFont;
    }

    public FontInfo(int id, String resID, int fontCategoryID, int isSubtitleFont) {
        this.id = id;
        this.resID = resID;
        this.fontCategoryID = fontCategoryID;
        this.isSubtitleFont = isSubtitleFont;
    }
}
