// Stand-in for the app's backend server (see BackendServer): membership points and the points
// mall (items, points history, exchanges). Exchanged coupon items give a code that /api/coupons
// redeems.
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class MallApi {

    static void addPoints(User user, int value, String title) throws Exception {
        if (value == 0) {
            return;
        }
        user.points += value;
        user.pointHistory.add(obj("createdAt", State.now(), "title", title, "value", value));
    }

    static boolean canBuy(User user, JSONObject item) throws Exception {
        return user != null && item.getInt("stock") > 0 && user.points >= item.getInt("value");
    }

    static JSONObject item(int id) {
        JSONObject item = State.mallItems.get(id);
        if (item == null) {
            throw fail("商品不存在");
        }
        return item;
    }

    /** GET /api/membership_points/: points, banners and items. */
    static JSONObject home(BackendServer.Req r) throws Exception {
        User user = r.userOrNull();
        List<JSONObject> shops = new ArrayList<JSONObject>();
        for (JSONObject item : State.mallItems.values()) {
            shops.add(obj("id", item.getInt("id"), "name", item.getString("name"), "imageUrl", item.getString("imageUrl"),
                    "producer", item.getString("producer"), "tag", item.getString("tag"), "value", item.getInt("value"),
                    "canBuy", canBuy(user, item)));
        }
        return ok("currentPoint", user != null ? user.points : 0,
                "banners", State.seed.getJSONObject("mall").getJSONArray("banners"), "membershipPointShops", array(shops));
    }

    /** GET /api/membership_points/{id}: "state" is the text the exchange button shows. */
    static JSONObject item(BackendServer.Req r) throws Exception {
        JSONObject item = item(r.id);
        User user = r.userOrNull();
        String state = item.getInt("stock") <= 0 ? "已兑完" : canBuy(user, item) ? "立即兑换" : "积分不足";
        return ok("id", item.getInt("id"), "name", item.getString("name"), "imageUrl", item.getString("imageUrl"),
                "value", item.getInt("value"), "docUrl", "/docs/mall/" + item.getInt("id") + ".html",
                "canBuy", canBuy(user, item), "state", state);
    }

    /** GET /api/membership_points/history */
    static JSONObject history(BackendServer.Req r) throws Exception {
        User user = r.user();
        List<JSONObject> list = new ArrayList<JSONObject>(user.pointHistory);
        Collections.reverse(list);
        return ok("userId", user.id, "currentPoint", user.points, "membershipPointHistories", array(list));
    }

    /** GET /api/membership_points/exchange_history?offset=N */
    static JSONObject exchangeHistory(BackendServer.Req r) throws Exception {
        User user = r.user();
        List<JSONObject> list = new ArrayList<JSONObject>(user.exchanges);
        Collections.reverse(list);
        JSONObject answer = ok();
        answer.put("exchangeHistories", BackendServer.page(list, r.intParam("offset", 0), State.settings.optInt("pageSize", 10), answer));
        return answer;
    }

    /** PUT /api/membership_points/exchange membership_point_shop_id= */
    static JSONObject exchange(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject item = item(r.intParam("membership_point_shop_id", -1));
        if (item.getInt("stock") <= 0) {
            throw fail("该商品已兑完");
        }
        if (user.points < item.getInt("value")) {
            throw fail("积分不足");
        }
        item.put("stock", item.getInt("stock") - 1);
        addPoints(user, -item.getInt("value"), "兑换" + item.getString("name"));
        int n = State.nextId("exchange");
        String token = "EX" + (10000 + n) + Integer.toString((user.phone + n).hashCode() & 0xfff, 36).toUpperCase();
        long expires = System.currentTimeMillis() + item.optInt("validDays", 30) * CouponApi.DAY;
        if (item.optInt("couponValue", 0) > 0) {
            State.redeemCodes.put(token, obj("id", 0, "name", item.getString("name"), "type", "normal",
                    "value", item.getInt("couponValue"), "threshold", 0, "validDays", item.optInt("validDays", 30),
                    "medicineIds", new org.json.JSONArray(), "token", token, "_singleUse", true));
        }
        user.exchanges.add(obj("shopId", item.getInt("id"), "imageUrl", item.getString("imageUrl"), "title", item.getString("name"),
                "value", item.getInt("value"), "token", token, "expiresAt", State.day(expires)));
        return ok("message", "兑换成功，兑换码 " + token);
    }
}
