/*
 * Lets a user rate a doctor after a consultation with two star ratings, one choice from a
 * server-provided option list, tags and a remark. onCreate binds the views, attaches listeners
 * that each receive this activity, and then calls initData. initData reads the consult id, doctor
 * id, name and photo from the intent and starts OptionsLoadTask, which turns the "global" option
 * map into radio buttons. SubmitEvaluateTask, when executed, builds a JSON body from the selection
 * fields and posts it for consultId. On an "ok" status it closes this screen and opens
 * DoctorDetailActivity for the same doctor.
 */
package com.renvinix.yaodongli.app.discover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.service.DoctorApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.json.JsonUtils;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class DoctorEvaluateActivity extends Activity {
    private YDLActionbar actionBar;
    private RatingBarView serviceRating;
    private RatingBarView professionalRating;
    private ScrollView scrollView;
    private CircleImageView photoView;
    private TextView nameView;
    private RadioGroup optionGroup;
    private RelativeLayout submitLayout;
    EditText contentEdit;

    private c_2 displayOptions;
    /**
     * Left package-private, like the scores and remark, so the listener objects given this
     * activity can reach them. SubmitEvaluateTask reads them when it runs.
     */
    String selectedOption;
    float serviceScore;
    float professionalScore;
    /**
     * Joined into one comma-separated string by joinSelectedTags for the request body.
     */
    private String[] selectedTags;
    String remark;

    private TextView consultTextView;

    /**
     * -1 when the intent carries no "consultId" extra. It names the consultation the evaluation is
     * posted against.
     */
    private int consultId;
    /**
     * -1 when the string extra is missing, empty or "null". It is passed on as an int extra to
     * DoctorDetailActivity after a successful submit.
     */
    int doctorId;

    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_evaluate);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        initData();
    }

    /**
     * 初始化页面上的所有控件信息
     */
    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.doctor_evaluate);
        actionBar.showBackButton();
        actionBar.setTitleSize(16f);
        actionBar.setOnBackClickListener(new EvaluateBackListener(
                DoctorEvaluateActivity.this));
        scrollView = (ScrollView) findViewById(R.id.sl_apothecary_appraise);
        serviceRating = (RatingBarView) findViewById(R.id.service_atirude_rating_bar);
        professionalRating = (RatingBarView) findViewById(R.id.professional_ability_rating_bar);
        serviceRating.setmClickable(true);
        professionalRating.setmClickable(true);
        photoView = (CircleImageView) findViewById(R.id.civ_evaluate_doctor_photo);
        nameView = (TextView) findViewById(R.id.tv_evaluate_doctor_name);
        optionGroup = (RadioGroup) findViewById(R.id.rg_evaluate_main);
        submitLayout = (RelativeLayout) findViewById(R.id.rl_submit_evaluate);
        contentEdit = (EditText) findViewById(R.id.et_evaluate_content);
        consultTextView = (TextView) findViewById(R.id.consult_text);
        displayOptions = new c_2.a_2()
                .a(true).b(true)
                .a(Bitmap.Config.RGB_565)
                .a();
        optionGroup.setOnCheckedChangeListener(
                new OptionCheckedListener(DoctorEvaluateActivity.this));
        serviceRating.setOnRatingListener(new ServiceRatingListener(
                DoctorEvaluateActivity.this));
        professionalRating.setOnRatingListener(new ProfessionalRatingListener(
                DoctorEvaluateActivity.this));
        consultTextView.setOnClickListener(new SubmitClickListener(
                DoctorEvaluateActivity.this));
    }

    /**
     * 将所选的标签拼装成一个以逗号分隔的字符串
     *
     * @return 以逗号分隔的表示标签的字符串
     */
    private String joinSelectedTags() {
        // Returns null when there is no tag array or it is empty. Returns "" when every entry is
        // null, empty or "null".
        String tagsStr = null;
        if (selectedTags != null && selectedTags.length > 0) {
            StringBuffer tagsBuf = new StringBuffer();
            for (String tag : selectedTags) {
                if (tag != null && !tag.equals("") && !tag.equals("null")) {
                    tagsBuf.append(tag).append(",");
                }
            }
            if (tagsBuf.length() > 0) {
                // Drops the trailing comma. For example, {"a", null, "b"} builds "a,b," and
                // returns "a,b".
                tagsBuf.deleteCharAt(tagsBuf.length() - 1);
            }
            tagsStr = tagsBuf.toString();
        }
        return tagsStr;
    }

    /**
     * Shows a prompt and returns false when no option is chosen, so the caller can stop before
     * submitting.
     */
    final boolean validateChoice() {
        boolean isSelected = false;
        if (selectedOption == null || selectedOption.equals("")) {
            Toast.makeText(DoctorEvaluateActivity.this,
                    getString(R.string.choose_evaluate),
                    Toast.LENGTH_SHORT).show();
        } else {
            isSelected = true;
        }
        return isSelected;
    }

    public void initData() {
        Intent intent = getIntent();
        consultId = intent.getIntExtra("consultId", -1);
        // Read as a string here, while DoctorDetailActivity reads "doctorId" as an int. The
        // success path converts it before passing it on.
        String doctorIdTemp = intent.getStringExtra("doctorId");
        if (doctorIdTemp != null && !doctorIdTemp.equals("") &&
                !doctorIdTemp.equals("null")) {
            doctorId = Integer.parseInt(doctorIdTemp);
        } else {
            doctorId = -1;
        }
        String doctorName = intent.getStringExtra("doctorName");
        String doctorImageUrl = intent.getStringExtra("doctorImageUrl");
        nameView.setText(doctorName);
        // A null, "null" or empty URL skips loading. Otherwise the URL is used as is when it
        // contains "http" and is appended to AppConfig.BASE_URL when it does not.
        if (doctorImageUrl != null && !doctorImageUrl.equals("null") &&
                !doctorImageUrl.equals("")) {
            if (doctorImageUrl.contains("http")) {
                photoUrl = doctorImageUrl;
            } else {
                photoUrl = AppConfig.BASE_URL + doctorImageUrl;
            }
            d_2.a().a(photoUrl,
                    photoView, displayOptions);
        }
        // The option buttons appear only once the server replies, so the group starts empty.
        new OptionsLoadTask().execute();
        scrollView.setOnTouchListener(new HideKeyboardTouchListener(
                DoctorEvaluateActivity.this));
    }

    public void addOptions(Map options) {
        if (options != null && options.size() > 0) {
            // Keys are looked up as the strings "0", "1", … up to size minus 1. For example,
            // {"0":"Good","1":"Poor"} gives two buttons in that order, and a map without those
            // keys gives buttons with null text.
            for (int i = 0; i < options.size(); i++) {
                RadioGroup.LayoutParams layoutParams = new
                        RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                // Margins and padding are raw pixel values, not dp, so the spacing differs between
                // screen densities.
                layoutParams.setMargins(0, 0, 30, 0);
                RadioButton radioButton = new RadioButton(this);
                // The transparent button drawable hides the radio circle, so each option shows
                // only as centered text.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setPadding(12, 10, 12, 10);
                radioButton.setText((CharSequence)
                        options.get(i + ""));
                radioButton.setTextColor(Color.parseColor("#707070"));
                radioButton.setTextSize(16);
                // the hint keeps the option's key
                radioButton.setHint(i + "");
                optionGroup.addView(radioButton, layoutParams);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /* 开启“医生评价”页面统计 */
        MobclickAgent.onResume(this);
        // Must match the name passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("DoctorEvaluateActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        /* 关闭“医生评价”页面统计 */
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DoctorEvaluateActivity");
    }

    /**
     * Loads the evaluation options in the background and adds them to optionGroup on the main
     * thread.
     */
    class OptionsLoadTask extends AsyncTask<Void, Void, Map> {
        @Override
        protected Map doInBackground(Void... params) {
            return fetchOptions(params);
        }

        @Override
        protected void onPostExecute(Map options) {
            onOptionsLoaded(options);
        }

        protected Map fetchOptions(Void... params) {
            DoctorApi doctorApi = (DoctorApi) ServiceFactory.
                    getInstance().getService(DoctorApi.class);
            return doctorApi.getEvaluateOptions();
        }

        protected void onOptionsLoaded(Map options) {
            super.onPostExecute(options);
            // Only the nested "global" map is used. If it is absent, addOptions receives null and
            // adds nothing.
            if (options != null && options.size() > 0) {
                Map globalMap = (Map) options.get("global");
                addOptions(globalMap);
            }
        }
    }

    class SubmitEvaluateTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return submitEvaluation(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            onSubmitResult(result);
        }

        /**
         * Runs on a background thread and reads the selection fields at that moment, so later
         * changes on screen are not sent.
         */
        protected JSONObject submitEvaluation(Void... params) {
            DoctorApi doctorApi = (DoctorApi) ServiceFactory.
                    getInstance().getService(DoctorApi.class);
            String tags = joinSelectedTags();
            JSONObject requestBody = EvaluateRequestFactory.create(selectedOption,
                    serviceScore,
                    professionalScore,
                    tags,
                    remark);
            return doctorApi.submitEvaluate(consultId, requestBody);
        }

        protected void onSubmitResult(JSONObject result) {
            super.onPostExecute(result);
            // Read before the null check, so a null result relies on JsonUtils returning the null
            // default. A non-null result without "status" is treated as a failure.
            String status = JsonUtils.getString(result, "status", (String) null);
            if (result == null) {
                Toast.makeText(DoctorEvaluateActivity.this,
                        getString(R.string.network_disconnect),
                        Toast.LENGTH_SHORT).show();
            } else if ("ok".equals(status)) {
                // The static flag asks ConsultHistoryFragment to reload, so the evaluated
                // consultation shows its new state there.
                ConsultHistoryFragment.needsRefresh = true;
                Toast.makeText(DoctorEvaluateActivity.this,
                        getString(R.string.evaluate_success),
                        Toast.LENGTH_SHORT).show();
                // Finishing first keeps this form out of the back stack. The int extra makes
                // DoctorDetailActivity fetch the doctor, unless doctorId is -1, in which case it
                // loads only comments.
                DoctorEvaluateActivity.this.finish();
                Intent intent = new Intent(DoctorEvaluateActivity.this, DoctorDetailActivity.class);
                intent.putExtra("doctorId", doctorId);
                startActivity(intent);
            } else {
                Toast.makeText(DoctorEvaluateActivity.this,
                        getString(R.string.evaluate_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
