/*
 * Wraps epoch milliseconds as a Date and checks a date against today by formatting both as
 * year-month-day text in the default time zone. A new formatter is made per call, so no formatter
 * is shared between threads.
 */
package com.pridatra.catchtoy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers in the default time zone.
 */
public class DateUtil {

    /**
     * Milliseconds since the epoch to a Date.
     */
    public static Date parseDate(long timeMillis) {
        return new Date(timeMillis);
    }

    /**
     * True when the date falls on today's calendar day.
     */
    public static boolean isToday(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // 23:59 and 00:01 of the next day format differently, so only the calendar day counts, not
        // a 24-hour span.
        return format.format(date).equals(format.format(new Date()));
    }
}
