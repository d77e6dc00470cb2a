package com.zenvalor.live.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A millisecond timestamp text in the given pattern; "" for text that is not a number.
     */
    public static String stampToDate(String timestamp, String pattern) {
        if (timestamp == null) {
            return "";
        }
        try {
            return stampToDate(Long.parseLong(timestamp.trim()), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String stampToDate(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * Whole days from the first date to the second (negative when the second is earlier).
     */
    public static long compareDate(Date from, Date to) {
        return (to.getTime() - from.getTime()) / DAY;
    }

    /**
     * How long ago: "刚刚", "5分钟前", "3小时前", "昨天", "4天前", "2个月前", "1年前".
     */
    public static String format(long time) {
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
        if (diff < 2 * DAY) {
            return "昨天";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        if (diff < 365 * DAY) {
            return diff / (30 * DAY) + "个月前";
        }
        return diff / (365 * DAY) + "年前";
    }

    /** Month of the year, 1 to 12. */
    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    /** Day of the month. */
    public static int getDay(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    /** The weekday as "周一" … "周日". */
    public static String getWeek(long time) {
        return "周" + TimeUtil.getDayForString(calendar(time).get(Calendar.DAY_OF_WEEK));
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
