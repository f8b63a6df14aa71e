/*
 * Reads membership point data from the server and requests point exchanges, for the StoreGateway
 * contract. Every method takes the HttpClient from ServiceFactory, calls prepare(), sends one
 * request to a URL built from ApiEndpoints, and maps the JSON reply onto general entity objects
 * whose setter names differ from the data they hold. A missing reply gives null, and a non-ok
 * status gives a blank or empty result for some methods and null for others. Most methods turn an
 * IOException into null, while URI and JSON errors are only printed, so a result can come back
 * partly filled.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.StoreGateway;
import com.renvinix.yaodongli.framework.entity.Item;
import com.renvinix.yaodongli.framework.entity.LocationInfo;
import com.renvinix.yaodongli.framework.entity.OptionItem;
import com.renvinix.yaodongli.framework.entity.PagedList;
import com.renvinix.yaodongli.framework.entity.PagedList2;
import com.renvinix.yaodongli.framework.entity.PoiSearchResult;
import com.renvinix.yaodongli.framework.entity.Product;
import com.renvinix.yaodongli.framework.entity.ShopToken;
import com.renvinix.yaodongli.framework.entity.StringPair;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipRemoteClient implements StoreGateway {
    private ResourceEntry client;

    public MembershipRemoteClient(ResourceEntry client) {
        this.client = client;
    }

    /**
     * Fills a PoiSearchResult: total is currentPoint (0 if absent), items are the banners as Item
     * objects, and suggestions are the point shops as LocationInfo objects. Either list is set to
     * null when its array is empty.
     */
    @Override
    public PoiSearchResult getCategory() {
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject jo = null;

        String status = null;

        PoiSearchResult poiResult = new PoiSearchResult();
        try {
            jo = httpClient.get(new URI(buildMembershipInfoUrl()));
            if (jo == null) {
                poiResult = null;
            } else {
                status = JsonUtil.optString(jo, "status", null);
                // A reply without status gives null here and skips this branch, so the blank
                // result is returned.
                if ("ok".equals(status)) {
                    int currentPoint = JsonUtil.optInt(jo, "currentPoint", 0);
                    poiResult.setTotal(currentPoint);

                    // This inner catch means a missing banners array returns the result with only
                    // the total set. A missing membershipPointShops array returns it with the
                    // items set and no suggestions.
                    try {
                        JSONArray categories = jo.getJSONArray("banners");
                        ArrayList clist = new ArrayList();
                        if (categories != null && categories.length() > 0) {
                            int len = categories.length();

                            for (int i = 0; i < len; i++) {
                                JSONObject index = categories.getJSONObject(i);
                                int id = JsonUtil.optInt(index, "id", 0);
                                String name = JsonUtil.optString(index, "name", null);
                                String iconUrl = JsonUtil.optString(index, "imageUrl", null);

                                // Item stores the banner id as its code, the image URL as its
                                // description and the name as its label.
                                Item iindex = new Item();
                                iindex.setCode(id);
                                iindex.setDescription(iconUrl);
                                iindex.setLabel(name);
                                clist.add(iindex);
                            }
                        } else {
                            clist = null;
                        }
                        poiResult.setItems(clist);

                        // Every point shop field is read with an optional getter and defaults to
                        // null, 0 or false.
                        JSONArray suggestions = jo.getJSONArray("membershipPointShops");
                        ArrayList slist = new ArrayList();
                        if (suggestions != null && suggestions.length() > 0) {

                            int slen = suggestions.length();
                            for (int i = 0; i < slen; i++) {
                                JSONObject medicine = suggestions.getJSONObject(i);

                                String medName = JsonUtil.optString(medicine, "name", null);

                                String imageUrl = JsonUtil.optString(medicine, "imageUrl", null);
                                String shopName = JsonUtil.optString(medicine, "producer", null);

                                int shopid = JsonUtil.optInt(medicine, "id", 0);
                                String shopTag = JsonUtil.optString(medicine, "tag", null);
                                int shopValue = JsonUtil.optInt(medicine, "value", 0);
                                boolean canbuy = JsonUtil.optBoolean(medicine, "canBuy", false);

                                // LocationInfo stores the name as its address, the image URL as its tag,
                                // the producer as its city, the id as its count, the tag text as its
                                // phone, the points as its distance and canBuy as selected.
                                LocationInfo loc = new LocationInfo();
                                loc.setAddress(medName);
                                loc.setTag(imageUrl);
                                loc.setCity(shopName);
                                loc.setCount(shopid);
                                loc.setPhone(shopTag);
                                loc.setDistance(shopValue);
                                loc.setSelected(canbuy);
                                slist.add(loc);
                            }
                        } else {
                            slist = null;
                        }

                        poiResult.setSuggestions(slist);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            // A network failure returns null, while a malformed URI returns the blank result
            // created above.
            poiResult = null;
        } catch (URISyntaxException e) {

            e.printStackTrace();
        }

        return poiResult;
    }

    private String buildMembershipInfoUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.membershipPointsPath;
    }

    /**
     * Builds a PagedList2 of point history: userId goes into pageIndex, currentPoint into total,
     * and each history entry becomes an OptionItem holding createdAt as value, title as label and
     * the points as code. An empty history sets the items to null.
     */
    @Override
    public PagedList2 getPromotion() {
        ArrayList sitems = null;
        PagedList2 pointHistory = new PagedList2();

        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject jo = null;
        JSONArray histories;
        String status = null;

        ArrayList smms = new ArrayList();
        try {
            jo = httpClient.get(new URI(buildPointHistoryUrl()));
            if (jo == null) {
                pointHistory = null;
            } else {
                status = JsonUtil.optString(jo, "status", null);
                if ("ok".equals(status)) {
                    int id = JsonUtil.optInt(jo, "userId", 0);
                    pointHistory.setPageIndex(id);
                    int currentPoint = JsonUtil.optInt(jo, "currentPoint", 0);
                    pointHistory.setTotal(currentPoint);

                    // A missing history array throws, and the outer catch returns the result with
                    // userId and total set but no items.
                    histories = jo.getJSONArray("membershipPointHistories");
                    if (histories != null && histories.length() > 0) {
                        int len = histories.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject ary = histories.getJSONObject(i);
                            String createdAt = JsonUtil.optString(ary, "createdAt", null);
                            String title = JsonUtil.optString(ary, "title", null);
                            int value = JsonUtil.optInt(ary, "value", 0);

                            OptionItem item = new OptionItem();
                            item.setValue(createdAt);
                            item.setLabel(title);
                            item.setCode(value);

                            smms.add(item);
                        }
                    } else {
                        smms = null;
                    }
                    pointHistory.setItems(smms);

                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            // As in getCategory, a network failure discards the partly built result and returns
            // null.
            pointHistory = null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pointHistory;

    }

    private String buildPointHistoryUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.membershipPointsHistoryPath;
    }

    /**
     * Reads the texts.membership_point_rule array into StringPair entries. A missing texts object
     * or rule array throws and returns the empty list. An empty array returns null.
     */
    @Override
    public ArrayList listCatalogs() {
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject jo = null;
        JSONArray ary;

        String status = null;

        ArrayList rules = new ArrayList();
        try {
            jo = httpClient.get(new URI(buildPointRulesUrl()));

            if (jo == null) {
                rules = null;
            } else {
                status = JsonUtil.optString(jo, "status", null);
                if ("ok".equals(status)) {
                    JSONObject texts = jo.getJSONObject("texts");
                    ary = texts.getJSONArray("membership_point_rule");

                    if (ary != null && ary.length() > 0) {
                        int len = ary.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject couponJo = ary.getJSONObject(i);
                            String ruleTitle = JsonUtil.optString(couponJo, "title", null);
                            String ruleContent = JsonUtil.optString(couponJo, "content", null);

                            // StringPair stores the title as its name and the content as its value.
                            StringPair point = new StringPair();
                            point.setName(ruleTitle);
                            point.setValue(ruleContent);

                            rules.add(point);
                        }
                    } else {
                        rules = null;
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            rules = null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rules;
    }

    /**
     * Fetches one page of exchange history by appending pageIndex straight to the URL, so page 2
     * gives the history path followed by "2". It returns a PagedList holding hasMore (false if
     * absent), offset (-1 if absent) and one ShopToken per entry. No reply or a non-ok status
     * gives null.
     */
    @Override
    public PagedList getProduct(int pageIndex) {

        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject jo = null;
        JSONArray ary;

        String status = null;
        PagedList exchangeResult = null;

        ArrayList exchanges = new ArrayList();
        try {
            jo = httpClient.get(new URI(buildExchangeHistoryUrl() + pageIndex));

            if (jo == null) {
                exchangeResult = null;
            } else {
                status = JsonUtil.optString(jo, "status", null);
                if ("ok".equals(status)) {

                    // optJSONArray gives null for a missing array, in which case the page is built
                    // with an empty list.
                    ary = JsonUtil.optJSONArray(jo, "exchangeHistories", null);
                    int currentOffSet = JsonUtil.optInt(jo, "offset", -1);
                    boolean hasMore = JsonUtil.optBoolean(jo, "hasMore", false);

                    if (ary != null && ary.length() > 0 && !"null".equals(ary)) {
                        int len = ary.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject productAry = ary.getJSONObject(i);
                            if (productAry != null && !"null".equals(productAry)) {
                                exchanges.add(ShopToken.fromJson(productAry));
                            }

                        }

                    }
                    // A JSONException in the loop jumps past this line, so the method returns
                    // null, not a partial page.
                    exchangeResult = new PagedList(hasMore, currentOffSet, exchanges);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exchangeResult;
    }

    /**
     * Fetches one item by appending the id to the points path and parses an ok reply with
     * Product.fromJson. No reply, a non-ok status or a network failure gives null. A malformed URI
     * returns the empty Product created above.
     */
    @Override
    public Product getCatalog(int id) {
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        String status = null;
        JSONObject jo = null;
        Product product = new Product();
        try {
            jo = httpClient.get(new URI(buildShopItemUrl() + id));

            if (jo == null) {
                product = null;
            } else {
                status = JsonUtil.optString(jo, "status", null);
                if ("ok".equals(status)) {
                    product = Product.fromJson(jo);
                } else {
                    product = null;
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            product = null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return product;
    }

    private String buildShopItemUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.membershipPointsPath;
    }

    /**
     * Sends a PUT with membership_point_shop_id as a UTF-8 form field and returns the parsed JSON
     * reply. Any exception is printed and gives null.
     */
    @Override
    public JSONObject getProductJson(int id) {

        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject jo = null;
        try {

            List<NameValuePair> paramList = new ArrayList<NameValuePair>();
            // Concatenating with "" turns the int into decimal text, so 42 is sent as "42".
            BasicNameValuePair nameValuePair = new BasicNameValuePair("membership_point_shop_id", "" + id);
            paramList.add(nameValuePair);

            jo = httpClient.put(new URI(buildExchangeUrl()), new UrlEncodedFormEntity(paramList, "UTF-8"),
                    new JsonResponseParser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;

    }

    private String buildExchangeUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.pointsExchangePath;
    }

    /**
     * Used as a prefix by getProduct, which appends the page number directly.
     */
    private String buildExchangeHistoryUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.pointsExchangeHistoryPath;
    }

    private String buildPointRulesUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.textsPath;
    }

}
