/*
 * Edits the signed-in user's profile (nickname, gender, birthday and avatar) and offers logout.
 * loadProfile fills the views from stored preferences, showing prompt text for missing values and
 * a decoded or downloaded avatar. Each row opens a popup, a date picker or NickNameActivity, and
 * onActivityResult passes picked images through setAvatar and puts the returned nickname into the
 * name view. Pressing back runs finishWithResult: saveProfile turns the visible text back into
 * stored values on a new LoginManager.currentUser, then ProfileUpdateTask sends the same fields,
 * read from this activity rather than from its parameters. Logout calls clearUser and saveAccount
 * before LogoutTask contacts the server.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.discover.CircleImageView;
import com.renvinix.yaodongli.app.discover.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.MainTabActivity;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.account.AccountApi;
import com.renvinix.yaodongli.framework.user.ProfileRequest;
import com.renvinix.yaodongli.framework.user.UserApi;
import com.renvinix.yaodongli.framework.user.UserInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.base.auth.TokenStore;
import com.raldalia.base.service.ServiceFactory;
import com.raldalia.base.util.JsonUtils;
import com.raldalia.base.util.prefs.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends Activity implements View.OnClickListener {
    private YDLActionbar actionBar;
    TextView birthdayText;
    TextView genderText;
    private TextView nameText;
    private CircleImageView avatarImage;
    private CircleImageView networkAvatarImage;
    RelativeLayout birthdayLayout;
    RelativeLayout nameLayout;
    RelativeLayout avatarLayout;
    RelativeLayout genderLayout;
    private TextView logoutButton;
    private String nickName;
    /**
     * Each click on the avatar or gender row creates a new popup, passing 1 for the avatar row and
     * 2 for the gender row.
     */
    ProfileOptionPopup avatarPopup;
    /**
     * Avatar as Base64 text, the form that is both stored and uploaded. It is filled from
     * preferences at start and replaced in saveProfile when a new bitmap was picked.
     */
    private String avatarBase64;
    /**
     * Scaled avatar chosen in this session; null until setAvatar runs.
     */
    private Bitmap avatarBitmap;
    String avatarUrl;
    String fullAvatarUrl;
    String gender;
    String birthday;
    private DisplayImageOptions imageOptions;
    private static String defaultName = "";
    private static String defaultGender = "";
    private static String defaultBirthday = "";
    int pendingState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        YDLApplication.getInstance().addActivity(this);
        // initViews also calls loadProfile, so the fields hold stored values before any click
        // handler can run.
        initViews();
        bindClicks();
        initActionBar();
    }

    private void initActionBar() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("我的资料");
        actionBar.showBackButton();
        actionBar.setBackListener(new EditProfileBackListener(this));
    }

    final void finishWithResult() {
        // uploadProfile saves synchronously before starting the upload, so the task sees the
        // values the user left on screen.
        uploadProfile();
        Intent data = getIntent();
        data.putExtras(new Bundle());
        setResult(Activity.RESULT_OK, data);
        // When the activity was launched with flags equal to 64, MainTabActivity is started with
        // the same flags instead of finishing here. onKeyDown still calls finish afterwards.
        if(getIntent().getFlags()== 64){
            Intent fallIntent=new Intent(this,MainTabActivity.class);
            fallIntent.setFlags(64);
            startActivity(fallIntent);
        }else
            finish();
    }

    private void uploadProfile() {
        saveProfile();
        // The local save happens even offline; only the server update is skipped, with a toast.
        if (NetworkUtils.isNetworkAvailable()) {
            new ProfileUpdateTask().execute(
                    nickName,
                    avatarBase64,
                    gender,
                    birthday
            );
        } else {
            Toast.makeText(this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
        }
    }

    private void saveProfile() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Avatar precedence is a bitmap picked in this session, then the current user's stored
        // avatar; otherwise the value loaded from preferences stays. PNG is lossless, so the
        // quality argument has no effect.
        if (avatarBitmap != null) {
            avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            avatarBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } else if (LoginManager.currentUser != null && LoginManager.currentUser.getAvatar() != null) {
            avatarBase64 = LoginManager.currentUser.getAvatar();
        }
        birthday = birthdayText.getText().toString();
        // These checks replace on-screen placeholder prompts such as "输入生日" with empty
        // values, so the prompts are not saved as the value.
        if (birthday.equals("输入生日"))
            birthday = defaultBirthday;

        // Displayed labels map back to stored codes, the reverse of loadProfile. "女" becomes
        // LoginManager.GENDER_FEMALE, the prompt text becomes empty, and any other text is kept as
        // shown.
        gender = genderText.getText().toString();
        if (gender.equals("输入性别")) {
            gender = "";
        }

        if (gender.equals("男")) {
            gender = LoginManager.GENDER_MALE;
        } else if (gender.equals("女")) {
            gender = LoginManager.GENDER_FEMALE;
        }

        nickName = nameText.getText().toString();
        if (nickName.equals("输入昵称")) {
            nickName = "";
        }
        // currentUser is replaced rather than updated, so any field not set here holds whatever a
        // new UserInfo holds.
        LoginManager.currentUser = new UserInfo();
        LoginManager.currentUser.setNickName(nickName);
        LoginManager.currentUser.setBirthday(birthday);
        LoginManager.currentUser.setGender(gender);
        LoginManager.currentUser.setAvatar(avatarBase64);
        LoginManager.currentUser.setAvatarUrl(avatarUrl);
        LoginManager.currentUser.save();
    }

    private void bindClicks() {
        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    private void initViews() {
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        genderText = (TextView) findViewById(R.id.tv_gender);
        nameText = (TextView) findViewById(R.id.tv_name);
        logoutButton = (TextView) findViewById(R.id.tv_exit_login);
        avatarImage = (CircleImageView) findViewById(R.id.iv_image);
        avatarImage.setBorderColor(Color.WHITE);
        networkAvatarImage = (CircleImageView) findViewById(R.id.iv_image_notwork_edt);
        networkAvatarImage.setBorderColor(Color.WHITE);

        birthdayLayout = (RelativeLayout) findViewById(R.id.ll_birthday);
        nameLayout = (RelativeLayout) findViewById(R.id.ll_name);
        avatarLayout = (RelativeLayout) findViewById(R.id.ll_image);
        genderLayout = (RelativeLayout) findViewById(R.id.ll_gender);
        imageOptions = new DisplayImageOptions.Builder()
                .a(R.drawable.green_72).b(R.drawable.green_72)
                .a(true).b(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        loadProfile();
    }

    private void loadProfile() {
        // Preferences can hold null, the literal text "null", or an empty value for a missing
        // field. Each of these is treated as missing below and replaced by a prompt.
        avatarBase64 = PreferenceUtils.getString(UserInfo.KEY_AVATAR);
        avatarUrl = PreferenceUtils.getString(UserInfo.KEY_AVATAR_URL);
        gender = PreferenceUtils.getString(UserInfo.KEY_GENDER);
        birthday = PreferenceUtils.getString(UserInfo.KEY_BIRTHDAY);
        nickName = PreferenceUtils.getString(UserInfo.KEY_NICK_NAME);

        if (birthday == null || birthday.equals("null") || birthday.equals("")) {
            birthday = "输入生日";
        }

        birthdayText.setText(birthday);

        if (gender == null || gender.equals("null") || gender.equals("")) {
            gender = "输入性别";
        } else {
            if (gender.equals(LoginManager.GENDER_MALE)) {
                gender = "男";
            } else if (gender.equals(LoginManager.GENDER_FEMALE)) {
                gender = "女";
            }
        }

        genderText.setText(gender);

        if (nickName == null || nickName.equals("null") || nickName.equals("")) {
            nickName = "输入昵称";
        }

        nameText.setText(nickName);

        // A stored Base64 avatar wins over the URL. It is decoded with the same Base64.DEFAULT
        // flag that saveProfile encodes with.
        if (avatarBase64 != null && !"null".equals(avatarBase64)) {
            byte[] decodedString = Base64.decode(avatarBase64, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            avatarImage.setImageBitmap(decodedByte);
        } else {
            if (avatarUrl == null || avatarUrl.equals("null") || avatarUrl.equals("")) {
                showLocalAvatar();
                avatarImage.setImageResource(R.drawable.touxiang_bg_none);
            } else {
                // A relative path such as "u/1.png" becomes AppConfig.IMAGE_URL_PREFIX +
                // "u/1.png".
                if (avatarUrl.contains("http"))
                    fullAvatarUrl = avatarUrl;
                else {
                    fullAvatarUrl = AppConfig.IMAGE_URL_PREFIX + avatarUrl;
                }
                // Online, the remote image goes into the second avatar view and the local one is
                // hidden. Offline, the local view shows the default picture along with a network
                // toast.
                if(NetworkUtils.isNetworkAvailable()){
                    avatarImage.setVisibility(View.GONE);
                    networkAvatarImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance()
                            .displayImage(fullAvatarUrl, networkAvatarImage,imageOptions);
                }else{
                    showLocalAvatar();
                    avatarImage.setImageResource(R.drawable.touxiang_bg_none);
                    Toast.makeText(this,getString(R.string.network_disconnect),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * One listener instance serves both popups created in onClick.
     */
    private View.OnClickListener popupClickListener = new EditPopupClickListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image: {
                    avatarPopup = new ProfileOptionPopup(this, popupClickListener, 1);
                    avatarPopup.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.ll_name:
                Intent intent = new Intent(this, NickNameActivity.class);
                // Request code 3 matches the nickname branch of onActivityResult, which reads the
                // strName extra.
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_gender:
                    avatarPopup = new ProfileOptionPopup(this, popupClickListener, 2);
                    avatarPopup.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_birthday:
                // The picker opens on today's date with its calendar view hidden, and
                // BirthdayDateSetListener handles the chosen date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dg = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                        new BirthdayDateSetListener(this),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dg.getDatePicker().setCalendarViewShown(false);
                dg.setTitle("选择生日");
                dg.show();
                break;
            case R.id.tv_exit_login: {
                // Local account data is cleared and the result is set before LogoutTask's reply
                // arrives, so the screen closes at once whatever the server answers.
                LoginManager.clearUser();
                LoginManager.saveAccount("");
                new LogoutTask()
                        .execute();

                setResult(Activity.RESULT_OK, getIntent());
                ConsultHistoryFragment.needsRefresh = true;
                finish();
            }
            break;
        }
    }

    private class LogoutTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            return requestLogout(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleLogoutResult(result);
        }

        protected JSONObject requestLogout(String... params) {
            AccountApi api = (AccountApi) ServiceFactory.getInstance().getService(AccountApi.class);
            return api.logout(LoginManager.getUserId(), LoginManager.getAuthToken());
        }

        protected void handleLogoutResult(JSONObject result) {
            super.onPostExecute(result);
            String status = JsonUtils.getString(result, "status", (String) null);

            // A null reply only shows a network toast. On "ok", the stored token is overwritten
            // with an empty value and the server's message is shown.
            if (result == null) {
                Toast.makeText(EditActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            } else if ("ok".equals(status)) {
                try {
                    String message = result.getString("message");
                    TokenStore c = (TokenStore) ServiceFactory.getInstance().getService(TokenStore.class);
                    c.saveToken("");
                    Toast.makeText(EditActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 expects the image as a Bitmap in the "data" extra; replies without it are
        // ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && null != data) {
                Bitmap bmp = null;
                if (data.getExtras() != null) {
                    if (data.hasExtra("data")) {
                        bmp = (Bitmap) data.getParcelableExtra("data");
                        setAvatar(bmp);
                    }
                }
            }
        }

        // Code 2 receives a content URI and resolves it to a file path through the MediaStore DATA
        // column.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                Bitmap pickedImage = null;
                try {
                    String path;
                    String[] filePathColumn = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    path = cursor.getString(columnIndex);

                    pickedImage = BitmapFactory.decodeFile(path);
                    cursor.close();
                    setAvatar(pickedImage);
                } catch (Exception e1) {
                    Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                    if (cursor != null) {
                        String path1 = null;
                        if (cursor.moveToFirst() && cursor.getString(1) != null) {
                            path1 = cursor.getString(1);
                            pickedImage = BitmapFactory.decodeFile(path1);
                        }
                        cursor.close();
                        if (pickedImage != null)
                            setAvatar(pickedImage);
                    }
                }
            }
        }

        if (requestCode == 3) {
            if (resultCode == RESULT_OK && null != data) {
                // Only the field and view change here; the new name is stored when saveProfile
                // runs.
                nickName = data.getExtras().getString("strName");
                nameText.setText(nickName);
            }
        }
    }

    private void setAvatar(Bitmap bmp) {
        Bitmap avatar = bmp;
        int w = avatar.getWidth();
        int h = avatar.getHeight();
        float scale = getResources().getDisplayMetrics().density;
        Matrix matrix = new Matrix();
        // Width and height are scaled separately to 80 dp in pixels, so the result is square
        // whatever the source shape. At density 2.0 the target is 80*2.0+0.5 = 160.5, so a 320x240
        // image gets factors of about 0.5016 and 0.6688.
        float scaleWidth = ((float) (80 * scale + 0.5f)) / w;
        float scaleHeight = ((float) (80 * scale + 0.5f)) / h;
        matrix.postScale(scaleWidth, scaleHeight);
        avatarBitmap = Bitmap.createBitmap(avatar, 0, 0, w, h, matrix, true);

        // A picked image always shows in the local avatar view, hiding any downloaded one.
        showLocalAvatar();
        avatarImage.setImageBitmap(avatarBitmap);
    }

    private void showLocalAvatar() {
        avatarImage.setVisibility(View.VISIBLE);
        networkAvatarImage.setVisibility(View.GONE);
    }

    private class ProfileUpdateTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            return submitProfile(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleProfileResult(result);

        }

        /**
         * Values come from the fields set in saveProfile, not from the execute parameters. The
         * city is always sent as the fixed value "北京".
         */
        protected JSONObject submitProfile(String... params) {
            UserApi api = (UserApi) ServiceFactory.getInstance().getService(UserApi.class);
            ProfileRequest request = new ProfileRequest();
            request.setNickName(nickName);
            request.setGender(gender);
            request.setAvatar(avatarBase64);
            request.setBirthday(birthday);
            request.setCity("北京");
            return api.updateProfile(ProfileRequest.buildBody(request.getGender(), request.getAvatar(), request.getNickName(), request.getBirthday(), request.getCity()));
        }

        protected void handleProfileResult(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    String status = result.getString("status");

                    // On success, the server's new authToken replaces the stored one. A missing
                    // status or token throws JSONException, which is only printed.
                    if (status.equals("ok")) {
                        String authToken = result.getString("authToken");
                        TokenStore c = (TokenStore) ServiceFactory.getInstance().getService(TokenStore.class);
                        c.saveToken(authToken);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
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
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("EditActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves and uploads the profile on every press, and then the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
