/*
 * Handles JPush broadcasts. A registration broadcast reports the device's registration ID to
 * PushTokenService. A notification-opened broadcast parses the JSON extra and opens a screen
 * chosen from it. The JSON is checked in a fixed order: a "purpose" key wins over "title", which
 * wins over "type", so a payload with both title and type opens the web view. Purpose screens also
 * set static values (CouponActivity.needRefresh, AppFlags.shareOrder, LoginManager.orderId) that
 * the opened screen can read, and malformed JSON is caught and only printed.
 */
package com.renvinix.yaodongli.app.pushMessage;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renvinix.yaodongli.app.common.AppFlags;
import com.renvinix.yaodongli.app.coupon.CouponActivity;
import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.mine.InviteFriendActivity;
import com.renvinix.yaodongli.app.order.AppraiseActivity;
import com.renvinix.yaodongli.app.projectDetail.ProjectDetailActivity;
import com.renvinix.yaodongli.app.startUp.MainTabActivity;
import com.renvinix.yaodongli.app.ui.YDLWebViewActivity;
import com.renvinix.yaogeili.R;
import com.raldalia.core.push.PushTokenService;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notes:处理点击notification事件
 */
public class MyPushReceiver extends BroadcastReceiver {
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (context == null || intent == null) {
            Toast.makeText(context,
                    context.getResources().getText(R.string.error_hint),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The manager is looked up once and then cached on this receiver instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();

        try {
            // Both action checks are plain ifs, but an intent carries one action, so at most one
            // branch runs per broadcast.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String registrationId = JPushInterface.getRegistrationID(context);
                PushTokenService pushTokenService = (PushTokenService) ServiceFactory.getInstance()
                        .getService(PushTokenService.class);
                pushTokenService.reportToken(registrationId);
            }
        	
        	if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	
        		// This extra holds the custom JSON payload; when it is absent nothing is opened.
        		String dropNotMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (dropNotMsg != null) {
                	JSONObject jsonObject = new JSONObject(dropNotMsg);
                	String purpose = JsonUtils.getString(jsonObject, "purpose", (String)null);
                	String title = JsonUtils.getString(jsonObject, "title", (String)null);
                	String docUrl;
                	String type =  JsonUtils.getString(jsonObject, "type", (String)null);
					
                	// Purpose targets need a signed-in user; otherwise a toast asks the user to
                	// log in and nothing opens.
                	if (purpose != null) {
                		if (LoginManager.isLoggedIn()) {

                			if (purpose.equals("coupon_list")) {

                				intent = new Intent(context,
                						CouponActivity.class);
                				CouponActivity.needRefresh = true;
                			} else if (purpose.equals("share_order")) {

                				intent = new Intent(context,
                						AppraiseActivity.class);
                				// The order ID is stored before the screen starts, so
                				// AppraiseActivity can read it from LoginManager.
                				saveOrderId(jsonObject);
                				AppFlags.shareOrder = true;
                			} else if (purpose.equals("virus_coupon")) {

            					intent = new Intent(context,
                						InviteFriendActivity.class);
                			} else if (purpose.equals("newEssay")) {
								intent = new Intent(context, MainTabActivity.class);
							} else {
								// An unknown purpose opens nothing.
								return;
							}
                			// A receiver's context has no activity task, so FLAG_ACTIVITY_NEW_TASK
                			// is set here and in every branch below.
                			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                			context.startActivity(intent);
                		} else {
                			Toast.makeText(context, "您需要先登录哦", Toast.LENGTH_SHORT).show();
                		}
                	} else if (title != null) {
						intent = new Intent(context,
								YDLWebViewActivity.class);

						// When the payload has no docUrl, the web view receives a null extra.
						docUrl = JsonUtils.getString(jsonObject, "docUrl", (String)null);
						
						intent.putExtra("title", title);
						intent.putExtra("docUrl", docUrl);

						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (type != null) {
						if (type.equals("internal")) {
							intent = new Intent(context,
									ProjectDetailActivity.class);

							// A missing id yields -1, which is passed on unchanged.
							int itemId = JsonUtils.getInt(jsonObject, "id", -1);
							intent.putExtra("id", itemId);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else if (type.equals("external")) {
							intent = new Intent(context,
									YDLWebViewActivity.class);

							String url = JsonUtils.getString(jsonObject, "url", (String)null);
							intent.putExtra("title", title);
							intent.putExtra("docUrl", url);
							// The extra flag marks this launch as a plain web page; the title
							// branch above does not set it.
							intent.putExtra("flag", "webView");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				}
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void saveOrderId(JSONObject jsonObject) {
    	// A payload orderId of "1024" becomes the int 1024 in LoginManager.orderId.
    	String orderId = JsonUtils.getString(jsonObject, "orderId", (String)null);
    	LoginManager.orderId = Integer.parseInt(orderId);
    }
}
