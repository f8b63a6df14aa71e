// Stand-in for the app's backend server (see BackendServer): the user's coupons (list, usable for
// an order, redeem a code), new-coupon badges, the invite ("virus coupon") campaign and the WeChat
// share anchors.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.array;
import static backend.BackendServer.fail;
import static backend.BackendServer.money;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class CouponApi {

    static final long DAY = 24L * 3600 * 1000;

    /** Gives the user a coupon made from the template, with a badge and a notification. */
    static JSONObject grant(User user, JSONObject template, String reason) throws Exception {
        long now = System.currentTimeMillis();
        long starts = now + template.optInt("startAfterDays", 0) * DAY;
        JSONObject coupon = obj("id", State.nextId("coupon"), "name", template.getString("name"),
                "value", template.getInt("value"), "threshold", template.optInt("threshold", 0),
                "type", template.optString("type", "normal"), "token", template.optString("token", ""),
                "medicineIds", template.has("medicineIds") ? template.getJSONArray("medicineIds") : new JSONArray(),
                "startsAt", starts, "expiresAt", starts + template.optInt("validDays", 30) * DAY, "used", false);
        user.coupons.add(coupon);
        user.badges.add(obj("badgeId", State.nextId("badge"), "badgeableType", "Coupon", "badgeableId", coupon.getInt("id")));
        ContentApi.notify(user, "coupon", "获得优惠券", reason + "：" + coupon.getString("name") + " "
                + coupon.getInt("value") + "元", obj("_couponId", coupon.getInt("id")));
        return coupon;
    }

    static JSONObject find(User user, int couponId) throws Exception {
        for (JSONObject c : user.coupons) {
            if (c.getInt("id") == couponId) {
                return c;
            }
        }
        return null;
    }

    static boolean expired(JSONObject c) throws Exception {
        return System.currentTimeMillis() >= c.getLong("expiresAt");
    }

    static String state(JSONObject c) throws Exception {
        if (c.getBoolean("used") || expired(c)) {
            return "invalid";
        }
        return System.currentTimeMillis() < c.getLong("startsAt") ? "future" : "current";
    }

    /** Whether the coupon can be applied to these items (medicine id -> quantity). */
    static boolean usable(JSONObject c, Map<Integer, Integer> items) throws Exception {
        if (!"current".equals(state(c))) {
            return false;
        }
        JSONArray only = c.getJSONArray("medicineIds");
        double eligible = 0;
        for (Map.Entry<Integer, Integer> e : items.entrySet()) {
            boolean counts = only.length() == 0;
            for (int i = 0; i < only.length(); i++) {
                counts |= only.getInt(i) == e.getKey();
            }
            if (counts) {
                eligible += State.medicine(e.getKey()).getDouble("price") * e.getValue();
            }
        }
        return eligible > 0 && eligible >= c.getInt("threshold");
    }

    static List<JSONObject> usableCoupons(User user, Map<Integer, Integer> items) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : user.coupons) {
            if (usable(c, items)) {
                out.add(c);
            }
        }
        return out;
    }

    static JSONObject json(JSONObject c) throws Exception {
        JSONArray medicines = new JSONArray();
        StringBuilder names = new StringBuilder();
        JSONArray only = c.getJSONArray("medicineIds");
        for (int i = 0; i < only.length(); i++) {
            JSONObject m = State.medicines.get(only.getInt(i));
            if (m != null) {
                medicines.put(obj("id", m.getInt("id"), "name", m.getString("name"), "imageUrl", CatalogApi.thumbOf(m)));
                names.append(names.length() > 0 ? "、" : "").append(m.getString("generalName"));
            }
        }
        long daysLeft = Math.max(0, (c.getLong("expiresAt") - System.currentTimeMillis() + DAY - 1) / DAY);
        int threshold = c.getInt("threshold");
        return obj("id", c.getInt("id"), "value", c.getInt("value"), "freshDays", String.valueOf(daysLeft),
                "state", state(c), "isUsed", c.getBoolean("used"), "isExpired", expired(c),
                "medicineInfo", names.length() > 0 ? "限" + names + "使用" : "",
                "expiresAt", State.day(c.getLong("expiresAt")), "type", c.getString("type"), "token", c.getString("token"),
                "useThresholdText", threshold > 0 ? "满" + threshold + "元可用" : "无门槛", "medicines", medicines);
    }

    static JSONArray jsonAll(List<JSONObject> coupons) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : coupons) {
            out.add(json(c));
        }
        Collections.reverse(out);
        return array(out);
    }

    /**
     * GET /api/coupons?on_order_page=false&state=all (all coupons) and
     * /api/coupons?medicine_ids=<csv>&medicine_counts=<csv>&on_order_page=true (usable for the order).
     */
    static JSONObject list(BackendServer.Req r) throws Exception {
        User user = r.user();
        if (r.param("medicine_ids") == null) {
            return ok("coupons", jsonAll(user.coupons));
        }
        List<Integer> ids = BackendServer.csvInts(r.param("medicine_ids"));
        List<Integer> counts = BackendServer.csvInts(r.param("medicine_counts"));
        Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
        for (int i = 0; i < ids.size(); i++) {
            if (State.medicines.containsKey(ids.get(i))) {
                items.put(ids.get(i), i < counts.size() ? counts.get(i) : 1);
            }
        }
        return ok("coupons", jsonAll(usableCoupons(user, items)));
    }

    /** POST /api/coupons coupon_token=<code>: redeem a code; answers the whole list. */
    static JSONObject redeem(BackendServer.Req r) throws Exception {
        User user = r.user();
        String code = r.param("coupon_token") == null ? "" : r.param("coupon_token").trim().toUpperCase();
        if (code.length() == 0) {
            throw fail("请输入兑换码");
        }
        JSONObject template = State.redeemCodes.get(code);
        if (template == null) {
            throw fail("兑换码无效");
        }
        if (user.redeemedCodes.contains(code)) {
            throw fail("您已兑换过该兑换码");
        }
        if (template.optBoolean("_singleUse", false) && template.optBoolean("_redeemed", false)) {
            throw fail("该兑换码已被使用");
        }
        template.put("_redeemed", true);
        user.redeemedCodes.add(code);
        JSONObject coupon = grant(user, template, "兑换码");
        return ok("message", "兑换成功，获得" + coupon.getInt("value") + "元优惠券", "coupons", jsonAll(user.coupons));
    }

    /** GET /api/users/post_login: badges of coupons not yet seen. */
    static JSONObject badges(BackendServer.Req r) throws Exception {
        User user = r.user();
        return ok("badges", array(user.badges));
    }

    /** POST /api/badges/clear badge_ids=<csv> */
    static JSONObject clearBadges(BackendServer.Req r) throws Exception {
        User user = r.user();
        List<Integer> ids = BackendServer.csvInts(r.param("badge_ids"));
        for (Iterator<JSONObject> it = user.badges.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().getInt("badgeId"))) {
                it.remove();
            }
        }
        return ok("message", "ok");
    }

    /** GET /api/virus_coupon_strategies: the invite campaign. */
    static JSONObject strategy(BackendServer.Req r) throws Exception {
        JSONObject s = State.seed.getJSONObject("virusCouponStrategy");
        return ok("virusCouponStrategy", obj("pageImageUrl", s.getString("pageImageUrl"),
                "description", s.getString("description"), "sidebarImageUrl", s.getString("sidebarImageUrl")));
    }

    /** GET /api/virus_coupon_accounts/details: the user's invite code. */
    static JSONObject inviteDetails(BackendServer.Req r) throws Exception {
        User user = r.user();
        return ok("token", user.inviteToken, "tokenTitle", State.seed.getJSONObject("virusCouponStrategy").getString("tokenTitle"));
    }

    static String absolute(BackendServer.Req r, String path) {
        return path.length() == 0 || path.startsWith("http") ? path : r.base() + path;
    }

    /**
     * GET /api/wechat_shares/anchor_info with share_type=virus_coupon | medicine&medicine_id= |
     * essay&essay_id=, or order_id=&spawn_coupon=true|false (sharing an order once gives a
     * red-packet coupon).
     */
    static JSONObject anchorInfo(BackendServer.Req r) throws Exception {
        JSONObject shares = State.seed.getJSONObject("shares");
        String base = State.settings.optString("shareBaseUrl", "/share");
        if (r.has("order_id")) {
            User user = r.user();
            JSONObject order = user.order(r.intParam("order_id", -1));
            String message = "分享成功";
            if ("true".equals(r.param("spawn_coupon")) && order.getBoolean("canSpawnCoupons")
                    && !"canceled".equals(order.getString("state"))) {
                JSONObject coupon = grant(user, State.template(State.settings.getInt("spawnCouponId")), "分享订单奖励");
                order.put("canSpawnCoupons", false);
                message = "分享成功，获得" + coupon.getInt("value") + "元优惠券";
            }
            JSONObject s = shares.getJSONObject("order");
            return ok("message", message, "anchorInfo", obj("title", s.getString("title"), "description", s.getString("description"),
                    "imageUrl", absolute(r, s.getString("imageUrl")), "url", absolute(r, base + "/order/" + order.getInt("id"))));
        }
        String type = r.param("share_type");
        if ("virus_coupon".equals(type)) {
            User user = r.userOrNull();
            JSONObject s = shares.getJSONObject("virus_coupon");
            return ok("anchorInfo", obj("title", s.getString("title"), "description", s.getString("description"),
                    "imageUrl", absolute(r, s.getString("imageUrl")),
                    "url", absolute(r, base + "/invite" + (user != null ? "?token=" + user.inviteToken : ""))));
        }
        if ("medicine".equals(type)) {
            JSONObject m = State.medicine(r.intParam("medicine_id", -1));
            JSONObject s = shares.getJSONObject("medicine");
            return ok("anchorInfo", obj("title", String.format(s.getString("title"), m.getString("name")),
                    "description", String.format(s.getString("description"), m.getString("generalName") + " " + money(m.getDouble("price")) + "元"),
                    "imageUrl", absolute(r, CatalogApi.imageOf(m)), "url", absolute(r, base + "/medicine/" + m.getInt("id"))));
        }
        if ("essay".equals(type)) {
            JSONObject e = State.essay(r.intParam("essay_id", -1));
            if (e == null) {
                throw fail("文章不存在");
            }
            JSONObject s = shares.getJSONObject("essay");
            return ok("anchorInfo", obj("title", String.format(s.getString("title"), e.getString("title")),
                    "description", e.getString("summary"), "imageUrl", absolute(r, e.getString("imageUrl")),
                    "url", absolute(r, ContentApi.docUrl(e))));
        }
        throw fail("不支持的分享类型");
    }
}
