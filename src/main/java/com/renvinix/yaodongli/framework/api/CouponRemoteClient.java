/*
 * Loads the user's coupons and badge records, marks badges through a form POST, and fetches the
 * coupon strategy JSON, for the ShopRepository contract. Each method takes the HttpClient from
 * ServiceFactory, calls prepare(), then requests a URL built from ApiEndpoints. findShops and
 * getShops turn the reply into lists of Coupon or CouponItem objects and return null when no reply
 * arrives, while the other two return the raw JSONObject. Exceptions are printed, not rethrown, so
 * a failure partway through parsing returns the list as filled so far.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.ShopRepository;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaodongli.framework.entity.CouponItem;
import com.renvinix.yaodongli.framework.entity.SpecialMedicine;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponRemoteClient implements ShopRepository {
    ResourceEntry client;

    public CouponRemoteClient(ResourceEntry client) {
        this.client = client;
    }

    /**
     * The flag decides which coupons are kept: 1234 keeps only coupons that are neither used nor
     * expired, 556 keeps every coupon with its server flags, and any other value keeps none, so
     * the result is an empty list.
     */
    @Override
    public ArrayList findShops(int flag, String medicineId, String needCount) {
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONArray ary;
        JSONObject jo = null;
        ArrayList coupons = new ArrayList();
        try {
            // A null or empty medicine id fetches the full coupon list. Otherwise the URL joins
            // the medicine coupon base, the id, the count parameter, needCount and the order page
            // query without encoding; id "12" with count "3" gives base + "12" + count parameter +
            // "3" + query.
            if (medicineId == null || medicineId.equals("")) {
                jo = httpClient.get(new URI(buildCouponListUrl()));
            } else {
            String url = buildCouponBaseUrl() + medicineId + ApiEndpoints.medicineCountsParam + needCount + ApiEndpoints.onOrderPageQuery;
                jo = httpClient.get(new URI(url));
            }
            // No reply returns null, which callers can tell apart from the empty list returned for
            // a non-ok status or for an empty coupons array.
            if (jo == null) {
                coupons = null;
            } else {
                // getString throws JSONException when status is missing, which ends parsing and
                // returns the still-empty list.
                String status = jo.getString("status");
                if (status.equals("ok")) {
                    ary = jo.getJSONArray("coupons");
                    if (ary != null && ary.length() > 0) {
                        int len = ary.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject couponJo = ary.getJSONObject(i);
                            Coupon cp = new Coupon();
                            // Concatenating with "" turns the integer value into its decimal text,
                            // so 5 becomes "5".
                            String amount = "" + couponJo.getInt("value");
                            // These are required getters, so one coupon missing any of these keys
                            // throws and stops the loop, and only the coupons added before it are
                            // returned.
                            String days = couponJo.getString("freshDays");
                            int cid = couponJo.getInt("id");
                            String state = couponJo.getString("state");
                            boolean isUsed = couponJo.getBoolean("isUsed");
                            boolean isExpire = couponJo.getBoolean("isExpired");
                            String isUrl = couponJo.getString("medicineInfo");
                            String expireAt = couponJo.getString("expiresAt");
                            String type = couponJo.getString("type");
                            String token = couponJo.getString("token");
                            String bounce = couponJo.getString("useThresholdText");
                            JSONArray medicineAry = couponJo.getJSONArray("medicines");

                            cp.setAmount(amount);
                            cp.setFreshDays(days);
                            cp.setId(cid);
                            cp.setState(state);
                            cp.setMedicineInfo(isUrl);
                            cp.setExpiresAt(expireAt);
                            cp.setType(type);
                            cp.setToken(token);
                            cp.setUseThresholdText(bounce);

                            // Medicine entries are read with optional getters, so a missing name
                            // or imageUrl becomes null and a missing id becomes -1.
                            if (medicineAry.length() > 0) {
                                SpecialMedicine[] smm = new SpecialMedicine[medicineAry.length()];
                                int medicineLen = medicineAry.length();
                                for (int j = 0; j < medicineLen; j++) {
                                    JSONObject mm = medicineAry.getJSONObject(j);
                                    String medicineName = JsonUtil.optString(mm, "name", null);
                                    int medicineId1 = JsonUtil.optInt(mm, "id", -1);
                                    String medicineUrl = JsonUtil.optString(mm, "imageUrl", null);
                                    
                                    SpecialMedicine sm = new SpecialMedicine();
                                    sm.setName(medicineName);
                                    sm.setId(medicineId1);
                                    sm.setImageUrl(medicineUrl);
                                    smm[j] = sm;
                                }
                                cp.setMedicines(smm);
                            } else if (medicineAry == null || medicineAry.length() == 0) {
                                // A coupon with an empty medicines array has its medicineInfo
                                // cleared, which replaces the value set just above.
                                cp.setMedicineInfo(null);
                            }

                            switch (flag) {
                                case 1234:// 可用优惠券
                                    // Coupons that are both unused and unexpired are added with
                                    // both flags set to false, matching their server values.
                                    if (isUsed == false && isExpire == false) {
                                        cp.setUsed(false);
                                        cp.setExpired(false);
                                        coupons.add(cp);
                                    }
                                    break;
                                case 556:// 不可用优惠券
                                    // In this mode every coupon is added whatever its state,
                                    // carrying the server's used and expired flags.
                                    cp.setUsed(isUsed);
                                    cp.setExpired(isExpire);
                                    coupons.add(cp);
                                    break;
                            }
                        }
                    }

                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coupons;

    }

    /**
     * Reads the badges array and keeps only entries whose badgeableType is exactly "Coupon",
     * storing their badgeableId and badgeId in CouponItem objects. No reply or an empty badges
     * array gives null. An ok reply whose badges are all of other types gives an empty list.
     */
    @Override
    public ArrayList getShops() {
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONArray ary;
        JSONObject jo = null;
        ArrayList coupons = new ArrayList();
        String status = null;
        try {
            jo = httpClient.get(new URI(buildBadgeListUrl()));

            if (jo == null) {
                coupons = null;
            } else {
                status = JsonUtil.optString(jo, "status", null);
                // optString returns null when status is missing, which is treated like a non-ok
                // status and leaves the empty list.
                if ("ok".equals(status)) {
                    // getJSONArray throws when badges is missing, so that case returns the empty
                    // list rather than null.
                    ary = jo.getJSONArray("badges");
                    if (ary != null && ary.length() > 0) {
                        int len = ary.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject couponJo = ary.getJSONObject(i);
                            String type = JsonUtil.optString(couponJo, "badgeableType", null);
                            if (type != null && type.equals("Coupon")) {
                                CouponItem couponItem = new CouponItem();

                                // A missing badgeableId or badgeId throws, which stops the loop
                                // and keeps only the items added before it.
                                couponItem.setBadgeableId(couponJo.getInt("badgeableId"));
                                couponItem.setBadgeableType(type);
                                couponItem.setBadgeId(couponJo.getInt("badgeId"));
                                coupons.add(couponItem);
                            }
                        }
                    } else
                        coupons = null;

                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coupons;
    }

    /**
     * Posts the given string as the single badge_ids form field, URL-encoded as UTF-8. It returns
     * the parsed JSON reply, or null when the request or URI fails.
     */
    @Override
    public JSONObject getShopByName(String id) {
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject returnObject = null;

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        BasicNameValuePair nameValuePair = new BasicNameValuePair("badge_ids", id);
        paramList.add(nameValuePair);

        HashMap map = new HashMap();
        map.put("badge_ids", id);
        try {
            returnObject = httpClient.post(new URI(buildBadgeMarkUrl()), new UrlEncodedFormEntity(paramList, "UTF-8"), new JsonResponseParser());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return returnObject;
    }

    /**
     * Plain GET of the coupon strategies endpoint; the JSON reply is returned as received.
     */
    @Override
    public JSONObject getShopInfo() {
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject jo = null;
        try {
            jo = httpClient.get(new URI(buildCouponUrl()));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return jo;
    }

    private String buildCouponUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.virusCouponStrategiesPath;
    }

    private String buildBadgeMarkUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.clearBadgesPath;
    }

    private String buildBadgeListUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.postLoginPath;
    }

    private String buildCouponBaseUrl() {
         // This URL and the full coupon list URL below are taken whole from ApiEndpoints, not
         // built on baseUrl.
         return ApiEndpoints.medicineCouponsUrl;
    }

    private String buildCouponListUrl() {
        return ApiEndpoints.allCouponsUrl;
    }

}
