/*
 * A subclass of the library's Image that adds nothing and passes all four constructor arguments
 * straight to the superclass.
 */
package com.solvenor.logomaker.model.foldermodel;

import com.darsh.multipleimageselect.models.Image;

public class FolderWatermark extends Image {

    public FolderWatermark(long id, String name, String path, boolean isSelected) {
        super(id, name, path, isSelected);
    }
}
