/*
 * Holds one consultation history record and builds it from a JSON object. fromJson reads the id
 * and historyType, then fills one of two field groups: the pharmacist consult fields for
 * "apothecary_consult", or the medicine fields plus an OrderItem for "medicine". Any other type,
 * or a missing one, leaves only the id and type set. Most text fields pass through emptyIfNull, so
 * callers get "" rather than null or the literal "null".
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class ConsultHistory {
    /*唯一标识*/
    private int historyId;
    /*历史信息类型*/
    private String historyType;
    /*药品对应参考信息*/
    private String medicineReferences;
    /*药剂师咨询描述*/
    private String apothecaryDescription;
    /*对应药剂师姓名*/
    private String apothecaryName;
    /*药剂师图片*/
    private String apothecaryImage;
    /*药品名*/
    private String medicineName;
    /*药品的缩略图*/
    private String thumbImageUrl;
    /*药品规格*/
    private String specification;

    /**
     * Set only for "medicine" records whose "description" array has at least one element; it stays
     * null otherwise, so callers must check before use.
     */
    private OrderItem orderItem;

    public int getHistoryId() {
        return historyId;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public String getMedicineReferences() {
        return medicineReferences;
    }

    public void setMedicineReferences(String medicineReferences) {
        this.medicineReferences = medicineReferences;
    }

    public String getApothecaryDescription() {
        return apothecaryDescription;
    }

    public void setApothecaryDescription(String apothecaryDescription) {
        this.apothecaryDescription = apothecaryDescription;
    }

    public String getApothecaryName() {
        return apothecaryName;
    }

    public void setApothecaryName(String apothecaryName) {
        this.apothecaryName = apothecaryName;
    }

    public String getApothecaryImage() {
        return apothecaryImage;
    }

    public void setApothecaryImage(String apothecaryImage) {
        this.apothecaryImage = apothecaryImage;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    /**
     * A missing "id" gives -1. For medicine records, medicineName and thumbImageUrl are set on the
     * history even when no OrderItem is attached.
     */
    public static ConsultHistory fromJson(JSONObject json) {
        ConsultHistory history = new ConsultHistory();
        history.setHistoryId(JsonUtil.getInt(json, "id", -1));
        String historyType = JsonUtil.getString(json, "historyType", null);
        history.setHistoryType(historyType);
        if ("apothecary_consult".equals(historyType)) {
            // Each of these four consult fields becomes "" when its key is absent or holds null,
            // the string "null" or an empty string.
            history.setMedicineReferences(emptyIfNull(JsonUtil.getString(json, "medicineReferences", null)));
            history.setApothecaryDescription(emptyIfNull(JsonUtil.getString(json, "apothecaryConsultDescription", null)));
            history.setApothecaryName(emptyIfNull(JsonUtil.getString(json, "apothecaryName", null)));
            history.setApothecaryImage(emptyIfNull(JsonUtil.getString(json, "apothecaryImage", null)));
        } else if ("medicine".equals(historyType)) {
            OrderItem orderItem = new OrderItem();
            String medicineName = JsonUtil.getString(json, "medicineName", null);
            // A missing medicineId gives 0, unlike the -1 default used for the record id.
            orderItem.setId(JsonUtil.getInt(json, "medicineId", 0));
            orderItem.setName(medicineName);
            history.setMedicineName(emptyIfNull(medicineName));
            // thumbImageUrl is stored as read, so it can be null, while medicineName is normalised
            // on the history but kept raw on the OrderItem.
            history.setThumbImageUrl(JsonUtil.getString(json, "thumbImageUrl", null));
            orderItem.setThumbImageUrl(JsonUtil.getString(json, "thumbImageUrl", null));
            JSONArray sections = JsonUtil.optJSONArray(json, "description", null);
            if (sections != null && sections.length() > 0) {
                // The array has one slot per JSON element. A section whose parse throws is logged
                // and its slot stays null, so code reading the descriptions may meet null entries.
                Medicine.MedicineSection[] medicineSections = new Medicine.MedicineSection[sections.length()];
                String specification = null;
                for (int i = 0; i < sections.length(); i++) {
                    try {
                        medicineSections[i] = Medicine.MedicineSection.fromJson(sections.getJSONObject(i));
                        // If several sections carry this name, the last one's description wins; if
                        // none does, specification stays null.
                        if ("规格".equals(JsonUtil.getString(sections.getJSONObject(i), "name", null))) {
                            specification = JsonUtil.getString(sections.getJSONObject(i), "description", null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The history gets "" for a missing specification, while the OrderItem keeps null.
                history.setSpecification(emptyIfNull(specification));
                orderItem.setSpecification(specification);
                orderItem.setDescriptions(medicineSections);
                history.setOrderItem(orderItem);
            }
        }
        return history;
    }

    /**
     * Example: null, "null" and "" all give "", while "  " is returned unchanged because no
     * trimming is done.
     */
    private static String emptyIfNull(String string) {
        return string == null || "null".equals(string)
                | "".equals(string) ? "" : string;
    }
}
