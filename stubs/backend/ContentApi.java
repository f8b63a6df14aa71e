// Stand-in for the app's backend server (see BackendServer): health essays, the user's
// notifications, texts and settings, city messages, the version check, medicine comments and feedback.
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.emptyToNull;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class ContentApi {

    static final String[] NOTIFICATION_TYPES = {"order", "coupon", "activity"};

    // ------------------------------------------------------------------ essays

    static String docUrl(JSONObject essay) throws Exception {
        return "/docs/essays/" + essay.getInt("id") + ".html";
    }

    static List<JSONObject> essaysNewestFirst() throws Exception {
        List<JSONObject> essays = State.objects(State.seed.getJSONArray("essays"));
        Collections.sort(essays, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("createdAt").compareTo(a.optString("createdAt"));
            }
        });
        return essays;
    }

    /** GET /api/essays?offset=N[&limit=M] */
    static JSONObject essays(BackendServer.Req r) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject e : essaysNewestFirst()) {
            out.add(obj("id", e.getInt("id"), "title", e.getString("title"), "createdAt", e.getString("createdAt"),
                    "summary", e.getString("summary"), "docUrl", docUrl(e), "imageUrl", e.getString("imageUrl"),
                    "essayType", e.getString("essayType")));
        }
        int size = r.intParam("limit", State.settings.optInt("essayPageSize", 10));
        JSONObject answer = ok();
        answer.put("essays", BackendServer.page(out, r.intParam("offset", 0), size, answer));
        return answer;
    }

    static String latestEssayTime() throws Exception {
        List<JSONObject> essays = essaysNewestFirst();
        return essays.isEmpty() ? "" : essays.get(0).getString("createdAt");
    }

    /** GET /api/essays/timestamps */
    static JSONObject essayTimestamps(BackendServer.Req r) throws Exception {
        return ok("latestCreatedAt", latestEssayTime());
    }

    // ------------------------------------------------------------------ notifications

    /** Adds a notification for the user; extra carries what its details are built from. */
    static void notify(User user, String type, String title, String description, JSONObject extra) throws Exception {
        JSONObject n = obj("id", State.nextId("notification"), "type", type, "title", title,
                "description", description, "createdAt", State.now(), "read", false);
        if (extra != null) {
            for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                String key = it.next();
                n.put(key, extra.get(key));
            }
        }
        user.notifications.add(n);
    }

    static List<JSONObject> ofType(User user, String type) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject n : user.notifications) {
            if (n.getString("type").equals(type)) {
                out.add(n);
            }
        }
        Collections.reverse(out);
        return out;
    }

    static String image(JSONObject n) throws Exception {
        if (n.has("_image")) {
            return n.getString("_image");
        }
        return State.seed.getJSONObject("notificationTypes").getJSONObject(n.getString("type")).getString("typeImage");
    }

    /** GET /api/notifications: one group per type, with its unread count and latest entry. */
    static JSONObject notificationGroups(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject types = State.seed.getJSONObject("notificationTypes");
        List<JSONObject> groups = new ArrayList<JSONObject>();
        for (String type : NOTIFICATION_TYPES) {
            List<JSONObject> list = ofType(user, type);
            if (list.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (JSONObject n : list) {
                if (!n.getBoolean("read")) {
                    unread++;
                }
            }
            JSONObject latest = list.get(0);
            // The message center reads the title from typeImage and the icon from typeText.
            groups.add(obj("notificationType", type, "unreadedCount", unread,
                    "typeImage", types.getJSONObject(type).getString("typeText"),
                    "typeText", types.getJSONObject(type).getString("typeImage"),
                    "notification", obj("imgUrl", image(latest), "title", latest.getString("title"),
                            "description", latest.getString("description"), "createdAt", latest.getString("createdAt"))));
        }
        return ok("notifications", array(groups));
    }

    /** GET /api/notifications/get_num_of_unreaded */
    static JSONObject unreadCount(BackendServer.Req r) throws Exception {
        User user = r.user();
        int unread = 0;
        for (JSONObject n : user.notifications) {
            if (!n.getBoolean("read")) {
                unread++;
            }
        }
        return ok("numOfUnreaded", unread);
    }

    static JSONObject details(User user, JSONObject n) throws Exception {
        String type = n.getString("type");
        if ("order".equals(type)) {
            JSONObject order = State.orders.get(n.getInt("_orderId"));
            OrderApi.advance(order);
            return obj("order_id", order.getInt("id"), "state", order.getString("state"),
                    "evaluated", order.getBoolean("evaluated"), "pharmacy", order.getString("pharmacyName"));
        }
        if ("coupon".equals(type)) {
            JSONObject coupon = CouponApi.find(user, n.getInt("_couponId"));
            boolean soon = coupon != null && !CouponApi.expired(coupon)
                    && coupon.getLong("expiresAt") - System.currentTimeMillis() < 3 * CouponApi.DAY;
            return obj("coupon_id", n.getInt("_couponId"), "value", coupon != null ? coupon.getInt("value") : 0,
                    "expires_soon", soon);
        }
        return obj("image", image(n), "is_expires", false);
    }

    /** GET /api/notifications/get_notifications?notification_type=&offset=: marks the page as read. */
    static JSONObject notifications(BackendServer.Req r) throws Exception {
        User user = r.user();
        String type = r.param("notification_type");
        List<JSONObject> list = ofType(user, type == null ? "" : type);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject n : list) {
            JSONObject item = obj("id", n.getInt("id"), "title", n.getString("title"), "description", n.getString("description"),
                    "createdAt", n.getString("createdAt"), "details", details(user, n));
            if (n.has("_activityId")) {
                JSONObject a = State.activity(n.getInt("_activityId"));
                if (a != null) {
                    // The message list reads the kind from "name" ("external" opens the page at the
                    // link, "internal" the promotion), the link from "type" and the title from "url".
                    item.put("activity", obj("id", a.getInt("id"), "type", a.optString("url", ""), "url", a.getString("name"),
                            "name", a.optString("url", "").length() > 0 ? "external" : "internal", "essayId", a.optInt("essayId", 0)));
                }
            }
            out.add(item);
        }
        JSONObject answer = ok("notificationType", type);
        int offset = r.intParam("offset", 0);
        int size = State.settings.optInt("pageSize", 10);
        answer.put("notifications", BackendServer.page(out, offset, size, answer));
        for (int i = Math.max(0, offset); i < Math.min(list.size(), offset + size); i++) {
            list.get(i).put("read", true);
        }
        return answer;
    }

    /** /api/notifications/{id} (any method): delete one. */
    static JSONObject deleteNotification(BackendServer.Req r) throws Exception {
        User user = r.user();
        for (Iterator<JSONObject> it = user.notifications.iterator(); it.hasNext(); ) {
            if (it.next().getInt("id") == r.id) {
                it.remove();
                return ok("message", "删除成功");
            }
        }
        throw fail("消息不存在");
    }

    // ------------------------------------------------------------------ texts, settings, messages

    /** GET /api/texts: every text key its three readers look for. */
    static JSONObject texts(BackendServer.Req r) throws Exception {
        return ok("texts", State.seed.getJSONObject("texts"));
    }

    /** GET /api/renvinix_settings/get_setting_values?setting_keys=a,b */
    static JSONObject settings(BackendServer.Req r) throws Exception {
        JSONObject out = new JSONObject();
        String keys = r.param("setting_keys");
        for (String key : (keys == null ? "" : keys).split(",")) {
            key = key.trim();
            if (key.length() > 0 && State.settings.has(key)) {
                out.put(key, State.settings.get(key));
            }
        }
        return ok("settings", out);
    }

    /** GET /api/common_city_related_messages?group= */
    static JSONObject cityMessages(BackendServer.Req r) throws Exception {
        JSONObject messages = State.seed.getJSONObject("cityMessages").optJSONObject(String.valueOf(r.param("group")));
        if (messages == null) {
            throw fail("没有这组消息");
        }
        JSONObject out = State.copy(messages);
        out.put("share_url", CouponApi.absolute(r, out.getString("share_url")));
        out.put("share_icon", CouponApi.absolute(r, out.getString("share_icon")));
        return ok("messages", out);
    }

    // ------------------------------------------------------------------ version check, comments

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? BackendServer.toInt(x[i].replaceAll("\\D", ""), 0) : 0;
            int q = i < y.length ? BackendServer.toInt(y[i].replaceAll("\\D", ""), 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * B10: GET / version, system, location. status ok / update / force_update by the latest and
     * minimum versions; for updates message holds the download URL.
     */
    static JSONObject version(BackendServer.Req r) throws Exception {
        String version = emptyToNull(r.param("version"));
        if (version == null) {
            version = r.versionName != null ? r.versionName : "0";
        }
        JSONObject s = State.settings;
        String status = "ok";
        String message = "";
        if (compareVersions(version, s.getString("minVersion")) < 0) {
            status = "force_update";
        } else if (compareVersions(version, s.getString("latestVersion")) < 0) {
            status = "update";
        }
        if (!"ok".equals(status)) {
            message = CouponApi.absolute(r, s.getString("apkUrl"));
        }
        return obj("status", status, "message", message, "updateInfo", s.getString("updateInfo"),
                "features", obj("coupon", s.optBoolean("couponFeature", true),
                        "force_collect_user_info", s.optBoolean("forceCollectUserInfo", false)),
                "latestCreatedAt", latestEssayTime());
    }

    /** B9: POST / comment={"medicine_id","content"}: a medication-experience comment. */
    static JSONObject comment(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject form = r.jsonParam("comment");
        JSONObject m = State.medicine(BackendServer.toInt(form.opt("medicine_id"), -1));
        String content = emptyToNull(form.optString("content", null));
        if (content == null) {
            throw fail("请填写内容");
        }
        List<JSONObject> list = State.comments.get(m.getInt("id"));
        if (list == null) {
            list = new ArrayList<JSONObject>();
            State.comments.put(m.getInt("id"), list);
        }
        list.add(obj("userId", user.id, "userName", user.displayName(), "phone", user.phone,
                "comment", content, "createdAt", State.now()));
        return ok("message", "提交成功");
    }

    /** POST /api/feedbacks content=..&contact=..: the user's feedback. */
    static JSONObject feedback(BackendServer.Req r) throws Exception {
        String content = emptyToNull(r.param("content"));
        if (content == null) {
            throw fail("请填写内容");
        }
        State.feedbacks.add(obj("content", content, "contact", r.param("contact"), "createdAt", State.now()));
        return ok("message", "提交成功");
    }
}
