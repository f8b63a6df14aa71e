/*
 * Carries the user's profile and moves it between three places: a server JSON object through
 * fromJson, the in-memory fields, and one local file per field through save and load. Each
 * persisted field has its own static path built from the app context, shared by save and load so
 * each read finds what was written. The address is set by fromJson and the constructor but is
 * neither written by save nor read by load.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.storage.StreamReader;
import com.raldalia.core.util.file.PathHelper;

public class UserInfo {
    private String nickname;
    /**
     * A local file path that neither constructor nor fromJson sets; it arrives only through
     * setImagePath or load.
     */
    private String imagePath;
    private String imageUrl;
    private String gender;
    private String birthday;


    /**
     * Weight and height are kept as text; fromJson converts the integers it reads.
     */
    private String weight;
    private String height;
    private String physicalCondition;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }



    public String getPhysicalCondition() {
        return physicalCondition;
    }

    public void setPhysicalCondition(String physicalCondition) {
        this.physicalCondition = physicalCondition;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public ShippingAddress getAddress() {
        return address;
    }

    public void setAddress(ShippingAddress address) {
        this.address = address;
    }

    private ShippingAddress address;

    /**
     * These paths are computed once, at class load, from the context ServiceFactory holds then.
     */
    public static final String imageFilePathKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "UserInfor_IMAGE_FILE_PATH");
    public static final String imageUrlFilePathKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "UserInfor_IMAGE_URL_FILE_PATH");
    public static final String nicknameFilePathKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "UserInfor_NICK_FILE_PATH");
    public static final String genderFilePathKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "UserInfor_GENDER_FILE_PATH");
    public static final String birthdayFilePathKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "UserInfor_BIRTHDAY_FILE_PATH");


    public static final String weightFilePathKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "UserInfor_WEIGHT_FILE_PATH");
    public static final String heightFilePathKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "UserInfor_HEIGHT_FILE_PATH");
    public static final String physicalFilePathKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "UserInfor_PHYSICAL_FILE_PATH");
    /**
     * height comes before weight here while the fields declare weight first; both are Strings, so
     * mixing them up compiles silently. imagePath is left null.
     */
    public UserInfo(String nickname, String imageUrl, String gender, String birthday, ShippingAddress address,String height , String weight,String physical)
    {
        this.nickname = nickname;
        this.imageUrl = imageUrl;
        this.gender = gender;
        this.birthday = birthday;
        this.address = address;
        this.height = height;
        this.weight = weight;
        this.physicalCondition = physical;

    }
    /**
     * imagePath and imageUrl are written only when non-empty, so saving without them keeps the
     * previously stored values; the other six fields go to StreamReader.write unconditionally,
     * even when null.
     */
    public void save()
    {
        if(imagePath != null && !imagePath.equals(""))
        {
            StreamReader.write(imageFilePathKey, imagePath);
        }

        if (imageUrl != null && !imageUrl.isEmpty())
        {
            StreamReader.write(imageUrlFilePathKey, imageUrl);
        }

        StreamReader.write(genderFilePathKey,gender);
        StreamReader.write(birthdayFilePathKey,birthday);
        StreamReader.write(nicknameFilePathKey, nickname);

        StreamReader.write(weightFilePathKey, weight);
        StreamReader.write(heightFilePathKey, height);
        StreamReader.write(physicalFilePathKey, physicalCondition);
    }
    /**
     * Overwrites all eight file-backed fields and leaves address untouched; after a save with an
     * empty imagePath, load brings back the path stored earlier.
     */
    public void load(){
        imagePath = StreamReader.read(imageFilePathKey);
        imageUrl = StreamReader.read(imageUrlFilePathKey);
        gender = StreamReader.read(genderFilePathKey);
        birthday = StreamReader.read(birthdayFilePathKey);

        nickname = StreamReader.read(nicknameFilePathKey);

        weight = StreamReader.read(weightFilePathKey);
        height = StreamReader.read(heightFilePathKey);
        physicalCondition = StreamReader.read(physicalFilePathKey);
    }

    /**
     * Leaves every field null; fromJson starts from it.
     */
    public UserInfo(){}

    public static UserInfo fromJson(JSONObject json){
        UserInfo info = new UserInfo();
        String nickname =JsonUtil.optString(json, "nickname", (String) null);
        String imageUrl = JsonUtil.optString(json, "imageUrl", (String) null);
        String gender= JsonUtil.optString(json, "gender", (String) null);
        String birthday = JsonUtil.optString(json, "birthday", (String) null);

        // optInt's result is joined to "" to make a String, so weight 65 becomes "65" and the 0
        // fallback gives "0" rather than null.
        String weight = "" + JsonUtil.optInt(json, "weight", 0);
        String height = "" +JsonUtil.optInt(json, "height", 0);
        String physical = JsonUtil.optString(json, "physicalCondition", (String) null);

        // The nested "address" object, read with a null fallback, goes to ShippingAddress.parse.
        ShippingAddress address = ShippingAddress.parse(JsonUtil.optJSONObject(json,"address",(JSONObject)null));

        info.setNickname(nickname);
        info.setImageUrl(imageUrl);
        info.setGender(gender);
        info.setBirthday(birthday);

        info.setHeight(height);
        info.setWeight(weight);
        info.setPhysicalCondition(physical);


        info.setAddress(address);


        return info;
    }
}
