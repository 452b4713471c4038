/*
 * A WatermarkFile subtype that adds no state; it only forwards the directory or leaves it null.
 */
package com.solvenor.logomaker.model.watermarkfile;

import java.io.File;

public class PNGWatermarkFile extends WatermarkFile {
    /** The image's content URI string (Android Q and later) or its file path. */
    public String path;

    public PNGWatermarkFile(File dir, String path) {
        super(dir);
        this.path = path;
    }

    public PNGWatermarkFile(File dir) {
        super(dir);
    }

    public PNGWatermarkFile() {
    }
}
