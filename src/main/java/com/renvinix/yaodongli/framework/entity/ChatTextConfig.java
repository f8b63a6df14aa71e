/*
 * Holds the chat and search phrases the client shows in fixed situations, read from one JSON
 * configuration object by the static parseChatTextConfig. The input is split into six named
 * sub-objects. Three of them give a text and a button label each, and three give a first and
 * second sentence each. Every sub-object is optional and is read on its own, so a partial
 * configuration fills only the fields whose group is present and leaves the rest null. Getters and
 * setters are plain accessors over these strings.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

/**
 * 聊天/习语 配置数据体
 *
 */
public class ChatTextConfig {
    /**
     * Text and button label pairs, filled from the no_result, recommend and search_inital groups.
     * Any of them is null when its group or key is absent.
     */
    private String hasAntibioticsText;
    private String hasAntibioticsButton;
    private String noAntibioticsText;
    private String noAntibioticsButton;
    private String recommendText;
    private String recommendButton;
    private String searchInitialText;
    private String searchInitialButton;

    /**
     * First and second sentence pairs for the three chat fallback groups. Each pair comes from one
     * sub-object holding first_sentence and second_sentence.
     */
    private String chatNoMedicineFirst;
    private String chatNoMedicineSecond;
    private String chatNoAntibioticsFirst;
    private String chatNoAntibioticsSecond;
    private String chatNoProperFirst;
    private String chatNoProperSecond;

    public String getHasAntibioticsText() {
        return hasAntibioticsText;
    }

    public void setHasAntibioticsText(String hasAntibioticsText) {
        this.hasAntibioticsText = hasAntibioticsText;
    }

    public String getHasAntibioticsButton() {
        return hasAntibioticsButton;
    }

    public void setHasAntibioticsButton(String hasAntibioticsButton) {
        this.hasAntibioticsButton = hasAntibioticsButton;
    }

    public String getNoAntibioticsText() {
        return noAntibioticsText;
    }

    public void setNoAntibioticsText(String noAntibioticsText) {
        this.noAntibioticsText = noAntibioticsText;
    }

    public String getNoAntibioticsButton() {
        return noAntibioticsButton;
    }

