package com.veldenia.imagicliving.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The time rules the timers, schedules and silent periods rest on.
 */
public class DateUtilsTest {
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        // A half-hour offset catches offset arithmetic done in whole hours or with the wrong sign.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    /**
     * TimerActivity sends a transparent device its times as Greenwich text and reads them back
     * through strToDate + getCurrentTimeLong: the instant must survive the round trip.
     */
    @Test
    public void delayTimerTimesSurviveGreenwichRoundTrip() {
        long before = System.currentTimeMillis();
        String onT = DateUtils.longToDateString(DateUtils.getGreenTimeLong() + 15 * 60 * 1000);
        long readBack = DateUtils.getCurrentTimeLong(DateUtils.strToDate(onT).getTime());
        long expected = before + 15 * 60 * 1000;
        assertTrue("read back " + readBack + " expected about " + expected,
                Math.abs(readBack - expected) < 2000);
        assertEquals("5.5", DateUtils.getTimeZone());
        assertEquals("GMT+05:30", DateUtils.getTimeZoneString());
    }

    /**
     * Schedules and silent periods compare "yyyy-MM-dd-HH:mm:ss" texts as instants, and show
     * them cut to "HH:mm"; device log times may come in exponent form.
     */
    @Test
    public void scheduleTextsParseCutAndCompare() {
        long open = DateUtils.stringToLong("2024-03-05-08:30:00");
        long close = DateUtils.stringToLong("2024-03-05-22:15:00");
        assertEquals((22 * 60 + 15 - 8 * 60 - 30) * 60 * 1000L, close - open);
        assertEquals(0, DateUtils.stringToLong("08:30"));
        assertEquals("08:30", DateUtils.formTime("2024-03-05-08:30:00"));
        assertEquals("22:15", DateUtils.formTime("2024-03-05-22:15"));
        assertEquals(DateUtils.longToDateString(1583900000000L, "yyyy-MM-dd HH:mm:ss"),
                DateUtils.stringE12ToString("1.5839E12"));
    }

    /**
     * A silent period whose end is before its start runs over midnight.
     */
    @Test
    public void silentPeriodOverMidnight() {
        Calendar now = Calendar.getInstance();
        int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // From two hours ahead round the clock to one hour ahead: holds now whatever the time.
        int start = (m + 120) % 1440;
        int end = (m + 60) % 1440;
        assertTrue(DateUtils.isCurrentInTimeScope(start / 60, start % 60, end / 60, end % 60));
        // One to two hours ahead: never holds now.
        assertFalse(DateUtils.isCurrentInTimeScope(end / 60, end % 60, start / 60, start % 60));
    }
}
