package com.veldenia.imagicliving.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间工具。
 * <p>
 * The app's own date-time text (schedules, silent periods, delay timers, reminders) is
 * "yyyy-MM-dd-HH:mm:ss" (DATE_TIME): stringToLong(String), strToDate(String) and
 * longToDateString(long) all use it, and BaseActivity.formTime / formTime below cut it to "HH:mm".
 * Transparent devices keep their timer in Greenwich time: getGreenTimeLong()/getGreenTime() write
 * it and getCurrentTimeLong(long) turns a value read back from such text into a real instant.
 */
public class DateUtils {
    public static final String DATE_TIME = "yyyy-MM-dd-HH:mm:ss";

    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    private static final String[] MONTHS_SHORT = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    /**
     * "yyyy-MM-dd-HH:mm:ss" text as epoch ms in the default zone; 0 when it does not parse.
     */
    public static long stringToLong(String time) {
        return stringToLong(time, DATE_TIME);
    }

    /**
     * Text in the given pattern as epoch ms in the default zone; 0 when it does not parse.
     */
    public static long stringToLong(String time, String pattern) {
        try {
            return format(pattern).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Same as stringToLong but for pickers that build "today + picked time" texts in their own
     * pattern (e.g. "yyyy-dd-MM hh:mm").
     */
    public static long getStringToDate(String time, String pattern) {
        return stringToLong(time, pattern);
    }

    /**
     * "yyyy-MM-dd-HH:mm:ss" text as a Date; the epoch when it does not parse, so getTime() is safe.
     */
    public static Date strToDate(String time) {
        return new Date(stringToLong(time));
    }

    public static String longToDateString(long time) {
        return longToDateString(time, DATE_TIME);
    }

    public static String longToDateString(long time, String pattern) {
        return format(pattern).format(new Date(time));
    }

    public static String longToDateString(long time, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(time));
    }

    public static String dateToStr(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /**
     * Now, as "yyyy-MM-dd-HH:mm:ss".
     */
    public static String getCurrentDateString() {
        return getCurrentDateString(DATE_TIME);
    }

    public static String getCurrentDateString(String pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getStringDateShort() {
        return getCurrentDateString("yyyy-MM-dd");
    }

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss" (display text).
     */
    public static String getStringDate() {
        return getCurrentDateString("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Now shifted by the default zone's offset, so that formatting it in the default zone prints
     * the Greenwich wall-clock time.
     */
    public static long getGreenTimeLong() {
        long now = System.currentTimeMillis();
        return now - TimeZone.getDefault().getOffset(now);
    }

    /**
     * Greenwich wall-clock time now, as "yyyy-MM-dd-HH:mm:ss".
     */
    public static String getGreenTime() {
        return longToDateString(getGreenTimeLong());
    }

    /**
     * Inverse of getGreenTimeLong: a value parsed (in the default zone) from Greenwich wall-clock
     * text becomes the real instant it names.
     */
    public static long getCurrentTimeLong(long greenTime) {
        return greenTime + TimeZone.getDefault().getOffset(greenTime);
    }

    /**
     * The default zone's current offset from Greenwich in hours, e.g. "8", "-5" or "5.5".
     */
    public static String getTimeZone() {
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return new BigDecimal(offset).divide(new BigDecimal(3600000)).stripTrailingZeros().toPlainString();
    }

    /**
     * The default zone's id, e.g. "Europe/Berlin".
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The default zone's current offset as "GMT+08:00".
     */
    public static String getTimeZoneString() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.ENGLISH, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * Cuts "...HH:mm" or "...HH:mm:ss" at the end of a date-time text down to "HH:mm", e.g.
     * "2024-03-05-08:30:00" gives "08:30". Text without a time at its end comes back unchanged.
     */
    public static String formTime(String time) {
        if (time == null) return null;
        Matcher m = Pattern.compile("(\\d{2}:\\d{2})(:\\d{2})?$").matcher(time);
        return m.find() ? m.group(1) : time;
    }

    /**
     * Whether the current time of day lies in [begin, end] (minute precision). A range whose end is
     * before its begin runs over midnight, e.g. 22:00 to 07:00.
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = beginHour * 60 + beginMin;
        int end = endHour * 60 + endMin;
        if (begin <= end) {
            return current >= begin && current <= end;
        }
        return current >= begin || current <= end;
    }

    /**
     * Device log record times arrive as epoch ms, possibly in exponent form such as
     * "1.5839E12"; this reads either form.
     */
    public static long stringE12ToLong(String time) {
        return new BigDecimal(time.trim()).longValue();
    }

    /**
     * A device log record time (see stringE12ToLong) as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stringE12ToString(String time) {
        return longToDateString(stringE12ToLong(time), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Whether "yyyy-MM-dd HH:mm:ss" text falls on today.
     */
    public static boolean IsToday(String day) throws ParseException {
        return isDaysAgo(day, 0);
    }

    /**
     * Whether "yyyy-MM-dd HH:mm:ss" text falls on yesterday.
     */
    public static boolean IsYesterday(String day) throws ParseException {
        return isDaysAgo(day, 1);
    }

    private static boolean isDaysAgo(String day, int daysAgo) throws ParseException {
        Calendar target = Calendar.getInstance();
        target.setTime(format("yyyy-MM-dd HH:mm:ss").parse(day));
        Calendar wanted = Calendar.getInstance();
        wanted.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return target.get(Calendar.YEAR) == wanted.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == wanted.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "yyyy-MM-dd" as English display text, e.g. "Mar 5, 2024"; unparsable text comes back as is.
     */
    public static String getEDate(String day) {
        try {
            return format("MMM d, yyyy").format(format("yyyy-MM-dd").parse(day));
        } catch (ParseException e) {
            return day;
        }
    }

    /**
     * Full English month name for a month numbered 1 (January) to 12.
     */
    public static String getMonthInEng(int month) {
        return MONTHS[(month - 1 + 12) % 12];
    }

    /**
     * Short English month name for a 0-based month (0 = Jan, as Calendar.MONTH and
     * Date.getMonth() count).
     */
    public static String getMonthInEngShort(int month) {
        return MONTHS_SHORT[(month % 12 + 12) % 12];
    }

    /**
     * Short English name of the month before the 0-based month given.
     */
    public static String getLastMonthInEngShort(int month) {
        return getMonthInEngShort(month - 1);
    }

    /**
     * 0-based position of a short ("Jan") or full ("January") English month name; 0 when unknown.
     */
    public static int getMonthIndex(String month) {
        for (int i = 0; i < 12; i++) {
            if (MONTHS_SHORT[i].equalsIgnoreCase(month) || MONTHS[i].equalsIgnoreCase(month)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Number of days in the current month.
     */
    public static int getCurrentMonthLastDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Number of days in the previous month.
     */
    public static int getLastMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Day of month of an epoch-ms time, "dd".
     */
    public static String longToDay(long time) {
        return longToDateString(time, "dd");
    }

    /**
     * Month (1..12) of an epoch-ms time, "MM".
     */
    public static String longToMonth(long time) {
        return longToDateString(time, "MM");
    }

    /**
     * 0 for a morning time (before 12:00), 1 for an afternoon or evening time.
     */
    public static int isAmPm(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.AM_PM) == Calendar.AM ? 0 : 1;
    }

    /**
     * A birthday written by the birthday pickers, "MMM d,yyyy" such as "Jan 5,1990" (spaces are
     * ignored), as a Date; null when there is none or it does not parse.
     */
    public static Date usDateString2Long(String birthday) {
        if (birthday == null) return null;
        try {
            return format("MMMd,yyyy").parse(birthday.replaceAll(" ", ""));
        } catch (ParseException e) {
            return null;
        }
    }
}
