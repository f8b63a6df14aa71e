/*
 * Drives the home search tab by building one scrolling page from three inflated layouts. The page
 * shows the delivery address and location state, a looping banner pager, a promotions strip with a
 * countdown, a medicine-category grid and a doctor card. Data arrives through the callback methods
 * this fragment implements, fed by tasks that are given this fragment; onItems fills the grid and
 * promotions and then starts the banner fetch, whose result lands in onEntries. The one-second
 * delayed starter, the five-second banner scheduler and the countdown Timer run off the UI thread
 * and hand their work to the handler or to runOnUiThread. Views must be looked up in initViews
 * before bindClickListeners or any callback runs, and the banner scheduler lives only between
 * onStart and onStop.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvinix.yaodongli.app.activity.MedicineListActivity;
import com.renvinix.yaodongli.app.adapter.MedicineTypeAdapter;
import com.renvinix.yaodongli.app.adapter.MyViewPagerAdapter;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.StringCallback;
import com.renvinix.yaodongli.app.callback.item.EntriesCallback;
import com.renvinix.yaodongli.app.callback.item.ItemsCallback;
import com.renvinix.yaodongli.app.callback.doctor.ArrayListCallback;
import com.renvinix.yaodongli.app.callback.message.RefreshResultListener;
import com.renvinix.yaodongli.app.customView.CircleImageView;
import com.renvinix.yaodongli.app.customView.FlowLayout;
import com.renvinix.yaodongli.app.customView.HomeGridView;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.ReportRowTask;
import com.renvinix.yaodongli.app.task.LoadTokenTask;
import com.renvinix.yaodongli.app.task.consult.FetchConsultItemsTask;
import com.renvinix.yaodongli.app.task.consult.FetchEntriesTask;
import com.renvinix.yaodongli.app.task.consult.FetchRecordsTask;
import com.renvinix.yaodongli.app.async.update.CountRefreshTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.CategoryDetail;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.MedicineCategory;
import com.renvinix.yaodongli.framework.entity.Movement;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.renvinix.yaodongli.framework.entity.VersionChecker;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six callback interfaces so that tasks and helpers created with this fragment can
 * report their results to the matching on... methods below.
 */
