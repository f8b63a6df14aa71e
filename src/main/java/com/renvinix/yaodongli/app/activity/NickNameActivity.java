/*
 * Lets the user type a nickname and hands it back to the caller as the activity result. Save puts
 * a non-empty entry under the key strName in the launching Intent, returns it with RESULT_OK and
 * finishes, and the clear icon empties the field. NickNameTextWatcher watches the typing. The
 * activity is registered with both YDLApplication and ActivityTracker when it is created.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

public class NickNameActivity extends Activity implements OnClickListener {

    private ImageView clearButton;
    EditText nickNameInput;
    Button saveButton;
    String initialNickName;
    String nickName;
    static int maxLength = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        ActivityTracker.track(this);
        bindListeners();
    }

    private void bindListeners() {
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nickNameInput.addTextChangedListener(new NickNameTextWatcher(this));
    }

    private void initViews() {
        YDLActionbar actionBar = (YDLActionbar) this.findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.nick_name);
        actionBar.hideAction();
        actionBar.showBackButton(new NickNameCloseClickListener(this));
        clearButton = (ImageView) findViewById(R.id.iv_clear_contents);
        nickNameInput = (EditText) findViewById(R.id.et_input_nickname);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_contents:
                // setText fires the text watcher just as typing does.
                nickNameInput.setText("");
                break;
            case R.id.btn_save:
                // The text is not trimmed, so a name made only of spaces counts as non-empty and
                // is returned.
                String strName = nickNameInput.getText().toString();
                // The Intent that started this activity is reused as the result, so its original
                // extras go back together with strName.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                if (!strName.equals("")) {
                    bundle.putString("strName", strName);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // An empty field disables Save instead of returning; nothing in this method
                    // enables it again.
                    saveButton.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("NickNameActivity");

        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("NickNameActivity");

        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
