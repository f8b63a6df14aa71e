/*
 * Displays a qualification record passed in by the launching intent: an image URL and a four-item
 * text list fill one image view and four text views, and the image is loaded through Universal
 * Image Loader. The activity registers with the application's activity list for its lifetime and
 * reports page start and end to two analytics SDKs.
 */
package com.renvinix.yaodongli.app.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class DoctorQualificationActivity extends Activity {

    private ImageView qualificationImage;
    private TextView qualificationName;
    private TextView agencyName;
    private TextView qualificationNumber;
    private TextView qualificationAddress;
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_qualication_activity);
        YDLApplication.getInstance().addActivity(this);
        bindViews();
        populateFromIntent();
        enableLinks();
    }

    private void populateFromIntent() {
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("qualifiedImageUrl");
        ArrayList<String> infoList = intent.getStringArrayListExtra("qualifiedInfo");
        // A missing, "null" or empty URL returns before anything is set, so the text fields stay
        // at their layout defaults even when the info list is present.
        if (imageUrl == null || imageUrl.equals("null") || imageUrl.equals("")) {
            return;
        }
        // Relative paths from the server get the API base URL prepended, e.g. "/img/a.png" becomes
        // baseUrl + "/img/a.png".
        if (!imageUrl.contains("http")) {
            imageUrl = ApiEndpoints.baseUrl + imageUrl;
        }
        // The list is used only when it has exactly four items, read by position as name, agency,
        // number and address; any other size leaves all four views unchanged.
        if (null != infoList && infoList.size() == 4) {
            qualificationName.setText(infoList.get(0));
            agencyName.setText(infoList.get(1));
            qualificationNumber.setText(infoList.get(2));
            qualificationAddress.setText(infoList.get(3));
            // This overwrites the plain text set just above with HTML-rendered text, so that
            // markup links in the address can be followed through the LinkMovementMethod set in
            // enableLinks().
            qualificationAddress.setText(Html.fromHtml(infoList.get(3)));
        }

        ImageLoader.getInstance().displayImage(imageUrl, qualificationImage, imageOptions);
    }

    private void enableLinks() {
        qualificationAddress.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindViews() {
        qualificationImage = (ImageView) findViewById(R.id.iv_qualification);
        qualificationName = (TextView) findViewById(R.id.tv_qualification_name);
        agencyName = (TextView) findViewById(R.id.tv_agency_name);
        qualificationNumber = (TextView) findViewById(R.id.tv_qualification_number);
        qualificationAddress = (TextView) findViewById(R.id.tv_qualification_address);
        // Images are cached on disk, and RGB_565 stores two bytes per pixel with no alpha.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DoctorQualificationActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DoctorQualificationActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
