/*
 * Fetches one medicine group by id and maps the JSON reply into a DescriptionStep whose items are
 * Medicine objects, each with its image list and description sections. The request goes to the
 * activities path under the base URL, with "/" and the group id appended. Parsing uses the strict
 * JSONObject getters, so one missing or mistyped key in the group or in any medicine throws
 * JSONException. That exception is caught and printed, and the method then returns the partly
 * filled group instead of null.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.ItemCatalog;
import com.renvinix.yaodongli.framework.entity.DescriptionStep;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaodongli.framework.entity.TextEntity;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicineGroupRepository implements ItemCatalog {
    ResourceEntry client;

    public MedicineGroupRepository(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public DescriptionStep getItem(int groupId) {
        HttpClient user = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        user.prepare();

        DescriptionStep group = new DescriptionStep();

        try {
            JSONObject json = user.get(new URI(medicineGroupUrl() + "/" + groupId));
            if (json != null) {
                group.setImageUrl(json.getString("status"));
                group.setStep(json.getInt("id"));
                group.setContent(json.getString("image"));
                group.setTitle(json.getString("name"));

                ArrayList<Medicine> medicines = new ArrayList<Medicine>();
                JSONArray medicinesJson = json.getJSONArray("medicines");
                // An empty medicines array sets the group's items to null instead of an empty
                // list. An absent key never reaches this check, because getJSONArray throws
                // JSONException first.
                if (medicinesJson != null && medicinesJson.length() > 0) {
                    for (int i = 0, c = medicinesJson.length(); i < c; i++) {
                        Medicine m = new Medicine();
                        JSONObject item = medicinesJson.getJSONObject(i);
                        m.setThumbImageUrl(item.getString("thumbImageUrl"));
                        m.setId(item.getInt("id"));
                        m.setHasComments(item.getBoolean("hasComments"));
                        m.setOtc(item.getBoolean("isOtc"));
                        m.setOtcCode(item.getInt("otc"));
                        m.setPrice(item.getString("price"));
                        m.setProducer(item.getString("producer"));
                        m.setName(item.getString("name"));
                        m.setGeneralName(item.getString("generalName"));

                        // Each image entry contributes only its imageUrl string, wrapped in a
                        // TextEntity. An empty images array stores null on the medicine, and an
                        // absent one throws.
                        ArrayList<TextEntity> imageUrls = new ArrayList<TextEntity>();
                        JSONArray imagesJson = item.getJSONArray("images");
                        if (imagesJson != null && imagesJson.length() > 0) {
                            for (int j = 0, size = imagesJson.length(); j < size; j++) {
                                TextEntity text = new TextEntity();
                                text.setText(imagesJson.getJSONObject(j).getString("imageUrl"));
                                imageUrls.add(text);
                            }
                        } else {
                            imageUrls = null;
                        }
                        m.setImages(imageUrls);

                        JSONArray descriptionsJson = item.getJSONArray("description");
                        if (descriptionsJson != null && descriptionsJson.length() > 0) {
                            // The array is sized to the description array, and each section is
                            // parsed in the same order. An empty description array stores a null
                            // description.
                            Medicine.MedicineSection[] secs = new Medicine.MedicineSection[descriptionsJson.length()];
                            for (int j = 0, size = descriptionsJson.length(); j < size; j++) {
                                secs[j] = Medicine.MedicineSection.fromJson(descriptionsJson.getJSONObject(j));
                            }
                            m.setDescription(secs);
                        } else {
                            m.setDescription((Medicine.MedicineSection[]) null);
                        }

                        // A medicine is added only after all its fields parse, so a JSONException
                        // partway through drops that medicine and every later one.
                        medicines.add(m);
                    }
                } else {
                    medicines = null;
                }
                group.setItems(medicines);
            } else {
                group = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return group;
    }

    private String medicineGroupUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.activitiesPath;
    }
}
