/*
 * Pass-through to IndustryDAO: every method forwards its argument and returns the DAO's result
 * unchanged, including null from getIndustry when no row matches.
 */
package com.solvenor.logomaker.model;

import android.content.Context;

import java.util.List;

public class IndustryBO {

    private IndustryDAO industryDAO;

    public IndustryBO(Context context) {
        industryDAO = new IndustryDAO(context);
    }

    public LogoIndustry getIndustry(int id) {
        return industryDAO.getIndustry(id);
    }

    public List<LogoIndustry> getListIndustry() {
        return industryDAO.getListIndustry();
    }

    public void insertIndustry(LogoIndustry industry) {
        industryDAO.insertIndustry(industry);
    }

    public void removeIndustry(int id) {
        industryDAO.removeIndustry(id);
    }

    public void updateIndustry(LogoIndustry industry) {
        industryDAO.updateIndustry(industry);
    }

    /**
     * Deletes by the object's id, the same as removeIndustry(int).
     */
    public void removeIndustry(LogoIndustry industry) {
        industryDAO.removeIndustry(industry);
    }
}
