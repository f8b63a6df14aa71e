/*
 * Drives a staged user-information questionnaire over HTTP. getSession GETs the stages URL and
 * turns an "ok" reply into a QuestionProgress holding the current index, the total and an optional
 * question. convert wraps the user info under "user" and posts it as a JSON body. getState GETs
 * the physical_conditions sub-path of the stages URL. Two file paths are resolved once, when the
 * class loads, from the service factory's context.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.SessionManager;
import com.renvinix.yaodongli.framework.entity.QuestionProgress;
import com.renvinix.yaodongli.framework.entity.Question;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class UserInfoApi implements SessionManager {
    ResourceEntry client;
    /**
     * This path is resolved in the static block, not per instance.
     */
    public static String genderStage;
    public static String conditionStage;

    public UserInfoApi(ResourceEntry client) {
        this.client = client;
    }

    static {
        // This runs once, when the class is first initialized, so both paths use whatever context
        // the service factory holds at that moment.
        genderStage = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "user_info_stage_gender");
        conditionStage = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "user_info_stage_condition");
    }


    @Override
    public QuestionProgress getSession() {
        // The progress object is created up front but returned only when the reply is non-null and
        // its status is exactly "ok".
        QuestionProgress session = new QuestionProgress();
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        try {
            httpClient.prepare();
            JSONObject json = httpClient.get(new URI(stageUrl()));
            if (json != null) {
                String status = JsonUtil.getString(json, "status", null);
                if ("ok".equals(status)) {
                    // Missing counters default to -1, so a reply without currentStage still yields
                    // a session whose index is -1.
                    int currentStage = JsonUtil.getInt(json, "currentStage", -1);
                    int totalStage = JsonUtil.getInt(json, "totalStage", -1);
                    JSONObject stage = JsonUtil.optJSONObject(json, "item", (JSONObject) null);

                    session.setIndex(currentStage);
                    session.setTotal(totalStage);
                    // Without an "item" object, the session keeps no question, and callers have to
                    // handle a null question.
                    if (stage != null) {
                        Question question = Question.fromJson(stage);
                        session.setQuestion(question);
                    }
                } else {
                    // A non-ok status returns null, the same as a network failure, so callers
                    // cannot distinguish the two.
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return session;
    }

    @Override
    public JSONObject convert(JSONObject userInfo) {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject result = null;
        // The body takes the shape {"user": {...}} around the given object.
        JSONObject param = new JSONObject();
        try {
            param.put("user", userInfo);
            StringEntity entity = new StringEntity(param.toString(), "utf-8");
            // StringEntity(String, String) sets a text/plain content type by default; this header
            // replaces it so the body is sent as application/json.
            BasicHeader contentHeader = new BasicHeader("Content-Type", "application/json");
            entity.setContentType(contentHeader);
            result = httpClient.post(new URI(submitUrl()), entity, new JsonResponseParser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public JSONObject getState() {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject result = null;
        try {
            // The same stages URL is used with "/physical_conditions" appended, and the raw reply
            // is returned without checking its status.
            result = httpClient.get(new URI(stageUrl() + "/physical_conditions"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String stageUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.userInfoStagesPath;
    }

    private String submitUrl() {
        // Submissions go to a separate endpoint constant, not to the stages path used for reading.
        return ApiEndpoints.baseUrl + ApiEndpoints.userInfoStagesEndpoint;
    }
}
