/*
 * Forwards every call to a MainLogoDAO built from the given Context. It adds no caching or
 * filtering, so each call runs a fresh database query and returns a new list or object.
 */
package com.solvenor.logomaker.model;

import android.content.Context;

import java.util.List;

public class MainLogoBO {
    private MainLogoDAO mainLogoDAO;

    public MainLogoBO(Context context) {
        mainLogoDAO = new MainLogoDAO(context);
    }

    public List<MainLogo> getListBoudarySticker() {
        return mainLogoDAO.getListBoudarySticker();
    }

    public List<MainLogo> getListNonBoudarySticker() {
        return mainLogoDAO.getListNonBoudarySticker();
    }

    public List<MainLogo> getListSticker() {
        return mainLogoDAO.getListSticker();
    }

    /**
     * This overload matches stickers by res_id prefixes taken from the industry's res_folder
     * field, not by the industry_id column.
     */
    public List<MainLogo> getListStickerByIndustry(LogoIndustry industry) {
        return mainLogoDAO.getListStickerByIndustry(industry);
    }

    /**
     * Returns null when no sticker_model row has this id.
     */
    public MainLogo getSticker(int id) {
        return mainLogoDAO.getSticker(id);
    }

    /**
     * This overload matches the sticker_model industry_id column directly.
     */
    public List<MainLogo> getListStickerByIndustry(int industryID) {
        return mainLogoDAO.getListStickerByIndustry(industryID);
    }
}
