// Stand-in for the app's backend server (see BackendServer): pharmacists (list, recommended,
// detail, reviews), consultations (open, my history, rating options, rate) and the electronic
// medication record.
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
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class ConsultApi {

    static List<JSONObject> reviewsOf(int apothecaryId) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject review : State.reviews) {
            if (review.getInt("apothecaryId") == apothecaryId) {
                out.add(review);
            }
        }
        return out;
    }

    static int consultCount(int apothecaryId) throws Exception {
        int n = 0;
        for (User u : State.users.values()) {
            for (JSONObject c : u.consults) {
                if (c.getInt("apothecaryId") == apothecaryId) {
                    n++;
                }
            }
        }
        return n;
    }

    static String average(List<JSONObject> reviews, String key) throws Exception {
        if (reviews.isEmpty()) {
            return "5.0";
        }
        double sum = 0;
        for (JSONObject review : reviews) {
            sum += review.optDouble(key, 5);
        }
        return String.valueOf(Math.round(sum / reviews.size() * 10) / 10.0);
    }

    /** A pharmacist as the app reads it; counts and ratings come from the reviews. */
    static JSONObject shopDetail(JSONObject a) throws Exception {
        List<JSONObject> reviews = reviewsOf(a.getInt("id"));
        int good = 0;
        for (JSONObject review : reviews) {
            if ("0".equals(review.optString("global"))) {
                good++;
            }
        }
        String rate = reviews.isEmpty() ? "100%" : Math.round(good * 100.0 / reviews.size()) + "%";
        return obj("id", a.getInt("id"), "state", a.getString("state"), "name", a.getString("name"),
                "title", a.getString("title"), "description", a.getString("description"),
                "imageUrl", a.getString("imageUrl"), "phone", a.optString("phone", ""),
                "huanxinUsername", a.getString("huanxinUsername"), "qualifiedImageUrl", a.getString("qualifiedImageUrl"),
                "qualifiedInfo", a.getJSONArray("qualifiedInfo"), "remarksTags", a.getJSONArray("remarksTags"),
                "replyCount", String.valueOf(reviews.size()), "goodRemarkRate", rate,
                "serviceStar", average(reviews, "serviceStar"), "proStar", average(reviews, "proStar"),
                "replyServiceNum", String.valueOf(consultCount(a.getInt("id")) + reviews.size()));
    }

    /** On duty first, then by id. */
    static List<JSONObject> sorted(boolean recommendedOnly) throws Exception {
        List<JSONObject> onDuty = new ArrayList<JSONObject>();
        List<JSONObject> offDuty = new ArrayList<JSONObject>();
        for (JSONObject a : State.apothecaries.values()) {
            if (recommendedOnly && !a.optBoolean("recommended", false)) {
                continue;
            }
            ("on_duty".equals(a.getString("state")) ? onDuty : offDuty).add(shopDetail(a));
        }
        onDuty.addAll(offDuty);
        return onDuty;
    }

    /** GET /api/apothecaries */
    static JSONObject apothecaries(BackendServer.Req r) throws Exception {
        return ok("apothecaries", array(sorted(false)));
    }

    /** GET /api/apothecaries/recommend_list */
    static JSONObject recommendList(BackendServer.Req r) throws Exception {
        return ok("apothecaries", array(sorted(true)));
    }

    /** GET /api/apothecaries/recommend: the recommended pharmacist at top level. */
    static JSONObject recommend(BackendServer.Req r) throws Exception {
        List<JSONObject> list = sorted(true);
        if (list.isEmpty()) {
            list = sorted(false);
        }
        if (list.isEmpty()) {
            throw fail("暂无药师");
        }
        JSONObject answer = list.get(0);
        answer.put("status", "ok");
        return answer;
    }

    /** GET /api/apothecaries/{id} */
    static JSONObject apothecary(BackendServer.Req r) throws Exception {
        JSONObject a = State.apothecaries.get(r.id);
        if (a == null) {
            throw fail("药师不存在");
        }
        JSONObject answer = shopDetail(a);
        answer.put("status", "ok");
        return answer;
    }

    /** GET /api/apothecaries/{id}/consult?offset=N: the pharmacist's reviews, newest first. */
    static JSONObject reviews(BackendServer.Req r) throws Exception {
        if (!State.apothecaries.containsKey(r.id)) {
            throw fail("药师不存在");
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject review : reviewsOf(r.id)) {
            out.add(obj("apothecaryConsultId", review.optInt("consultId", 0), "userId", review.optInt("userId", 0),
                    "userName", review.getString("userName"), "imageUrl", review.optString("imageUrl", ""),
                    "global", review.getString("global"), "serviceStar", review.getString("serviceStar"),
                    "proStar", review.getString("proStar"), "action", review.optString("action", ""),
                    "content", review.optString("content", ""), "createdAt", review.getString("createdAt")));
        }
        Collections.reverse(out);
        JSONObject answer = ok();
        answer.put("consults", BackendServer.page(out, r.intParam("offset", 0), State.settings.optInt("pageSize", 10), answer));
        return answer;
    }

    /** POST /api/apothecary_consults apothecary_consult={"apothecary_id":i}: open a consultation. */
    static JSONObject open(BackendServer.Req r) throws Exception {
        User user = r.user();
        int apothecaryId = BackendServer.toInt(r.jsonParam("apothecary_consult").opt("apothecary_id"), -1);
        JSONObject a = State.apothecaries.get(apothecaryId);
        if (a == null) {
            throw fail("药师不存在");
        }
        long now = System.currentTimeMillis();
        JSONObject consult = obj("consultId", State.nextId("consult"), "apothecaryId", apothecaryId, "_time", now,
                "description", "向" + a.getString("name") + "药师咨询", "evaluated", false, "medicines", new JSONArray());
        user.consults.add(consult);
        user.records.add(obj("id", State.nextId("record"), "historyType", "apothecary_consult", "_time", now,
                "apothecaryName", a.getString("name"), "apothecaryImage", a.getString("imageUrl"),
                "apothecaryConsultDescription", consult.getString("description"), "medicineReferences", ""));
        return ok("consultId", consult.getInt("consultId"), "message", "已为您接通" + a.getString("name") + "药师");
    }

    static String dayDiff(long then) {
        long days = (System.currentTimeMillis() - then) / CouponApi.DAY;
        return days == 0 ? "今天" : days + "天前";
    }

    /** GET /api/apothecary_consults?offset=N: the user's consultations, newest first. */
    static JSONObject history(BackendServer.Req r) throws Exception {
        User user = r.user();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : user.consults) {
            JSONObject a = State.apothecaries.get(c.getInt("apothecaryId"));
            long time = c.getLong("_time");
            out.add(obj("consultId", c.getInt("consultId"), "apothecaryId", String.valueOf(a.getInt("id")),
                    "apothecaryName", a.getString("name"), "apothecaryImageUrl", a.getString("imageUrl"),
                    "createdAt", State.time(time), "dayDiff", dayDiff(time), "description", c.getString("description"),
                    "evaluated", c.getBoolean("evaluated"), "medicines", c.getJSONArray("medicines")));
        }
        Collections.reverse(out);
        JSONObject answer = ok("phone", State.settings.getString("servicePhone"), "name", user.displayName());
        answer.put("consults", BackendServer.page(out, r.intParam("offset", 0), State.settings.optInt("pageSize", 10), answer));
        return answer;
    }

    /** GET /api/apothecary_consults/new: rating options. */
    static JSONObject options(BackendServer.Req r) throws Exception {
        JSONObject o = State.seed.getJSONObject("consultOptions");
        return ok("global", o.getJSONArray("global"), "action", o.getJSONArray("action"));
    }

    /** POST /api/apothecary_consults/{id} apothecary_consult={global, service_star, pro_star, action, content}. */
    static JSONObject evaluate(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject consult = null;
        for (JSONObject c : user.consults) {
            if (c.getInt("consultId") == r.id) {
                consult = c;
            }
        }
        if (consult == null) {
            throw fail("咨询不存在");
        }
        if (consult.getBoolean("evaluated")) {
            throw fail("该咨询已评价");
        }
        JSONObject form = r.jsonParam("apothecary_consult");
        String global = form.optString("global", "");
        if (global.length() == 0) {
            throw fail("请选择是否满意");
        }
        State.reviews.add(obj("apothecaryId", consult.getInt("apothecaryId"), "consultId", consult.getInt("consultId"),
                "userId", user.id, "userName", user.displayName(), "imageUrl", user.imageUrl != null ? user.imageUrl : "",
                "global", global, "serviceStar", String.valueOf(BackendServer.toInt(form.opt("service_star"), 5)),
                "proStar", String.valueOf(BackendServer.toInt(form.opt("pro_star"), 5)),
                "action", form.optString("action", ""), "content", form.optString("content", ""), "createdAt", State.now()));
        consult.put("evaluated", true);
        return ok("message", "评价成功");
    }

    /** GET /api/apothecary_consults/get_marked_words: the wording of the consult dialog. */
    static JSONObject markedWords(BackendServer.Req r) throws Exception {
        return ok("consultText", State.settings.getString("consultText"), "consultTime", State.settings.getString("consultTime"));
    }

    /** GET /api/medicine_consult_histories: the medication record, grouped by day, newest first. */
    static JSONObject records(BackendServer.Req r) throws Exception {
        User user = r.user();
        Map<String, List<JSONObject>> byDay = new LinkedHashMap<String, List<JSONObject>>();
        List<JSONObject> newestFirst = new ArrayList<JSONObject>(user.records);
        Collections.reverse(newestFirst);
        for (JSONObject record : newestFirst) {
            String day = State.day(record.getLong("_time"));
            if (!byDay.containsKey(day)) {
                byDay.put(day, new ArrayList<JSONObject>());
            }
            byDay.get(day).add(State.open(record));
        }
        String condition = AccountApi.conditionText(user.physicalCondition);
        List<JSONObject> groups = new ArrayList<JSONObject>();
        for (Map.Entry<String, List<JSONObject>> e : byDay.entrySet()) {
            groups.add(obj("date", e.getKey(), "physicalCondition", condition, "medicineConsultHistories", array(e.getValue())));
        }
        return ok("medicineConsultHistoryGroups", array(groups));
    }

    /** /api/medicine_consult_histories/{id} (any method): delete one record. */
    static JSONObject deleteRecord(BackendServer.Req r) throws Exception {
        User user = r.user();
        for (Iterator<JSONObject> it = user.records.iterator(); it.hasNext(); ) {
            if (it.next().getInt("id") == r.id) {
                it.remove();
                return ok("message", "删除成功");
            }
        }
        throw fail("记录不存在");
    }
}
