package com.solvenor.logomaker.addwatermark.model;

import com.darsh.multipleimageselect.models.Image;
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile;
import com.xiaopo.flying.sticker.model.WmDocument;

/**
 * A watermark document for one picked photo: the photo and the watermark file placed on it.
 */
public class ExtWmDocument extends WmDocument {
    public Image image;
    public WatermarkFile wmFile;
}
