/*
 * Shows a medicine's text instructions. onCreate shows a loading layout and, for a nonzero "id"
 * extra, starts EntityLoadTask, which reports back through onMedicine. onMedicine hides the
 * loading layout and fills in the name, the thumbnail, the specification and the list of
 * description sections. The sections go through DescriptionAdapter into the IncludeListView. With
 * id 0 no load starts, so the loading layout stays visible.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.adapter.DescriptionAdapter;
import com.renvinix.yaodongli.app.async.query.EntityLoadTask;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.callback.consult.ConsultInfoListener;
import com.renvinix.yaogeili.R;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.umeng.analytics.MobclickAgent;

public class TextInstructionActivity extends Activity implements ConsultInfoListener {
    private ImageView imageView;
    private TextView nameView;
    private TextView specificationView;
    private LinearLayout instructionLayout;
    private IncludeListView descriptionList;
    private LinearLayout loadingLayout;
    ScrollView scrollView;
    private DescriptionAdapter adapter;
    /**
     * Caches images on disk and decodes them as RGB_565, which uses two bytes per pixel instead of
     * four for ARGB_8888.
     */
    protected DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_instruction);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        reserved();
    }

    private void reserved() {

    }

    private void initViews() {
        YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.text_instruction);
        actionBar.hideAction();
        actionBar.showBackButton(new TextInstructionCloseListener(this));

        scrollView = (ScrollView) findViewById(R.id.sl_text_instruction);
        descriptionList = (IncludeListView) findViewById(R.id.ilv_medicine_description);
        imageView = (ImageView) findViewById(R.id.iv_medicine_text);
        nameView = (TextView) findViewById(R.id.tv_medicine_text_name);
        specificationView = (TextView) findViewById(R.id.tv_specification);

        instructionLayout = (LinearLayout) findViewById(R.id.ll_instruction);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_text_instruction_loading);

        loadingLayout.setVisibility(View.VISIBLE);

        // An id of 0, the default, means no product, so no request is made.
        int productId = getIntent().getIntExtra("id", 0);

        if (productId != 0) {
            new EntityLoadTask(productId, this).execute();
        }

        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        adapter = new DescriptionAdapter();

        descriptionList.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("TextInstructionActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TextInstructionActivity");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    public void onMedicine(Medicine medicineEntity) {
        // A null medicine leaves the loading layout showing and changes nothing else.
        if (medicineEntity != null) {
            loadingLayout.setVisibility(View.GONE);

            String name = medicineEntity.getName();
            // A null name or the text "null" clears the name; only a real name also makes the view
            // visible.
            if (name != null && !"null".equals(name)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(name);
            } else {
                nameView.setText("");
            }

            String mediIMG = medicineEntity.getThumbImageUrl();
            if (mediIMG != null && !"null".equals(mediIMG)
                    && !"".equals(mediIMG)) {
                // Any URL without "http" in it is treated as relative; for example, "/img/a.jpg"
                // becomes ApiEndpoints.baseUrl + "/img/a.jpg".
                if (!mediIMG.contains("http")) {
                    mediIMG = ApiEndpoints.baseUrl + mediIMG;
                }
                final ImageLoader loader = ImageLoader.getInstance();
                loader.displayImage(mediIMG, imageView, imageOptions);
            }

            // the specification is the third section
            if (medicineEntity.getDescription() != null
                    && medicineEntity.getDescription().length > 2) {
                String specification = medicineEntity.getDescription()[2].getDescription();
                if (specification != null && !specification.equals("null")) {
                    specificationView.setText(specification);
                } else {
                    specificationView.setText("");
                }
            }

            Medicine.MedicineSection[] instructions = medicineEntity.getDescription();

            // The specification section is also among these and appears in the list as well.
            if (instructions != null && instructions.length > 0) {
                instructionLayout.setVisibility(View.VISIBLE);
                adapter.addAllItems(instructions);
                adapter.notifyDataSetChanged();
                // Posted to the scroll view's queue so that it runs after the list change has been
                // processed.
                scrollView.post(new TextInstructionScrollRunnable(this));
            } else {
                instructionLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the YDLApplication list joined in onCreate.
        YDLApplication.getInstance().removeActivity(this);
    }
}
