/*
 * Lets the user write a free-text experience about one product and send it to the server,
 * returning RESULT_OK and closing on success. initViews reads the productId extra and wires the
 * send button to UserFeelSendListener. SubmitFeelTask then posts the outer productId and content
 * fields through UserFeelApi and reacts to the status in the reply.
 */
package com.renvinix.yaodongli.app.medicine;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.renvinix.yaodongli.app.login.KeyboardUtil;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.feel.api.UserFeelApi;
import com.renvinix.yaodongli.framework.feel.api.UserFeelRequest;
import com.renvinix.yaogeili.R;
import com.raldalia.base.service.ServiceFactory;
import com.raldalia.base.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SubmitUserFeelActivity extends Activity {
    private YDLActionbar actionBar;
    EditText feelInput;
    /**
     * Text to submit. It must be set before SubmitFeelTask runs, because the task reads this field
     * and ignores its own parameters.
     */
    String content;
    int productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feel);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        KeyboardUtil.init(this);
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("我的用药体验");
        actionBar.showBackButton();
        actionBar.setBackListener(new UserFeelBackListener(this));
        actionBar.showRightButton();
        actionBar.setRightButton("发送", new UserFeelSendListener(this));
        feelInput = (EditText) findViewById(R.id.et_commit_content);
        // Falls back to product 1 when the launching intent carries no productId.
        productId = getIntent().getIntExtra("productId", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SubmitUserFeelActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SubmitUserFeelActivity");
    }

    class SubmitFeelTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            return submitFeel(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleSubmitResult(result);
        }


        protected JSONObject submitFeel(String... params) {
            UserFeelApi api = (UserFeelApi) ServiceFactory.getInstance().getService(UserFeelApi.class);
            UserFeelRequest request = new UserFeelRequest();
            // The request's fields are copied into a body built by UserFeelRequest.buildBody, and
            // that body is what gets sent.
            request.setProductId(productId);
            request.setContent(content);
            return api.submit(UserFeelRequest.buildBody(request.getProductId(), request.getContent()));
        }

        protected void handleSubmitResult(JSONObject result) {
            super.onPostExecute(result);
            // A null reply is reported as a network problem, and the screen stays open so the user
            // can try again.
            if (result == null) {
                Toast.makeText(SubmitUserFeelActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
                return;
            }

            // Status defaults to null, so a reply without "status" is treated as a failure
            // below.
            String status = JsonUtils.getString(result, "status", (String) null);

            if ("ok".equals(status)) {
                Toast.makeText(SubmitUserFeelActivity.this, "祝贺你哦，评论成功", Toast.LENGTH_SHORT).show();
                // The launching intent is returned unchanged as the result data.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            } else {
                Toast.makeText(SubmitUserFeelActivity.this, "用户评论失败，再试一次", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
