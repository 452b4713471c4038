/*
 * A Serializable base class holding one public File. The no-argument constructor leaves dir null,
 * and the subclasses add no state of their own.
 */
package com.solvenor.logomaker.model.watermarkfile;

import java.io.File;
import java.io.Serializable;

public class WatermarkFile  implements Serializable {
    public File dir;

    public WatermarkFile(File dir) {
        this.dir = dir;
    }

    public WatermarkFile() {
    }
}
