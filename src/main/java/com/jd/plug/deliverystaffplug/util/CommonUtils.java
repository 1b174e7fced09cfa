package com.jd.plug.deliverystaffplug.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具
 */
public class CommonUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurTime() {
        // A new format is made on each call because SimpleDateFormat is not thread-safe; it uses
        // the default time zone.
        return new SimpleDateFormat(DATE_PATTERN).format(new Date());
    }

    /**
     * How long before end the start was, as "刚刚", "N分钟前", "N小时前" or "N天前"; both are read
     * with pattern (yyyy-MM-dd HH:mm:ss when null). Text that does not parse is returned as it is.
     */
    public static String getBetweenTime(String start, String end, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? DATE_PATTERN : pattern);
        long minutes;
        try {
            // Whole minutes, truncated: 119 minutes 59 seconds gives 119, shown as "1小时前". A null
            // start or end returns start.
            minutes = (format.parse(end).getTime() - format.parse(start).getTime()) / 60000L;
        } catch (ParseException | NullPointerException e) {
            return start;
        }
        // An end before the start gives negative minutes, shown as "刚刚".
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /**
     * The number with three digits in all: 1.5 gives "1.50", 12.345 gives "12.3", 123.4 gives "123".
     */
    public static String getThreeDigit(float value) {
        int scale = value < 10 ? 2 : value < 100 ? 1 : 0;
        // Float.toString keeps the short decimal, so 1.005f rounds to "1.01" instead of rounding
        // from its binary value.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
