/*
 * Collects a rating of a doctor: two star bars, one choice from radio buttons built from server
 * parameters, and a text remark, then submits them. loadData reads the consult id, the doctor id,
 * name and photo from the intent and starts FetchMapTask. onParams receives the result and turns
 * its "global" map into radio buttons. Check, rating, submit and touch events go to separate
 * listener objects that receive this activity, and the package-private fields and helpers are
 * reachable from such same-package classes.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.callback.doctor.DoctorEvaluateCallback;
import com.renvinix.yaodongli.app.customView.CircleImageView;
import com.renvinix.yaodongli.app.customView.RatingBarView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.catalog.FetchMapTask;
import com.renvinix.yaogeili.R;

import java.util.Map;

public class DoctorEvaluateActivity extends Activity implements DoctorEvaluateCallback {

    private ScrollView scrollView;

    private RatingBarView attitudeBar;

    private RatingBarView abilityBar;

    private CircleImageView photoView;

    private TextView nameText;

    private RadioGroup evaluateGroup;

    EditText contentEdit;

    private TextView commitButton;

    private DisplayImageOptions displayOptions;

    /**
     * validateChoice treats null or "" as no choice made.
     */
    String selectedChoice;
    float attitudeScore;
    float abilityScore;
    private String[] selectedTags;
    String remark;

    int consultId;
    int doctorId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_evaluate);
        YDLApplication.getInstance().addActivity(this);

        initViews();
        loadData();
        bindListeners();
    }

    private void bindListeners() {
        evaluateGroup.setOnCheckedChangeListener(new DoctorEvaluateCheckedChangeListener(this));

        attitudeBar.setOnRatingListener(new DoctorEvaluateFirstRatingListener(this));

        abilityBar.setOnRatingListener(new DoctorEvaluateSecondRatingListener(this));

        commitButton.setOnClickListener(new DoctorEvaluateSubmitClickListener(this));

        scrollView.setOnTouchListener(new DoctorEvaluateTouchListener(this));
    }

    private void initViews() {

        YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
        actionbar.setTitle(R.string.doctor_evaluate);
        actionbar.hideAction();
        actionbar.showBackButton(new DoctorEvaluateBackClickListener(this));

        scrollView = (ScrollView) findViewById(R.id.sv_doctor_evaluate);
        attitudeBar = (RatingBarView) findViewById(R.id.tbv_service_attitude);
        abilityBar = (RatingBarView) findViewById(R.id.rbv_professional_ability);

        attitudeBar.setmClickable(true);
        abilityBar.setmClickable(true);

        photoView = (CircleImageView) findViewById(R.id.civ_evaluate_doctor_photo);
        nameText = (TextView) findViewById(R.id.tv_evaluate_doctor_name);
        evaluateGroup = (RadioGroup) findViewById(R.id.rg_evaluate_main);
        contentEdit = (EditText) findViewById(R.id.et_evaluate_content);
        commitButton = (TextView) findViewById(R.id.tv_evaluate_commit);

        // Only disk caching is set and there is no placeholder, so the photo view shows its layout
        // image until the load finishes.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Joins the non-empty tags with commas and drops the trailing comma. Values null, "" and
     * "null" are skipped, so ["a", null, "b"] gives "a,b". If every entry is skipped the result is
     * "", while a null or empty array gives null.
     */
    final String joinSelectedTags() {
        if (selectedTags != null && selectedTags.length > 0) {
            StringBuffer buffer = new StringBuffer();
            for (String s : selectedTags) {
                if (s != null && !s.equals("") && !s.equals("null")) {
                    buffer.append(s).append(",");
                }
            }

            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }

            return buffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Shows a toast and returns false when no choice is set; otherwise returns true.
     */
    final boolean validateChoice() {
        boolean valid = false;
        if (selectedChoice == null || selectedChoice.equals("")) {
            Toast.makeText(this, R.string.choose_evaluate, Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }

    public void loadData() {

        Intent intent = getIntent();

        // -1 marks a missing consult id.
        consultId = intent.getIntExtra("consultId", -1);

        String untoucheDoctorId = intent.getStringExtra("doctorId");
        // The id arrives as a string; empty or "null" maps to -1. Other non-numeric text makes
        // parseInt throw NumberFormatException.
        if (untoucheDoctorId == null || untoucheDoctorId.equals("") || untoucheDoctorId.equals("null")) {
            doctorId = -1;
        } else {
            doctorId = Integer.parseInt(untoucheDoctorId);
        }

        String doctorName = intent.getStringExtra("doctorName");
        String doctorImageUrl = intent.getStringExtra("doctorImageUrl");

        nameText.setText(doctorName);
        if (doctorImageUrl != null && !doctorImageUrl.equals("null") && !doctorImageUrl.equals("")) {
            // An address without "http" anywhere in it is treated as relative and prefixed with
            // ApiEndpoints.baseUrl.
            if (!doctorImageUrl.contains("http")) {
                doctorImageUrl = ApiEndpoints.baseUrl + doctorImageUrl;
            }
            ImageLoader.getInstance().displayImage(doctorImageUrl, photoView, displayOptions);
        }

        new FetchMapTask(this).execute();
    }

    @Override
    public void onParams(Map map) {
        // The "global" entry must be a Map, otherwise the cast throws ClassCastException. A
        // missing entry passes null, and addChoices then adds nothing.
        addChoices((Map) map.get("global"));
    }

    public void addChoices(Map labels) {

        if (labels != null && labels.size() > 0) {

            int size = labels.size();

            // Labels are looked up by the keys "0" up to size-1; a missing key gives a button with
            // no text. Example: {"0":"Good","1":"Fair"} yields two buttons whose hints are "0" and
            // "1".
            for (int i = 0; i < size; i++) {
                // -2 is WRAP_CONTENT for both width and height; the margin and padding values
                // below are in pixels.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-2, -2);
                params.setMargins(0, 0, 30, 0);
                RadioButton radioButton = new RadioButton(this);
                // A transparent button drawable hides the radio circle, so only the label is
                // shown.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setPadding(12, 10, 12, 10);
                radioButton.setText((CharSequence) labels.get("" + i));
                radioButton.setTextColor(Color.parseColor("#707070"));
                radioButton.setTextSize(16.0f);
                // The index is stored as the hint; it is not visible while the button has text.
                radioButton.setHint(i + "");
                evaluateGroup.addView(radioButton, params);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DoctorEvaluateActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DoctorEvaluateActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
