package com.solvenor.logomaker.adapter;

/**
 * Crop ratios offered under the cropper, width:height. FREE (0:0) comes first, because position 0
 * of CropperRatioViewAdapter means free-form cropping.
 */
public enum RatioType {
    FREE(0, 0), SQUARE(1, 1), R_4_3(4, 3), R_3_4(3, 4), R_16_9(16, 9), R_9_16(9, 16), R_3_2(3, 2), R_2_3(2, 3);

    private final int x;
    private final int y;

    RatioType(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
