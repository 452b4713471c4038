/*
 * Builds the outline of each background shape inside a size x size square, for the design
 * background and for the shape thumbnails. TRANSPARENT has the square outline too; the editor
 * simply fills nothing for it.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Path;
import android.graphics.RectF;

public class StickerUtils {

    public static Path createPath(StickerConstants.SHAPE shape, int size) {
        float s = size;
        float c = s / 2f;
        Path path = new Path();
        switch (shape) {
            case ROUND_RECT:
                path.addRoundRect(new RectF(0, 0, s, s), s / 6f, s / 6f, Path.Direction.CW);
                break;
            case TRIANGLE:
                path.moveTo(c, 0);
                path.lineTo(s, s);
                path.lineTo(0, s);
                path.close();
                break;
            case CIRCLE:
                path.addCircle(c, c, c, Path.Direction.CW);
                break;
            case HEXAGON:
                star(path, c, 6, c, c * (float) Math.cos(Math.PI / 6), false);
                break;
            case PENTAGON:
                star(path, c, 5, c, c * (float) Math.cos(Math.PI / 5), false);
                break;
            case STAR:
                star(path, c, 5, c, c * 0.4f, false);
                break;
            case STAR_2:
                star(path, c, 6, c, c * 0.55f, false);
                break;
            case VERY_STAR:
                star(path, c, 16, c, c * 0.78f, false);
                break;
            case MULTI_STAR:
                star(path, c, 8, c, c * 0.5f, false);
                break;
            case ROUND_STAR:
                star(path, c, 5, c, c * 0.5f, true);
                break;
            case SEXY_CIRCLE:
                star(path, c, 12, c, c * 0.88f, true);
                break;
            case GEAR:
                gear(path, c, 12, c, c * 0.78f);
                break;
            case HEART:
                path.moveTo(c, s * 0.3f);
                path.cubicTo(c, s * 0.05f, 0, s * 0.05f, 0, s * 0.35f);
                path.cubicTo(0, s * 0.6f, c * 0.6f, s * 0.8f, c, s);
                path.cubicTo(c * 1.4f, s * 0.8f, s, s * 0.6f, s, s * 0.35f);
                path.cubicTo(s, s * 0.05f, c, s * 0.05f, c, s * 0.3f);
                path.close();
                break;
            case FLOWER_1:
                flower(path, c, 5);
                break;
            case FLOWER_2:
                flower(path, c, 6);
                break;
            case FLOWER_3:
                flower(path, c, 8);
                break;
            case STAMP: {
                // a square whose edges carry a row of round teeth, like a postage stamp
                float r = s / 20f;
                path.addRect(r, r, s - r, s - r, Path.Direction.CW);
                for (int i = 0; i <= 9; i++) {
                    float p = r + i * (s - 2 * r) / 9f;
                    path.addCircle(p, r, r, Path.Direction.CW);
                    path.addCircle(p, s - r, r, Path.Direction.CW);
                    path.addCircle(r, p, r, Path.Direction.CW);
                    path.addCircle(s - r, p, r, Path.Direction.CW);
                }
                break;
            }
            case TRANSPARENT:
            case SQUARE:
            default:
                path.addRect(0, 0, s, s, Path.Direction.CW);
                break;
        }
        return path;
    }

    /**
     * Points alternate between the outer and inner radius, starting at the top. With round set,
     * each outer point becomes the control point of a curve between two inner points.
     */
    private static void star(Path path, float c, int points, float outer, float inner, boolean round) {
        double step = Math.PI / points;
        double start = -Math.PI / 2;
        if (round) {
            path.moveTo(px(c, inner, start - step), py(c, inner, start - step));
            for (int i = 0; i < points; i++) {
                double a = start + 2 * i * step;
                path.quadTo(px(c, outer * 1.15f, a), py(c, outer * 1.15f, a),
                        px(c, inner, a + step), py(c, inner, a + step));
            }
        } else {
            for (int i = 0; i < 2 * points; i++) {
                float r = (i % 2 == 0) ? outer : inner;
                double a = start + i * step;
                if (i == 0) {
                    path.moveTo(px(c, r, a), py(c, r, a));
                } else {
                    path.lineTo(px(c, r, a), py(c, r, a));
                }
            }
        }
        path.close();
    }

    private static void gear(Path path, float c, int teeth, float outer, float inner) {
        double step = 2 * Math.PI / teeth;
        for (int i = 0; i < teeth; i++) {
            double a = i * step;
            float[] radius = {inner, outer, outer, inner};
            double[] angle = {a, a + step * 0.2, a + step * 0.5, a + step * 0.7};
            for (int k = 0; k < 4; k++) {
                if (i == 0 && k == 0) {
                    path.moveTo(px(c, radius[k], angle[k]), py(c, radius[k], angle[k]));
                } else {
                    path.lineTo(px(c, radius[k], angle[k]), py(c, radius[k], angle[k]));
                }
            }
        }
        path.close();
    }

    private static void flower(Path path, float c, int petals) {
        float petal = c * (float) Math.sin(Math.PI / petals) / (1 + (float) Math.sin(Math.PI / petals));
        float ring = c - petal;
        for (int i = 0; i < petals; i++) {
            double a = -Math.PI / 2 + i * 2 * Math.PI / petals;
            path.addCircle(px(c, ring, a), py(c, ring, a), petal, Path.Direction.CW);
        }
        path.addCircle(c, c, ring, Path.Direction.CW);
    }

    private static float px(float c, float r, double a) {
        return c + r * (float) Math.cos(a);
    }

    private static float py(float c, float r, double a) {
        return c + r * (float) Math.sin(a);
    }
}
