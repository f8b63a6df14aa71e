// Stand-in for the app's backend server (see BackendServer): the user's shipping addresses (list,
// save, update, delete, the default deliverable one) and requests to serve a community. Whether an
// address is served comes from the region polygons its "lng,lat" falls in.
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.emptyToNull;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

class AddressApi {

    /** The app sends the coordinate in "location" or in "community"; whichever holds one. */
    static String coordinateOf(JSONObject address) {
        return State.firstCoordinate(address.optString("location", null), address.optString("community", null));
    }

    /** An address as the app reads it, with its region worked out. */
    static JSONObject json(JSONObject address) throws Exception {
        JSONObject out = State.copy(address);
        JSONObject region = State.regionAt(coordinateOf(address));
        out.put("isAvailable", region != null);
        out.put("regionId", region != null ? region.getInt("id") : 0);
        out.put("regionName", region != null ? region.getString("name") : "");
        out.put("city", region != null ? State.cityOfRegion(region).getString("name") : "");
        return out;
    }

    static JSONObject defaultAddress(User user) throws Exception {
        for (JSONObject a : user.addresses) {
            if (a.optBoolean("isDefault", false)) {
                return a;
            }
        }
        return user.addresses.isEmpty() ? null : user.addresses.get(0);
    }

    /** B6, part of the shared GET / answer: the address book (empty when not logged in). */
    static void putAddresses(JSONObject answer, User user) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (user != null) {
            for (JSONObject a : user.addresses) {
                out.add(json(a));
            }
        }
        answer.put("addresses", array(out));
    }

    /**
     * POST /api/addresses?is_force_save=YES|NO (new) and POST /api/addresses/{id} (update), with
     * address={"consigne","community","address","phone","is_default","location"}. A new address
     * away from where the user is now is kept only when forced; isSameWithUserLocation tells.
     */
    static JSONObject save(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject form = r.jsonParam("address");
        String consignee = emptyToNull(form.optString("consigne", null));
        String phone = emptyToNull(form.optString("phone", null));
        String detail = emptyToNull(form.optString("address", null));
        if (consignee == null || phone == null || detail == null) {
            throw fail("请填写完整的收货信息");
        }
        if (!phone.matches("[0-9\\-+ ]{7,20}")) {
            throw fail("手机号格式不正确");
        }
        String coordinate = State.firstCoordinate(form.optString("location", null), form.optString("community", null));
        JSONObject region = State.regionAt(coordinate);
        JSONObject here = user.location == null ? null : State.regionAt(user.location);
        boolean same = user.location == null
                || (region != null && here != null && region.getInt("id") == here.getInt("id"));

        boolean isNew = r.path.equals("/api/addresses");
        JSONObject address;
        if (isNew) {
            if (!same && !"YES".equalsIgnoreCase(r.param("is_force_save"))) {
                return ok("isSameWithUserLocation", false, "message", "该地址与当前定位不在同一配送区域");
            }
            address = new JSONObject();
            address.put("id", State.nextId("address"));
            user.addresses.add(address);
        } else {
            address = user.address(r.id);
            if (address == null) {
                throw fail("地址不存在");
            }
        }
        address.put("consigne", consignee);
        address.put("phone", phone);
        address.put("address", detail);
        address.put("community", form.optString("community", ""));
        address.put("location", form.optString("location", ""));
        boolean makeDefault = form.optBoolean("is_default", false) || user.addresses.size() == 1;
        if (makeDefault) {
            for (JSONObject a : user.addresses) {
                a.put("isDefault", a == address);
            }
        } else if (!address.has("isDefault")) {
            address.put("isDefault", false);
        }
        return ok("isSameWithUserLocation", same, "id", address.getInt("id"),
                "message", region != null ? "保存成功" : "保存成功，该地址暂不在配送范围内");
    }

    /** /{id} (any method; the emptied entry gives host + "/" + id): delete an address. */
    static JSONObject delete(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject address = user.address(r.id);
        if (address == null) {
            throw fail("地址不存在");
        }
        user.addresses.remove(address);
        if (address.optBoolean("isDefault", false) && !user.addresses.isEmpty()) {
            user.addresses.get(0).put("isDefault", true);
        }
        if (user.addressId == r.id) {
            user.addressId = -1;
        }
        return ok("message", "删除成功");
    }

    /** POST /api/addresses/proposal?community=..: a request to serve a community not served yet. */
    static JSONObject proposal(BackendServer.Req r) throws Exception {
        String community = emptyToNull(r.param("community"));
        if (community == null) {
            throw fail("请填写小区名称");
        }
        State.proposals.add(BackendServer.obj("community", community, "createdAt", State.now()));
        return ok("message", "已收到您对" + community + "的申请");
    }

    /** GET /api/addresses/get_available_address: the default address if served, else the first served one. */
    static JSONObject available(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject chosen = null;
        JSONObject first = defaultAddress(user);
        if (first != null && State.regionAt(coordinateOf(first)) != null) {
            chosen = first;
        } else {
            for (JSONObject a : user.addresses) {
                if (State.regionAt(coordinateOf(a)) != null) {
                    chosen = a;
                    break;
                }
            }
        }
        if (chosen == null) {
            throw fail("暂无可配送的收货地址");
        }
        JSONObject answer = json(chosen);
        answer.put("status", "ok");
        return answer;
    }
}
