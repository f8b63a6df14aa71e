/*
 * Submits a consultation for one shop through the ConfigSource service in the background, then
 * acts on the UI thread only when the reply's "status" is "ok". With openChat true, and only while
 * the chat manager is logged in, it stores the consultation id and the shop's chat details in the
 * "huanxin" preferences and opens ChatActivity. With openChat false it starts a phone call. The
 * call uses the shop's phone when present and remembers it in the "consultPhone" preferences.
 * Otherwise it uses the remembered number, or a fixed default when none is stored. The chat path
 * and the shop-phone call set ConsultHistoryFragment.reloadPending; the fallback calls do not.
 */
package com.renvinix.yaodongli.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;
import com.renvinix.yaodongli.app.easemob.chatuidemo.activity.ChatActivity;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.framework.contract.ConfigSource;
import com.renvinix.yaodongli.framework.entity.Consultation;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

public class ConsultActionTask extends AsyncTask<String, Integer, JSONObject>{
    private Activity activity;
    private ShopDetail shop;
    /**
     * true opens a chat after a successful submit; false places a phone call instead.
     */
    private boolean openChat;


    @Override
    protected JSONObject doInBackground(String... params) {
        return  submitConsult(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        handleResult(jsonObject);
    }

    public ConsultActionTask(Activity activity,ShopDetail shop, boolean openChat){
        this.activity = activity;
        this.shop = shop;
        this.openChat = openChat;
    }

    protected JSONObject submitConsult(String... args) {
        ConfigSource source = ServiceFactory.getInstance().getService(ConfigSource.class);
        // Only the shop id is sent; shop must be non-null here and is read again in handleResult.
        return source.applyConfig(Consultation.buildApothecaryIdJson(shop.getId()));
    }

    protected void handleResult(JSONObject json) {
        super.onPostExecute(json);
        if (json != null){
            String status = JsonUtil.getString(json, "status", null);
            // A response without status is treated as not ok.
            if ("ok".equals(status)){
                if(openChat){
                    // -1 is the default handed to JsonUtil for a reply without a usable consultId.
                    int appraiseId = JsonUtil.getInt(json, "consultId", -1);
                    // When not logged in, a successful submit with openChat true does nothing
                    // further.
                    if (ChatManager.getInstance().isLoggedIn()) {
                        ConsultHistoryFragment.reloadPending = true;
                        // All chat values go through one editor and are committed by the single
                        // apply chained on the last put, before ChatActivity is started.
                        SharedPreferences.Editor sharedPref = activity.getSharedPreferences("huanxin",Context.MODE_PRIVATE).edit();
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("type", 1);
                        sharedPref.putInt("appraiseId", appraiseId);
                        // A null shop name is stored as "" so the userName key is always written.
                        if (shop.getName() != null){
                            sharedPref.putString("userName",shop.getName());
                        }else{
                            sharedPref.putString("userName","");
                        }

                        sharedPref.putString("userId",shop.getHuanxinUsername());
                        sharedPref.putString("imageUrl",shop.getImageUrl()).apply();
                        activity.startActivity(intent);
                    }
                }else{
                    // Holds the last shop phone number dialled through this task.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("consultPhone", Context.MODE_PRIVATE);
                    // A shop phone that is null, empty or the text "null" counts as missing, and
                    // the remembered or default number is used instead.
                    if (shop.getPhone() == null || shop.getPhone().equals("") || shop.getPhone().equals("null")) {
                        String phone = sharedPreferences.getString("phone", null);
                        try {
                            if (phone != null) {
                                // As in the shop-phone branch, SecurityException is caught on
                                // these calls.
                                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phone));
                                activity.startActivity(intent);
                            }else{
                                // Fixed number used when no shop phone and no remembered phone
                                // exist.
                                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+"4000000000"));
                                activity.startActivity(intent);
                            }
                        } catch (SecurityException e) {
                            Toast.makeText(activity,"需要您打开拨打电话的权限",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        try {
                            // The history flag and the remembered phone are both set before
                            // startActivity, so they persist even when the call is refused with
                            // SecurityException.
                            ConsultHistoryFragment.reloadPending = true;
                            String phone = shop.getPhone();
                            sharedPreferences.edit().putString("phone", phone).apply();
                            // Intent.ACTION_CALL is the same action string as the literal used in
                            // the fallback branch.
                            Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
                            activity.startActivity(intent);
                        } catch (SecurityException e) {
                            Toast.makeText(activity,"需要您打开拨打电话的权限",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

}
