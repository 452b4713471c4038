/*
 * Base data shared by the text, image and art layers: a type tag, a name, three rotations, a
 * nine-float matrix and a lock flag.
 */
package com.solvenor.logomaker.model;

public class LayerSticker {
    public String type;
    public String name;
    public float XRotation;
    public float YRotation;
    public float ZRotation;

    public float[] matrix = new float[9];
    public boolean lock;

    /**
     * Leaves type and name null, but the matrix array is still allocated by its initializer.
     */
    public LayerSticker(){

    }

    public LayerSticker(String name, String type) {
        this.type = type;
        this.name = name;
        XRotation = 0;
        YRotation = 0;
        ZRotation = 0;
        lock = false;
    }

}
