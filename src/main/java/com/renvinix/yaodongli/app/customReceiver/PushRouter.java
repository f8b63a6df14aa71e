/*
 * Chooses which screen to open for a tapped push notification, based on the fields of its JSON
 * payload. Only the first present key among purpose, title and type is considered. Purpose picks
 * one of several in-app screens, title opens a web page with that title, and type opens either a
 * project detail screen or an external web page. Every launch sets FLAG_ACTIVITY_NEW_TASK so it
 * can start from a receiver's context, and some branches first set static flags on other classes.
 */
package com.renvinix.yaodongli.app.customReceiver;

import android.content.Context;
import android.content.Intent;

import com.renvinix.yaodongli.app.activity.CouponActivity;
import com.renvinix.yaodongli.app.activity.DetailOrderActivity;
import com.renvinix.yaodongli.app.activity.DispensatoryActivity;
import com.renvinix.yaodongli.app.activity.InviteFriendActivity;
import com.renvinix.yaodongli.app.activity.KnowledgeActivity;
import com.renvinix.yaodongli.app.activity.OrderEvaluateActivity;
import com.renvinix.yaodongli.app.activity.ProjectDetailActivity;
import com.renvinix.yaodongli.app.activity.YDLWebViewActivity;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

public class PushRouter {

    /**
     * The incoming intent is only reused as a variable in the purpose branch, and its contents are
     * never read. Missing keys come back as null because of the null defaults, so a payload with
     * none of purpose, title or type opens nothing.
     */
    public static void route(JSONObject json, final Context context, Intent intent) {

        String purpose = JsonUtil.getString(json, "purpose", (String) null);
        String title = JsonUtil.getString(json, "title", (String) null);
        String type = JsonUtil.getString(json, "type", (String) null);

        // Purpose takes precedence over the other keys. For example,
        // {"purpose":"newEssay","title":"x"} opens KnowledgeActivity and ignores the title.
        if (purpose != null) {//内部消息

            // An unknown purpose opens nothing.
            if (purpose.equals("coupon_list")) {

                intent = new Intent(context, CouponActivity.class);
                CouponActivity.needReload = true;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else if (purpose.equals("share_order")) {

                intent = new Intent(context, OrderEvaluateActivity.class);
                // The order ID is stored in GlobalParams rather than in an extra, and
                // AppFlags.fromNotification is set. Both are global state that outlives this call.
                saveOrderId(json);
                // This extra holds the integer value of FLAG_ACTIVITY_NEW_TASK, not a boolean.
                intent.putExtra("notification", Intent.FLAG_ACTIVITY_NEW_TASK);
                AppFlags.fromNotification = true;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else if (purpose.equals("virus_coupon")) {

                intent = new Intent(context, InviteFriendActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else if (purpose.equals("newEssay")) {

                intent = new Intent(context, KnowledgeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else if (purpose.equals("orderEvents")) {

                intent = new Intent(context, DetailOrderActivity.class);

                // The ID falls back to 1 when orderId is absent, whereas the instruction branch
                // below falls back to 0.
                intent.putExtra("id", JsonUtil.getInt(json, "orderId", 1));
                intent.putExtra("shopName", JsonUtil.getString(json, "pharmacyName", (String) null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else if (purpose.equals("instruction")) {

                intent = new Intent(context, DispensatoryActivity.class);

                intent.putExtra("orderId", JsonUtil.getInt(json, "orderId", 0));

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                return;
            }

            context.startActivity(intent);
        } else if (title != null) {
            Intent intent1 = new Intent(context, YDLWebViewActivity.class);

            // When docUrl is absent, a null extra is passed to the web view.
            String docUrl = JsonUtil.getString(json, "docUrl", (String) null);

            intent1.putExtra("title", title);
            intent1.putExtra("docUrl", docUrl);

            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        } else if (type != null) {

            // Any type other than internal or external opens nothing.
            if (type.equals("internal")) {

                Intent intent1 = new Intent(context, ProjectDetailActivity.class);

                // The fallback is -1 when the payload has no id.
                intent1.putExtra("id", JsonUtil.getInt(json, "id", -1));

                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);

            } else if (type.equals("external")) {
                Intent intent1 = new Intent(context, YDLWebViewActivity.class);

                // This branch reads the address from "url", not "docUrl" as the title branch does,
                // and passes no title.
                String docUrl = JsonUtil.getString(json, "url", (String) null);
                int id = JsonUtil.getInt(json, "essayId", 0);
                intent1.putExtra("docUrl", docUrl);
                intent1.putExtra("flag", "webView");
                intent1.putExtra("id", id);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }


        }
    }

    /**
     * Reads orderId as a string and copies it into GlobalParams.orderId. An absent key or the
     * literal text null leaves the previous value in place. For example, "123" becomes 123, while
     * a non-numeric value makes parseInt throw NumberFormatException, which propagates out of
     * route.
     */
    private static void saveOrderId(JSONObject json) {

        String orderId = JsonUtil.getString(json, "orderId", (String) null);

        if (orderId != null && !orderId.equals("null")) {
            GlobalParams.orderId = Integer.parseInt(orderId);
        }
    }
}
