/*
 * Edits the signed-in user's profile (avatar, nickname, gender, birthday, height, weight and
 * health state). On start it fills the screen from locally stored values and starts
 * LoadProfileTask, whose reply comes back through onJsonResult to refresh gender and health state.
 * Each row opens either EditDialogActivity (request 876) or NickNameActivity (request 3), and
 * onActivityResult writes the returned value into both a field and its view. Leaving by the back
 * button or the action-bar back arrow runs finishWithResult, which copies the views into
 * GlobalParams.userInfo and, when online, uploads them with ProfileSaveTask.
 */
package com.renvinix.yaodongli.app.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.customView.BitmapRecycler;
import com.renvinix.yaodongli.app.customView.CircleImageView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.task.LoadProfileTask;
import com.renvinix.yaodongli.app.task.user.LogoutTask;
import com.renvinix.yaodongli.app.task.user.ProfileSaveTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.QuestionOption;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaodongli.framework.entity.UserProfile;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.storage.StreamReader;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends Activity implements View.OnClickListener, JsonResultCallback {
    TextView birthdayView;
    private RelativeLayout birthdayLayout, nameLayout, imageLayout, genderLayout,
            healthLayout, weightLayout, heightLayout;
    private CircleImageView headPortrait, headPortraitNone;
    private TextView logoutView, genderView, nameView, healthStateView, weightView,
            heightView;
    private DisplayImageOptions avatarOptions;
    /**
     * Read from the "basicInfo" preferences; when true the gender arrow is hidden and tapping the
     * gender row does nothing.
     */
    private boolean isMale;
    private String maleText, femaleText;

    /**
     * Set only by showAvatar after the user picks or takes a photo; when non-null it takes
     * priority over the stored avatar during save.
     */
    private Bitmap selectedBitmap;

    private String weight;
    private String height;
    private String healthState;
    /**
     * Only the health dialog sets this, so the physical-condition field is sent on save only after
     * the user has picked a value on this screen.
     */
    private String healthValue;
    /**
     * Kept as a field because BirthdayPickerDialog.onDateChanged refers to it to retitle the open
     * dialog.
     */
    private BirthdayPickerDialog birthdayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindClickListeners();
        initActionBar();
    }

    private void initActionBar() {
        YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.my_info);
        actionBar.hideAction();
        actionBar.showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
                finish();
            }
        });
    }

    /**
     * Date picker whose title follows the selected year and month while the user scrolls.
     */
    class BirthdayPickerDialog extends DatePickerDialog {
        public BirthdayPickerDialog(Context context, int theme,
                OnDateSetListener listener,
                int year, int monthOfYear, int dayOfMonth) {
            super(context, theme, listener, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            super.onDateChanged(view, year, monthOfYear, dayOfMonth);
            // monthOfYear is 0-based, so March (2) appears as 3 in the title.
            birthdayDialog.setTitle(year + "年" + (monthOfYear + 1) + "月");
        }

    }

    /**
     * save profile info and finish this activity
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    final void finishWithResult() {
        // Saving comes first so that GlobalParams.userInfo is rebuilt before the caller gets the
        // result.
        saveProfile();
        setResult(Activity.RESULT_OK, getIntent());
        // The flags are compared for exact equality with 64, so an intent carrying 64 together
        // with any other flag takes the finish() branch instead.
        if (getIntent().getFlags() == 64) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.setFlags(64);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Holds the avatar as Base64 PNG text when it comes from a picked bitmap; otherwise it keeps
     * whatever was stored before.
     */
    private String avatarBase64;
    private String avatarUrl;
    private String gender;
    private String nickName;
    String birthday;

    /**
     * Rebuilds the local user info from the views, then uploads only when a network is available;
     * offline, the local copy is still saved and a toast is shown.
     */
    private void saveProfile() {
        buildUserInfo();
        boolean isConnect = NetworkUtils.isNetworkAvailable();
        if (isConnect) {
            UserProfile entity = new UserProfile();
            entity.setNickname(nickName);
            // The view shows localized text, which is mapped back to "M" or "F"; any other text
            // leaves the entity's gender unset.
            if (gender.equals(maleText)) {
                entity.setGender("M");
            } else if (gender.equals(femaleText)) {
                entity.setGender("F");
            }
            entity.setImage(avatarBase64);
            // The screen keeps only year and month, so a fixed day is appended, e.g. "1990-03"
            // becomes "1990-03-5".
            entity.setBirthday(birthday + "-5");
            SharedPreferences sp = getSharedPreferences(
                    "currentLocation", Context.MODE_PRIVATE);
            String locationVar = sp.getString("location", "");
            entity.setLocation(locationVar);
            entity.setWeight(weight);
            entity.setHeight(height);
            // An empty or null value is skipped so that the server's stored condition is not
            // overwritten.
            if (healthValue != null && !"".equals(healthValue)) {
                entity.setPhysicalCondition(healthValue);
            }
            // The health text is stored locally before the upload starts, so the next loadProfile
            // shows it even if the upload fails.
            StreamReader.write(UserInfo.physicalFilePathKey, healthState);
            new ProfileSaveTask(entity, healthState).execute();
        } else {
            String networkMsg = getString(R.string.network_disconnect);
            Toast.makeText(this, networkMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the current view values into a new GlobalParams.userInfo and persists it with save().
     */
    private void buildUserInfo() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // The picked bitmap is encoded losslessly as PNG; the quality argument 100 has no effect
        // for PNG.
        if (selectedBitmap != null) {
            selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            byte[] byteArray = os.toByteArray();
            avatarBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } else {
            // Without a new photo, the image path from the previous userInfo is reused so the
            // avatar survives the rebuild.
            if (GlobalParams.userInfo != null && GlobalParams.userInfo.getImagePath() != null) {
                avatarBase64 = GlobalParams.userInfo.getImagePath();
            }
        }

        birthday = birthdayView.getText().toString();
        if (birthday.equals("")) {
            birthday = "";
        }

        gender = genderView.getText().toString();

        nickName = nameView.getText().toString();
        if (nickName.equals("")) {

            nickName = "";
        }

        // A fresh UserInfo replaces the shared instance and carries only the five values set
        // below.
        GlobalParams.userInfo = new UserInfo();
        GlobalParams.userInfo.setNickname(nickName);

        GlobalParams.userInfo.setBirthday(birthday);
        GlobalParams.userInfo.setGender(gender);
        GlobalParams.userInfo.setImagePath(avatarBase64);
        GlobalParams.userInfo.setImageUrl(avatarUrl);
        GlobalParams.userInfo.save();

    }

    private void bindClickListeners() {
        imageLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        healthLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
    }

    private void initViews() {
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        genderView = (TextView) findViewById(R.id.tv_gender);
        nameView = (TextView) findViewById(R.id.tv_name);
        logoutView = (TextView) findViewById(R.id.tv_logout);
        headPortrait = (CircleImageView) findViewById(R.id.iv_head_portrait);
        headPortrait.setBorderColor(Color.WHITE);
        headPortraitNone = (CircleImageView) findViewById(R.id.iv_head_portrait_none);
        headPortraitNone.setBorderColor(Color.WHITE);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        imageLayout = (RelativeLayout) findViewById(R.id.rl_image);
        genderLayout = (RelativeLayout) findViewById(R.id.rl_gender);
        // Local variable only; its visibility is set once below from the stored flag.
        ImageView malearIcon = (ImageView) findViewById(R.id.iv_gender_ar);
        healthLayout = (RelativeLayout) findViewById(R.id.rl_health);
        healthStateView = (TextView) findViewById(R.id.tv_health_current_state);

        heightLayout = (RelativeLayout) findViewById(R.id.rl_body_height);
        heightView = (TextView) findViewById(R.id.tv_body_height);
        weightLayout = (RelativeLayout) findViewById(R.id.rl_body_weight);
        weightView = (TextView) findViewById(R.id.tv_body_weight);

        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        maleText = getString(R.string.male);
        femaleText = getString(R.string.female);

        SharedPreferences sp = getSharedPreferences("basicInfo", Context.MODE_PRIVATE);
        isMale = sp.getBoolean("gender", false);
        if (isMale) {
            malearIcon.setVisibility(View.GONE);
        } else {
            malearIcon.setVisibility(View.VISIBLE);
        }

        // Runs after every view and option is initialized, because loadProfile writes into those
        // views straight away.
        loadProfile();

    }

    /**
     * get user profile
     */
    private void loadProfile() {
        // The task runs in the background and reports to onJsonResult; the locally stored values
        // below fill the screen meanwhile.
        new LoadProfileTask(this).execute();

        // Each value comes from local storage; these fields are later overwritten by dialog
        // results and read back by buildUserInfo and saveProfile.
        avatarBase64 = StreamReader.read(UserInfo.imageFilePathKey);
        avatarUrl = StreamReader.read(UserInfo.imageUrlFilePathKey);
        birthday = StreamReader.read(UserInfo.birthdayFilePathKey);
        nickName = StreamReader.read(UserInfo.nicknameFilePathKey);
        weight = StreamReader.read(UserInfo.weightFilePathKey);
        height = StreamReader.read(UserInfo.heightFilePathKey);
        healthState = StreamReader.read(UserInfo.physicalFilePathKey);
        gender = StreamReader.read(UserInfo.genderFilePathKey);

        genderView.setText(gender);
        // A stored "0" counts as unset, so the row stays blank instead of showing a zero with its
        // unit.
        if (weight == null || weight.equals("0")) {
            weightView.setText("");
        } else {
            weightView.setText(weight + "斤");
        }
        if (height == null || height.equals("0")) {
            heightView.setText("");
        } else {
            heightView.setText(height + "cm");
        }
        // The literal string "null" counts as missing, so it is normalized to empty before
        // display.
        if (healthState == null || healthState.equals("null") || healthState.equals("")) {
            healthState = "";
        }
        healthStateView.setText(healthState);

        // A stored full date is cut back to year and month, e.g. "1990-03-5" becomes "1990-03";
        // values with no dash stay as they are.
        if (birthday == null || birthday.equals("null") || birthday.equals("")) {
            birthday = "";
        } else {
            String[] birthdaySplit = birthday.split("-");
            if (birthdaySplit.length >= 2) {
                birthday = birthdaySplit[0] + "-" + birthdaySplit[1];
            }
        }
        birthdayView.setText(birthday);

        if (nickName != null && !nickName.equals("null") && !nickName.equals("")) {
            nameView.setText(nickName);
        }

        // The Base64 avatar wins when present; only when it is absent or "null" is the URL used,
        // and with neither the default drawable is shown.
        if (avatarBase64 == null || "null".equals(avatarBase64)) {
            if (avatarUrl == null || avatarUrl.equals("null") || avatarUrl.equals("")) {
                showDefaultHead();
                headPortrait.setImageResource(R.drawable.touxiang_bg_none);
                return;
            }
            String imageUrl = avatarUrl;
            // Relative avatar URLs get the API base URL prepended, the same rule the qualification
            // screen uses.
            if (!avatarUrl.contains("http")) {
                imageUrl = ApiEndpoints.baseUrl + avatarUrl;
            }
            // The URL image is loaded into headPortraitNone, so the two circle views swap
            // visibility here.
            boolean isNetworkConn = NetworkUtils.isNetworkAvailable();
            if (isNetworkConn) {
                headPortrait.setVisibility(View.GONE);
                headPortraitNone.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUrl, headPortraitNone, avatarOptions);
            } else {
                showDefaultHead();
                headPortrait.setImageResource(R.drawable.touxiang_bg_none);
                String networkMsg = getString(R.string.network_disconnect);
                Toast.makeText(this, networkMsg, Toast.LENGTH_SHORT).show();
            }

        } else {
            // Decodes the stored Base64 back into PNG bytes and then into a bitmap for the main
            // circle view.
            byte[] decodeBase64 = Base64.decode(avatarBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodeBase64, 0,
                    decodeBase64.length);
            headPortrait.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.rl_image:
            openEditDialog("头像");
            break;
        case R.id.rl_name:
            intent = new Intent(this, NickNameActivity.class);
            startActivityForResult(intent, 3);
            break;
        case R.id.rl_gender:
            // Gender can be edited only when the stored flag from "basicInfo" is false.
            if (!isMale) {
                openEditDialog("性别");
            }
            break;
        case R.id.rl_health:
            // The health dialog opens only after onJsonResult has cached the option list under
            // this key; until then a tap does nothing.
            String healthListJson = StreamReader.read(QuestionOption.healthInfoKey);
            if (healthListJson == null || "null".equals(healthListJson)) {
                return;
            }
            openEditDialog("身体状况");
            break;
        case R.id.tv_logout:
            // Login state is cleared locally before any network call, so the user counts as logged
            // out even if LogoutTask fails.
            GlobalParams.clearLoginInfo();
            GlobalParams.setAccessToken("");
            ConsultHistoryFragment.reloadPending = true;
            MainTabActivity.hasNewCoupons = false;
            SharedPreferences sp = getSharedPreferences("loginState", Context.MODE_PRIVATE);
            sp.edit().putBoolean("isLogin", false).apply();
            sp.edit().putBoolean("isCollect", false).apply();
            // Offline, the screen closes with RESULT_OK at once; online, this activity is passed
            // to LogoutTask.
            boolean isConnect = NetworkUtils.isNetworkAvailable();
            if (isConnect) {
                new LogoutTask(this).execute();
            } else {
                setResult(RESULT_OK, getIntent());
                finish();
            }
            break;

        case R.id.rl_birthday:
            // Sets the default locale from the current resources configuration before the Calendar
            // and the dialog are created.
            Locale.setDefault(getResources().getConfiguration().locale);
            Calendar calendar = Calendar.getInstance();
            birthdayDialog = new BirthdayPickerDialog(this,
                    AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker arg0, int year, int month, int day) {
                            String month_str = "";
                            // DatePickerDialog months are 0-based; after adding one, single digits
                            // are zero-padded, e.g. month 2 gives "03" and the text "1990-03".
                            month += 1;
                            if (month < 10) {

                                month_str = "0" + month;
                            } else {
                                month_str = month + "";
                            }
                            birthdayView.setText(year + "-" + month_str + "");
                        }
                    }, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            birthdayDialog.setCancelable(true);
            DatePicker picker = birthdayDialog.getDatePicker();
            picker.setCalendarViewShown(false);
            birthdayDialog.setTitle(R.string.select_birthday);
            birthdayDialog.show();
            // The picker is found by a recursive search of the dialog's view tree after show(),
            // since the views exist only then.
            DatePicker datePicker = findDatePicker(
                    (ViewGroup) birthdayDialog.getWindow().getDecorView());
            // Hides the third child of the picker's first nested group, so the screen collects
            // only year and month.
            if (datePicker != null) {
                ((ViewGroup) (((ViewGroup) datePicker.getChildAt(0))).getChildAt(0))
                        .getChildAt(2)
                        .setVisibility(View.GONE);
            }
            break;
        case R.id.rl_body_weight:
            openEditDialog("体重");
            break;
        case R.id.rl_body_height:
            openEditDialog("身高");
            break;
        default:
            break;
        }

    }

    /**
     * The label goes in the "path" extra; EditDialogActivity sends back an "info" value that
     * onActivityResult uses to choose its branch.
     */
    private void openEditDialog(String text) {
        Intent intent;
        intent = new Intent(this, EditDialogActivity.class);
        intent.putExtra("path", text);
        startActivityForResult(intent, 876);
    }

    /**
     * Depth-first search that returns the first DatePicker found, or null when none is present or
     * the group is null.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 876 comes from openEditDialog and request 3 from the nickname row; any other
        // code or a cancelled result is ignored.
        if (requestCode == 876 && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null) {
            Bundle b = data.getExtras();
            String str = b.getString("info");
            // One info value returns a Bitmap under "bitmap"; the next returns a content URI under
            // "uri" that must be resolved to a file path.
            if (str.equals("照相")) {
                Bitmap photo = b.getParcelable("bitmap");
                showAvatar(photo);
            } else if (str.equals("相册")) {
                Uri uri = b.getParcelable("uri");
                Bitmap image = null;
                try {
                    // Asks the content resolver for the MediaStore DATA column of the URI and
                    // decodes the file at that path.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor curser = getContentResolver().query(uri, proj, null, null, null);
                    curser.moveToFirst();
                    int columnindex = curser.getColumnIndex(proj[0]);
                    String path = curser.getString(columnindex);
                    image = BitmapFactory.decodeFile(path);
                    curser.close();
                    showAvatar(image);
                } catch (Exception e) {
                    // On any failure the URI is queried again and column 1 of the first row is
                    // read as a path.
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst() && cursor.getString(1) != null) {
                            image = BitmapFactory.decodeFile(cursor.getString(1));
                        }
                        cursor.close();
                        showAvatar(image);
                    }

                }
            } else if (str.equals("身体状况")) {
                // The display text and the value sent to the server arrive separately; only the
                // text is shown and stored locally.
                healthState = b.getString("text");
                healthValue = b.getString("value");
                healthStateView.setText(healthState);
            } else if (str.equals("体重")) {
                weight = b.getString("weight");
                weightView.setText(weight + "斤");
            } else if (str.equals("身高")) {
                height = b.getString("height");
                heightView.setText(height + "cm");
            } else {
                // Any info value not matched above is taken as the chosen gender text.
                gender = str;
                genderView.setText(str);
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle b = data.getExtras();
            nickName = b.getString("strName");
            nameView.setText(nickName);
        }

    }

    /**
     * Scales the picked image to an 80 dp square in pixels and keeps it as selectedBitmap for the
     * next save.
     */
    private void showAvatar(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        float density = getResources().getDisplayMetrics().density;

        // Converts 80 dp to pixels with +0.5 for rounding, e.g. density 2.0 gives 160.5; a 320x240
        // source then scales by about 0.50 and 0.67, giving roughly 160 px on each side.
        float newWidth = 80 * density + 0.5F;
        float newHeight = 80 * density + 0.5F;

        // 计算缩放率，新尺寸除原始尺寸
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;

        // 计算缩放
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        selectedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        // The new photo goes into the main circle view, so that view is shown and the URL-loaded
        // one is hidden.
        showDefaultHead();
        headPortrait.setImageBitmap(selectedBitmap);
    }

    private void showDefaultHead() {
        headPortrait.setVisibility(View.VISIBLE);
        headPortraitNone.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("EditActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("EditActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
        // Hands the URL-loaded avatar view to BitmapRecycler when the activity is destroyed.
        BitmapRecycler.recycle(headPortraitNone);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the profile and closes the screen, then the key event is still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onJsonResult(JSONObject result, int requestId) {
        // Only a reply whose "status" is "ok" updates anything; a null or failed reply leaves the
        // locally loaded values on screen.
        if (result != null
                && "ok".equals(JsonUtil.getString(result, "status", (String) null))) {
            String genderStr = JsonUtil.getString(result, "gender", (String) null);
            // Accepts "M", "man" or "m" as male and "F", "female" or "f" as female, then shows and
            // stores the localized text; any other value leaves gender unchanged.
            if ("M".equals(genderStr) || "man".equals(genderStr) || "m".equals(genderStr)) {
                genderView.setText(maleText);
                StreamReader.write(UserInfo.genderFilePathKey, maleText);
            } else if ("F".equals(genderStr) || "female".equals(genderStr)
                    || "f".equals(genderStr)) {
                StreamReader.write(UserInfo.genderFilePathKey, femaleText);
                genderView.setText(femaleText);
            }

            // Only the first selected condition is used; it is matched by text against the item's
            // options below.
            JSONArray selectedHelthConditions = JsonUtil.optJSONArray(result, "selectedPhysicalConditions",
                    (JSONArray) null);
            String healthStatus = null;
            if (selectedHelthConditions != null && selectedHelthConditions.length() > 0) {
                try {
                    healthStatus = selectedHelthConditions.getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject item = JsonUtil.optJSONObject(result, "item", (JSONObject) null);
            if (item != null) {
                JSONArray options = JsonUtil.optJSONArray(item, "options", (JSONArray) null);
                // 从item.options中查描healthStatus
                if (options != null && options.length() > 0) {
                    // The option list is cached whenever it is non-empty; the health row checks
                    // for this cache before opening its dialog.
                    StreamReader.write(QuestionOption.healthInfoKey, options.toString());
                    for (int i = 0, imax = options.length(); i < imax; i++) {
                        try {
                            JSONObject option = options.getJSONObject(i);
                            // When an option's text equals the selected condition, that text is
                            // shown and stored locally; with no match the health state stays as
                            // loaded.
                            if (healthStatus != null && healthStatus.equals(JsonUtil.getString(option, "text", (String) null))) {
                                healthState = JsonUtil.getString(option, "text", (String) null);
                                healthStateView.setText(healthState);
                                StreamReader.write(UserInfo.physicalFilePathKey,
                                        healthStateView.getText().toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
