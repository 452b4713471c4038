package com.solvenor.logomaker.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private static DateTimeUtils sInstance;

    public static synchronized DateTimeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DateTimeUtils();
        }
        return sInstance;
    }

    /**
     * A timestamp safe in file names, e.g. 20240131_235959_123.
     */
    public String getCurrentDateTimeString() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
