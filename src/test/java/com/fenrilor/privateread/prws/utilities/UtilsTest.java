package com.fenrilor.privateread.prws.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UtilsTest {

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(calendar.getTime());
    }

    @Test
    public void currentDateTimeHasTheStoredForm() {
        assertTrue(Utils.getCurrentDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertEquals(daysAgo(0).substring(0, 10), Utils.getCurrentDateTime().substring(0, 10));
    }

    @Test
    public void datesAreEqualOnTheSameDayWhateverTheTime() {
        assertTrue(Utils.areEqualDates("2026-03-01 09:15", "2026-03-01 23:59"));
        assertFalse(Utils.areEqualDates("2026-03-01 09:15", "2026-03-02 09:15"));
        assertFalse(Utils.areEqualDates("2026-03-01 09:15", ""));
        assertFalse(Utils.areEqualDates(null, null));
    }

    @Test
    public void todayYesterdayAndAnotherDay() {
        assertTrue(Utils.isToday(daysAgo(0)));
        assertFalse(Utils.isYesterday(daysAgo(0)));
        assertTrue(Utils.isYesterday(daysAgo(1)));
        assertFalse(Utils.isToday(daysAgo(1)));
        assertFalse(Utils.isToday(daysAgo(2)));
        assertFalse(Utils.isYesterday(daysAgo(2)));
    }
}
