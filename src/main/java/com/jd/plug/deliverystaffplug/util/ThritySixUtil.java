package com.jd.plug.deliverystaffplug.util;

/**
 * 把文字转成只含数字和小写字母的串，便于放进url路径
 */
public class ThritySixUtil {

    /**
     * Each UTF-16 unit becomes four base-36 digits, so "A" (65) becomes "001t"; null or "" gives "".
     */
    public static String enUnicode(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                String digits = Integer.toString(text.charAt(i), 36);
                // Pads with 4 minus length zeros. The largest unit, 65535, still fits because 36^4
                // is 1679616.
                sb.append("0000", digits.length(), 4).append(digits);
            }
        }
        return sb.toString();
    }
}
