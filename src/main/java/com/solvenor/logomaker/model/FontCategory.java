/*
 * One row of the wizard database's font_category table: its id and name.
 */
package com.solvenor.logomaker.model;

public class FontCategory {
    private final int id;
    private final String name;

    public FontCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
