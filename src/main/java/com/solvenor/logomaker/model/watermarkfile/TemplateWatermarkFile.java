/*
 * A WatermarkFile subtype that adds no state; both constructors simply call the matching base
 * constructor.
 */
package com.solvenor.logomaker.model.watermarkfile;

import java.io.File;

public class TemplateWatermarkFile extends WatermarkFile {
    public TemplateWatermarkFile(File dir) {
        super(dir);
    }

    public TemplateWatermarkFile() {
    }
}