    public void setNoAntibioticsButton(String noAntibioticsButton) {
        this.noAntibioticsButton = noAntibioticsButton;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public void setRecommendButton(String recommendButton) {
        this.recommendButton = recommendButton;
    }

    public String getSearchInitialText() {
        return searchInitialText;
    }

    public void setSearchInitialText(String searchInitialText) {
        this.searchInitialText = searchInitialText;
    }

    public String getSearchInitialButton() {
        return searchInitialButton;
    }

    public void setSearchInitialButton(String searchInitialButton) {
        this.searchInitialButton = searchInitialButton;
    }


    public String getChatNoMedicineFirst() {
        return chatNoMedicineFirst;
    }

    public void setChatNoMedicineFirst(String chatNoMedicineFirst) {
        this.chatNoMedicineFirst = chatNoMedicineFirst;
    }

    public String getChatNoMedicineSecond() {
        return chatNoMedicineSecond;
    }

    public void setChatNoMedicineSecond(String chatNoMedicineSecond) {
        this.chatNoMedicineSecond = chatNoMedicineSecond;
    }

    public String getChatNoAntibioticsFirst() {
        return chatNoAntibioticsFirst;
    }

    public void setChatNoAntibioticsFirst(String chatNoAntibioticsFirst) {
        this.chatNoAntibioticsFirst = chatNoAntibioticsFirst;
    }

    public String getChatNoAntibioticsSecond() {
        return chatNoAntibioticsSecond;
    }

    public void setChatNoAntibioticsSecond(String chatNoAntibioticsSecond) {
        this.chatNoAntibioticsSecond = chatNoAntibioticsSecond;
    }

    public String getChatNoProperFirst() {
        return chatNoProperFirst;
    }

    public void setChatNoProperFirst(String chatNoProperFirst) {
        this.chatNoProperFirst = chatNoProperFirst;
    }

    public String getChatNoProperSecond() {
        return chatNoProperSecond;
    }

    public void setChatNoProperSecond(String chatNoProperSecond) {
        this.chatNoProperSecond = chatNoProperSecond;
    }

    /**
     * Returns null only when the input itself is null. Otherwise it returns an object even if no
     * group matched, and then every field is null. For example, {"recommend":{"text":"hi"}} yields
     * recommendText "hi", with recommendButton and all other fields null.
     */
    public static ChatTextConfig parseChatTextConfig(JSONObject jsonObject) {
        ChatTextConfig chatTextConfig = new ChatTextConfig();
        if (jsonObject != null) {
            // The no_result group carries two text and button pairs, one for has_antibiotics and
            // one for no_antibiotics; the button keys add the _btn suffix.
            JSONObject no_result = JsonUtil.optJSONObject(jsonObject, "no_result", (JSONObject) null);
            if (no_result != null) {
                String has_antibiotics = JsonUtil.optString(no_result, "has_antibiotics", (String) null);
                String has_antibiotics_btn = JsonUtil.optString(no_result, "has_antibiotics_btn", (String) null);
                String no_antibiotics = JsonUtil.optString(no_result, "no_antibiotics", (String) null);
                String no_antibiotics_btn = JsonUtil.optString(no_result, "no_antibiotics_btn", (String) null);
                chatTextConfig.setHasAntibioticsText(has_antibiotics);
                chatTextConfig.setHasAntibioticsButton(has_antibiotics_btn);
                chatTextConfig.setNoAntibioticsText(no_antibiotics);
                chatTextConfig.setNoAntibioticsButton(no_antibiotics_btn);
            }
            // Missing keys inside a present group still reach the setters as null, because null is
            // the default passed to optString.
            JSONObject recommend = JsonUtil.optJSONObject(jsonObject, "recommend", (JSONObject) null);
            if (recommend != null) {
                // The recommend and search_inital groups both use plain text and button keys.
                String text = JsonUtil.optString(recommend, "text", (String) null);
                String button = JsonUtil.optString(recommend, "button", (String) null);
                chatTextConfig.setRecommendText(text);
                chatTextConfig.setRecommendButton(button);
            }
            // The lookup key is spelled search_inital, and a JSON member is read only under that
            // exact spelling.
            JSONObject search_inital = JsonUtil.optJSONObject(jsonObject, "search_inital", (JSONObject) null);
            if (search_inital != null) {
                String text = JsonUtil.optString(search_inital, "text", (String) null);
                String button = JsonUtil.optString(search_inital, "button", (String) null);
                chatTextConfig.setSearchInitialText(text);
                chatTextConfig.setSearchInitialButton(button);
            }
            // The three sentence groups share one shape. Each copies first_sentence and
            // second_sentence into its own pair of fields.
            JSONObject chat_no_medicine = JsonUtil.optJSONObject(jsonObject, "chat_no_medicine", (JSONObject) null);
            if (chat_no_medicine != null) {
                String first_sentence = JsonUtil.optString(chat_no_medicine, "first_sentence", (String) null);
                String second_sentence = JsonUtil.optString(chat_no_medicine, "second_sentence", (String) null);
                chatTextConfig.setChatNoMedicineFirst(first_sentence);
                chatTextConfig.setChatNoMedicineSecond(second_sentence);
            }
            // Read the same way as chat_no_medicine; either sentence may come back null.
            JSONObject chat_no_antibiotics = JsonUtil.optJSONObject(jsonObject, "chat_no_antibiotics", (JSONObject) null);
            if (chat_no_antibiotics != null) {
                String first_sentence = JsonUtil.optString(chat_no_antibiotics, "first_sentence", (String) null);
                String second_sentence = JsonUtil.optString(chat_no_antibiotics, "second_sentence", (String) null);
                chatTextConfig.setChatNoAntibioticsFirst(first_sentence);
                chatTextConfig.setChatNoAntibioticsSecond(second_sentence);
            }
            // The JSON key here is chat_no_proper_medicine, while the fields use the shorter
            // ChatNoProper names.
            JSONObject chat_no_proper = JsonUtil.optJSONObject(jsonObject, "chat_no_proper_medicine", (JSONObject) null);
            if (chat_no_proper != null) {
                String first_sentence = JsonUtil.optString(chat_no_proper, "first_sentence", (String) null);
                String second_sentence = JsonUtil.optString(chat_no_proper, "second_sentence", (String) null);
                chatTextConfig.setChatNoProperFirst(first_sentence);
                chatTextConfig.setChatNoProperSecond(second_sentence);
            }
        } else {
            // Callers must handle a null result for a null input. A present but empty object
            // instead yields a non-null config.
            chatTextConfig = null;
        }
        return chatTextConfig;
    }

}
