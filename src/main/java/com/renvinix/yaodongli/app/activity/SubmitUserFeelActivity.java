/*
 * Lets the user write a medication comment for one product, whose id comes from the "productId"
 * extra. The back and send buttons are handled by separate listener classes. buildFeelEntity packs
 * productId and feelContent into a MedicineComment for sending. onJsonResult treats a null reply
 * as a network failure and any status other than "ok" as a failed post.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaogeili.R;
import com.renvinix.yaodongli.framework.entity.MedicineComment;
import com.raldalia.core.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Posts a medication comment for one product; results arrive in onJsonResult, and success
 * closes the screen with RESULT_OK.
 */
public class SubmitUserFeelActivity extends Activity implements JsonResultCallback {
    EditText contentInput;
    /**
     * Never assigned in this class, so it must be set before buildFeelEntity is called; until then
     * the comment content is null.
     */
    String feelContent;
    int productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feel);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        ActivityTracker.track(this);
    }

    private void initViews() {
        YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.my_medication_experience);
        actionBar.hideAction();
        actionBar.showBackButton(new SubmitUserFeelCloseListener(this));

        actionBar.showFunButton();
        actionBar.setFunButton(getString(R.string.button_send), new SubmitUserFeelClickListener(this));

        contentInput = (EditText) findViewById(R.id.et_commit_content);
        // Falls back to product id 1 when no extra is passed.
        productId = getIntent().getIntExtra("productId", 1);
    }

    @Override
    public void onJsonResult(JSONObject result, int flag) {
        // A null reply shows the network toast and returns before any status is read.
        if (result == null) {
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            return;
        }
        String status = JsonUtil.getString(result, "status", null);
        // Comparing with the constant first gives false for a null status instead of throwing. A
        // missing status therefore shows the failure toast, and the screen stays open for another
        // try.
        if ("ok".equals(status)) {
            Toast.makeText(this, "祝贺你哦，评论成功", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            Toast.makeText(this, "用户评论失败，再试一次", Toast.LENGTH_SHORT).show();
        }
    }

    final MedicineComment buildFeelEntity() {
        MedicineComment entity = new MedicineComment();
        entity.setMedicineId(productId);
        entity.setContent(feelContent);
        return entity;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SubmitUserFeelActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SubmitUserFeelActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the YDLApplication list joined in onCreate.
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
