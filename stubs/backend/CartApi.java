// Stand-in for the app's backend server (see BackendServer): the user's cart (lines with absolute
// quantities, prescription warning, stock limits) and the delivery fee.
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.fail;
import static backend.BackendServer.money;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class CartApi {

    static JSONObject line(User user, int medicineId) throws Exception {
        for (JSONObject line : user.cart) {
            if (line.getInt("medicineId") == medicineId) {
                return line;
            }
        }
        return null;
    }

    static JSONObject itemJson(User user, JSONObject line) throws Exception {
        JSONObject m = State.medicine(line.getInt("medicineId"));
        return obj("id", line.getInt("id"), "medicineId", m.getInt("id"), "quantity", line.getInt("quantity"),
                "userId", user.id, "adminId", 0, "medicineName", m.getString("name"),
                "medicineSpecification", m.getString("medicineSpecification"), "medicineProducer", m.getString("producer"),
                "medicineStockPrice", m.getString("price"), "imageUrl", CatalogApi.thumbOf(m),
                "isOtc", CatalogApi.isOtc(m), "otc", m.optInt("otc", 1), "specialId", m.optInt("specialId", 0));
    }

    /** GET /api/cart_items */
    static JSONObject items(BackendServer.Req r) throws Exception {
        User user = r.user();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject line : user.cart) {
            out.add(itemJson(user, line));
        }
        return ok("cartItems", array(out));
    }

    /** Sets a line to an absolute quantity; 0 or less removes it. */
    static void setQuantity(User user, int medicineId, int quantity) throws Exception {
        JSONObject line = line(user, medicineId);
        if (quantity <= 0) {
            if (line != null) {
                user.cart.remove(line);
            }
        } else if (line != null) {
            line.put("quantity", quantity);
        } else {
            user.cart.add(obj("id", State.nextId("cartItem"), "medicineId", medicineId, "quantity", quantity));
        }
    }

    /**
     * POST /api/cart_items medicine_id=<csv>, quantity=<csv>, ignore_warning. Raising a
     * prescription medicine answers "warning" unless ignore_warning is "true".
     */
    static JSONObject set(BackendServer.Req r) throws Exception {
        User user = r.user();
        List<Integer> ids = BackendServer.csvInts(r.param("medicine_id"));
        List<Integer> quantities = BackendServer.csvInts(r.param("quantity"));
        if (ids.isEmpty() || ids.size() != quantities.size()) {
            throw fail("药品和数量不匹配");
        }
        boolean ignoreWarning = "true".equalsIgnoreCase(r.param("ignore_warning"));
        for (int i = 0; i < ids.size(); i++) {
            JSONObject m = State.medicine(ids.get(i));
            int quantity = quantities.get(i);
            JSONObject line = line(user, ids.get(i));
            int before = line == null ? 0 : line.getInt("quantity");
            if (quantity > before && quantity > m.getInt("stock")) {
                throw fail(m.getString("name") + " 库存不足，仅剩" + m.getInt("stock") + "件");
            }
            if (!ignoreWarning && quantity > before && !CatalogApi.isOtc(m)) {
                JSONObject w = State.seed.getJSONObject("cartWarning");
                return obj("status", "warning", "warning", obj(
                        "title", w.getString("title"),
                        "message", String.format(w.getString("message"), m.getString("name")),
                        "leftButtonTitle", w.getString("leftButtonTitle"),
                        "rightButtonTitle", w.getString("rightButtonTitle"),
                        "consultMessage", String.format(w.getString("consultMessage"), m.getString("name"))));
            }
        }
        for (int i = 0; i < ids.size(); i++) {
            setQuantity(user, ids.get(i), quantities.get(i));
        }
        return ok("addressCount", user.addresses.size(), "message", "购物车已更新");
    }

    /** POST /api/cart_items/remove cart_item_ids=<csv> */
    static JSONObject remove(BackendServer.Req r) throws Exception {
        User user = r.user();
        List<Integer> ids = BackendServer.csvInts(r.param("cart_item_ids"));
        for (Iterator<JSONObject> it = user.cart.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().getInt("id"))) {
                it.remove();
            }
        }
        return ok("message", "已删除");
    }

    /** /api/cart_items/empty (any method) */
    static JSONObject empty(BackendServer.Req r) throws Exception {
        User user = r.user();
        user.cart.clear();
        return ok("message", "购物车已清空");
    }

    static double subtotal(User user) throws Exception {
        double sum = 0;
        if (user != null) {
            for (JSONObject line : user.cart) {
                sum += State.medicine(line.getInt("medicineId")).getDouble("price") * line.getInt("quantity");
            }
        }
        return sum;
    }

    /** The delivery fee for goods worth this much. */
    static double deliveryCost(double goods) throws Exception {
        JSONObject f = State.settings.getJSONObject("freight");
        return goods >= f.getDouble("freeAbove") ? 0 : f.getDouble("cost");
    }

    /** B11, part of the shared GET / answer: cost and text of delivery for the current cart. */
    static void putFreight(JSONObject answer, User user) throws Exception {
        JSONObject f = State.settings.getJSONObject("freight");
        double goods = subtotal(user);
        double cost = deliveryCost(goods);
        String text = cost == 0 && goods > 0
                ? "已满" + money(f.getDouble("freeAbove")) + "元，免" + f.getString("name")
                : f.getString("name") + money(f.getDouble("cost")) + "元，满" + money(f.getDouble("freeAbove")) + "元免" + f.getString("name");
        answer.put("cost", money(cost));
        answer.put("text", text);
    }
}
