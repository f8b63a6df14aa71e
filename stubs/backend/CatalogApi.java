// Stand-in for the app's backend server (see BackendServer): categories, activities (banners and
// topic pages), medicines (detail, stock, list by category, search), regions and cities.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class CatalogApi {

    static boolean isOtc(JSONObject m) {
        int otc = m.optInt("otc", 1);
        return otc != 3 && otc != 4;
    }

    static String imageOf(JSONObject m) throws Exception {
        return "/images/medicines/" + m.getInt("id") + ".png";
    }

    static String thumbOf(JSONObject m) throws Exception {
        return "/images/medicines/" + m.getInt("id") + "_thumb.png";
    }

    static String categoryName(JSONObject m) throws Exception {
        JSONObject c = State.category(m.optInt("categoryId", -1));
        return c != null ? c.getString("name") : "";
    }

    /** A medicine as the app reads it; every key the strict readers need is present. */
    static JSONObject medicineJson(JSONObject m) throws Exception {
        int id = m.getInt("id");
        JSONArray images = new JSONArray();
        images.put(obj("imageUrl", imageOf(m)));
        images.put(obj("imageUrl", "/images/medicines/" + id + "_2.png"));
        JSONArray recommends = new JSONArray();
        JSONArray ids = m.optJSONArray("recommend");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject other = State.medicines.get(ids.getInt(i));
            if (other != null) {
                recommends.put(obj("medicineId", other.getInt("id"), "imageUrl", thumbOf(other),
                        "name", other.getString("name"), "medicineSpecification", other.getString("medicineSpecification"),
                        "price", other.getString("price"),
                        "tag", other.getInt("categoryId") == m.getInt("categoryId") ? "同类" : "辅助"));
            }
        }
        List<JSONObject> comments = State.comments.get(id);
        return obj("id", id, "name", m.getString("name"), "generalName", m.getString("generalName"),
                "producer", m.getString("producer"), "price", m.getString("price"),
                "governmentReferentialPrice", m.optString("governmentReferentialPrice", m.getString("price")),
                "isOtc", isOtc(m), "otc", m.optInt("otc", 1), "specialId", m.optInt("specialId", 0),
                "hasComments", comments != null && !comments.isEmpty(),
                "stock", m.getInt("stock"), "categoryName", categoryName(m),
                "thumbImageUrl", thumbOf(m), "imageUrl", imageOf(m),
                "medicineSpecification", m.getString("medicineSpecification"),
                "description", m.getJSONArray("description"), "images", images,
                "tips", m.optString("tips", ""), "videoTitle", m.optString("videoTitle", ""),
                "videoUrl", m.optString("videoUrl", ""),
                "cartoonInstructions", m.has("cartoonInstructions") ? m.getJSONArray("cartoonInstructions") : new JSONArray(),
                "recommendMedicines", recommends);
    }

    // ------------------------------------------------------------------ categories, activities

    /** B12, part of the shared GET / answer. */
    static void putCategories(JSONObject answer) throws Exception {
        answer.put("categories", State.seed.getJSONArray("categories"));
    }

    /** GET /api/activities?type=all: the home banners; the app opens an "internal" one by its "essayId". */
    static JSONObject activities(BackendServer.Req r) throws Exception {
        String type = r.param("type");
        JSONArray out = new JSONArray();
        for (JSONObject a : State.objects(State.seed.getJSONArray("activities"))) {
            if (type == null || "all".equals(type) || type.equals(a.getString("type"))) {
                out.put(obj("id", a.getInt("id"), "image", a.getString("image"), "name", a.getString("name"),
                        "type", a.getString("type"), "url", a.optString("url", ""),
                        "essayId", "internal".equals(a.getString("type")) ? a.getInt("id") : a.optInt("essayId", 0)));
            }
        }
        return ok("activities", out);
    }

    /**
     * GET /api/activities/{id}: a topic page. Its reader takes "status" as the page image, so
     * that key carries the image here.
     */
    static JSONObject activity(BackendServer.Req r) throws Exception {
        JSONObject a = State.activity(r.id);
        if (a == null) {
            throw fail("活动不存在");
        }
        JSONArray medicines = new JSONArray();
        JSONArray ids = a.getJSONArray("medicineIds");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject m = State.medicines.get(ids.getInt(i));
            if (m != null) {
                medicines.put(medicineJson(m));
            }
        }
        return obj("status", a.getString("pageImage"), "id", a.getInt("id"), "image", a.getString("image"),
                "name", a.getString("name"), "medicines", medicines);
    }

    // ------------------------------------------------------------------ medicines

    /** GET /api/medicines/{id} */
    static JSONObject medicine(BackendServer.Req r) throws Exception {
        JSONObject answer = medicineJson(State.medicine(r.id));
        answer.put("status", "ok");
        return answer;
    }

    /** GET /api/medicines/{id}/stock */
    static JSONObject stock(BackendServer.Req r) throws Exception {
        return ok("stock", State.medicine(r.id).getInt("stock"));
    }

    /** GET /api/medicines/stocks?medicine_ids=1,2: one key per known id. */
    static JSONObject stocks(BackendServer.Req r) throws Exception {
        JSONObject answer = ok();
        for (int id : BackendServer.csvInts(r.param("medicine_ids"))) {
            JSONObject m = State.medicines.get(id);
            if (m != null) {
                answer.put(String.valueOf(id), m.getInt("stock"));
            }
        }
        return answer;
    }

    static void sort(List<JSONObject> list, final String sortBy, final boolean descending) {
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                double x;
                double y;
                if ("price".equals(sortBy)) {
                    x = a.optDouble("price", 0);
                    y = b.optDouble("price", 0);
                } else if ("stock".equals(sortBy)) {
                    x = a.optInt("stock", 0);
                    y = b.optInt("stock", 0);
                } else {
                    x = a.optInt("weight", 0);
                    y = b.optInt("weight", 0);
                }
                int c = Double.compare(x, y);
                if (c == 0) {
                    c = Integer.compare(a.optInt("id"), b.optInt("id"));
                }
                return descending ? -c : c;
            }
        });
    }

    static JSONObject page(List<JSONObject> found, String sortBy, String sortOrder, int offset) throws Exception {
        sort(found, sortBy, !"asc".equalsIgnoreCase(sortOrder));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject m : found) {
            out.add(medicineJson(m));
        }
        JSONObject page = obj("sortBy", sortBy, "sortOrder", sortOrder);
        page.put("medicines", BackendServer.page(out, offset, State.settings.optInt("pageSize", 10), page));
        return page;
    }

    /** B13: GET / category_id (an id or a name), sort_by, sort_order, offset. */
    static JSONObject medicineList(BackendServer.Req r) throws Exception {
        String wanted = r.param("category_id").trim();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject m : State.medicines.values()) {
            JSONObject c = State.category(m.optInt("categoryId", -1));
            if (c != null && (wanted.equals(String.valueOf(c.getInt("id"))) || wanted.equals(c.getString("name")))) {
                found.add(m);
            }
        }
        String sortBy = r.param("sort_by") != null ? r.param("sort_by") : "weight";
        String sortOrder = r.param("sort_order") != null ? r.param("sort_order") : "desc";
        JSONObject answer = page(found, sortBy, sortOrder, r.intParam("offset", 0));
        answer.put("status", "ok");
        return answer;
    }

    static boolean matches(JSONObject m, String keyword) throws Exception {
        StringBuilder text = new StringBuilder();
        text.append(m.getString("name")).append(' ').append(m.getString("generalName")).append(' ')
                .append(m.getString("producer")).append(' ').append(categoryName(m));
        for (JSONObject d : State.objects(m.getJSONArray("description"))) {
            text.append(' ').append(d.optString("description"));
        }
        return text.toString().toLowerCase().contains(keyword.toLowerCase());
    }

    /** B14: GET / type=medicine, keyword, offset. */
    static JSONObject search(BackendServer.Req r) throws Exception {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        List<JSONObject> found = new ArrayList<JSONObject>();
        boolean antibiotics = false;
        String videoTitle = "";
        String videoUrl = "";
        if (keyword.length() > 0) {
            for (JSONObject m : State.medicines.values()) {
                if (matches(m, keyword)) {
                    found.add(m);
                    antibiotics |= m.optBoolean("antibiotic", false);
                }
            }
        }
        JSONObject page = page(found, "weight", "desc", r.intParam("offset", 0));
        for (JSONObject m : found) {
            if (m.optString("videoUrl", "").length() > 0 && videoUrl.length() == 0) {
                videoTitle = m.optString("videoTitle", "");
                videoUrl = m.getString("videoUrl");
            }
        }
        String type = r.param("type") != null ? r.param("type") : "medicine";
        return ok("type", type, "keyword", keyword, "hasAntibiotics", antibiotics, "medicine", page,
                "videoTitle", videoTitle, "videoUrl", videoUrl);
    }

    // ------------------------------------------------------------------ regions and cities

    static JSONArray points(JSONArray polygon) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < polygon.length(); i++) {
            JSONArray corner = polygon.getJSONArray(i);
            out.put(obj("longitude", String.valueOf(corner.getDouble(0)), "latitude", String.valueOf(corner.getDouble(1))));
        }
        return out;
    }

    /** GET /api/regions/get_regions: the served polygons per city. */
    static JSONObject cityRegions(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject city : State.cities()) {
            JSONArray polygons = new JSONArray();
            for (JSONObject region : State.objects(city.getJSONArray("regions"))) {
                polygons.put(points(region.getJSONArray("polygon")));
            }
            out.put(obj("city", city.getString("name"), "regions", polygons));
        }
        return ok("cityRegions", out);
    }

    /** GET /api/regions: the served regions. */
    static JSONObject regions(BackendServer.Req r) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject city : State.cities()) {
            for (JSONObject region : State.objects(city.getJSONArray("regions"))) {
                out.add(obj("id", region.getInt("id"), "name", region.getString("name"), "label", region.getString("label"),
                        "imageUrl", region.getString("imageUrl")));
            }
        }
        return ok("regions", array(out));
    }

    /** GET /api/cities */
    static JSONObject cities(BackendServer.Req r) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject city : State.cities()) {
            out.add(obj("id", city.getInt("id"), "name", city.getString("name"), "code", city.getString("code")));
        }
        return ok("cities", array(out));
    }
}
