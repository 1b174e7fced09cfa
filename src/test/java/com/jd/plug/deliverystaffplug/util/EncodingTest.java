/*
 * Pins the helpers that requests and screens rely on to known answers: MD5 tokens, the base-36
 * text encoding, the survey tree built from JSON, the relative-time wording and the
 * three-significant-digit number format.
 */
package com.jd.plug.deliverystaffplug.util;

import static org.junit.Assert.assertEquals;

import com.jd.plug.deliverystaffplug.Survey;

import org.json.JSONObject;
import org.junit.Test;

/** The encodings and formats that requests and screens rest on. */
public class EncodingTest {

    @Test
    public void tokenIsTheLowerCaseHexMd5() {
        // This is the standard MD5 of "abc", written as lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.tokenCreator("abc"));
    }

    @Test
    public void enUnicodeGivesFourBase36DigitsPerCharacter() {
        // 'A' is 65 = 1×36 + 29, which gives 001t. 中 is 20013 = 15×1296 + 15×36 + 33, which gives
        // 0ffx. A null input gives the empty string.
        assertEquals("001t0ffx", ThritySixUtil.enUnicode("A中"));
        assertEquals("", ThritySixUtil.enUnicode(null));
    }

    @Test
    public void surveyTreeIsBuiltFromItsJson() throws Exception {
        Survey survey = new Survey(new JSONObject("{\"id\":\"10\",\"name\":\"评价\",\"listGroup\":[{\"id\":\"2\",\"name\":\"配送\","
                + "\"listGroup\":[{\"id\":\"7\",\"name\":\"速度\"},{\"id\":\"8\",\"name\":\"态度\"}]},{\"id\":\"3\",\"name\":\"包装\"}]}"));
        assertEquals("10", survey.getId());
        assertEquals(2, survey.getListGroup().size());
        assertEquals("8", survey.getListGroup().get(0).getListGroup().get(1).getId());
        assertEquals("态度", survey.getListGroup().get(0).getListGroup().get(1).getName());
        // A group with no listGroup key gets an empty list, not null.
        assertEquals(0, survey.getListGroup().get(1).getListGroup().size());
    }

    @Test
    public void betweenTimeSaysHowLongAgo() {
        // Under a minute reads as just now, and 5 min 59 s still reads 5 minutes, so minutes are
        // truncated. A first argument that is not a date comes back unchanged.
        assertEquals("刚刚", CommonUtils.getBetweenTime("2026-01-01 10:00:00", "2026-01-01 10:00:30", null));
        assertEquals("5分钟前", CommonUtils.getBetweenTime("2026-01-01 10:00:00", "2026-01-01 10:05:59", null));
        assertEquals("3小时前", CommonUtils.getBetweenTime("2026-01-01 07:00:00", "2026-01-01 10:00:00", null));
        assertEquals("2天前", CommonUtils.getBetweenTime("2025-12-30 10:00:00", "2026-01-01 10:00:00", null));
        assertEquals("昨天", CommonUtils.getBetweenTime("昨天", "2026-01-01 10:00:00", null));
    }

    @Test
    public void threeDigitKeepsThreeDigits() {
        // 1.5 is padded to 1.50, 12.34 is cut to 12.3, and 123.5 rounds up to 124.
        assertEquals("1.50", CommonUtils.getThreeDigit(1.5f));
        assertEquals("12.3", CommonUtils.getThreeDigit(12.34f));
        assertEquals("124", CommonUtils.getThreeDigit(123.5f));
    }
}
