/*
 * A WatermarkFile subtype that adds no fields; its constructors only delegate to the base class.
 */
package com.solvenor.logomaker.model.watermarkfile;

import java.io.File;

public class SavedWatermarkFile extends WatermarkFile {
    public SavedWatermarkFile(File dir) {
        super(dir);
    }

    public SavedWatermarkFile() {
    }
}
