/*
 * Stand-in for the backend this program talks to (the *.example hosts, the gateway hosts and the
 * plug-in's /delivery/ service), which can't be had here. A small loopback HTTP server: its state
 * is loaded from a plain data file (data.json beside this file) and every answer is computed from
 * that state and the request. The images it holds (images/) are served by file name.
 *
 *   java deliveryserver.DeliveryServer [port] [data file]   (README: how to start it alone)
 */
package deliveryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryServer {
    private final HttpServer server;
    private final File imageDir;
    /** The whole state; handlers read and change it under its lock. */
    private final JSONObject data;

    public DeliveryServer(int port, File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        imageDir = new File(dataFile.getParentFile(), "images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File file = new File(args.length > 1 ? args[1] : "stubs/deliveryserver/data.json");
        DeliveryServer server = new DeliveryServer(port, file);
        System.out.println("DeliveryServer on " + server.url() + " with " + file
                + "; run the program with -Dstub.server=" + server.url());
    }

    /** The value for the stand-ins' "stub.server" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The live state, for a test to put its data in. */
    public JSONObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] answer;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            // an image, maybe with the quality suffix asked for on slow networks ("a.png!q20.jpg"):
            // the file is served as it is
            String imagePath = path.replaceFirst("!q\\d+\\.jpg$", "");
            if (imagePath.endsWith(".png")) {
                File image = new File(imageDir, imagePath.substring(imagePath.lastIndexOf('/') + 1));
                answer = image.isFile() ? Files.readAllBytes(image.toPath()) : null;
                type = "image/png";
            } else {
                JSONObject result;
                synchronized (data) {
                    result = route(path, body(exchange));
                }
                answer = result == null ? null : result.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            answer = ("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        if (answer == null) {
            answer = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    /** The JSON "body" parameter of the query or of the posted form; empty when there is none. */
    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        String form = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            form = bytes.toString("UTF-8");
        }
        if (form != null) {
            for (String pair : form.split("&")) {
                if (pair.startsWith("body=")) {
                    return new JSONObject(URLDecoder.decode(pair.substring(5), "UTF-8"));
                }
            }
        }
        return new JSONObject();
    }

    private JSONObject route(String path, JSONObject body) throws JSONException {
        String[] p = path.substring(1).split("/");
        if (p.length == 2 && "small".equals(p[0])) {
            return small(p[1], body);
        }
        if (p.length > 1 && "delivery".equals(p[0])) {
            return delivery(p);
        }
        if (p.length == 1 && "newOrderInfo".equals(p[0])) {
            return orderInfo(body.optString("orderId"));
        }
        if (p.length == 1 && "tradeComment".equals(p[0])) {
            return tradeComment(body);
        }
        return null;
    }

    // ---- the app's requests: /small/<name>?body={staffId, orderId, userPin, ...} ----

    private JSONObject small(String name, JSONObject body) throws JSONException {
        JSONObject staff = data.getJSONObject("staff").optJSONObject(body.optString("staffId"));
        JSONObject order = data.getJSONObject("orders").optJSONObject(body.optString("orderId"));
        String pin = decode(body.optString("userPin"));
        switch (name) {
            case "getBannerInfo":
                return small(data.getJSONArray("banners"));
            case "middlebanner":
                return small(data.getJSONObject("gameBanner"));
            case "getRecommend": {
                JSONObject recommend = data.getJSONObject("recommend");
                JSONObject category = new JSONObject().put("productList", recommend.getJSONArray("products"));
                JSONObject dto = new JSONObject().put("moreUrl", recommend.getString("moreUrl"))
                        .put("categoryList", new JSONArray().put(category));
                return small(new JSONObject().put("recommendDto", dto));
            }
            case "getGoUrl": {
                JSONArray products = data.getJSONObject("recommend").getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    if (products.getJSONObject(i).optString("skuId").equals(body.optString("skuId"))) {
                        return small(new JSONObject().put("goUrl", products.getJSONObject(i).getString("actUrl")));
                    }
                }
                return failure("msgCode", "商品不存在");
            }
            default:
                break;
        }
        if (staff == null) {
            return failure("msgCode", "配送员不存在");
        }
        switch (name) {
            case "deliveryInfo": {
                JSONObject basic = profile(staff);
                JSONArray tags = new JSONArray();
                for (JSONObject label : labels(staff)) {
                    tags.put(new JSONObject().put("tagCode", label.getLong("tagCode"))
                            .put("tagName", label.getString("tagName")).put("starLevel", label.getInt("starLevel"))
                            .put("count", label.getInt("count")).put("showOrder", label.getInt("showOrder")));
                }
                return small(basic.put("siteId", staff.getString("siteId")).put("userCode", staff.getString("userCode"))
                        .put("staffErp", staff.getString("staffErp")).put("smallTagInfoDtoList", tags));
            }
            case "getStaffHonor":
                return small(staff.getJSONObject("honor"));
            case "getGiftList":
                return small(giftList(staff.getString("staffErp")));
            case "getGiftHistoryListShow":
                return small(history(staff.getString("staffErp"), 0, 5));
            case "getGiftHistoryList":
                return small(history(staff.getString("staffErp"), body.optInt("listSize"), body.optInt("pageSize", 20)));
            case "setGiftRecord":
                return small(sendGift(staff.getString("staffErp"), pin, body.optLong("giftId"),
                        body.optInt("anonymity") == 1, body.optString("message")));
            default:
                break;
        }
        if (order == null) {
            return failure("msgCode", "订单不存在");
        }
        switch (name) {
            case "getLabelList": {
                // the labels to evaluate the courier with, until this order's evaluation is in
                JSONArray labels = new JSONArray();
                if (!order.getBoolean("evaluated")) {
                    for (JSONObject label : labels(staff)) {
                        labels.put(new JSONObject().put("tagCode", label.getLong("tagCode"))
                                .put("tagName", label.getString("tagName")).put("starLevel", label.getInt("starLevel")));
                    }
                }
                return small(labels);
            }
            case "submitEvaluate":
                return small(evaluate(staff, order, pin, body));
            case "showGps": {
                List<JSONObject> track = track(order, null);
                if (track.isEmpty()) {
                    return failure("msgCode", "暂无配送员位置");
                }
                return small(new JSONObject().put("customerGps", order.getJSONObject("customerGps"))
                        .put("psyStartIndex", track.get(track.size() - 1)));
            }
            case "showGpsList":
                return small(new JSONObject().put("gpsList", new JSONArray(track(order, body.optString("date", null)))));
            case "showRemind":
                return small(remind(order.getJSONObject("remind"), order.getJSONObject("remind").getBoolean("canRemind")));
            case "pressOrder": {
                // answers whether this press was taken; the order can't be pressed again after it
                JSONObject remind = order.getJSONObject("remind");
                boolean taken = remind.getBoolean("canRemind");
                remind.put("canRemind", false);
                return small(remind(remind, taken));
            }
            default:
                return null;
        }
    }

    private static JSONObject remind(JSONObject remind, boolean canRemind) throws JSONException {
        return new JSONObject().put("openRemindFlag", remind.getBoolean("openRemindFlag")).put("canRemind", canRemind)
                .put("desc", remind.getBoolean("canRemind") ? remind.getString("desc") : remind.getString("pressedDesc"))
                .put("actUrl", remind.optString("actUrl"));
    }

    private JSONObject evaluate(JSONObject staff, JSONObject order, String pin, JSONObject body) throws JSONException {
        int star = body.optInt("starLevel");
        if (order.getBoolean("evaluated")) {
            return new JSONObject().put("success", false).put("message", "该订单已评价");
        }
        if (star < 1 || star > 5) {
            return new JSONObject().put("success", false).put("message", "请选择星级");
        }
        JSONArray codes = body.optJSONArray("tagCodes");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            for (JSONObject label : labels(staff)) {
                if (label.getLong("tagCode") == codes.getLong(i) && label.getInt("starLevel") == star) {
                    mark(label, pin, true);
                }
            }
        }
        order.put("evaluated", true).put("evaluation", body);
        return new JSONObject().put("success", true).put("message", "评价成功");
    }

    private static JSONObject small(Object data) throws JSONException {
        return new JSONObject().put("msgCode", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject failure(String codeName, String msg) throws JSONException {
        return new JSONObject().put(codeName, 1).put("msg", msg);
    }

    // ---- the plug-in's requests: /delivery/<name>/<path arguments> ----

    private JSONObject delivery(String[] p) throws JSONException {
        JSONObject staff = data.getJSONObject("staff").optJSONObject(p.length > 2 ? p[2] : "");
        if (staff == null) {
            return failure("code", "配送员不存在");
        }
        String erp = staff.getString("staffErp");
        switch (p[1] + "/" + p.length) {
            case "deliveryInfo/5": // {erp}/{session}/{pin}
                return code(profile(staff));
            case "getStaffHonor/5": // {erp}/{pin}/{session}
                return code(staff.getJSONObject("honor"));
            case "getLabelList/5": { // {erp}/{pin}/{session}
                String pin = enUnicodeDecode(p[3]);
                JSONArray labels = new JSONArray();
                for (JSONObject label : labels(staff)) {
                    labels.put(new JSONObject().put("ilid", label.getLong("tagCode"))
                            .put("impressionName", label.getString("tagName"))
                            .put("hitsCount", String.valueOf(label.getInt("count"))).put("isHit", marked(label, pin)));
                    if (labels.length() == 12) {
                        break;
                    }
                }
                return code(labels);
            }
            case "setSigleLabel/8": { // {erp}/{pin}/{name}/{id}/{true|false}/{session}
                for (JSONObject label : labels(staff)) {
                    if (String.valueOf(label.getLong("tagCode")).equals(p[5])) {
                        mark(label, enUnicodeDecode(p[3]), Boolean.parseBoolean(p[6]));
                        return code(new JSONObject().put("hitsCount", label.getInt("count")));
                    }
                }
                return failure("code", "标签不存在");
            }
            case "getGiftList/5": // {erp}/{session}/{pin}
                return code(giftList(erp));
            case "setGiftRecord/9": // {erp}/{price}/{pin}/{giftName}/{giftId}/{orderId}/{session}
                return code(sendGift(erp, enUnicodeDecode(p[4]), Long.parseLong(p[6]), false, ""));
            case "getGiftHistoryList/7": // {erp}/{offset}/{size}/{session}/{pin}
                return code(history(erp, Integer.parseInt(p[3]), Integer.parseInt(p[4])));
            default:
                return null;
        }
    }

    private static JSONObject code(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("data", data);
    }

    // ---- the gateway functions of both versions ----

    private JSONObject orderInfo(String orderId) throws JSONException {
        JSONObject order = data.getJSONObject("orders").optJSONObject(orderId);
        if (order == null) {
            return failure("code", "订单不存在");
        }
        JSONObject info = new JSONObject().put("orderId", orderId).put("shouldPay", order.getString("shouldPay"))
                .put("idPymentType", order.getString("idPymentType")).put("orderType", order.getString("orderType"));
        return new JSONObject().put("code", "0").put("orderInfo", info)
                .put("wareInfoList", order.getJSONArray("wareInfoList"))
                .put("publishMap", new JSONObject().put("isPublish", order.getInt("isPublish")));
    }

    /** bizType 0 answers the survey for the order type; bizType 1 takes the answers to it. */
    private JSONObject tradeComment(JSONObject body) throws JSONException {
        JSONObject surveys = data.getJSONObject("surveys");
        JSONObject survey = surveys.optJSONObject(body.optString("orderType"));
        if (survey == null) {
            survey = surveys.optJSONObject("default");
        }
        JSONObject result = new JSONObject();
        if ("0".equals(body.optString("bizType"))) {
            result.put("flag", survey == null ? "0" : "1").put("gson", survey == null ? "" : survey.toString());
        } else {
            JSONObject order = data.getJSONObject("orders").optJSONObject(body.optString("orderId"));
            JSONObject answers = new JSONObject(body.optString("surveyJson", "{}"));
            boolean complete = order != null && survey != null && order.getInt("isPublish") == 0
                    && survey.getString("id").equals(answers.optString("id"))
                    && answersAll(survey, answerValues(answers.optString("listAnswer", "{}")));
            if (complete) {
                order.put("isPublish", 1).put("surveyAnswer", answers);
            }
            result.put("success", complete);
        }
        return new JSONObject().put("code", 0).put("resultValue", result.toString());
    }

    /** listAnswer as the app sends it ({key: "A1"}) or as the plug-in does ([{key, value}]). */
    private static JSONObject answerValues(String listAnswer) throws JSONException {
        if (!listAnswer.trim().startsWith("[")) {
            return new JSONObject(listAnswer);
        }
        JSONObject values = new JSONObject();
        JSONArray array = new JSONArray(listAnswer);
        for (int i = 0; i < array.length(); i++) {
            values.put(array.getJSONObject(i).getString("key"), array.getJSONObject(i).getString("value"));
        }
        return values;
    }

    /** Every item of the survey has an answer "A1".."A5" under its key surveyXgroupXitem. */
    private static boolean answersAll(JSONObject survey, JSONObject values) throws JSONException {
        JSONArray groups = survey.getJSONArray("listGroup");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray items = groups.getJSONObject(i).getJSONArray("listGroup");
            for (int j = 0; j < items.length(); j++) {
                String key = survey.getString("id") + "X" + groups.getJSONObject(i).getString("id")
                        + "X" + items.getJSONObject(j).getString("id");
                if (!values.optString(key).matches("A[1-5]")) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- shared state rules ----

    private static JSONObject profile(JSONObject staff) throws JSONException {
        JSONObject basic = new JSONObject();
        for (String key : new String[]{"smallStaffPhoto", "bigStaffPhoto", "staffName", "siteName", "staffStar",
                "phone", "signatures", "jdUserName", "star"}) {
            basic.put(key, staff.get(key));
        }
        return basic;
    }

    private static List<JSONObject> labels(JSONObject staff) throws JSONException {
        List<JSONObject> labels = new ArrayList<JSONObject>();
        JSONArray array = staff.getJSONArray("labels");
        for (int i = 0; i < array.length(); i++) {
            labels.add(array.getJSONObject(i));
        }
        Collections.sort(labels, Comparator.comparingInt(l -> l.optInt("showOrder")));
        return labels;
    }

    private static boolean marked(JSONObject label, String pin) throws JSONException {
        JSONArray by = label.getJSONArray("markedBy");
        for (int i = 0; i < by.length(); i++) {
            if (by.getString(i).equals(pin)) {
                return true;
            }
        }
        return false;
    }

    /** A user's mark on a label counts once: marking twice or unmarking an unmarked label changes nothing. */
    private static void mark(JSONObject label, String pin, boolean on) throws JSONException {
        if (marked(label, pin) == on) {
            return;
        }
        JSONArray by = label.getJSONArray("markedBy");
        if (on) {
            by.put(pin);
        } else {
            for (int i = by.length() - 1; i >= 0; i--) {
                if (by.getString(i).equals(pin)) {
                    by.remove(i);
                }
            }
        }
        label.put("count", label.getInt("count") + (on ? 1 : -1));
    }

    private JSONObject gift(long giftId) throws JSONException {
        JSONArray gifts = data.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            if (gifts.getJSONObject(i).getLong("giftId") == giftId) {
                return gifts.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray records(String erp) throws JSONException {
        JSONObject all = data.getJSONObject("giftRecords");
        if (!all.has(erp)) {
            all.put(erp, new JSONArray());
        }
        return all.getJSONArray(erp);
    }

    private JSONObject giftList(String erp) throws JSONException {
        JSONArray records = records(erp);
        int beans = 0;
        for (int i = 0; i < records.length(); i++) {
            JSONObject gift = gift(records.getJSONObject(i).getLong("giftId"));
            beans += gift == null ? 0 : gift.getInt("price");
        }
        return new JSONObject().put("giftCount", records.length()).put("beansCount", beans)
                .put("giftInfo", data.getJSONArray("gifts"));
    }

    /** A page of the staff's gifts, newest first: offset items skipped, at most size answered. */
    private JSONArray history(String erp, int offset, int size) throws JSONException {
        JSONArray records = records(erp);
        List<JSONObject> sorted = new ArrayList<JSONObject>();
        for (int i = 0; i < records.length(); i++) {
            sorted.add(records.getJSONObject(i));
        }
        Collections.sort(sorted, Comparator.comparingLong((JSONObject r) -> r.optLong("time")).reversed());
        JSONArray page = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject users = data.getJSONObject("users");
        for (int i = Math.max(0, offset); i < sorted.size() && page.length() < size; i++) {
            JSONObject record = sorted.get(i);
            JSONObject gift = gift(record.getLong("giftId"));
            JSONObject user = users.optJSONObject(record.getString("pin"));
            boolean anonymous = record.optInt("anonymity") == 1 || user == null;
            page.put(new JSONObject().put("jdUserName", anonymous ? "匿名用户" : user.getString("jdUserName"))
                    .put("jdUserImage", anonymous ? "null" : user.getString("jdUserImage"))
                    .put("message", record.optString("message")).put("giftName", gift == null ? "" : gift.getString("giftName"))
                    .put("giftSumPrice", gift == null ? 0 : gift.getInt("price")).put("giftSumCount", 1)
                    .put("historyDate", format.format(new Date(record.getLong("time")))));
        }
        return page;
    }

    /** A gift costs the user its price in beans; the staff gets it in its history. */
    private JSONObject sendGift(String erp, String pin, long giftId, boolean anonymous, String message)
            throws JSONException {
        JSONObject gift = gift(giftId);
        JSONObject user = data.getJSONObject("users").optJSONObject(pin);
        if (gift == null) {
            return new JSONObject().put("success", false).put("message", "礼物已下架");
        }
        if (user == null || user.getInt("beans") < gift.getInt("price")) {
            return new JSONObject().put("success", false).put("message", "京豆不足");
        }
        user.put("beans", user.getInt("beans") - gift.getInt("price"));
        records(erp).put(new JSONObject().put("pin", pin).put("anonymity", anonymous ? 1 : 0).put("giftId", giftId)
                .put("message", message).put("time", System.currentTimeMillis()));
        return new JSONObject().put("success", true).put("message", "赠送成功");
    }

    /** The order's track, oldest first; with a date, only the points after it. */
    private static List<JSONObject> track(JSONObject order, String date) throws JSONException {
        JSONArray track = order.getJSONArray("track");
        List<JSONObject> points = new ArrayList<JSONObject>();
        for (int i = 0; i < track.length(); i++) {
            JSONObject point = track.getJSONObject(i);
            if (date == null || Long.parseLong(point.getString("gpsTime")) > Long.parseLong(date)) {
                points.add(point);
            }
        }
        Collections.sort(points, Comparator.comparingLong(pt -> Long.parseLong(pt.optString("gpsTime"))));
        return points;
    }

    private static String decode(String urlEncoded) {
        try {
            return URLDecoder.decode(urlEncoded, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return urlEncoded;
        }
    }

    /** The plug-in sends text in URL paths as four base-36 digits per UTF-16 unit. */
    private static String enUnicodeDecode(String encoded) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 4 <= encoded.length(); i += 4) {
            text.append((char) Integer.parseInt(encoded.substring(i, i + 4), 36));
        }
        return text.toString();
    }
}
