/*
 * Saves a user profile in two stages: in the background it serializes the profile's fields with
 * UserProfile.toJson and sends the result through the JsonFilter service. On the main thread, only
 * when the reply has status ok, it writes the stored nickname, physical condition, weight and
 * height to local storage through StreamReader. A null reply or any other status writes nothing.
 */
package com.renvinix.yaodongli.app.task.user;

import android.os.AsyncTask;

import com.renvinix.yaodongli.framework.contract.JsonFilter;
import com.renvinix.yaodongli.framework.entity.QuestionOption;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaodongli.framework.entity.UserProfile;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.storage.StreamReader;

import org.json.JSONObject;

/**
 * Background task to save/update user profile
 */
public class ProfileSaveTask extends AsyncTask<String, Void, JSONObject> {
    private UserProfile profile;
    /**
     * Written locally under UserInfo.physicalFilePathKey after a successful save; it is not part
     * of the JSON sent.
     */
    private String nickname;

    public ProfileSaveTask(UserProfile profile, String nickname) {
        this.profile = profile;
        this.nickname = nickname;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JsonFilter filter = (JsonFilter) ServiceFactory.getInstance().getService(JsonFilter.class);
        return filter.filter(UserProfile.toJson(profile.getGender(), profile.getImage(),
                profile.getNickname(), profile.getBirthday(), profile.getLocation(),
                profile.getWeight(), profile.getHeight(), profile.getPhysicalCondition()));
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        super.onPostExecute(object);

        if (object != null) {
            String status = JsonUtil.getString(object, "status", null);

            if ("ok".equals(status)) {
                // These local writes run only after the server confirms, so a failed save leaves
                // storage unchanged.
                StreamReader.write(UserInfo.physicalFilePathKey, this.nickname);
                StreamReader.write(QuestionOption.healthValueKey, profile.getPhysicalCondition());
                StreamReader.write(UserInfo.weightFilePathKey, profile.getWeight());
                StreamReader.write(UserInfo.heightFilePathKey, profile.getHeight());
            }
        }
    }
}
