// Stand-in for the app's backend server (see BackendServer): SMS code, login/register, logout,
// profile, chat account, the base-info questionnaire, current location and city.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import static backend.BackendServer.emptyToNull;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class AccountApi {

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** B1: GET / phone, type, [send_type]. The app only shows a message for status "filed". */
    static JSONObject sendCode(BackendServer.Req r) throws Exception {
        String phone = r.param("phone");
        if (!validPhone(phone)) {
            return obj("status", "filed", "message", "手机号格式不正确");
        }
        Integer sent = State.smsSent.get(phone);
        int count = sent == null ? 0 : sent;
        // Six digits, as the SMS reader expects; derived from the phone and how many were sent.
        String code = String.format("%06d", ((phone + "#" + count).hashCode() & 0x7fffffff) % 1000000);
        State.smsSent.put(phone, count + 1);
        State.smsCodes.put(phone, code);
        System.setProperty("ydl.smsCode." + phone, code);
        boolean voice = "voice".equals(r.param("send_type"));
        return ok("message", voice ? "语音验证码已发送，请注意接听" : "验证码已发送");
    }

    /** B2: PUT / user={"phone","password","captcha"}, virus_coupon_token. Logs in or registers. */
    static JSONObject login(BackendServer.Req r) throws Exception {
        JSONObject form = r.jsonParam("user");
        String phone = form.optString("phone", "").trim();
        String captcha = form.optString("captcha", "").trim();
        if (!validPhone(phone)) {
            throw fail("手机号格式不正确");
        }
        String code = State.smsCodes.get(phone);
        if (code == null) {
            throw fail("请先获取验证码");
        }
        if (!code.equals(captcha)) {
            throw fail("验证码错误");
        }
        User user = State.usersByPhone.get(phone);
        String inviteToken = emptyToNull(r.param("virus_coupon_token"));
        User inviter = null;
        if (user == null && inviteToken != null) {
            inviter = byInviteToken(inviteToken);
            if (inviter == null) {
                throw fail("邀请码不存在");
            }
        }
        State.smsCodes.remove(phone);
        boolean created = user == null;
        if (created) {
            user = register(phone);
            if (inviter != null) {
                JSONObject virus = State.template(State.settings.getInt("virusCouponId"));
                CouponApi.grant(user, virus, "好友邀请奖励");
                CouponApi.grant(inviter, virus, "邀请好友奖励");
            }
        }
        user.deviceId = r.deviceId;
        String token = UUID.randomUUID().toString().replace("-", "");
        State.tokens.put(token, user);
        return ok("authToken", token, "id", String.valueOf(user.id), "message", created ? "注册成功" : "登录成功");
    }

    static User register(String phone) throws Exception {
        User user = new User();
        user.id = State.nextId("user");
        user.phone = phone;
        user.inviteToken = "YDL" + (1000 + user.id);
        State.users.put(user.id, user);
        State.usersByPhone.put(phone, user);
        MallApi.addPoints(user, State.settings.optInt("signupPoints", 0), "注册奖励");
        JSONArray welcome = State.settings.optJSONArray("welcomeCouponIds");
        for (int i = 0; welcome != null && i < welcome.length(); i++) {
            CouponApi.grant(user, State.template(welcome.getInt(i)), "新人礼包");
        }
        for (JSONObject a : State.objects(State.seed.getJSONArray("activityNotifications"))) {
            ContentApi.notify(user, "activity", a.getString("title"), a.getString("description"),
                    obj("_activityId", a.getInt("activityId"), "_image", a.getString("image"),
                            "createdAt", a.getString("createdAt")));
        }
        return user;
    }

    static User byInviteToken(String token) {
        for (User u : State.users.values()) {
            if (u.inviteToken.equalsIgnoreCase(token.trim())) {
                return u;
            }
        }
        return null;
    }

    /** B4: POST / phone=. Ends the session of the token header, or every session of the phone. */
    static JSONObject logout(BackendServer.Req r) throws Exception {
        User user = r.userOrNull();
        if (user != null) {
            State.tokens.remove(r.token);
            return ok("message", "已退出登录");
        }
        User byPhone = State.usersByPhone.get(r.param("phone"));
        if (byPhone == null) {
            throw fail("当前未登录");
        }
        for (Iterator<User> it = State.tokens.values().iterator(); it.hasNext(); ) {
            if (it.next() == byPhone) {
                it.remove();
            }
        }
        return ok("message", "已退出登录");
    }

    /** B3, part of the shared GET / answer: the profile fields at top level. */
    static void putProfile(JSONObject answer, User user) throws Exception {
        if (user == null) {
            return;
        }
        answer.put("nickname", user.nickname != null ? user.nickname : user.displayName());
        answer.put("imageUrl", user.imageUrl != null ? user.imageUrl : "");
        answer.put("gender", user.gender != null ? user.gender : "");
        answer.put("birthday", user.birthday != null ? user.birthday : "");
        answer.put("weight", user.weight);
        answer.put("height", user.height);
        answer.put("physicalCondition", conditionText(user.physicalCondition));
        JSONObject address = AddressApi.defaultAddress(user);
        if (address != null) {
            answer.put("address", AddressApi.json(address));
        }
    }

    /**
     * B5: POST / user={"gender","image","nickname","birthday","location","weight","height",
     * "physical_condition"}. The app may swap gender/image and nickname/birthday, so values are
     * placed by what they look like.
     */
    static JSONObject saveProfile(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject form = r.jsonParam("user");
        List<String> pair = new ArrayList<String>();
        pair.add(form.optString("gender", ""));
        pair.add(form.optString("image", ""));
        for (String value : pair) {
            String gender = normalGender(value);
            if (gender != null) {
                user.gender = gender;
            } else if (value.length() > 64) {
                user.imageUrl = saveImage(user, value);
            }
        }
        String a = form.optString("nickname", "");
        String b = form.optString("birthday", "");
        String birthday = isDate(a) ? a : (isDate(b) ? b : null);
        String nickname = isDate(a) ? b : a;
        if (birthday != null) {
            user.birthday = birthday;
        }
        if (emptyToNull(nickname) != null) {
            user.nickname = nickname.trim();
        }
        if (State.coordinate(form.optString("location", null)) != null) {
            user.location = form.optString("location").trim();
        }
        user.weight = BackendServer.toInt(form.opt("weight"), user.weight);
        user.height = BackendServer.toInt(form.opt("height"), user.height);
        if (emptyToNull(form.optString("physical_condition", null)) != null) {
            user.physicalCondition = form.optString("physical_condition");
        }
        return ok("message", "保存成功", "imageUrl", user.imageUrl != null ? user.imageUrl : "");
    }

    static boolean isDate(String s) {
        return s != null && s.trim().matches("\\d{4}-\\d{1,2}(-\\d{1,2})?");
    }

    static String normalGender(String value) {
        String v = value == null ? "" : value.trim();
        if (v.equals("M") || v.equals("m") || v.equals("man") || v.equals("male") || v.equals("男")) {
            return "M";
        }
        if (v.equals("F") || v.equals("f") || v.equals("female") || v.equals("woman") || v.equals("女")) {
            return "F";
        }
        return null;
    }

    /** Keeps an uploaded base64 image and gives the path it is served at. */
    static String saveImage(User user, String base64) {
        try {
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            // Android's Base64 breaks lines, which the MIME decoder skips.
            byte[] bytes = java.util.Base64.getMimeDecoder().decode(data);
            if (bytes.length == 0) {
                throw fail("头像格式错误");
            }
            String path = "/images/uploads/avatar_" + user.id + "_" + State.nextId("upload") + ".png";
            State.uploads.put(path, bytes);
            return path;
        } catch (Exception e) {
            throw fail("头像格式错误");
        }
    }

    /** GET /api/users/huanxin: the chat account of the user. */
    static JSONObject huanxin(BackendServer.Req r) throws Exception {
        User user = r.user();
        String password = Integer.toHexString((user.phone + "@" + user.id).hashCode() & 0x7fffffff);
        return ok("huanxinUsername", "ydl_user_" + user.id, "huanxinPassword", password);
    }

    // ------------------------------------------------------------------ questionnaire

    static List<JSONObject> questions() throws Exception {
        return State.objects(State.seed.getJSONArray("questions"));
    }

    static boolean answered(User user, String stage) {
        return "gender".equals(stage) ? user.gender != null : user.physicalCondition != null;
    }

    static JSONObject question(JSONObject q) throws Exception {
        return obj("type", q.getString("type"), "hint", q.getString("hint"), "question", q.getString("question"),
                "options", q.getJSONArray("options"), "alert", q.getJSONObject("alert"));
    }

    /** GET /api/user_info_stages: the first unanswered step; past the total when all are done. */
    static JSONObject stage(BackendServer.Req r) throws Exception {
        User user = r.user();
        List<JSONObject> qs = questions();
        int current = qs.size() + 1;
        for (int i = 0; i < qs.size(); i++) {
            if (!answered(user, qs.get(i).getString("stage"))) {
                current = i + 1;
                break;
            }
        }
        JSONObject answer = ok("currentStage", current, "totalStage", qs.size());
        if (current <= qs.size()) {
            answer.put("item", question(qs.get(current - 1)));
        }
        return answer;
    }

    /** POST /api/user_info_stages with {"user":{"gender":...}} or {"user":{"physical_condition":...}}. */
    static JSONObject saveStage(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONObject body = r.json != null ? r.json.optJSONObject("user") : null;
        if (body == null && r.has("user")) {
            body = r.jsonParam("user");
        }
        if (body == null || body.length() == 0) {
            throw fail("请选择后再提交");
        }
        if (body.has("gender")) {
            Object g = body.get("gender");
            String value = g instanceof JSONArray ? ((JSONArray) g).optString(0, "") : String.valueOf(g);
            String gender = normalGender(value);
            if (gender == null) {
                throw fail("请选择性别");
            }
            user.gender = gender;
        }
        if (body.has("physical_condition")) {
            String value = body.optString("physical_condition", "").trim();
            user.physicalCondition = value.length() == 0 ? "0" : value;
        }
        return ok("message", "保存成功");
    }

    /** The option text for a stored physical-condition value; other values are given back as they are. */
    static String conditionText(String value) throws Exception {
        if (value == null) {
            return "";
        }
        for (JSONObject q : questions()) {
            for (JSONObject option : State.objects(q.getJSONArray("options"))) {
                if (option.getString("value").equals(value)) {
                    return option.getString("text");
                }
            }
        }
        return "0".equals(value) ? "" : value;
    }

    /** GET /api/user_info_stages/physical_conditions: gender, chosen conditions, the options. */
    static JSONObject physicalConditions(BackendServer.Req r) throws Exception {
        User user = r.user();
        JSONArray selected = new JSONArray();
        String text = conditionText(user.physicalCondition);
        if (text.length() > 0) {
            selected.put(text);
        }
        JSONObject item = null;
        for (JSONObject q : questions()) {
            if ("physical_condition".equals(q.getString("stage"))) {
                item = question(q);
            }
        }
        return ok("gender", user.gender != null ? user.gender : "", "selectedPhysicalConditions", selected, "item", item);
    }

    // ------------------------------------------------------------------ location and city

    /**
     * POST /api/users/set_location?location=lng,lat[&address_id=]: is the point served, and does it
     * lie in another region than the user's last point?
     */
    static JSONObject setLocation(BackendServer.Req r) throws Exception {
        User user = r.userOrNull();
        String location = r.param("location");
        int addressId = r.intParam("address_id", -1);
        if (user != null && addressId != -1) {
            JSONObject address = user.address(addressId);
            if (address != null) {
                String c = AddressApi.coordinateOf(address);
                if (c != null) {
                    location = c;
                }
            }
        }
        if (State.coordinate(location) == null) {
            throw fail("位置格式错误");
        }
        JSONObject region = State.regionAt(location);
        JSONObject before = user != null && user.location != null ? State.regionAt(user.location) : null;
        if (user != null) {
            user.location = location.trim();
            user.addressId = addressId;
            if (region != null) {
                user.cityId = State.cityOfRegion(region).getInt("id");
            }
        }
        boolean regionChanged = before != null && (region == null || before.getInt("id") != region.getInt("id"));
        return ok("isExistRegion", region != null, "regionChanged", regionChanged,
                "message", region != null ? "当前位置在" + region.getString("name") + "配送范围内" : "当前位置暂不在配送范围内");
    }

    /** POST /api/cities/all id=: switch the user's city. */
    static JSONObject switchCity(BackendServer.Req r) throws Exception {
        JSONObject city = State.city(r.intParam("id", -1));
        if (city == null) {
            throw fail("暂未开通该城市");
        }
        User user = r.userOrNull();
        if (user != null) {
            user.cityId = city.getInt("id");
        }
        return ok("message", "已切换到" + city.getString("name"));
    }
}
