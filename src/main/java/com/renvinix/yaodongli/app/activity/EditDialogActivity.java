/*
 * One dialog-style screen serves several edit tasks, selected by the "path" extra read in
 * initViews: the image-choice panel, the gender panel, a health option list built from stored
 * JSON, or a height/weight wheel preset from stored values. Click listeners each receive this
 * activity. Results go back to the launching screen through setResult followed by finish, either
 * from returnResult with an "info" string or from onActivityResult with a camera bitmap or an
 * album URI. onResume and onPause report page visits to the two analytics services.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvinix.yaodongli.app.adapter.HealthAdapter;
import com.renvinix.yaodongli.app.customView.WeightOrHeightWheel;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.entity.QuestionOption;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.storage.StreamReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDialogActivity extends Activity {
    private Button takePhotoButton, pickPhotoButton;
    private ListView healthListView;
    private TextView commitTextView;
    private TextView cancelTextView;
    private LinearLayout genderLayout;
    private LinearLayout oneLayout, twoLayout;
    TextView manTextView, womanTextView;
    WeightOrHeightWheel heightOrWeightWheel;
    /**
     * Holds the "path" extra. When it is null, every comparison below fails and the wheel panel is
     * shown without a preset value.
     */
    String dialogPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_image);
        // Registered here and removed in onDestroy, so the two calls must stay paired.
        YDLApplication.getInstance().addActivity(this);
        // initViews must run before bindListeners because the listeners attach to the views it
        // looks up.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        takePhotoButton.setOnClickListener(new EditDialogCameraClickListener(this));
        pickPhotoButton.setOnClickListener(new EditDialogAlbumClickListener(this));
        healthListView.setOnItemClickListener(new EditDialogBodyStatusItemClickListener(this));
        manTextView.setOnClickListener(new EditDialogFirstInputConfirmListener(this));
        womanTextView.setOnClickListener(new EditDialogSecondInputConfirmListener(this));
        cancelTextView.setOnClickListener(new EditDialogCloseListener(this));
        commitTextView.setOnClickListener(new EditDialogWheelConfirmListener(this));
    }

    /**
     * Package-private so other classes in this package can call it. It puts the value under "info"
     * on the launching intent, reports RESULT_OK and closes the screen.
     */
    final void returnResult(String value){
        Intent intent = this.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("info", value);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private void initViews() {
        takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
        // This button and secondCommit below are used here only to set title text, so they are
        // kept as locals.
        Button commitButton = (Button) findViewById(R.id.btn_title);
        LinearLayout choiceLayout = (LinearLayout) findViewById(R.id.ll_choice_image);
        oneLayout = (LinearLayout) findViewById(R.id.one_layout);
        twoLayout = (LinearLayout) findViewById(R.id.two_layout);
        genderLayout = (LinearLayout)findViewById(R.id.gender_layout);
        healthListView = (ListView) findViewById(R.id.lv_health);
        heightOrWeightWheel = (WeightOrHeightWheel)findViewById(R.id.set_height_or_weight);
        Button secondCommit = (Button) findViewById(R.id.btn_title_two);
        manTextView = (TextView) findViewById(R.id.tv_man);
        womanTextView = (TextView) findViewById(R.id.tv_woman);
        commitTextView = (TextView) findViewById(R.id.tv_edit_dialog_commit);
        cancelTextView = (TextView) findViewById(R.id.tv_edit_dialog_cancel);
        Intent intent = getIntent();
        dialogPath = intent.getStringExtra("path");
        // Each comparison checks dialogPath for null first, so a missing extra falls through to
        // the final branch.
        if(dialogPath != null && dialogPath.equals("\u5934\u50cf")){
            commitButton.setText("\u4fee\u6539\u5934\u50cf");
            choiceLayout.setVisibility(View.VISIBLE);
            genderLayout.setVisibility(View.GONE);
            healthListView.setVisibility(View.GONE);
        }else if(dialogPath != null && dialogPath.equals("\u6027\u522b")){
            commitButton.setText("\u9009\u62e9\u6027\u522b");
            genderLayout.setVisibility(View.VISIBLE);
            choiceLayout.setVisibility(View.GONE);
            healthListView.setVisibility(View.GONE);
        }else {
            genderLayout.setVisibility(View.GONE);
            healthListView.setVisibility(View.VISIBLE);
            choiceLayout.setVisibility(View.GONE);
            if(dialogPath != null && dialogPath.equals("\u8eab\u4f53\u72b6\u51b5")){
                commitButton.setText("我的状态");
                loadHealthOptions();
            }else {
                oneLayout.setVisibility(View.GONE);
                twoLayout.setVisibility(View.VISIBLE);
                // All three stored values are read before the branch. gender is dereferenced by
                // equals below, so a stored gender value is required in both wheel cases.
                String gender = StreamReader.read(UserInfo.genderFilePathKey);
                String weight = StreamReader.read(UserInfo.weightFilePathKey);
                String height = StreamReader.read(UserInfo.heightFilePathKey);
                if(dialogPath != null && dialogPath.equals("\u8eab\u9ad8")){
                    // The two wheel branches pass different flag values to the wheel; this one is
                    // 2 higher than the other.
                    heightOrWeightWheel.setFlag(0x1c8 + 0x2);
                    if(gender.equals("\u7537")) {
                        // A missing or "0" stored value falls back to a fixed default chosen by
                        // gender; for example a stored "0" in the first gender branch presets
                        // "175". If gender matches neither literal, no current value is set.
                        if(height == null || "0".equals(height)){
                            heightOrWeightWheel.setCurrentHeightOrWeight("175");
                        }else {
                            heightOrWeightWheel.setCurrentHeightOrWeight(height);
                        }
                    }else if(gender.equals("\u5973")) {
                        if(height == null || "0".equals(height)){
                            heightOrWeightWheel.setCurrentHeightOrWeight("165");
                        }else {
                            heightOrWeightWheel.setCurrentHeightOrWeight(height);
                        }
                    }
                    secondCommit.setText("选择身高(cm)");
                }else if(dialogPath != null && dialogPath.equals("\u4f53\u91cd")){
                    secondCommit.setText("选择体重(斤)");
                    heightOrWeightWheel.setFlag(0x1c8);
                    if(gender.equals("\u7537")){
                        if(weight == null || "0".equals(weight)){
                            heightOrWeightWheel.setCurrentHeightOrWeight("140");
                        }else {
                            heightOrWeightWheel.setCurrentHeightOrWeight(weight);
                        }
                    }else if(gender.equals("\u5973")){
                        if(weight == null || "0".equals(weight)){
                            heightOrWeightWheel.setCurrentHeightOrWeight("100");
                        }else {
                            heightOrWeightWheel.setCurrentHeightOrWeight(weight);
                        }
                    }
                }
            }
        }
    }

    /**
     * The adapter is attached before it is filled. Each array element becomes one QuestionOption
     * built from its key, text and value strings. With nothing stored the list is empty. On a
     * parse error, the options built before the error are still shown, because setItems runs after
     * the catch.
     */
    private void loadHealthOptions() {
        ArrayList fs = new ArrayList();
        HealthAdapter healthAdapter = new HealthAdapter();
        healthListView.setAdapter(healthAdapter);
        try {
            String content = StreamReader.read(QuestionOption.healthInfoKey);
            if(content != null){
                JSONArray jsonArray = new JSONArray(content);
                int size = jsonArray.length();
                for(int i = 0 ; i < size ; i++){
                    JSONObject item = jsonArray.getJSONObject(i);
                    QuestionOption fl = new QuestionOption();
                    fl.setKey(JsonUtil.getString(item, "key", (String) null));
                    fl.setText(JsonUtil.getString(item, "text", (String) null));
                    fl.setValue(JsonUtil.getString(item, "value", (String) null));
                    fs.add(fl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        healthAdapter.setItems(fs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, or that carry no data, are ignored and the screen stays
        // open.
        if(resultCode == RESULT_OK && data != null){
            if(requestCode == 6421){
                // A result under code 6421 without a "data" extra also leaves the screen open.
                if(data.hasExtra("data")){
                    Bitmap bitmap = data.getParcelableExtra("data");
                    Intent intent = this.getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bitmap", bitmap);
                    bundle.putString("info", "照相");
                    intent.putExtras(bundle);
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                }
            }else if(requestCode == 6422){
                // Under code 6422 the URI is passed back even if getData returned null.
                Uri uri = data.getData();
                Intent intent = this.getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("info", "相册");
                bundle.putParcelable("uri", uri);
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("EditDialogActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("EditDialogActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
