/*
 * A plain holder for the editor's height and width as public ints, both zero by default.
 */
package com.solvenor.logomaker.model;

public class PosterAtDesignInfo {
    public int editorHeight;
    public int editorWidth;
}
