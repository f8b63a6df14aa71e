// Stand-in for the app's backend server (see BackendServer): checkout quote, order submit, order
// lists and detail, tracking events, cancel, order again, evaluation, evidence photos. Orders move
// preparing -> pharmacy_confirmed -> delivering -> done as time passes (settings.orderFlowSeconds,
// or the system property ydl.orderFlowSeconds).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.array;
import static backend.BackendServer.emptyToNull;
import static backend.BackendServer.fail;
import static backend.BackendServer.money;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.round2;

class OrderApi {

    static final String[] FLOW = {"preparing", "pharmacy_confirmed", "delivering", "done"};

    /** order_items_attributes as medicine id -> quantity, duplicates added up. */
    static Map<Integer, Integer> items(JSONObject order) throws Exception {
        Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
        JSONArray lines = order.optJSONArray("order_items_attributes");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            int id = BackendServer.toInt(line.opt("medicine_id"), -1);
            int quantity = BackendServer.toInt(line.opt("quantity"), 0);
            State.medicine(id);
            if (quantity > 0) {
                Integer before = items.get(id);
                items.put(id, (before == null ? 0 : before) + quantity);
            }
        }
        if (items.isEmpty()) {
            throw fail("请选择要购买的药品");
        }
        return items;
    }

    static double goods(Map<Integer, Integer> items) throws Exception {
        double sum = 0;
        for (Map.Entry<Integer, Integer> e : items.entrySet()) {
            sum += State.medicine(e.getKey()).getDouble("price") * e.getValue();
        }
        return sum;
    }

    /** Prices for these items with the coupon, if it is the user's and fits the order. */
    static JSONObject quote(User user, Map<Integer, Integer> items, String couponType, int couponId) throws Exception {
        double goods = goods(items);
        JSONObject coupon = couponId == -1 ? null : CouponApi.find(user, couponId);
        if (coupon != null && (!CouponApi.usable(coupon, items)
                || (couponType != null && !couponType.equals(coupon.getString("type"))))) {
            coupon = null;
        }
        double couponValue = coupon == null ? 0 : Math.min(goods, coupon.getDouble("value"));
        double delivery = CartApi.deliveryCost(goods);
        double real = Math.max(0, goods - couponValue) + delivery;
        boolean hasCoupon = !CouponApi.usableCoupons(user, items).isEmpty();
        JSONObject q = obj("totalCost", round2(goods), "couponValue", round2(couponValue),
                "deliveryCost", round2(delivery), "realCost", round2(real),
                "deliveryCostName", State.settings.getJSONObject("freight").getString("name"),
                "hasCoupon", hasCoupon, "couponId", coupon == null ? -1 : coupon.getInt("id"));
        return q;
    }

    static String couponType(BackendServer.Req r) {
        String type = r.param("coupon_type");
        return "normal".equals(type) || "virus".equals(type) ? type : null;
    }

    /** POST /api/orders/checkout order=, coupon_type, coupon_id: the price quote. */
    static JSONObject checkout(BackendServer.Req r) throws Exception {
        User user = r.user();
        Map<Integer, Integer> items = items(r.jsonParam("order"));
        JSONObject answer = quote(user, items, couponType(r), r.intParam("coupon_id", -1));
        answer.put("status", "ok");
        return answer;
    }

    /** B8: POST / order=, evidence_images=, coupon_type, coupon_id, address_id: place the order. */
    static JSONObject submit(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject form = r.jsonParam("order");
        Map<Integer, Integer> items = items(form);
        for (Map.Entry<Integer, Integer> e : items.entrySet()) {
            JSONObject m = State.medicine(e.getKey());
            if (m.getInt("stock") < e.getValue()) {
                throw fail(m.getString("name") + " 库存不足，仅剩" + m.getInt("stock") + "件");
            }
        }
        String consignee = emptyToNull(form.optString("consigne", null));
        String phone = emptyToNull(form.optString("phone", null));
        String address = emptyToNull(form.optString("address", null));
        if (consignee == null || phone == null || address == null) {
            throw fail("请填写完整的收货信息");
        }
        JSONObject saved = user.address(r.intParam("address_id", 0));
        String coordinate = State.firstCoordinate(form.optString("location", null),
                saved != null ? AddressApi.coordinateOf(saved) : null, user.location);
        JSONObject region = State.regionAt(coordinate);
        if (region == null) {
            throw fail("收货地址不在配送范围内");
        }
        JSONObject q = quote(user, items, couponType(r), r.intParam("coupon_id", -1));
        int couponId = q.getInt("couponId");
        if (couponId != -1) {
            CouponApi.find(user, couponId).put("used", true);
        }
        int evidence = 0;
        try {
            evidence = new JSONArray(r.param("evidence_images") == null ? "[]" : r.param("evidence_images")).length();
        } catch (Exception e) {
            evidence = 0;
        }

        long created = System.currentTimeMillis();
        int id = State.nextId("order");
        JSONArray orderItems = new JSONArray();
        for (Map.Entry<Integer, Integer> e : items.entrySet()) {
            JSONObject m = State.medicine(e.getKey());
            m.put("stock", m.getInt("stock") - e.getValue());
            orderItems.put(obj("medicineId", m.getInt("id"), "medicineName", m.getString("name"), "quantity", e.getValue(),
                    "medicineOtc", m.optInt("otc", 1), "medicineSpecialId", m.optInt("specialId", 0),
                    "medicineProducer", m.getString("producer"), "medicinePrice", m.getString("price"),
                    "medicineSpecification", m.getString("medicineSpecification"),
                    "medicineThumbImageUrl", CatalogApi.thumbOf(m), "videoTitle", m.optString("videoTitle", ""),
                    "videoUrl", m.optString("videoUrl", ""), "tips", m.optString("tips", ""),
                    "description", m.getJSONArray("description"),
                    "cartoonInstructions", m.has("cartoonInstructions") ? m.getJSONArray("cartoonInstructions") : new JSONArray()));
            user.records.add(obj("id", State.nextId("record"), "historyType", "medicine", "_time", created,
                    "medicineId", m.getInt("id"), "medicineName", m.getString("name"), "thumbImageUrl", CatalogApi.thumbOf(m),
                    "description", m.getJSONArray("description")));
        }
        String pharmacy = region.getString("pharmacy");
        String deliveryTime = emptyToNull(form.optString("specified_delivery_time", null));
        JSONObject order = obj("id", id, "user_id", String.valueOf(user.id), "consigne", consignee, "address", address,
                "phone", phone, "remark", form.optString("remark", ""), "createdAt", State.time(created),
                "state", FLOW[0], "orderPrice", money(q.getDouble("totalCost")),
                "customerPrice", money(q.getDouble("realCost")), "totalPrice", money(q.getDouble("realCost")),
                "deliveryCost", money(q.getDouble("deliveryCost")), "coupon", money(q.getDouble("couponValue")),
                "pharmacy", pharmacy, "pharmacyName", pharmacy,
                "specifiedDeliveryTime", deliveryTime != null ? deliveryTime : "尽快送达",
                "specifiedDoneTime", "", "deliveryTimeCost", (State.orderFlowSeconds[2] / 60) + "分钟",
                "evaluated", false, "canSpawnCoupons", true, "orderVisible", true, "orderItems", orderItems,
                "_created", created, "_userId", user.id, "_reached", 0, "_couponId", couponId,
                "_location", coordinate, "_evidence", evidence, "_events", new JSONArray());
        State.orders.put(id, order);
        user.orderIds.add(id);
        addEvent(user, order, FLOW[0], created);
        return ok("id", id, "pharmacyName", pharmacy, "message", "下单成功");
    }

    static void addEvent(User user, JSONObject order, String state, long when) throws Exception {
        JSONObject text = State.seed.getJSONObject("orderEventTexts").getJSONObject(state);
        String content = text.getString("content").contains("%s")
                ? String.format(text.getString("content"), order.getString("pharmacyName")) : text.getString("content");
        order.getJSONArray("_events").put(obj("toState", state, "createdAt", State.time(when),
                "title", text.getString("title"), "content", content));
        ContentApi.notify(user, "order", text.getString("title"), "订单" + order.getInt("id") + "：" + content,
                obj("_orderId", order.getInt("id"), "createdAt", State.time(when)));
    }

    /** Moves the order along the flow by the time passed since it was placed. */
    static void advance(JSONObject order) throws Exception {
        String state = order.getString("state");
        if ("canceled".equals(state) || "done".equals(state)) {
            return;
        }
        long created = order.getLong("_created");
        long elapsed = System.currentTimeMillis() - created;
        int reached = order.getInt("_reached");
        User user = State.users.get(order.getInt("_userId"));
        for (int step = reached + 1; step < FLOW.length; step++) {
            long at = State.orderFlowSeconds[step - 1] * 1000L;
            if (elapsed < at) {
                break;
            }
            order.put("_reached", step);
            order.put("state", FLOW[step]);
            addEvent(user, order, FLOW[step], created + at);
            if ("done".equals(FLOW[step])) {
                order.put("specifiedDoneTime", State.time(created + at));
                int points = (int) Math.floor(order.getDouble("customerPrice")
                        * State.settings.optDouble("pointsPerYuan", 1));
                MallApi.addPoints(user, points, "订单" + order.getInt("id") + "完成奖励");
            }
        }
    }

    static JSONObject orderOf(BackendServer.Req r) throws Exception {
        JSONObject order = r.user().order(r.id);
        advance(order);
        return order;
    }

    /**
     * GET /api/orders[?is_paging=YES&offset=N] and /api/orders/get_orders_by_state?state=
     * delivering|evaluating&offset=N: newest first.
     */
    static JSONObject list(BackendServer.Req r) throws Exception {
        User user = r.user();
        String filter = r.param("state");
        List<JSONObject> found = new ArrayList<JSONObject>();
        List<Integer> ids = new ArrayList<Integer>(user.orderIds);
        Collections.reverse(ids);
        for (int id : ids) {
            JSONObject order = State.orders.get(id);
            advance(order);
            String state = order.getString("state");
            boolean keep;
            if ("delivering".equals(filter)) {
                keep = !"done".equals(state) && !"canceled".equals(state);
            } else if ("evaluating".equals(filter)) {
                keep = "done".equals(state) && !order.getBoolean("evaluated");
            } else {
                keep = true;
            }
            if (keep) {
                found.add(State.open(order));
            }
        }
        JSONObject answer = ok();
        answer.put("orders", BackendServer.page(found, r.intParam("offset", 0), State.settings.optInt("pageSize", 10), answer));
        return answer;
    }

    /** GET /api/orders/{id}: the order at top level. */
    static JSONObject detail(BackendServer.Req r) throws Exception {
        JSONObject answer = State.open(orderOf(r));
        answer.put("status", "ok");
        return answer;
    }

    /** GET /api/orders/{id}/order_events */
    static JSONObject events(BackendServer.Req r) throws Exception {
        JSONObject order = orderOf(r);
        return ok("specifiedDeliveryTime", order.getString("specifiedDeliveryTime"), "orderEvents", order.getJSONArray("_events"));
    }

    /** POST /api/orders/{id}/cancel: only before delivery starts; stock and coupon come back. */
    static JSONObject cancel(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject order = orderOf(r);
        String state = order.getString("state");
        if ("canceled".equals(state)) {
            throw fail("订单已取消");
        }
        if (!"preparing".equals(state) && !"pharmacy_confirmed".equals(state)) {
            throw fail("订单已在配送中，无法取消");
        }
        for (JSONObject item : State.objects(order.getJSONArray("orderItems"))) {
            JSONObject m = State.medicine(item.getInt("medicineId"));
            m.put("stock", m.getInt("stock") + item.getInt("quantity"));
        }
        int couponId = order.getInt("_couponId");
        if (couponId != -1) {
            CouponApi.find(user, couponId).put("used", false);
        }
        order.put("state", "canceled");
        order.put("canSpawnCoupons", false);
        addEvent(user, order, "canceled", System.currentTimeMillis());
        return ok("message", "订单已取消");
    }

    /**
     * GET /api/orders/{id}/order_again: puts the order's medicines back into the cart as far as
     * stock allows. tip: success, shortage (only part), stockout (none), superzone (the user is
     * outside the served area).
     */
    static JSONObject orderAgain(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject order = orderOf(r);
        if (user.location != null && State.regionAt(user.location) == null) {
            return ok("tip", "superzone", "message", "当前位置不在配送范围内");
        }
        int wanted = 0;
        int added = 0;
        for (JSONObject item : State.objects(order.getJSONArray("orderItems"))) {
            JSONObject m = State.medicine(item.getInt("medicineId"));
            JSONObject line = CartApi.line(user, m.getInt("id"));
            int inCart = line == null ? 0 : line.getInt("quantity");
            int quantity = Math.min(inCart + item.getInt("quantity"), m.getInt("stock"));
            wanted += item.getInt("quantity");
            added += Math.max(0, quantity - inCart);
            if (quantity > inCart) {
                CartApi.setQuantity(user, m.getInt("id"), quantity);
            }
        }
        if (added == 0) {
            return ok("tip", "stockout", "message", "药品暂时缺货");
        }
        if (added < wanted) {
            return ok("tip", "shortage", "message", "部分药品库存不足，已按库存加入购物车");
        }
        return ok("tip", "success", "message", "已加入购物车");
    }

    /** POST /api/orders/{id}/evaluate order={evaluation_details, evaluation, anonymous, tags}. */
    static JSONObject evaluate(BackendServer.Req r) throws Exception {
        JSONObject order = orderOf(r);
        JSONObject evaluation = r.jsonParam("order");
        if (!"done".equals(order.getString("state"))) {
            throw fail("订单完成后才能评价");
        }
        if (order.getBoolean("evaluated")) {
            throw fail("该订单已评价");
        }
        order.put("evaluated", true);
        order.put("_evaluation", evaluation);
        return ok("message", "评价成功");
    }

    /** GET /api/evaluation_tags/tags_with_evaluation_type */
    static JSONObject tags(BackendServer.Req r) throws Exception {
        JSONObject tags = State.seed.getJSONObject("evaluationTags");
        JSONObject out = new JSONObject();
        for (String type : new String[]{"good", "bad"}) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject t : State.objects(tags.getJSONArray(type))) {
                list.add(obj("id", t.getInt("id"), "content", t.getString("content"), "evaluationType", type));
            }
            out.put(type, array(list));
        }
        return ok("evaluationTags", out);
    }

    /** POST /api/orders/{id} evidence_images=[{"image": base64}]: prescription or ID photos. */
    static JSONObject evidence(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject order = orderOf(r);
        JSONArray images;
        try {
            images = new JSONArray(r.param("evidence_images"));
        } catch (Exception e) {
            throw fail("请选择要上传的照片");
        }
        if (images.length() == 0) {
            throw fail("请选择要上传的照片");
        }
        for (int i = 0; i < images.length(); i++) {
            String data = images.getJSONObject(i).optString("image", "");
            State.uploads.put("/images/uploads/evidence_" + user.id + "_" + State.nextId("upload") + ".png",
                    java.util.Base64.getMimeDecoder().decode(data));
        }
        order.put("_evidence", order.getInt("_evidence") + images.length());
        return ok("message", "上传成功，药师将尽快审核");
    }
}
