package com.fenrilor.privateread.prws.utilities;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Utils {

    /**
     * The form in which messages store their received time: the date is the first ten
     * characters, the time follows index 11.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getCurrentDateTime() {
        return formatDateTime(new Date());
    }

    private static String formatDateTime(Date date) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. Locale.US keeps
        // ASCII digits, so stored dates compare as plain strings.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(date);
    }

    public static int convertDpToPx(int dp, Resources resources) {
        // Example: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static Date getDateFromMsLong(long ms) {
        return new Date(ms);
    }

    /**
     * True when both stored date-times fall on the same day; a value shorter than a date never
     * equals another.
     */
    public static boolean areEqualDates(String dateTime, String otherDateTime) {
        String date = getDatePart(dateTime);
        return date != null && date.equals(getDatePart(otherDateTime));
    }

    public static boolean isToday(String dateTime) {
        return areEqualDates(dateTime, getCurrentDateTime());
    }

    public static boolean isYesterday(String dateTime) {
        Calendar yesterday = Calendar.getInstance();
        // Calendar rolls back the month and year as needed, in the same default time zone the
        // formatter uses.
        yesterday.add(Calendar.DATE, -1);
        return areEqualDates(dateTime, formatDateTime(yesterday.getTime()));
    }

    private static String getDatePart(String dateTime) {
        // The first ten characters are the yyyy-MM-dd part.
        return dateTime == null || dateTime.length() < 10 ? null : dateTime.substring(0, 10);
    }
}
