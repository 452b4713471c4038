/*
 * A Serializable record for one sticker row: its id, its industry id, a resource name string, a
 * boundary flag and two colour strings. It can be filled field by field through the setters, or
 * all at once through the six-argument constructor that MainLogoDAO uses for every row it reads.
 */
package com.solvenor.logomaker.model;

import java.io.Serializable;

public class MainLogo implements Serializable {

    private int id;
    private int industryId;
    private String resID;
    /**
     * This holds the int from the res_boudary column. MainLogoDAO's queries treat 1 as a boundary
     * sticker and 0 as a non-boundary sticker.
     */
    private int isUseAsBoudary;
    private String primaryColor;
    private String secondaryColor;

    /**
     * This constructor leaves both ints at zero and all three strings null until the setters fill
     * them.
     */
    public MainLogo() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setUseAsBoudary(int useAsBoudary) {
        isUseAsBoudary = useAsBoudary;
    }

    public int getId() {
        return id;
    }

    public int getIndustryId() {
        return industryId;
    }

    public String getResID() {
        return resID;
    }

    public int isUseAsBoudary() {
        return isUseAsBoudary;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * The argument order follows the column order MainLogoDAO reads: id, industry_id, res_id,
     * res_boudary, primary_color, secondary_color.
     */
    public MainLogo(int id, int industryId, String resID, int isUseAsBoudary, String primaryColor, String secondaryColor) {
        this.id = id;
        this.industryId = industryId;
        this.resID = resID;
        this.isUseAsBoudary = isUseAsBoudary;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }
}
