/*
 * One row of the wizard database's logo_industry table: its id and name.
 */
package com.solvenor.logomaker.model;

public class LogoIndustry {
    private final int id;
    private final String name;

    public LogoIndustry(int id, String name) {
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
