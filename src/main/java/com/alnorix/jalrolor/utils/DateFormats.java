/*
 * Shared SimpleDateFormat instances for dashed, slashed and compact date and time text. The
 * private constructor keeps the class from being created elsewhere.
 */
package com.alnorix.jalrolor.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormats {
    public static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    public static DateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    /**
     * Gives twelve digits with no separators; a time of 9:05 becomes 0905 in the last four.
     */
    public static DateFormat COMPACT_DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");
    public static DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static DateFormat SLASH_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static DateFormat SLASH_DATE_TIME_SECONDS_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static DateFormats INSTANCE = new DateFormats();
    private DateFormats() {}
}
