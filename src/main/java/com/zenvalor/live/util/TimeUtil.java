package com.zenvalor.live.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time formatting of the app. Timestamps are epoch milliseconds unless a method says seconds.
 */
public class TimeUtil {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Formats a timestamp with a SimpleDateFormat pattern, e.g. "MM-dd HH:mm".
     */
    public static String longToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Milliseconds from now until the timestamp in the text (negative once it has passed); 0
     * when the text is not a number.
     */
    public static long cdTime(String timestamp) {
        long time = parse(timestamp);
        return time == 0 ? 0 : time - System.currentTimeMillis();
    }

    /**
     * A duration in its largest unit: "3天", "5小时", "12分钟"; "刚刚" under a minute, and "" for
     * zero or negative durations (a countdown that has run out).
     */
    public static String getDayTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        if (millis >= DAY) {
            return millis / DAY + "天";
        }
        if (millis >= HOUR) {
            return millis / HOUR + "小时";
        }
        if (millis >= MINUTE) {
            return millis / MINUTE + "分钟";
        }
        return "刚刚";
    }

    /**
     * Seconds as a clock: "05:09", or "1:02:03" from one hour on. Fractions of a second are
     * dropped (the models carry durations as float or long).
     */
    public static String formatSecond(double duration) {
        long seconds = duration < 0 ? 0 : (long) duration;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    /**
     * The length of a voice message: 8 seconds gives 8", 75 seconds gives 1'15".
     */
    public static String getMinAndSec(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long minutes = seconds / 60;
        long secs = seconds % 60;
        if (minutes > 0) {
            return minutes + "'" + (secs < 10 ? "0" + secs : String.valueOf(secs)) + "\"";
        }
        return secs + "\"";
    }

    /**
     * True once two hours or more have passed since the start timestamp in the text; false for
     * text that is not a number.
     */
    public static boolean isMore2Hour(String startTime) {
        long start = parse(startTime);
        return start != 0 && System.currentTimeMillis() - start >= 2 * HOUR;
    }

    /**
     * A timestamp text as "yyyy-MM-dd HH:mm"; text that is not a number is returned as it is.
     */
    public static String changeFormatTime(String timestamp) {
        long time = parse(timestamp);
        if (time == 0) {
            return timestamp;
        }
        return longToString(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A countdown split into days, hours, minutes and seconds (indices 0 to 3); all but the days
     * have two digits.
     */
    public static List<String> getCountDownTime(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(millis / DAY));
        list.add(twoDigits((millis % DAY) / HOUR));
        list.add(twoDigits((millis % HOUR) / MINUTE));
        list.add(twoDigits((millis % MINUTE) / SECOND));
        return list;
    }

    public static String timeStampToDate(long time) {
        return longToString(time, "yyyy-MM-dd");
    }

    /**
     * The Calendar.DAY_OF_WEEK of the date: 1 is Sunday, 7 is Saturday.
     */
    public static int getWeekOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * The weekday character for a Calendar.DAY_OF_WEEK value: 1 gives "日", 2 gives "一".
     */
    public static String getDayForString(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "日";
            case Calendar.MONDAY:
                return "一";
            case Calendar.TUESDAY:
                return "二";
            case Calendar.WEDNESDAY:
                return "三";
            case Calendar.THURSDAY:
                return "四";
            case Calendar.FRIDAY:
                return "五";
            case Calendar.SATURDAY:
                return "六";
            default:
                return "";
        }
    }

    /**
     * A coming time relative to today: "今天 20:00", "明天 20:00", else "MM-dd HH:mm" (with the
     * year when it is another year).
     */
    public static String compareCurrentDateToString(long time) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        int days = daysBetween(now, target);
        String hm = longToString(time, "HH:mm");
        if (days == 0) {
            return "今天 " + hm;
        } else if (days == 1) {
            return "明天 " + hm;
        } else if (days == -1) {
            return "昨天 " + hm;
        } else if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return longToString(time, "MM-dd HH:mm");
        }
        return longToString(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A past time for comments: "刚刚", "5分钟前", "3小时前", "昨天 12:30", "MM-dd HH:mm", or
     * "yyyy-MM-dd HH:mm" for another year.
     */
    public static String getDescriptionTimeFromTimestamp(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        int days = daysBetween(now, target);
        if (days == 0) {
            return diff / HOUR + "小时前";
        }
        if (days == -1) {
            return "昨天 " + longToString(time, "HH:mm");
        }
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return longToString(time, "MM-dd HH:mm");
        }
        return longToString(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A past time counted back up to seven days: "刚刚", "5分钟前", "3小时前", "2天前"; older
     * times as "yyyy-MM-dd".
     */
    public static String getDescriptionTimeFromTimestamp7(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return longToString(time, "yyyy-MM-dd");
    }

    /**
     * Calendar days from the first to the second date (negative when the second is earlier).
     */
    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) DAY);
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private static long parse(String timestamp) {
        if (timestamp == null) {
            return 0;
        }
        try {
            return Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A countdown as hours, minutes and seconds: 3723000 ms gives "01:02:03". */
    public static String getDateHourTime(long millis) {
        long s = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
