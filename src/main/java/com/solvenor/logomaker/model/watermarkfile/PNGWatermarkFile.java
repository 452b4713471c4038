/*
 * A WatermarkFile subtype that adds no state; it only forwards the directory or leaves it null.
 */
package com.solvenor.logomaker.model.watermarkfile;

import java.io.File;

public class PNGWatermarkFile extends WatermarkFile {
    public PNGWatermarkFile(File dir) {
        super(dir);
    }

    public PNGWatermarkFile() {
    }
}
