/*
 * Holds a name and a path string, both public and mutable.
 */
package com.solvenor.logomaker.model;

public class Background {
    public String name;
    public String path;

    public Background(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
