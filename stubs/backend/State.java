// Stand-in for the app's backend server (see BackendServer): the in-memory state, loaded from
// seed.json when the server starts, with lookups shared by the areas (medicines, regions, ids,
// dates).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class State {

    static JSONObject seed;
    static JSONObject settings;

    static final Map<Integer, JSONObject> medicines = new LinkedHashMap<Integer, JSONObject>();
    static final Map<Integer, JSONObject> apothecaries = new LinkedHashMap<Integer, JSONObject>();
    static final Map<Integer, JSONObject> mallItems = new LinkedHashMap<Integer, JSONObject>();
    static final List<JSONObject> reviews = new ArrayList<JSONObject>();
    static final Map<Integer, List<JSONObject>> comments = new LinkedHashMap<Integer, List<JSONObject>>();
    static final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    static final List<JSONObject> proposals = new ArrayList<JSONObject>();

    static final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    static final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
    static final Map<String, User> tokens = new LinkedHashMap<String, User>();
    static final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    static final Map<String, Integer> smsSent = new LinkedHashMap<String, Integer>();
    static final Map<Integer, JSONObject> orders = new LinkedHashMap<Integer, JSONObject>();
    /** Redeemable coupon codes (upper case) to the coupon they give. */
    static final Map<String, JSONObject> redeemCodes = new LinkedHashMap<String, JSONObject>();
    /** Uploaded images by path, served by StaticFiles. */
    static final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    private static final Map<String, Integer> counters = new LinkedHashMap<String, Integer>();

    /** Seconds after creation at which an order is confirmed, delivered, done. */
    static int[] orderFlowSeconds = {60, 600, 1800};

    static synchronized void load() throws Exception {
        if (seed != null) {
            return;
        }
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("backend/seed.json is not on the class path");
        }
        seed = new JSONObject(new String(BackendServer.readAll(in), BackendServer.UTF8));
        settings = seed.getJSONObject("settings");
        for (JSONObject m : objects(seed.getJSONArray("medicines"))) {
            medicines.put(m.getInt("id"), m);
        }
        for (JSONObject a : objects(seed.getJSONArray("apothecaries"))) {
            apothecaries.put(a.getInt("id"), a);
        }
        for (JSONObject item : objects(seed.getJSONObject("mall").getJSONArray("items"))) {
            mallItems.put(item.getInt("id"), item);
        }
        reviews.addAll(objects(seed.getJSONArray("reviews")));
        for (JSONObject t : objects(seed.getJSONArray("couponTemplates"))) {
            String token = t.optString("token", "");
            if (token.length() > 0) {
                redeemCodes.put(token.toUpperCase(), t);
            }
        }
        JSONArray flow = settings.optJSONArray("orderFlowSeconds");
        if (flow != null && flow.length() == 3) {
            orderFlowSeconds = new int[]{flow.getInt(0), flow.getInt(1), flow.getInt(2)};
        }
        // A test or a demo may shorten the order flow, e.g. -Dydl.orderFlowSeconds=0,0,0
        String override = System.getProperty("ydl.orderFlowSeconds");
        if (override != null && BackendServer.csvInts(override).size() == 3) {
            List<Integer> v = BackendServer.csvInts(override);
            orderFlowSeconds = new int[]{v.get(0), v.get(1), v.get(2)};
        }
    }

    static int nextId(String kind) {
        Integer last = counters.get(kind);
        int next = last == null ? 1 : last + 1;
        counters.put(kind, next);
        return next;
    }

    // ------------------------------------------------------------------ lookups

    static JSONObject medicine(int id) {
        JSONObject m = medicines.get(id);
        if (m == null) {
            throw BackendServer.fail("药品不存在");
        }
        return m;
    }

    static JSONObject category(int id) throws Exception {
        for (JSONObject c : objects(seed.getJSONArray("categories"))) {
            if (c.getInt("id") == id) {
                return c;
            }
        }
        return null;
    }

    static JSONObject template(int id) throws Exception {
        for (JSONObject t : objects(seed.getJSONArray("couponTemplates"))) {
            if (t.getInt("id") == id) {
                return t;
            }
        }
        return null;
    }

    static JSONObject essay(int id) throws Exception {
        for (JSONObject e : objects(seed.getJSONArray("essays"))) {
            if (e.getInt("id") == id) {
                return e;
            }
        }
        return null;
    }

    static JSONObject activity(int id) throws Exception {
        for (JSONObject a : objects(seed.getJSONArray("activities"))) {
            if (a.getInt("id") == id) {
                return a;
            }
        }
        return null;
    }

    static List<JSONObject> cities() throws Exception {
        return objects(seed.getJSONArray("cities"));
    }

    static JSONObject city(int id) throws Exception {
        for (JSONObject c : cities()) {
            if (c.getInt("id") == id) {
                return c;
            }
        }
        return null;
    }

    /** The served region containing the "lng,lat" point, or null. */
    static JSONObject regionAt(String coordinate) throws Exception {
        double[] p = coordinate(coordinate);
        if (p == null) {
            return null;
        }
        for (JSONObject c : cities()) {
            for (JSONObject region : objects(c.getJSONArray("regions"))) {
                if (inside(p, region.getJSONArray("polygon"))) {
                    return region;
                }
            }
        }
        return null;
    }

    static JSONObject cityOfRegion(JSONObject region) throws Exception {
        for (JSONObject c : cities()) {
            for (JSONObject r : objects(c.getJSONArray("regions"))) {
                if (r.getInt("id") == region.getInt("id")) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Ray casting over the polygon's [lng, lat] corners. */
    static boolean inside(double[] p, JSONArray polygon) throws Exception {
        boolean in = false;
        int n = polygon.length();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double xi = polygon.getJSONArray(i).getDouble(0), yi = polygon.getJSONArray(i).getDouble(1);
            double xj = polygon.getJSONArray(j).getDouble(0), yj = polygon.getJSONArray(j).getDouble(1);
            if ((yi > p[1]) != (yj > p[1]) && p[0] < (xj - xi) * (p[1] - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /** "lng,lat" to {lng, lat}; anything else gives null. */
    static double[] coordinate(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("\\s*,\\s*");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The first of the values that is a "lng,lat" coordinate, or null. */
    static String firstCoordinate(String... candidates) {
        for (String c : candidates) {
            if (coordinate(c) != null) {
                return c.trim();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ json and dates

    static List<JSONObject> objects(JSONArray array) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    static JSONObject copy(JSONObject o) throws Exception {
        return new JSONObject(o.toString());
    }

    /** A copy without the server's own keys (those starting with "_"). */
    static JSONObject open(JSONObject o) throws Exception {
        JSONObject out = copy(o);
        List<String> hidden = new ArrayList<String>();
        for (Iterator<String> it = out.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.startsWith("_")) {
                hidden.add(key);
            }
        }
        for (String key : hidden) {
            out.remove(key);
        }
        return out;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