public class SearchFragment extends BackHandledFragment
        implements ArrayListCallback, JsonResultCallback, StringCallback, RefreshResultListener,
        ItemsCallback, EntriesCallback {
    /**
     * homeView is the root returned by createView; initViews inserts headView and middleView into
     * its scroll content at positions 0 and 1.
     */
    private View homeView;
    private View headView;
    private View middleView;

    private HomeGridView medicineTypeGridView;
    private MedicineTypeAdapter medicineTypeAdapter;

    /**
     * Built during field initialisation, before any view exists; initViews attaches it to the
     * grid.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new SearchMedicineCategoryItemClickListener(this);
    /**
     * Filled by splitItemsByDetail: categories without a detail go to plainItems for the grid, and
     * those with one go to itemsWithDetail for the promotions strip. onItems clears both at its
     * start.
     */
    private ArrayList plainItems;
    private ArrayList itemsWithDetail;

    // 顶部轮播图
    private static final int UPDATE_HEAD_VIEW_PAGER = 3;
    /**
     * Holds the last non-empty banner list passed to onEntries, or null when that list was empty.
     */
    ArrayList bannerMovements;
    ViewPager headViewPager;
    private MyViewPagerAdapter pagerAdapter;
    /**
     * Banner image views in page order, rebuilt by showBannerImages; pagerAdapter is constructed
     * with this list.
     */
    ArrayList pagerImageViews;
    /**
     * Created in onStart and shut down in onStop, so banner ticks only run while the fragment is
     * started.
     */
    private ScheduledExecutorService scheduler;
    LinearLayout pointsLayout;
    private int pageIndex = 0;
    private DisplayImageOptions imageOptions;

    // 优惠分类区域
    private RelativeLayout secondKillLayout, threePartsSaleLayout, threePartsStandingLayout;
    private RelativeLayout twoPartsSaleLayout, twoPartsStandingLayout;
    private LinearLayout threePartsLayout, twoPartsLayout;
    private TextView secondKillHourText, secondKillMinuteText, secondKillSecondText;
    private TextView threePartsSaleNameText, saleTitleText, standingNameText, standingTitleText;
    private TextView twoPartsSaleNameText, twoPartsSaleTitleText, twoPartsStandingNameText, twoPartsStandingTitleText;
    private ImageView secondKillImage, threePartsSaleImage, threePartsStandingImage;
    private ImageView twoPartsSaleImage, twoPartsStandingImage;
    /**
     * Values of CategoryDetail.getType() that pick a tile in the three-part promotions layout; the
     * two-part layout matches on the literals 0 and 1 instead.
     */
    static final int CATEGORY_TYPE_SECOND_KILL = 0;
    static final int CATEGORY_TYPE_THREE_PARTS_SALE = 1;
    static final int CATEGORY_TYPE_THREE_PARTS_STANDING = 2;

    LinearLayout cdLayout;
    LinearLayout cdToLayout;
    /**
     * Timer and task that drive the second-kill countdown; startCountdown replaces them and
     * onDestroy cancels the timer.
     */
    Timer timer;
    CdTask cdTask;

    /**
     * Receives messages from the background threads: arg1 0 from DelayedStartThread and arg1
     * UPDATE_HEAD_VIEW_PAGER from PageSwitchRunnable.
     */
    private Handler handler = new SearchMessageHandler(this);

    private PullToRefreshScrollView refreshScrollView;
    protected FrameLayout gpsSucceedLayout;
    private RelativeLayout gpsFailLayout;
    private SharedPreferences locationPrefs;

    private RelativeLayout messageLayout;
    TextView unreadCountText;

    private RelativeLayout gpsNameLayout;
    private LinearLayout searchBoxLayout;

    /**
     * When this is set, the next onResume clears it, shows the loading overlay and starts a
     * DelayedStartThread.
     */
    boolean needsReload;

    /**
     * Inflates the root and the two sections, then wires them up. initViews must run before
     * bindClickListeners, because the listeners are set on fields that initViews fills. The
     * sections are inflated with a null parent, which is why middleView gets its own layout params
     * in initViews.
     */
    @Override
    protected View createView(LayoutInflater os) {
        homeView = os.inflate(R.layout.home_fragment_layout, null);
        headView = os.inflate(R.layout.list_head, null);
        middleView = os.inflate(R.layout.list_middle, null);

        initViews();
        bindClickListeners();

        return homeView;
    }

    /**
     * Only resets the inherited dataLoaded flag; loading is started from initViews, onResume,
     * onActivityResult and setUserVisibleHint.
     */
    @Override
    protected void lazyLoad() {
        dataLoaded = false;
    }

    private LinearLayout loadingLayout, scrollContentLayout;

    /**
     * Order matters: headView goes in at index 0 and middleView at index 1, so the header sits
     * above the promotions. The grid, its divider and both promotion layouts start hidden until
     * onItems has data. The method ends by showing a white loading overlay and starting
     * DelayedStartThread.
     */
    private void initViews() {
        refreshScrollView = (PullToRefreshScrollView) homeView.findViewById(R.id.ptrsv_home_list);
        scrollContentLayout = (LinearLayout) homeView.findViewById(R.id.ll_scroll_view_main);
        scrollContentLayout.addView(headView, 0);

        locationPrefs = getActivity().getSharedPreferences("currentLocation", Context.MODE_PRIVATE);

        // Starts empty so that doctorList is never null before onDoctorList replaces it.
        doctorList = new ArrayList<>();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 16 px bottom margin separates the promotions section from the content below it.
        layoutParams.setMargins(0, 0, 0, 16);
        middleView.setLayoutParams(layoutParams);
        scrollContentLayout.addView(middleView, 1);

        medicineTypeGridView = (HomeGridView) homeView.findViewById(R.id.hgv_medicine_type_view);
        medicineTypeGridView.setVisibility(View.GONE);
        medicineTypeAdapter = new MedicineTypeAdapter(getActivity());
        medicineTypeGridView.setAdapter(medicineTypeAdapter);

        pointsLayout = (LinearLayout) headView.findViewById(R.id.ll_head_points);

        headViewPager = (ViewPager) headView.findViewById(R.id.vp_search);
        headLineText = (TextView) headView.findViewById(R.id.tv_head_line);

        gpsFailLayout = (RelativeLayout) headView.findViewById(R.id.ri_gps_fail);
        changeAddressText = (TextView) headView.findViewById(R.id.tv_change_address);
        gpsSucceedLayout = (FrameLayout) headView.findViewById(R.id.fl_gps_succeed);

        gpsNameLayout = (RelativeLayout) homeView.findViewById(R.id.rl_gps_name);
        searchBoxLayout = (LinearLayout) homeView.findViewById(R.id.ll_search_box);

        messageLayout = (RelativeLayout) homeView.findViewById(R.id.rl_message);
        unreadCountText = (TextView) homeView.findViewById(R.id.tv_unread);

        doctorConsultLayout = (LinearLayout) homeView.findViewById(R.id.ll_doctor_consult);
        doctorLineView = (TextView) homeView.findViewById(R.id.tv_doctor_line);
        doctorAvatar = (CircleImageView) homeView.findViewById(R.id.civ_doctor_avatar);
        doctorNameText = (TextView) homeView.findViewById(R.id.tv_doctor_name);
        resolveNumText = (TextView) homeView.findViewById(R.id.tv_resolve_num);
        changeDoctorText = (TextView) homeView.findViewById(R.id.tv_change_doctor);
        consultDoctorText = (TextView) homeView.findViewById(R.id.tv_consult_doctor);
        doctorTagLayout = (FlowLayout) homeView.findViewById(R.id.fl_doctor_tag);

        gridLineView = (TextView) homeView.findViewById(R.id.tv_home_grid_view_line);
        gridLineView.setVisibility(View.GONE);

        plainItems = new ArrayList<>();
        itemsWithDetail = new ArrayList<>();

        medicineTypeGridView.setOnItemClickListener(gridItemClickListener);

        pagerImageViews = new ArrayList<>();
        // The adapter is built once here, but it is set on the pager only in showBannerImages, so
        // the pager has no adapter until the first non-empty banner list arrives.
        pagerAdapter = new MyViewPagerAdapter(pagerImageViews);
        headViewPager.setCurrentItem(1);

        // Images are cached on disk only, not in memory, and are decoded as RGB_565, which uses 2
        // bytes per pixel with no alpha instead of the 4 bytes of ARGB_8888. These options are
        // shared by the banner, promotion and doctor images.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        threePartsLayout = (LinearLayout) middleView.findViewById(R.id.ll_three_parts);
        twoPartsLayout = (LinearLayout) middleView.findViewById(R.id.ll_two_parts);
        threePartsLayout.setVisibility(View.GONE);
        twoPartsLayout.setVisibility(View.GONE);

        loadingLayout = (LinearLayout) homeView.findViewById(R.id.ll_search_fragment_loading);
        sendAddressText = (TextView) homeView.findViewById(R.id.tv_send_address);

        // 设置载入动画层为可见
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackgroundColor(Color.WHITE);

        // After a one-second sleep the thread posts a message with arg1 0 to handler.
        final DelayedStartThread delayedStartThread = new DelayedStartThread();
        delayedStartThread.start();
    }

    // gps相关
    private TextView headLineText;
    private TextView changeAddressText;
    /**
     * Guards loadLocation so that VersionChecker.checkVersion runs at most once per fragment
     * instance.
     */
    private int addressRequestCount;
    private TextView gridLineView;
    /**
     * Switches the header between its located and unlocated states according to
     * LocationManager.locationReady. When location is ready it clears AppFlags.gpsDialogShown, so
     * a dialog can appear again after a later failure. When it is not ready it hides the loading
     * overlay, shows the fail layout and may show one of two dialogs, chosen by permissionDenied.
     */
    final void loadLocation() {
        // The stored "location" name defaults to "", and an empty name skips the ReportRowTask
        // below.
        final String name = locationPrefs.getString("location", "");

        if (LocationManager.getInstance(YDLApplication.appContext).locationReady) {
            AppFlags.gpsDialogShown = false;
            gpsSucceedLayout.setVisibility(View.VISIBLE);
            headLineText.setVisibility(View.VISIBLE);
            gpsFailLayout.setVisibility(View.GONE);

            // On the first located call the count is 0, so checkVersion runs and the count becomes
            // 1; every later call skips it.
            if (addressRequestCount == 0) {
                VersionChecker.checkVersion(getActivity(), 2 * 17,
                        name, new SearchCallbackListener(this));
                addressRequestCount++;
            }

            if (!name.equals("")) {
                // addressID defaults to -1 when none has been stored.
                final int id = locationPrefs.getInt("addressID", -1);
                new ReportRowTask(this, name, id).execute();
            }
        } else {
            if (LocationManager.getInstance(YDLApplication.appContext).getLocationName().equals("")) {
                sendAddressText.setText("无法获取当前地址，请重新定位");
            }

            // The visibility changes happen before any dialog is built, so if building or showing
            // a dialog throws, the exception is discarded and the fail layout still shows.
            loadingLayout.setVisibility(View.GONE);
            gpsSucceedLayout.setVisibility(View.GONE);
            headLineText.setVisibility(View.GONE);
            gpsFailLayout.setVisibility(View.VISIBLE);

            if (LocationManager.getInstance(YDLApplication.appContext).permissionDenied) {
                try {
                    // gpsDialogShown is a shared flag, so once the permission dialog has appeared
                    // it is not shown again until a located call resets the flag.
                    if (!AppFlags.gpsDialogShown) {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("地址服务被禁用")
                                .setCancelable(true)
                                .setMessage("请启用定位服务\n或者手动设置地址")
                                .setNegativeButton("设置地址", new SearchAddressDialogListener(this))
                                .setPositiveButton("开启定位", new SearchSettingsDialogListener(this))
                                .create("gps")
                                .show();
                        AppFlags.gpsDialogShown = true;
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    if (!AppFlags.gpsDialogShown) {
                        new CustomDialog.Builder(getActivity())
                                .setTitle("无法获取当前有效地址")
                                .setMessage("因为需要匹配附近的药店，所以需要手动设置地址")
                                .setPositiveButton("手动设置地址", new SearchChoiceAddressDialogListener(this))
                                .setHideNegativeButton(true)
                                .create("gps")
                                .show();
                        AppFlags.gpsDialogShown = false;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Every listener is given this fragment. All the target views come from initViews, so calling
     * this method first would throw a NullPointerException.
     */
    private void bindClickListeners() {
        gpsNameLayout.setOnClickListener(new SearchAddressClickListener(this));

        changeAddressText.setOnClickListener(new SearchAddressButtonListener(this));

        searchBoxLayout.setOnClickListener(new SearchResultClickListener(this));

        refreshScrollView.setOnRefreshListener(new SearchRefreshListener(this));

        messageLayout.setOnClickListener(new SearchMessageCenterClickListener(this));
        headViewPager.setOnPageChangeListener(new SearchBannerPageChangeListener(this));

        doctorConsultLayout.setOnClickListener(new SearchDoctorDetailClickListener(this));

        changeDoctorText.setOnClickListener(new SearchBannerNextClickListener(this));

        consultDoctorText.setOnClickListener(new SearchDoctorTaskClickListener(this));
    }

    /**
     * A fresh executor is created on each start, because onStop shuts the previous one down and a
     * shut-down executor rejects new tasks. The first banner tick comes 5 seconds after start,
     * then one every 5 seconds.
     */
    @Override
    public void onStart() {
        super.onStart();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new PageSwitchRunnable(), 5, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        scheduler.shutdown();
        super.onStop();
    }

    @Override
    public void onItems(ArrayList items) {
        medicineTypeAdapter.clear();

        itemsWithDetail.clear();
        plainItems.clear();

        medicineTypeGridView.setVisibility(View.VISIBLE);
        gridLineView.setVisibility(View.VISIBLE);
        splitItemsByDetail(items);
        bindPromotionItems(itemsWithDetail);

        medicineTypeAdapter.setItems(plainItems);
        medicineTypeAdapter.notifyDataSetChanged();
        refreshScrollView.onRefreshComplete();

        loadMedicineTypes();
    }

    @Override
    public void onEntries(ArrayList movementList) {
        if (movementList != null && movementList.size() > 0) {
            this.bannerMovements = movementList;
            showBannerImages(bannerMovements);
        } else {
            bannerMovements = null;
            headViewPager.setVisibility(View.GONE);
            pointsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(int unreadCount) {
        if (unreadCount > 0) {
            unreadCountText.setVisibility(View.VISIBLE);
            unreadCountText.setText("" + unreadCount);
        } else {
            unreadCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonObject, int id) {
        // 隐藏载入动画层
        loadingLayout.setVisibility(View.GONE);

        if (jsonObject != null) {
            final String status = JsonUtil.getString(jsonObject, "status", (String) null);
            final String name = LocationManager.getInstance(YDLApplication.appContext).getLocationName();
            if (!name.equals("")) {
                sendAddressText.setText(name);
            } else {
                sendAddressText.setText("无法获取当前地址，请重新定位");
            }

            // status may be null if the response lacks it, in which case this comparison is false.
            if ("ok".equals(status)) {
                // If isExistRegion is missing or not a boolean, getBoolean throws and exist stays
                // false. The address is then treated as outside any region: the fail layout is
                // shown and locationReady is cleared, so later showBannerImages calls also hide
                // the headline.
                boolean exist = false;
                try {
                    exist = jsonObject.getBoolean("isExistRegion");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!exist) {
                    gpsSucceedLayout.setVisibility(View.GONE);
                    headLineText.setVisibility(View.GONE);
                    gpsFailLayout.setVisibility(View.VISIBLE);
                    LocationManager.getInstance(YDLApplication.appContext).locationReady = false;
                }
            }
        }
    }

    // 医生咨询相关
    private LinearLayout doctorConsultLayout;
    private CircleImageView doctorAvatar;
    private TextView doctorNameText, resolveNumText;
    private FlowLayout doctorTagLayout;
    /**
     * Doctor entries, each read as a ShopDetail; currentDoctorIndex selects the one shown on the
     * card.
     */
    ArrayList doctorList;
    int currentDoctorIndex;
    ShopDetail currentDoctor;
    private TextView changeDoctorText, consultDoctorText;
    private TextView doctorLineView;

    @Override
    public void onDoctorList(ArrayList doctorList) {
        if (doctorList == null || doctorList.size() == 0) {
            doctorConsultLayout.setVisibility(View.GONE);
            doctorLineView.setVisibility(View.GONE);
        } else {
            this.doctorList = doctorList;
            showCurrentDoctor();
        }
    }

    /**
     * Precondition: currentDoctorIndex must lie within doctorList, or get throws
     * IndexOutOfBoundsException. The card is made visible before it is bound.
     */
    final void showCurrentDoctor() {
        doctorConsultLayout.setVisibility(View.VISIBLE);
        doctorLineView.setVisibility(View.VISIBLE);
        currentDoctor = (ShopDetail) doctorList.get(currentDoctorIndex);
        bindDoctor(currentDoctor);
    }

    /**
     * A relative avatar path gets ApiEndpoints.baseUrl prepended, so "/img/d.png" becomes baseUrl
     * + "/img/d.png"; a value that already contains "http", which also matches https, is kept.
     * With a null URL the avatar is not reloaded and keeps whatever it showed before.
     */
    private void bindDoctor(ShopDetail doctor) {
        doctorNameText.setText(doctor.getName());
        resolveNumText.setText(doctor.getReplyCount());
        List tags = doctor.getRemarksTags();
        String url = doctor.getImageUrl();
        if (url != null) {
            if (!url.contains("http")) {
                url = ApiEndpoints.baseUrl + url;
            }
            ImageLoader.getInstance().displayImage(url, doctorAvatar, imageOptions);
        }

        // Old tags are removed first, so switching doctors replaces the chips instead of adding to
        // them. Each chip is padded with a space on both sides and gets an 18 px right margin and
        // a 16 px bottom margin.
        doctorTagLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(" " + (String) tags.get(i) + " ");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 18, 16);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setTextColor(getActivity().getResources().getColor(R.color.text_color_62));
            textView.setBackgroundResource(R.drawable.gray_oval_box_shape);
            doctorTagLayout.addView(textView);
        }
    }

    /**
     * Resets bannerMovements and starts FetchEntriesTask with this fragment, which implements
     * EntriesCallback. Its only caller is onItems, which calls it last, so banners load only after
     * categories have arrived.
     */
    private void loadMedicineTypes() {
        bannerMovements = new ArrayList();
        bannerMovements.clear();
        new FetchEntriesTask(this).execute();
    }

    /**
     * Builds a wrap-around page list: a copy of the last banner, then each banner, then a copy of
     * the first. For movements A, B and C with valid URLs the views are C, A, B, C, A, and three
     * dots are added, one per real banner. Old dots, pager children and views are all cleared, and
     * the adapter is notified, before the rebuild. With no activity or no movements, the pager,
     * dots and headline are hidden.
     */
    private void showBannerImages(final ArrayList movements) {
        pointsLayout.removeAllViews();
        headViewPager.removeAllViews();
        pagerImageViews.clear();
        pagerAdapter.notifyDataSetChanged();
        String videoUrl;
        String imageUrl;
        final Context context;
        if (getActivity() != null) {
            context = getActivity();
            if (movements != null && movements.size() > 0) {
                // The leading copy is added only when the last banner's URL is not null, "null" or
                // empty; a relative path gets ApiEndpoints.baseUrl prepended.
                videoUrl = ((Movement) movements.get(movements.size() - 1)).getImageUrl();
                if (videoUrl != null && !videoUrl.equals("null") && !videoUrl.equals("")) {
                    if (!videoUrl.contains("http")) {
                        videoUrl = ApiEndpoints.baseUrl + videoUrl;
                    }
                    //加载最后一张图片
                    try {
                        final ImageView imageView;
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(videoUrl, imageView, imageOptions);
                        pagerImageViews.add(imageView);
                        bindBannerClick(movements, movements.size() - 1, imageView);
                    } catch (Exception e) {
                        headViewPager.setVisibility(View.GONE);
                        pointsLayout.setVisibility(View.GONE);
                        headLineText.setVisibility(View.GONE);
                    }

                }
                //加载正常图片
                for (int i = 0; i < movements.size(); i++) {
                    final ImageView imageView = new ImageView(context);

                    // The click listener is bound even when the URL is invalid and the view is
                    // left out, so the view list and the dots can end up shorter than movements.
                    bindBannerClick(movements, i, imageView);
                    if (((Movement) movements.get(i)).getImageUrl() != null
                            && !((Movement) movements.get(i)).getImageUrl().equals("null")
                            && !((Movement) movements.get(i)).getImageUrl().equals("")) {
                        if (((Movement) movements.get(i)).getImageUrl().contains("http")) {
                            videoUrl = ((Movement) movements.get(i)).getImageUrl();
                        } else {
                            videoUrl = ApiEndpoints.baseUrl + ((Movement) movements.get(i)).getImageUrl();
                        }
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        ImageLoader.getInstance().displayImage(videoUrl, imageView, imageOptions);

                        pagerImageViews.add(imageView);
                        addPointIndicator();
                    }
                }
                //加载第一张图片
                final String firstImageUrl = ((Movement) movements.get(0)).getImageUrl();
                if (firstImageUrl == null || firstImageUrl.contains("http")) {
                    imageUrl = firstImageUrl;
                } else {
                    imageUrl = ApiEndpoints.baseUrl + ((Movement) movements.get(0)).getImageUrl();
                }

                final ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                pagerImageViews.add(imageView);
                ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);

                // If every movement had an empty or "null" image URL, pointsLayout has no children
                // and no point is highlighted.
                if (pointsLayout.getChildCount() > 0) {
                    // The first dot is marked green; the others keep the white background set by
                    // addPointIndicator.
                    pointsLayout.getChildAt(0).setBackgroundResource(R.drawable.green_round);
                }
                headViewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();

                // A single banner shows the pager and the headline but no dots; two or more
                // banners show all three.
                if (movements.size() == 1) {
                    pointsLayout.setVisibility(View.GONE);
                    headViewPager.setVisibility(View.VISIBLE);
                    headLineText.setVisibility(View.VISIBLE);
                } else {
                    headViewPager.setVisibility(View.VISIBLE);
                    pointsLayout.setVisibility(View.VISIBLE);
                    headLineText.setVisibility(View.VISIBLE);
                }
            } else {
                headViewPager.setVisibility(View.GONE);
                pointsLayout.setVisibility(View.GONE);
                headLineText.setVisibility(View.GONE);
            }
        } else {
            headViewPager.setVisibility(View.GONE);
            pointsLayout.setVisibility(View.GONE);
            headLineText.setVisibility(View.GONE);
        }

        // Whatever the banner outcome, the headline stays hidden while location is not ready.
        if (!LocationManager.getInstance(YDLApplication.appContext).locationReady) {
            headLineText.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one 25×25 px dot with a 20 px left margin; it is called once for each normal banner
     * view that has a valid URL.
     */
    private void addPointIndicator() {
        View v = new View(getActivity());
        v.setBackgroundResource(R.drawable.white_round);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
        layoutParams.leftMargin = 20;
        v.setLayoutParams(layoutParams);
        pointsLayout.addView(v);
    }

    /**
     * Maps the movement at index onto the click listener: its duration is passed as the category
     * id, its description as the name, its video URL as the banner URL and its type as the ad id.
     */
    private void bindBannerClick(final ArrayList movements, final int index, final ImageView imageView) {
        final int categoryId = ((Movement) movements.get(index)).getDuration();
        final String categoryName = ((Movement) movements.get(index)).getDescription();
        final String bannerUrl = ((Movement) movements.get(index)).getVideoUrl();
        ((Movement) movements.get(index)).getImageUrl();
        final int adId = ((Movement) movements.get(index)).getType();
        imageView.setOnClickListener(new SearchBannerItemClickListener(this, categoryName, bannerUrl, adId, categoryId));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScrollView.setFocusable(true);
        refreshScrollView.setFocusableInTouchMode(true);
        refreshScrollView.requestFocus();

        MobclickAgent.onPageStart("SearchFragment");
        StatService.onResume(this);

        if (needsReload) {
            needsReload = false;
            // 设置载入动画层为可见
            loadingLayout.setVisibility(View.VISIBLE);
            final DelayedStartThread delayedStartThread = new DelayedStartThread();
            delayedStartThread.start();
        }

        // AppFlags.addressChanged is cleared after the update, so the text is rewritten once per
        // change; here the name gets the "送至：" prefix, which onJsonResult does not add.
        if (AppFlags.addressChanged) {
            final String name = LocationManager.getInstance(YDLApplication.appContext).getLocationName();
            sendAddressText.setText("送至：" + name);

            AppFlags.addressChanged = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("SearchFragment");
        StatService.onPause(this);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1113 && resultCode == Activity.RESULT_OK && data != null) {
            // 设置载入动画层为可见
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setBackgroundColor(Color.parseColor("#00000000"));
            final DelayedStartThread delayedStartThread = new DelayedStartThread();
            delayedStartThread.start();
        }
    }

    /**
     * Runs on the scheduler's thread, so instead of turning the page itself it posts a message
     * with arg1 UPDATE_HEAD_VIEW_PAGER (3), which handler delivers on its own looper.
     */
    private class PageSwitchRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (headViewPager) {
                Message message = handler.obtainMessage();
                message.arg1 = UPDATE_HEAD_VIEW_PAGER;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * A new thread is created for each reload request. If the sleep is interrupted, the stack
     * trace is printed and the message is sent early.
     */
    private class DelayedStartThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message message = handler.obtainMessage();
            message.arg1 = 0;
            handler.sendMessage(message);
        }
    }

    /**
     * Opens MedicineListActivity for one promotion tile when a network is available, and otherwise
     * shows a long toast. The category id is sent as a String, so 42 becomes "42", and the
     * category's children list is sent under "adImageUrls".
     */
    class CategoryClickListener implements View.OnClickListener {
        private int categoryId;
        private String titleName;
        private String bannerUrl;
        private ArrayList imageUrls;

        public CategoryClickListener(int categoryId, String titleName, String bannerUrl, ArrayList imageUrls) {
            this.categoryId = categoryId;
            this.titleName = titleName;
            this.bannerUrl = bannerUrl;
            this.imageUrls = imageUrls;
        }

        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable()) {
                final Intent intent = new Intent(getActivity(), MedicineListActivity.class);
                intent.setFlags(111);
                intent.putExtra("category_id", "" + categoryId);
                intent.putExtra("title_name", titleName);
                intent.putStringArrayListExtra("adImageUrls", imageUrls);
                intent.putExtra("banner_url", bannerUrl);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), R.string.network_disconnect, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends without clearing, so callers must clear both lists first, as onItems does; each list
     * keeps the input order. Every element must be a MedicineCategory, or the loop throws a
     * ClassCastException.
     */
    private void splitItemsByDetail(ArrayList list) {
        for(MedicineCategory item : (ArrayList<MedicineCategory>) list) {
            if (item.getDetail() != null) {
                itemsWithDetail.add(item);
            } else {
                plainItems.add(item);
            }
        }
    }

    /**
     * Picks a layout by count: exactly 2 items use the two-part layout, matched on detail type 0
     * or 1, and exactly 3 use the three-part layout, matched on the CATEGORY_TYPE constants. Any
     * other count changes neither layout, so whichever was shown before stays, while middleView
     * and its bottom line are still made visible. An item whose type matches no tile leaves that
     * tile unbound.
     */
    private void bindPromotionItems(ArrayList items) {
        TextView line = (TextView) middleView.findViewById(R.id.middle_bottom_line);
        TextView topLine = (TextView) middleView.findViewById(R.id.middle_top_line);
        line.setVisibility(View.VISIBLE);
        middleView.setVisibility(View.VISIBLE);

        if (items.size() == 2) {
            initTwoPartsViews();

            for (MedicineCategory item : (ArrayList<MedicineCategory>)items) {
                if (item != null) {
                    CategoryDetail detail = item.getDetail();
                    if (detail.getType() == 0) {
                        CategoryClickListener clickListener = new CategoryClickListener(item.getId(), item.getName(),
                                detail.getBannerUrl(), item.getChildren());
                        twoPartsSaleLayout.setOnClickListener(clickListener);

                        twoPartsSaleNameText.setText(item.getName());
                        twoPartsSaleTitleText.setText(detail.getTitle());
                        String url = getItemImageUrl(item);
                        ImageLoader.getInstance().displayImage(url, twoPartsSaleImage, imageOptions);
                    } else if (detail.getType() == 1) {
                        CategoryClickListener clickListener = new CategoryClickListener(item.getId(), item.getName(),
                                detail.getBannerUrl(), item.getChildren());
                        twoPartsStandingLayout.setOnClickListener(clickListener);

                        twoPartsStandingNameText.setText(item.getName());
                        twoPartsStandingTitleText.setText(detail.getTitle());
                        String url = getItemImageUrl(item);
                        ImageLoader.getInstance().displayImage(url, twoPartsStandingImage, imageOptions);
                    }
                } else {
                    middleView.setVisibility(View.GONE);
                }
            }
        } else if (items.size() == 3) {
            initThreePartsViews();

            for (MedicineCategory item : (ArrayList<MedicineCategory>) items) {
                if (item != null) {
                    CategoryDetail detail = item.getDetail();
                    // A second-kill item with no end time matches none of the branches, so its
                    // tile gets no listener and no countdown starts.
                    if (detail.getType() == CATEGORY_TYPE_SECOND_KILL && detail.getEndTime() != null) {
                        CategoryClickListener clickListener = new CategoryClickListener(item.getId(), item.getName(),
                                detail.getBannerUrl(), item.getChildren());
                        secondKillLayout.setOnClickListener(clickListener);

                        startCountdown(detail.getEndTime());
                        String url = getItemImageUrl(item);
                        ImageLoader.getInstance().displayImage(url, secondKillImage, imageOptions);
                    } else if (detail.getType() == CATEGORY_TYPE_THREE_PARTS_SALE) {
                        CategoryClickListener clickListener = new CategoryClickListener(item.getId(), item.getName(),
                                detail.getBannerUrl(), item.getChildren());
                        threePartsSaleLayout.setOnClickListener(clickListener);

                        threePartsSaleNameText.setText(item.getName());
                        saleTitleText.setText(detail.getTitle());
                        String url = getItemImageUrl(item);
                        ImageLoader.getInstance().displayImage(url, threePartsSaleImage, imageOptions);
                    } else if (detail.getType() == CATEGORY_TYPE_THREE_PARTS_STANDING) {
                        CategoryClickListener clickListener = new CategoryClickListener(item.getId(), item.getName(),
                                detail.getBannerUrl(), item.getChildren());
                        threePartsStandingLayout.setOnClickListener(clickListener);

                        standingNameText.setText(item.getName());
                        standingTitleText.setText(detail.getTitle());
                        String url = getItemImageUrl(item);
                        ImageLoader.getInstance().displayImage(url, threePartsStandingImage, imageOptions);
                    }
                } else {
                    middleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Must run before the three-part binding, because the tile fields are null until they are
     * looked up here. It also hides the two-part layout so that only one layout shows, and the
     * lookups repeat on every call.
     */
    private void initThreePartsViews() {
        twoPartsLayout.setVisibility(View.GONE);
        threePartsLayout.setVisibility(View.VISIBLE);

        secondKillLayout = (RelativeLayout) middleView.findViewById(R.id.rl_three_parts_second_kill);
        threePartsSaleLayout = (RelativeLayout) middleView.findViewById(R.id.rl_three_parts_sale);
        threePartsStandingLayout = (RelativeLayout) middleView.findViewById(R.id.rl_three_parts_standing);
        cdLayout = (LinearLayout) middleView.findViewById(R.id.ll_countdown);
        cdToLayout = (LinearLayout) middleView.findViewById(R.id.ll_countdown_time_out);

        secondKillHourText = (TextView) middleView.findViewById(R.id.tv_second_kill_hour);
        secondKillMinuteText = (TextView) middleView.findViewById(R.id.tv_second_kill_minute);
        secondKillSecondText = (TextView) middleView.findViewById(R.id.tv_second_kill_second);
        threePartsSaleNameText = (TextView) middleView.findViewById(R.id.tv_three_parts_sale_name);
        saleTitleText = (TextView) middleView.findViewById(R.id.tv_three_parts_sale_title);
        standingNameText = (TextView) middleView.findViewById(R.id.tv_three_parts_standing_name);
        standingTitleText = (TextView) middleView.findViewById(R.id.tv_three_parts_standing_title);
        secondKillImage = (ImageView) middleView.findViewById(R.id.iv_second_kill);
        threePartsSaleImage = (ImageView) middleView.findViewById(R.id.iv_three_parts_sale);
        threePartsStandingImage = (ImageView) middleView.findViewById(R.id.iv_three_parts_standing);
    }

    /**
     * Counterpart for exactly two items: shows the two-part layout, hides the three-part one and
     * looks up its tiles before they are bound.
     */
    private void initTwoPartsViews() {
        twoPartsLayout.setVisibility(View.VISIBLE);
        threePartsLayout.setVisibility(View.GONE);
        twoPartsSaleLayout = (RelativeLayout) middleView.findViewById(R.id.rl_two_parts_sale);
        twoPartsStandingLayout = (RelativeLayout) middleView.findViewById(R.id.rl_two_parts_standing);

        twoPartsSaleNameText = (TextView) middleView.findViewById(R.id.tv_two_parts_sale_name);
        twoPartsSaleTitleText = (TextView) middleView.findViewById(R.id.tv_two_parts_sale_title);
        twoPartsStandingNameText = (TextView) middleView.findViewById(R.id.tv_two_parts_standing_name);
        twoPartsStandingTitleText = (TextView) middleView.findViewById(R.id.tv_two_parts_standing_title);
        twoPartsSaleImage = (ImageView) middleView.findViewById(R.id.iv_two_parts_sale_img);
        twoPartsStandingImage = (ImageView) middleView.findViewById(R.id.iv_two_parts_standing_img);
    }

    /**
     * The category's code serves as its image path, and a relative value gets baseUrl prepended.
     * The code must not be null, because contains would throw.
     */
    private String getItemImageUrl(MedicineCategory item) {
        String url = item.getCode();
        if (!url.contains("http")) {
            url = ApiEndpoints.baseUrl + url;
       }

        return url;
    }

    /**
     * Static, so every instance shares it; it holds the seconds left, as set by startCountdown.
     */
    static long countdownRemaining;
    /**
     * endTo is in seconds, since it is compared with currentTimeMillis() / 1000. With endTo = now
     * + 3725 the remaining time is 3725, the countdown layout is shown and CdTask fires after 1 s
     * and then every 1 s. Zero or less shows the timed-out layout and discards the timer.
     */
    private void startCountdown(Long endTo) {
        Long now = System.currentTimeMillis() / 1000;

        countdownRemaining = endTo - now;
        if (countdownRemaining > 0) {
            // Any earlier Timer is cancelled before a new one is created on each call.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();

            // A TimerTask cannot be scheduled twice, so each call cancels the old task and creates
            // a fresh CdTask.
            if (cdTask != null)
                cdTask.cancel();
            cdTask = new CdTask();

            cdLayout.setVisibility(View.VISIBLE);
            cdToLayout.setVisibility(View.GONE);

            timer.schedule(cdTask, 1000, 1000);
        } else {
            cdLayout.setVisibility(View.GONE);
            cdToLayout.setVisibility(View.VISIBLE);
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds. For 3725, hour = 1, the
     * remainder 125 gives minute 125 / 60 = 2 and second 125 % 60 = 5, shown as 01, 02, 05. Hours
     * are not capped, so 360000 seconds shows 100.
     */
    void updateCountdownText(long countdownRemaining) {
        long tem = countdownRemaining;

        int hour = (int) (tem / 3600);
        int minute = (int) (tem % 3600 / 60);
        int second = (int) (tem % 3600 % 60);

        String hourString = "" + hour;
        String minuteString = "" + minute;
        String secondString = "" + second;

        if (hour < 10)
            hourString = "0" + hourString;

        if (minute < 10)
            minuteString = "0" + minuteString;

        if (second < 10)
            secondString = "0" + secondString;

        secondKillHourText.setText(hourString);
        secondKillMinuteText.setText(minuteString);
        secondKillSecondText.setText(secondString);
    }

    @Override
    public void onResult(String address) {
        if (!address.equals("")) {
            LocationManager.getInstance(YDLApplication.appContext).setRegionName(address);
        }
        LocationManager.getInstance(YDLApplication.appContext).searchNearby(address);
    }

    class CdTask extends TimerTask {
        /**
         * Runs on the Timer thread and hands each tick to the UI thread through
         * SearchCountdownTask; the field keeps a reference to the outer fragment. If anything
         * throws, for example when getActivity() returns null after detach, the middle section is
         * hidden.
         */
        final SearchFragment searchFragment = SearchFragment.this;

        @Override
        public void run() {
            try {
                getActivity().runOnUiThread(new SearchCountdownTask(this));
            } catch (Exception e) {
                middleView.setVisibility(View.GONE);
            }
        }
    }


    private TextView sendAddressText;
    /**
     * Becomes 1 the first time the fragment is visible and is never raised again.
     */
    private int userVisibleCount;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (userVisibleCount == 0) {
                new FetchConsultItemsTask(this).execute();
                new CountRefreshTask(this).execute();
                new LoadTokenTask(this).execute();
                new FetchRecordsTask(this).execute();
                userVisibleCount++;
            }
        } else {
            System.gc();
        }
    }
}
