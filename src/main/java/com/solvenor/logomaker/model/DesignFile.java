/*
 * Groups a design's poster info, its background layer and its list of sticker layers.
 */
package com.solvenor.logomaker.model;

import java.util.List;

public class DesignFile {
    public PosterAtDesignInfo posterAtDesignInfo;
    public LayerBackground layerBackground;
    public List<LayerSticker> layers;
}
