/*
 * Holds seven package-private String price fields and declares no constructor or methods.
 */
package com.solvenor.logomaker.model;

public class PackPrice {

    String buyall_month;
    String buyall_year;
    String designer_month;
    String designer_year;
    String everything;
    String prenium_month;
    String prenium_year;
}
