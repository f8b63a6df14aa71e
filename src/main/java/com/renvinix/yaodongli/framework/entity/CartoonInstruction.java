/*
 * Pairs a target string with a list of image strings read from JSON, and parcels both for passing
 * between Android components. fromJson returns null for a null object and leaves images null when
 * the array is missing or empty. writeToParcel and the Parcel constructor both put target first,
 * then the list.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldalia.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data model of cartoon instruction.
 *
 */
public class CartoonInstruction implements Parcelable {
    private String target;
    private ArrayList images;
    public static final Parcelable.Creator CREATOR = new CartoonInstructionCreator();

    public CartoonInstruction(Parcel in){
        target = in.readString();
        // writeList and readArrayList carry the element types with the list, so the strings from
        // fromJson come back as strings.
        images = in.readArrayList(List.class.getClassLoader());
    }

    /**
     * Constructor.
     *
     */
    public CartoonInstruction(){

    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public ArrayList getImages() {
        return images;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }

    /**
     * Parse a JSONObject into a CartoonInstruction object.
     */
    public static CartoonInstruction fromJson(JSONObject obj){
        ArrayList list;
        JSONArray images;
        CartoonInstruction instruction = null;

        if(obj != null) {
            instruction = new CartoonInstruction();
            instruction.setTarget(JsonUtil.optString(obj, "target", (String)null));
            images = JsonUtil.optJSONArray(obj, "images", (JSONArray)null);
            list = new ArrayList();
            if(images != null && images.length() > 0){
                for(int i=0; i<images.length(); i++) {
                    // An element that getString rejects is printed and skipped, so the list can be
                    // shorter than the JSON array.
                    try {
                        list.add(images.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                list = null;
            }
            instruction.setImages(list);
        }

        return instruction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(target);
        out.writeList(images);
    }
}
