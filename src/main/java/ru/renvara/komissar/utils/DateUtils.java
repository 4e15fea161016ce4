/*
 * Converts dates to and from text. formatDateTime renders a Date for display in the default
 * locale, and getDateTimeFromStringApiDate parses the API's timestamp form. Both build a new
 * SimpleDateFormat on each call, so no formatter is shared between threads.
 */
package ru.renvara.komissar.utils;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * MMMM gives the full month name in the language of the locale passed to the formatter.
     */
    public static String DEFAULT_DATE_TIME_FORMAT = "dd MMMM yyyy, HH:mm:ss";
    public static String DEFAULT_DATE_TIME_FORMAT_FOR_API = "yyyy-MM-dd HH:mm:ss";

    public static String formatDateTime(@NonNull Date date) {
        Locale locale = Locale.getDefault();
        SimpleDateFormat dateFormat =
                new SimpleDateFormat(DEFAULT_DATE_TIME_FORMAT, locale);

        return dateFormat.format(date);
    }

    /**
     * Parses the API pattern in the default time zone. Text that fails to parse logs the exception
     * and returns the current time instead of throwing.
     */
    public static Date getDateTimeFromStringApiDate(String apiDate){
        SimpleDateFormat dateFormat =
                new SimpleDateFormat(DEFAULT_DATE_TIME_FORMAT_FOR_API);

        Date date;

        try {
            date = dateFormat.parse(apiDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }

        return date;
    }
}
