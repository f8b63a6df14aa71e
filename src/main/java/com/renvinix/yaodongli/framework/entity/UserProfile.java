/*
 * Holds editable profile values as Strings, with a static toJson that builds a JSON object from
 * arguments passed in, not from an instance's fields.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPhysicalCondition() {
        return physicalCondition;
    }

    public void setPhysicalCondition(String physicalCondition) {
        this.physicalCondition = physicalCondition;
    }

    /**
     * Weight and height are Strings, matching what toJson sends.
     */
    private String weight;
    private String height;
    private String physicalCondition;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    private String location;


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String gender;
    private String image;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String nickname;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    private String birthday;

    /**
     * Uses the keys "image" and snake_case "physical_condition" rather than field names; all eight
     * arguments are Strings, so a wrong order still compiles. In org.json, putting a null value
     * removes the key, so gender "male" with a null image gives an object with "gender" and no
     * "image".
     */
    public static JSONObject toJson(String gender, String image, String nickname, String birthday, String location,String weight,String height,String physical_condition) {
        JSONObject json = new JSONObject();
        try
        {
            json.put("gender", gender);
            json.put("image", image);
            json.put("nickname", nickname);
            json.put("birthday", birthday);
            json.put("location",location);
            json.put("weight",weight);
            json.put("height",height);
            json.put("physical_condition", physical_condition);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }

        return json;
    }
}
