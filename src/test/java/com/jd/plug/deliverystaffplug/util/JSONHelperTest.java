/*
 * Checks how JSONHelper maps between JSON and the model classes. parseObject fills fields by key
 * and converts value types. parseArray maps each element and leaves null where an element cannot
 * be mapped. toJSON writes objects that parseArray reads back.
 */
package com.jd.plug.deliverystaffplug.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jd.plug.deliverystaffplug.GiftInfo;
import com.jd.plug.deliverystaffplug.model.Answer;
import com.jd.plug.deliverystaffplug.model.DeliveryBasic;
import com.jd.plug.deliverystaffplug.model.DeliveryMapInfo;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JSONHelperTest {

    @Test
    public void parseObjectFillsFieldsByKeyCoercingNumbersAndSkippingNullsAndMissingKeys() throws Exception {
        // The number 4.5 arrives in staffStar as the string "4.5", and the string "true" becomes a
        // boolean. JSON null leaves phone null, and the absent siteName stays null.
        DeliveryBasic basic = JSONHelper.parseObject(new JSONObject("{\"staffName\":\"张三\",\"staffStar\":4.5,"
                + "\"star\":\"true\",\"phone\":null,\"smallTagInfoDtoList\":[{\"tagCode\":\"101\",\"tagName\":\"准时\",\"count\":\"3\"}]}"),
                DeliveryBasic.class);
        assertEquals("张三", basic.getStaffName());
        assertEquals("4.5", basic.getStaffStar());
        assertTrue(basic.isStar());
        assertNull(basic.getPhone());
        assertNull(basic.getSiteName());
        assertEquals(1, basic.getSmallTagInfoDtoList().size());
        // Inside the nested list, tag code "101" becomes a Long and count "3" becomes a number.
        assertEquals(Long.valueOf(101), basic.getSmallTagInfoDtoList().get(0).getTagCode());
        assertEquals(3, basic.getSmallTagInfoDtoList().get(0).getCount());
    }

    @Test
    public void parseObjectFillsNestedObjectsAndSuperclassFields() throws Exception {
        // Nested objects are built as their own types. gpsTime stays the string it was sent as.
        DeliveryMapInfo map = JSONHelper.parseObject(new JSONObject("{\"customerGps\":{\"lat\":\"39.9\",\"lng\":\"116.4\"},"
                + "\"psyStartIndex\":{\"lat\":\"39.8\",\"lng\":\"116.3\",\"gpsTime\":\"1700000000000\"}}"), DeliveryMapInfo.class);
        assertEquals("39.9", map.getCustomerGps().getLat());
        assertEquals("1700000000000", map.getPsyStartIndex().getGpsTime());

        // giftId 7 becomes a long and price "5" becomes a number. A null object gives null.
        GiftInfo gift = JSONHelper.parseObject(new JSONObject("{\"giftId\":7,\"giftName\":\"鲜花\",\"price\":\"5\"}"), GiftInfo.class);
        assertEquals(7L, gift.getGiftId());
        assertEquals(5, gift.getPrice());
        assertNull(JSONHelper.parseObject(null, GiftInfo.class));
    }

    @Test
    public void parseArrayGivesNullForElementsThatDoNotFit() throws Exception {
        // Price "free" cannot become a number, so the whole first element is null rather than
        // partly filled. 5 is not an object, so it is null too. The third element lacks a price
        // and still parses.
        GiftInfo[] gifts = JSONHelper.parseArray(new JSONArray("[{\"giftId\":1,\"price\":\"free\"},5,{\"giftId\":2}]"), GiftInfo.class);
        assertEquals(3, gifts.length);
        assertNull(gifts[0]);
        assertNull(gifts[1]);
        assertEquals(2L, gifts[2].getGiftId());
        // An empty array gives an empty result, not null.
        assertEquals(0, JSONHelper.parseArray(new JSONArray(), GiftInfo.class).length);
    }

    @Test
    public void toJSONWritesEachAnswerAsAnObjectThatParsesBack() throws Exception {
        Answer speed = new Answer();
        speed.setKey("10X2X7");
        speed.setValue("A1");
        Answer manner = new Answer();
        manner.setKey("10X2X8");
        manner.setValue("A5");
        String json = JSONHelper.toJSON(Arrays.asList(speed, manner));
        Answer[] back = JSONHelper.parseArray(new JSONArray(json), Answer.class);
        assertEquals("10X2X7", back[0].getKey());
        assertEquals("A1", back[0].getValue());
        assertEquals("A5", back[1].getValue());
        // No CREATOR member appears in the written JSON.
        assertFalse(json.contains("CREATOR"));
    }
}
