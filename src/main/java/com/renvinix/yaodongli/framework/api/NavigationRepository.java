/*
 * Loads the medicine category list for navigation from the endpoint named by the ResourceEntry.
 * Each non-null reply is written to a local file, and that file is parsed as a fallback when the
 * request yields nothing. getAll resets the categories field at the start of every call and
 * parseCategories fills it, so each call replaces the list returned by the previous one. Category
 * entries with optional event extras and banner images become MedicineCategory objects, with
 * missing numeric fields set to -1 and missing strings set to null.
 */
package com.renvinix.yaodongli.framework.api;

import android.text.TextUtils;

import com.renvinix.yaodongli.framework.contract.ListSource;
import com.renvinix.yaodongli.framework.entity.CategoryDetail;
import com.renvinix.yaodongli.framework.entity.MedicineCategory;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.cache.CacheService;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.net.url.QueryParams;
import com.raldalia.net.url.UrlBuilder;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationRepository implements ListSource {
    /**
     * Evaluated once when the class is initialised, so ServiceFactory must already return a
     * context at that point. The value is the file path PathHelper gives for the name
     * "navigation", and it is both written and read as the cache.
     */
    private static final String cacheKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "navigation");
    /**
     * Filled only by parseCategories, and replaced with a new list at the start of each getAll
     * call.
     */
    private ArrayList<MedicineCategory> categories;
    CacheService cache = ServiceFactory.getInstance().getService(CacheService.class);
    private ResourceEntry client;

    public NavigationRepository(ResourceEntry client) {
        this.client = client;
    }

    private String navigationUrl() {
        return new UrlBuilder(client.getEndpoint().getHost(), client.getEndpoint().getPath(), new QueryParams()).build().toString();
    }

    /**
     * Adds one MedicineCategory per element that has a non-empty name, and skips elements whose
     * name is missing or empty. An absent categories array adds nothing. A non-object element or a
     * non-string banner throws JSONException, which stops parsing and keeps the categories already
     * added.
     */
    private void parseCategories(JSONObject json) throws JSONException {
        JSONArray j = JsonUtil.optJSONArray(json, "categories", (JSONArray) null);
        if (j != null) {
            for (int i = 0; i < j.length(); i++) {
                JSONObject t = j.getJSONObject(i);

                String name = JsonUtil.optString(t, "name", null);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                int id = JsonUtil.optInt(t, "id", -1);
                int icon = JsonUtil.optInt(t, "icon", -1);
                String iconUrl = JsonUtil.optString(t, "iconUrl", null);

                JSONArray banners = JsonUtil.optJSONArray(t, "bannerImages", null);
                ArrayList<String> bannerImages = new ArrayList<String>();
                // An empty or absent bannerImages array gives a null list, not an empty one.
                if (banners != null && banners.length() > 0) {
                    for (int k = 0, c = banners.length(); k < c; k++) {
                        bannerImages.add(banners.getString(k));
                    }
                } else {
                    bannerImages = null;
                }

                // The event stays null unless the element carries an extras object.
                CategoryDetail event = null;
                JSONObject extras = JsonUtil.optJSONObject(t, "extras", null);
                if (extras != null) {
                    event = parseEvent(extras);
                }
                MedicineCategory cat = new MedicineCategory(id, icon, name,
                        iconUrl, event, bannerImages);
                categories.add(cat);
            }
        }
    }

    /**
     * A missing subTitle or eventBanner becomes null, and a missing eventPosition or endAt becomes
     * -1.
     */
    private CategoryDetail parseEvent(JSONObject e) {
        String subTitle = JsonUtil.optString(e, "subTitle", null);
        int position = JsonUtil.optInt(e, "eventPosition", -1);
        String eventBanner = JsonUtil.optString(e, "eventBanner", null);
        long endAt = JsonUtil.optLong(e, "endAt", -1L);
        return new CategoryDetail(subTitle, position, eventBanner, endAt);
    }

    @Override
    public ArrayList getAll() {
        categories = new ArrayList<MedicineCategory>();
        HttpClient user = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        user.prepare();
        JSONObject json = null;

        try {
            json = user.get(new URI(navigationUrl()));
            if (json != null) {
                // Each non-null reply overwrites the cached file, so the fallback holds the last
                // reply that was written.
                StreamReader.write(cacheKey, json.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        String cacheData = StreamReader.read(cacheKey);

        // Without a fresh response, fall back to the cached one
        if (json == null) {
            try {
                parseCategories(new JSONObject(cacheData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                parseCategories(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return categories;
    }
}
