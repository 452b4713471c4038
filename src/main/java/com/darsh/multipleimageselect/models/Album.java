package com.darsh.multipleimageselect.models;

/**
 * A media folder: its name and the path of the picture shown as its cover.
 */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
