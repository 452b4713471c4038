/*
 * Names shared by the editor and the screens that save designs: the background styles, the linear
 * gradient directions and the background shapes. Each label is the constant's own name, so a label
 * written to a design file reads back through valueOf. SHAPE keeps the order of the shape list
 * that the background panel shows, and getIndex gives a label's place in it.
 */
package com.xiaopo.flying.sticker;

public class StickerConstants {

    public enum BG_STYLE {
        COLOR, GRADIENT, TEXTURE, IMAGE, BACKGROUND;

        public String getLabel() {
            return name();
        }
    }

    public enum DIRECTION {
        RIGHT, DOWN, RIGHT_DOWN, LEFT_DOWN;

        public String getLabel() {
            return name();
        }
    }

    public enum SHAPE {
        TRANSPARENT, SQUARE, ROUND_RECT, TRIANGLE, CIRCLE, HEXAGON, STAR, STAR_2, VERY_STAR,
        MULTI_STAR, ROUND_STAR, HEART, PENTAGON, GEAR, SEXY_CIRCLE, FLOWER_1, FLOWER_2, FLOWER_3,
        STAMP;

        public String getLabel() {
            return name();
        }

        public static int getIndex(String label) {
            return valueOf(label).ordinal();
        }
    }
}
