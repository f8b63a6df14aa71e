// Stand-in for the app's backend server (see BackendServer): one account and everything scoped to
// it (profile, cart, addresses, orders, coupons, points, notifications, consultations, records).
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class User {
    int id;
    String phone;
    String inviteToken;
    String deviceId;
    long createdAt = System.currentTimeMillis();

    // profile; gender and physicalCondition stay null until the questionnaire answers them
    String nickname;
    String imageUrl;
    String gender;
    String birthday;
    String physicalCondition;
    int weight;
    int height;

    // where the user is: the last "lng,lat" reported, the address picked for it, the city chosen
    String location;
    int addressId = -1;
    int cityId = 1;

    int points;
    final List<JSONObject> cart = new ArrayList<JSONObject>();
    final List<JSONObject> addresses = new ArrayList<JSONObject>();
    final List<Integer> orderIds = new ArrayList<Integer>();
    final List<JSONObject> coupons = new ArrayList<JSONObject>();
    final List<String> redeemedCodes = new ArrayList<String>();
    final List<JSONObject> badges = new ArrayList<JSONObject>();
    final List<JSONObject> pointHistory = new ArrayList<JSONObject>();
    final List<JSONObject> exchanges = new ArrayList<JSONObject>();
    final List<JSONObject> notifications = new ArrayList<JSONObject>();
    final List<JSONObject> consults = new ArrayList<JSONObject>();
    /** Medication record entries: what was bought and whom it was discussed with. */
    final List<JSONObject> records = new ArrayList<JSONObject>();

    String displayName() {
        if (nickname != null && nickname.length() > 0) {
            return nickname;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    JSONObject address(int addressId) throws Exception {
        for (JSONObject a : addresses) {
            if (a.getInt("id") == addressId) {
                return a;
            }
        }
        return null;
    }

    JSONObject order(int orderId) {
        if (!orderIds.contains(orderId)) {
            throw BackendServer.fail("订单不存在");
        }
        return State.orders.get(orderId);
    }
}
