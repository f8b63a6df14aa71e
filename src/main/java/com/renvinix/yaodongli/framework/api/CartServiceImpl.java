/*
 * Reads, changes and clears the shopping cart over HTTP, and looks up stock for the medicines in
 * it. getCount, getQuantity and getItems each GET the same cart URL and walk its "cartItems" array
 * only when "status" is "ok". buildJson posts medicine ids and quantities as two parallel
 * comma-separated form fields. getJsonByName posts item ids to the "/remove" sub-path, toJson
 * fetches the "/empty" sub-path, and filter sends a joined id list to the stock URL. The class has
 * no fields, so nothing carries over between calls, and each URL is rebuilt from ApiEndpoints
 * every time.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaodongli.framework.entity.Range;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.parser.JsonResponseParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart operations against the cart-items endpoint. Every method gets the shared HttpClient from
 * ServiceFactory and calls prepare() before use, and every method catches its own exceptions, so
 * callers see 0, null or a partial result rather than a throw.
 */
public class CartServiceImpl implements CartRepository {
    @Override
    public int getCount() {
        // Holds the summed quantity. It stays 0 when the URI, the request or the parse throws, and
        // also when the response is null or its status is not "ok".
        int mHttpClient = 0;
        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();
        URI uri;
        try {
            uri = new URI(getCartUrl());
            JSONObject jsonObject = client.get(uri);
            mHttpClient = parseCartCount(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHttpClient;
    }
    /**
     * Adds up "quantity" across all cart items and skips any item whose quantity is absent,
     * because optInt falls back to -1. For quantities 2, absent and 3 the result is 5. A missing
     * "cartItems" key makes getJSONArray throw, which getCount turns into 0.
     */
    private int parseCartCount(JSONObject jsonObject) throws JSONException {
        int cartCount = 0;
        if (jsonObject != null) {
            String status = JsonUtil.optString(jsonObject, "status", null);
            if ("ok".equals(status)) {
                JSONArray cartItems = jsonObject.getJSONArray("cartItems");

                if (cartItems != null && cartItems.length() > 0) {
                    int length = cartItems.length();

                    for (int i = 0; i < length; i++) {
                        // Each element must be a JSON object; any other element type throws
                        // ClassCastException here, and getCount catches it and drops the partial
                        // sum.
                        JSONObject jsonCartItem = (JSONObject) cartItems.get(i);
                        int quantity = JsonUtil.optInt(jsonCartItem, "quantity", -1);
                        if (quantity != -1) {
                            cartCount += quantity;
                        }
                    }
                }
            }
        }

        return cartCount;
    }
    /**
     * Returns how many units of one medicine are in the cart by comparing the argument with each
     * item's "medicineId". The result is 0 when no item matches or when the request or parse
     * fails.
     */
    @Override
    public int getQuantity(int mMedicinePrice) {

        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();
        URI uri;
        int quantity=0;
        try {
            uri = new URI(getCartUrl());
            JSONObject jsonObject = client.get(uri);
            quantity = parseCartQuantity(jsonObject, mMedicinePrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quantity;
    }
    /**
     * The scan does not stop at the first hit, so the last item with a matching "medicineId" wins:
     * items {7, qty 2} and {7, qty 5} give 5 for id 7. A matched item with no "quantity" yields
     * -1, and an argument of -1 matches items that have no "medicineId".
     */
    private int parseCartQuantity(JSONObject jsonObject, int medicineId) throws JSONException {
        int quantity = 0;
        if (jsonObject != null) {
            String status = JsonUtil.optString(jsonObject, "status", null);
            if ("ok".equals(status)) {
                JSONArray cartItems = jsonObject.getJSONArray("cartItems");

                if (cartItems != null && cartItems.length() > 0) {
                    int length = cartItems.length();
                    JSONObject mJsonCartItem;
                    for (int i = 0; i < length; i++) {
                        mJsonCartItem = (JSONObject) cartItems.get(i);
                        int medicineCode = JsonUtil.optInt(mJsonCartItem, "medicineId", -1);
                        if (medicineCode == medicineId) {
                            quantity = JsonUtil.optInt(mJsonCartItem, "quantity", -1);
                        }
                    }
                }
            }
        }
        return quantity;
    }
    /**
     * Sends the whole list in one form post, with the two fields paired by position: items (12,
     * qty 1) and (30, qty 4) become medicine_id "12,30" and quantity "1,4", and mErrorCode goes as
     * ignore_warning. Returns the parsed response, or null for a null or empty list or for any
     * failure during the post.
     */
    @Override
    public JSONObject buildJson(ArrayList mArrayList, String mErrorCode) {

        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();

        if (mArrayList != null && mArrayList.size() > 0) {

            StringBuffer medicineBuffer = new StringBuffer();
            StringBuffer quantityBuffer = new StringBuffer();

            // Every element must be a CartItem, since each is cast as the loop reads it. The loop
            // runs outside the try block, so a wrong element type throws to the caller.
            ArrayList<CartItem> arrayList = mArrayList;

            for (CartItem mCartIterm : arrayList) {
                medicineBuffer.append(mCartIterm.getMedicineId()).append(",");
                quantityBuffer.append(mCartIterm.getQuantity()).append(",");
            }

            // Each item put one entry plus a comma into both buffers, so both end in a comma and
            // are trimmed together, leaving equal numbers of ids and quantities.
            if (medicineBuffer.length() > 0) {
                medicineBuffer.deleteCharAt(medicineBuffer.length() - 1);
                quantityBuffer.deleteCharAt(quantityBuffer.length() - 1);
                String mMedicineId = medicineBuffer.toString();
                String mQuantity = quantityBuffer.toString();

                NameValuePair medicine_id = new BasicNameValuePair("medicine_id", mMedicineId);
                NameValuePair quantity = new BasicNameValuePair("quantity", mQuantity);
                NameValuePair mBasicNameValuePair = new BasicNameValuePair("ignore_warning", mErrorCode);

                List<NameValuePair> nvps = new ArrayList<>();
                nvps.add(medicine_id);
                nvps.add(quantity);
                nvps.add(mBasicNameValuePair);

                try {
                    return client.post(new URI(getCartUrl()), new UrlEncodedFormEntity(nvps, HTTP.UTF_8), new JsonResponseParser());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * Removes cart items by posting their ids as the single field "cart_item_ids" to the cart URL
     * plus "/remove". A null, empty or literal "null" argument sends nothing and returns null, as
     * does any failure.
     */
    @Override
    public JSONObject getJsonByName(String recordsById) {

        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();

        if (recordsById != null && !"".equals(recordsById) && !"null".equals(recordsById)) {
            NameValuePair cart_item_ids = new BasicNameValuePair("cart_item_ids", recordsById);
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(cart_item_ids);

            URI uri = null;
            try {
                uri = new URI(getCartUrl() + "/remove");
                // Unlike buildJson, the form entity here is built without the UTF-8 argument, so
                // it uses UrlEncodedFormEntity's default charset.
                return client.post(uri, new UrlEncodedFormEntity(nvps), new JsonResponseParser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Lists the cart as CartItem objects. Returns null when the response is null, or when the
     * status is "ok" but "cartItems" is empty. Returns an empty list when the status is not "ok"
     * or when "cartItems" is missing, because getJSONArray throws. If parsing fails part way, the
     * items added so far are returned.
     */
    @Override
    public ArrayList getItems() {

        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();

        URI uri;
        ArrayList<CartItem> mArrayList = new ArrayList<>();

        try {
            uri = new URI(getCartUrl());
            JSONObject jsonObject = client.get(uri);
            if (jsonObject != null) {
                String status = JsonUtil.optString(jsonObject, "status", null);
                if ("ok".equals(status)) {
                    JSONArray cartItems = jsonObject.getJSONArray("cartItems");
                    if (cartItems != null && cartItems.length() > 0) {
                        int length = cartItems.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonCartItem = (JSONObject) cartItems.get(i);
                            if (jsonCartItem != null && !"null".equals(jsonCartItem) && !"".equals(jsonCartItem)) {
                                CartItem cartItem = CartItem.fromJson(jsonCartItem);
                                mArrayList.add(cartItem);
                            }
                        }
                    } else {
                        mArrayList = null;
                    }
                }
            } else {
                mArrayList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mArrayList;
    }
    /**
     * Pairs each cart item with its stock count in one request, with the ids joined as "12,30" and
     * appended straight to the stock URL. For a response {"status":"ok","12":5} the result is
     * Range(min 12, max 5) and Range(min 30, max 0), since a missing id key reads as 0. Returns
     * null for a null or empty list or a null response.
     */
    @Override
    public ArrayList filter(ArrayList mArrayList) {

        ArrayList arrayList = null;
        StringBuffer mStringBuffer = new StringBuffer();
        ArrayList<Range> mRangeList = new ArrayList<>();
        if (mArrayList != null && mArrayList.size() > 0) {

            for (CartItem item : (ArrayList<CartItem>) mArrayList) {
                    /* prepare request data */
                if (item != null) {
                    mStringBuffer.append(item.getMedicineId()).append(",");
                }
            }

            String medicineIds = null;
            if (mStringBuffer.length() > 0) {
                mStringBuffer.deleteCharAt(mStringBuffer.length() - 1);
                medicineIds = mStringBuffer.toString();
            }
            HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
            client.prepare();
            try {
                URI uri = new URI(getItemStockUrl() + medicineIds);
                JSONObject jsonObject = client.get(uri);
                if (jsonObject != null) {
                    String status = JsonUtil.optString(jsonObject, "status", null);

                    if ("ok".equals(status)) {
                        int max;
                        int medicineID;
                        for (CartItem item : (ArrayList<CartItem>) mArrayList) {
                            Range mRange = new Range();
                            // The stock response is a flat object keyed by medicine id as text, so
                            // the int id becomes a String key through + "". Each Range stores that
                            // id in min and the stock value in max.
                            max = JsonUtil.optInt(jsonObject, item.getMedicineId() + "", 0);
                            medicineID = item.getMedicineId();
                            mRange.setMin(medicineID);
                            mRange.setMax(max);
                            mRangeList.add(mRange);
                        }
                    }
                    // This is set whether or not the status was "ok", which is why a non-"ok"
                    // response gives an empty list rather than null.
                    arrayList = mRangeList;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the caller still gets the ranges built before it, which may be
                // none.
                arrayList = mRangeList;
            }
        }

        return arrayList;
    }
    /**
     * Clears the cart by calling fetch on the cart URL plus "/empty" and returns its JSONObject,
     * or null if fetch throws.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = null;

        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();
        try {
            json = client.fetch(getCartUrl() + "/empty");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    private String getCartUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.cartItemsPath;
    }
    /**
     * filter appends the comma-separated medicine ids directly to this string, so the stocks path
     * must end where the ids begin.
     */
    private String getItemStockUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.medicineStocksPath;
    }
}
