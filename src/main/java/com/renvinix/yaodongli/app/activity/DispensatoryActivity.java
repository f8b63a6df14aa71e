/*
 * Shows a medicine's usage guide and instruction sheet, taken either from an order (the "orderId"
 * intent extra, with "itemId" choosing the item) or from one medicine (the "medicineId" extra).
 * onCreate finds the views and starts at most one background task, whose result arrives in
 * onOrderStatus or onMedicine. Both turn the result into an OrderItem and pass it to showMedicine.
 * showMedicine decides which sections are visible and switches between a guide layout, used when
 * there is a video or cartoon instructions, and a plain instruction-sheet layout. Clicks, touches
 * and video events go to separate listener objects that receive this activity; the package-private
 * fields are reachable from such same-package classes.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.renvinix.yaodongli.app.adapter.DescriptionAdapter;
import com.renvinix.yaodongli.app.adapter.MedicineNameAdapter;
import com.renvinix.yaodongli.app.callback.order.MedicineCallback;
import com.renvinix.yaodongli.app.callback.consult.ConsultInfoListener;
import com.renvinix.yaodongli.app.customView.MedicineIntroductionsView;
import com.renvinix.yaodongli.app.customView.ui.HorizontalListView;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.order.FetchOrderStatusTask;
import com.renvinix.yaodongli.app.async.query.EntityLoadTask;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaodongli.framework.entity.OrderItem;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DispensatoryActivity extends Activity implements ConsultInfoListener, MedicineCallback {

    private YDLActionbar actionBar;

    private HorizontalListView medicineNameList;
    /**
     * Built with selectedIndex so the adapter knows from the start which entry is the chosen one.
     */
    MedicineNameAdapter medicineNameAdapter;

    SuperVideoPlayer videoPlayer;

    private MedicineIntroductionsView introductionsView;

    private IncludeListView descriptionList;

    private LinearLayout topLayout;

    LinearLayout bottomLayout;

    private LinearLayout loadingLayout;

    private TextView medicineInfoText;

    private TextView tableNameText;

    private TextView tipText;

    RelativeLayout playLayout;

    private LinearLayout choiceAgeLayout;

    private LinearLayout tipDetailLayout;

    private LinearLayout videoDetailLayout;

    ScrollView detailScroll;

    /**
     * Index into the order's item list, read from the "itemId" extra with a default of 0; only
     * onOrderStatus uses it.
     */
    int selectedIndex;

    /**
     * Absolute video address set by showMedicine; it stays null until an item with a video has
     * been shown.
     */
    String videoUrl;

    /**
     * True while the guide (top layout) is shown, false while only the instruction sheet (bottom
     * layout) is shown.
     */
    boolean showingGuide;

    /**
     * Set only on the order path: true when the order holds two or more items. On the medicineId
     * path it keeps its default of false.
     */
    private boolean hasMultipleItems;

    float touchStartX;
    float touchStartY;
    float touchEndX;
    float touchEndY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because every findViewById there looks inside this layout.
        setContentView(R.layout.activity_dispensatory);
        // Registers with the application-wide activity list; onDestroy removes it again.
        YDLApplication.getInstance().addActivity(this);

        initViews();
        // Listeners are bound after initViews because the view fields they attach to are still
        // null before it.
        bindListeners();
    }

    private void bindListeners() {
        medicineNameList.setOnItemClickListener(new DispensatoryItemClickListener(this));

        playLayout.setOnClickListener(new DispensatoryPlayVideoClickListener(this));

        detailScroll.setOnTouchListener(new DispensatoryTouchListener(this));
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.hideAction();
        actionBar.showBackButton(new DispensatoryBackClickListener(this));
        actionBar.showShareIcon();

        medicineNameList = (HorizontalListView) findViewById(R.id.lv_name_medicine);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_instruction_loading);
        detailScroll = (ScrollView) findViewById(R.id.svc_medicine_detail);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipDetailLayout = (LinearLayout) findViewById(R.id.ll_tip_detail);
        videoDetailLayout = (LinearLayout) findViewById(R.id.ll_video_detail);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        medicineInfoText = (TextView) findViewById(R.id.tv_medicine_info);
        videoPlayer = (SuperVideoPlayer) findViewById(R.id.svp_medicine);
        // videoCallback is a field initializer, so it already exists when onCreate runs and is
        // never passed as null here.
        videoPlayer.setVideoPlayCallback(videoCallback);
        videoPlayer.setCloseButton(false);
        playLayout = (RelativeLayout) findViewById(R.id.rl_play);
        choiceAgeLayout = (LinearLayout) findViewById(R.id.ll_choice_age);
        introductionsView = (MedicineIntroductionsView) findViewById(R.id.image_choice);
        descriptionList = (IncludeListView) findViewById(R.id.ilv_medicine_description);

        // 说明书列表的表头
        View headerView = LayoutInflater.from(this).inflate(R.layout.top_medicine_info, null);
        tableNameText = (TextView) headerView.findViewById(R.id.tv_medicine_table_name);
        // The header is added here, before showMedicine gives the list any adapter.
        descriptionList.addHeaderView(headerView);

        int selectedId = getIntent().getIntExtra("orderId", 0); // 获取订单的ID
        selectedIndex = getIntent().getIntExtra("itemId", 0); // 选择的药品索引
        medicineNameAdapter = new MedicineNameAdapter(selectedIndex);
        medicineNameList.setAdapter(medicineNameAdapter);

        // An order id takes precedence over a medicine id. When both extras are missing (0), no
        // task starts and the screen keeps its layout defaults.
        if (selectedId != 0) {
            loadingLayout.setVisibility(View.VISIBLE);
            new FetchOrderStatusTask(this, selectedId).execute();
        } else {
            // A single medicine has no list of names to pick from, so the horizontal strip is
            // hidden.
            medicineNameList.setVisibility(View.GONE);
            // load medicine
            int id = getIntent().getIntExtra("medicineId", 0);
            if (id != 0) {
                loadingLayout.setVisibility(View.VISIBLE);
                new EntityLoadTask(id, this).execute();
            }
        }

    }

    @Override
    public void onOrderStatus(OrderStatusItem result) {
        // The spinner is hidden before the null checks, so a failed or empty result leaves the
        // page without a spinner.
        loadingLayout.setVisibility(View.GONE);
        if (result != null) {
            ArrayList<OrderItem> list = result.getOrderItems();
            if (list != null && list.size() > 0) {
                medicineNameAdapter.setItems(result.getOrderItems());
                medicineNameAdapter.notifyDataSetChanged();

                // A one-item order hides the name strip; with two or more items the user can
                // switch between them.
                if (list.size() == 1) {
                    medicineNameList.setVisibility(View.GONE);
                    hasMultipleItems = false;
                } else {
                    medicineNameList.setVisibility(View.VISIBLE);
                    hasMultipleItems = true;
                }

                // selectedIndex must be smaller than the list size, otherwise get throws
                // IndexOutOfBoundsException.
                OrderItem orderItem = list.get(selectedIndex);
                if (orderItem != null) {
                    showMedicine(orderItem);
                    orderItem.setSelected(true);
                    // The share action is bound to the id of the item shown, replacing any earlier
                    // share listener.
                    setShareItem(orderItem.getId());
                }
            }
        }
    }

    @Override
    public void onMedicine(Medicine medicine) {
        loadingLayout.setVisibility(View.GONE);
        if (medicine != null) {
            // Copies the Medicine fields into an OrderItem so that both loading paths share one
            // display method.
            OrderItem item = new OrderItem();
            item.setDescriptions(medicine.getDescription());
            item.setVideoTitle(medicine.getVideoTitle());
            item.setVideoUrl(medicine.getVideoUrl());
            item.setId(medicine.getId());
            item.setSpecification(medicine.getMedicineSpecification());
            item.setThumbImageUrl(medicine.getThumbImageUrl());
            item.setName(medicine.getName());
            item.setTips(medicine.getTips());
            item.setCartoonInstructions(medicine.getCartoonInstructions());
            showMedicine(item);
            setShareItem(medicine.getId());
        }
    }


    /**
     * Each call installs a new share listener that carries this itemId.
     */
    void setShareItem(final int itemId) {
        actionBar.setShareIcon(new DispensatoryShareClickListener(this, itemId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start, paired with the page end in onPause under the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DispensatoryActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DispensatoryActivity");
        StatService.onPause(this);
    }

    void showMedicine(OrderItem orderItem) {
        // The bare name is a fallback; the block below may replace it with the name plus the short
        // text.
        medicineInfoText.setText(orderItem.getName());
        tableNameText.setText(orderItem.getName() + "说明书");

        // Element 2 of the descriptions is used as the short text after the name; a descriptions
        // array with fewer than 3 entries is skipped here.
        if (orderItem.getDescriptions() != null && orderItem.getDescriptions().length > 2
                && orderItem.getDescriptions()[2] != null) {
            String title = orderItem.getDescriptions()[2].getName();
            String description = orderItem.getDescriptions()[2].getDescription();
            // Both "" and the literal string "null" count as missing. Example: name "A" with
            // description "10mg" shows "A10mg".
            if (title != null && description != null && !title.equals("") && !description.equals("")
                    && !title.equals("null") && !description.equals("null")) {
                medicineInfoText.setText(orderItem.getName() + description);
            } else {
                medicineInfoText.setText(orderItem.getName());
            }
        }

        String videoTitle = orderItem.getVideoTitle();
        // Without a usable title, the player keeps whatever title it had before.
        if (videoTitle != null && !"null".equals(videoTitle) && !"".equals(videoTitle)) {
            videoPlayer.setVideoViewTitle(videoTitle);
        }

        String videoUrl = orderItem.getVideoUrl();
        if (videoUrl != null && !"null".equals(videoUrl) && !"".equals(videoUrl)) {
            // Any value that does not contain "http" anywhere is treated as a relative path. For
            // example "/v/a.mp4" becomes ApiEndpoints.baseUrl + "/v/a.mp4".
            if (!videoUrl.contains("http")) {
                this.videoUrl = ApiEndpoints.baseUrl + videoUrl;
            } else {
                this.videoUrl = videoUrl;
            }
            videoDetailLayout.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.VISIBLE);
        } else {
            // this.videoUrl is left unchanged on this branch.
            videoDetailLayout.setVisibility(View.GONE);
        }

        ArrayList instructions = orderItem.getCartoonInstructions();
        if (instructions != null && instructions.size() > 0) {
            choiceAgeLayout.setVisibility(View.VISIBLE);
            // The cartoon instructions and this activity are passed to the custom view, which
            // renders them.
            introductionsView.showIntroductions(instructions, this);
        } else {
            choiceAgeLayout.setVisibility(View.GONE);
        }

        String tip = orderItem.getTips();
        if (tip != null && !"null".equals(tip) && !"".equals(tip)) {
            tipText.setText(tip);

            // A tip is shown only together with the video or cartoon section, so this check must
            // come after both of their visibilities have been set above.
            if (choiceAgeLayout.getVisibility() == View.VISIBLE || videoDetailLayout.getVisibility() == View.VISIBLE) {
                tipDetailLayout.setVisibility(View.VISIBLE);
            } else {
                tipDetailLayout.setVisibility(View.GONE);
            }
        } else {
            tipDetailLayout.setVisibility(View.GONE);
        }

        Medicine.MedicineSection[] sectionDatas = orderItem.getDescriptions();
        ArrayList<Medicine.MedicineSection> itemSections = new ArrayList<>();
        itemSections.clear();
        if (sectionDatas != null) {
            itemSections.addAll(Arrays.asList(sectionDatas));
        }
        // Puts a name row at index 0, so the rows are the descriptions plus one. For example, 3
        // sections give 4 rows with the name first.
        itemSections.add(0, new Medicine.MedicineSection(getString(R.string.medicine_name), orderItem.getName()));

        DescriptionAdapter descriptionAdapter = new DescriptionAdapter();
        // The adapter is attached only when there is at least one description. A name-only list is
        // never shown, and any previously attached adapter stays in place.
        if (sectionDatas != null && sectionDatas.length > 0) {
            descriptionList.setAdapter(descriptionAdapter);
            descriptionAdapter.setItems(itemSections);
            descriptionAdapter.notifyDataSetChanged();
        }

        // With neither video nor cartoon instructions there is no guide to show, so only the
        // instruction sheet (bottom layout) is displayed.
        if (choiceAgeLayout.getVisibility() == View.GONE && videoDetailLayout.getVisibility() == View.GONE) {
            // 下述为只显示详细内容
            showingGuide = false;
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            actionBar.setTitle("详情说明书");
        } else {
            // 下述为显示使用指南
            showingGuide = true;
            actionBar.setTitle("用药指南");
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }

    /**
     * Created at construction time, before onCreate hands it to the video player.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl videoCallback = new DispensatoryVideoPlayerListener(this);
}
