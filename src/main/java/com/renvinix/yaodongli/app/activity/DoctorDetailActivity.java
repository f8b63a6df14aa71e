/*
 * Shows a doctor's profile (name, title, ratings as stars, duty state, photo) above a paged list
 * of talk entries. The profile comes from a serialized ShopDetail passed as the "doctor" extra,
 * from FetchDetailTask via onShopDetail when a "doctorId" extra is present, or from both. Talk
 * pages come from FetchPairTask via onGroup. onGroup appends each page to talkList and stores the
 * group's count in nextPageId for the next request. Scroll, consult and qualification events go to
 * separate listener objects that receive this activity and can reach its package-private fields.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.adapter.DoctorSayAdapter;
import com.renvinix.yaodongli.app.callback.doctor.DoctorDetailCallback;
import com.renvinix.yaodongli.app.callback.doctor.DoctorDetailCallback2;
import com.renvinix.yaodongli.app.customView.CircleImageView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.catalog.FetchDetailTask;
import com.renvinix.yaodongli.app.task.catalog.FetchPairTask;
import com.renvinix.yaodongli.framework.entity.Group;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class DoctorDetailActivity extends Activity implements DoctorDetailCallback, DoctorDetailCallback2 {

    private LinearLayout mainLayout;

    private TextView nameText;

    private TextView rankText;

    private TextView goodRateText;

    private TextView replyCountText;

    private TextView showRankText;

    private TextView consultText;

    private RelativeLayout callDoctorLayout;

    private CircleImageView photoView;

    /**
     * 服务态度星xml id的数组
     */
    private int[] attitudeStarIds = new int[]{R.id.service_attitude_star_1,
            R.id.service_attitude_star_2, R.id.service_attitude_star_3, R.id.service_attitude_star_4, R.id.service_attitude_star_5};
    /**
     * 专业能力星xml id的数组
     */
    private int[] abilityStarIds = new int[]{R.id.professional_ability_star_1,
            R.id.professional_ability_star_2, R.id.professional_ability_star_3, R.id.professional_ability_star_4, R.id.professional_ability_star_5};

    /**
     * Full-page spinner shown while the profile is missing; showDoctor hides it.
     */
    private LinearLayout loadingLayout;

    /**
     * Spinner for the talk list, hidden when a page result arrives in onGroup.
     */
    private LinearLayout bottomLoadingLayout;

    ListView talkListView;
    private DoctorSayAdapter talkAdapter;

    private View footerView;

    ShopDetail doctor;

    /**
     * Holds every page received so far; the adapter is handed this same list after each append.
     */
    ArrayList talkList = null;

    int doctorId;
    /**
     * Offset for the next talk request. It is 0 for the first page and is later set to
     * talks.getCount(). A nonzero value also makes onGroup restore the saved scroll position.
     */
    int nextPageId;

    int extraCounterC;
    int extraCounterD;
    int extraCounterE;

    /**
     * Taken from talks.isActive(); when false, the end-of-list footer is hidden.
     */
    boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        YDLApplication.getInstance().addActivity(this);

        initViews();
        // Runs after initViews because it writes to the views and before bindListeners, so the
        // first page request is already under way when listeners attach.
        loadData();
        bindListeners();
    }

    private void bindListeners() {
        talkListView.setOnScrollListener(new DoctorDetailScrollListener(this));

        callDoctorLayout.setOnClickListener(new DoctorDetailConsultClickListener(this));

        showRankText.setOnClickListener(new DoctorDetailQualificationClickListener(this));
    }

    private void initViews() {
        YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
        actionbar.setTitle(R.string.doctor_detail);
        actionbar.hideAction();
        actionbar.showBackButton(new DoctorDetailBackClickListener(this));

        mainLayout = (LinearLayout) findViewById(R.id.ll_doctor_detail_main);
        nameText = (TextView) findViewById(R.id.tv_detail_doctor_name);
        rankText = (TextView) findViewById(R.id.tv_doctor_detail_rank);
        goodRateText = (TextView) findViewById(R.id.tv_detail_doctor_good_remark_rate);
        replyCountText = (TextView) findViewById(R.id.tv_detail_doctor_reply_count);
        showRankText = (TextView) findViewById(R.id.tv_doctor_detail_show_rank);
        callDoctorLayout = (RelativeLayout) findViewById(R.id.rl_detail_call_doctor);
        photoView = (CircleImageView) findViewById(R.id.civ_doctor_detail_photo);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_doctor_detail_loading);
        talkListView = (ListView) findViewById(R.id.ptrlv_they_say);

        footerView = LayoutInflater.from(this).inflate(R.layout.end_load_flag, null);

        consultText = (TextView) findViewById(R.id.tv_consult);

        talkList = new ArrayList();

        bottomLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        talkListView.addFooterView(footerView);
        talkAdapter = new DoctorSayAdapter();
        talkListView.setAdapter(talkAdapter);
    }

    public void loadData() {
        doctor = (ShopDetail) getIntent().getSerializableExtra("doctor");
        // showDoctor immediately switches loadingLayout back to GONE and mainLayout to VISIBLE, so
        // only the bottom spinner stays visible until the first page arrives.
        if (doctor != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            bottomLoadingLayout.setVisibility(View.VISIBLE);
            showDoctor(doctor);
            doctorId = doctor.getId();
        }

        int untouchDoctorId = getIntent().getIntExtra("doctorId", -1);
        // -1 means the extra is absent. When present, it overrides the id from the serialized
        // doctor and the profile is also fetched from the server.
        if (untouchDoctorId != -1) {
            doctorId = untouchDoctorId;
            new FetchDetailTask(doctorId, this).execute();
        }
        // Always requests the first page. If neither extra was given, doctorId keeps its default
        // of 0.
        new FetchPairTask(doctorId, nextPageId, this).execute();
    }

    private void showDoctor(ShopDetail doctor) {
        if (doctor != null) {
            // Keeps the newest profile, so a later onShopDetail replaces the one from the intent.
            this.doctor = doctor;
            loadingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

            nameText.setText(doctor.getName());
            rankText.setText(doctor.getTitle());
            goodRateText.setText(doctor.getGoodRemarkRate());
            replyCountText.setText(doctor.getReplyCount());

            // 设置服务态度的星级,满分为5.0
            if (doctor.getServiceStar() != null) {
                // Only null is checked, so a non-numeric string makes parseFloat throw
                // NumberFormatException.
                setStars(Float.parseFloat(doctor.getServiceStar()), attitudeStarIds);
            }
            // 设置专业能力的星级,满分为5.0
            if (doctor.getProStar() != null) {
                setStars(Float.parseFloat(doctor.getProStar()), abilityStarIds);
            }

            // 判断药师状态,如果离线,按钮不可点击
            if (doctor.getState() != null) {
                // Only "off_duty" and "on_duty" are handled; any other state leaves the button as
                // the layout defines it.
                if (doctor.getState().equals("off_duty")) {
                    callDoctorLayout.setClickable(false);
                    callDoctorLayout.setBackgroundResource(R.drawable.send_gray);
                    consultText.setText(getString(R.string.doctor_off_duty));
                } else if (doctor.getState().equals("on_duty")) {
                    callDoctorLayout.setClickable(true);
                    callDoctorLayout.setBackgroundResource(R.drawable.btn_green_selector);
                    consultText.setText(getString(R.string.doctor_on_duty));
                }
            }

            String imageUrl = doctor.getImageUrl();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.doctor_img).showImageOnFail(R.drawable.doctor_img).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // With a missing URL no load starts and the view keeps its layout image. The
            // placeholder in options applies only while a load is running or after it fails.
            if (imageUrl != null && !imageUrl.equals("null") && !imageUrl.equals("")) {
                if (!imageUrl.contains("http")) {
                    imageUrl = ApiEndpoints.baseUrl + imageUrl;
                }
                ImageLoader.getInstance().displayImage(imageUrl, photoView, options);
            }


        }
    }

    /**
     * 根据评星的平均分设置对应的星图片
     *
     * @param number     星的分数
     * @param resourceId 星的ID
     */
    private void setStars(float number, int[] resourceId) {
        // Walks the five slots. Slot i becomes half when the score minus i is exactly 0.5 and grey
        // when the score is at most i; other slots are left as they are. Example: 3.5 leaves slots
        // 0 to 2, makes slot 3 half and slot 4 grey. 3.7 gives no half star, because 0.7 is not
        // 0.5.
        for (int i = 0; i < 5; i++) {
            if (number - i == 0.5) {
                ((ImageView) findViewById(resourceId[i])).setImageResource(R.drawable.icon_star_half);
            } else if (number - i <= 0) {
                ((ImageView) findViewById(resourceId[i])).setImageResource(R.drawable.icon_star_grey);
            }
        }
    }

    @Override
    public void onShopDetail(ShopDetail doctor) {
        // Repeats the steps of loadData for a profile fetched from the server.
        if (doctor != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            bottomLoadingLayout.setVisibility(View.VISIBLE);
            showDoctor(doctor);
        }
    }

    @Override
    public void onGroup(Group talks) {
        bottomLoadingLayout.setVisibility(View.GONE);
        if (talks != null) {
            // Read before the emptiness check, so an empty page still updates hasMore.
            hasMore = talks.isActive();
            ArrayList list = talks.getItems();

            if (list != null && list.size() > 0) {
                talkList.addAll(list);
                talkAdapter.setItems(talkList);
                talkAdapter.notifyDataSetChanged();

                // A nonzero nextPageId means this is not the first page. The list returns to the
                // position (x) and top offset (y) stored under "DoctorDetailXY", both defaulting
                // to 0.
                if (nextPageId != 0) {
                    SharedPreferences share = getSharedPreferences("DoctorDetailXY", Activity.MODE_PRIVATE);
                    int x = share.getInt("x", 0);
                    int y = share.getInt("y", 0);
                    talkListView.setSelectionFromTop(x, y);
                }

                if (!hasMore) {
                    footerView.setVisibility(View.GONE);
                }

                // Updated only after a non-empty page, so an empty page leaves the next request
                // offset unchanged.
                nextPageId = talks.getCount();
            } else {
                Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DoctorDetailActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DoctorDetailActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
