/*
 * A WatermarkFile subtype with no extra state that forwards the directory to WatermarkFile
 * unchanged.
 */
package com.solvenor.logomaker.model.watermarkfile;

import java.io.File;

public class PickImageWMFile extends WatermarkFile {
    public PickImageWMFile(File dir) {
        super(dir);
    }

    public PickImageWMFile() {
    }
}
