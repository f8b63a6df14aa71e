/*
 * Shows a doctor's qualification certificate image with four text details, all taken from the
 * intent. onCreate binds the views, makes the address view follow links, then fills the screen.
 * The texts are set only when the image URL is usable and "qualifiedInfo" has exactly four
 * entries.
 */
package com.renvinix.yaodongli.app.discover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

import com.umeng.analytics.MobclickAgent;

public class DoctorQualificationActivity extends Activity {
    private ImageView qualificationImage;
    private TextView nameView;
    private TextView agencyView;
    private TextView numberView;
    private TextView addressView;

    private c_2 displayOptions;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_qualication_activity);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        // Must run after initViews, since addressView is bound there.
        setupLinks();
        loadQualification();
    }

    private void loadQualification() {
        Intent intent = getIntent();
        String qualifiedImageUrl = intent.getStringExtra("qualifiedImageUrl");
        ArrayList<String> qualifiedInfo = intent.getStringArrayListExtra("qualifiedInfo");
        // A null, "null" or empty image URL leaves the whole screen unfilled, text fields
        // included. A URL without "http" is appended to AppConfig.BASE_URL.
        if (qualifiedImageUrl != null && !qualifiedImageUrl.equals("null") &&
                !qualifiedImageUrl.equals("")) {
            if (qualifiedImageUrl.contains("http")) {
                imageUrl = qualifiedImageUrl;
            } else {
                imageUrl = AppConfig.BASE_URL + qualifiedImageUrl;
            }
            // The list order is fixed: name, agency, certificate number, address. Any other size
            // leaves all four views empty.
            if (qualifiedInfo != null && qualifiedInfo.size() == 4) {
                nameView.setText(qualifiedInfo.get(0));
                agencyView.setText(qualifiedInfo.get(1));
                numberView.setText(qualifiedInfo.get(2));
                addressView.setText(qualifiedInfo.get(3));
                // Replaces the plain text just set with HTML-parsed text, so links in the address
                // become clickable through the movement method set in setupLinks.
                addressView.setText(Html.fromHtml(qualifiedInfo.get(3)));
            }
            d_2.a().a(imageUrl,
                    qualificationImage, displayOptions);
        }
    }

    private void setupLinks() {
        addressView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initViews() {
        qualificationImage = (ImageView) findViewById(R.id.iv_qualication);
        nameView = (TextView) findViewById(R.id.tv_qualication_name);
        agencyView = (TextView) findViewById(R.id.tv_agency_name);
        numberView = (TextView) findViewById(R.id.tv_qualication_number);
        addressView = (TextView) findViewById(R.id.tv_qualication_address);
        // The wait drawable is shown while the certificate image loads and if it fails.
        displayOptions = new c_2.a_2()
                .a(R.drawable.wait)
                .b(R.drawable.wait)
                .a(true).b(true)
                .a(Bitmap.Config.RGB_565)
                .a();
    }

    @Override
    public void onResume() {
        super.onResume();
        /* 开启“医生资质”页面统计 */
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DoctorQualificationActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        /* 关闭“医生资质”页面统计 */
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DoctorQualificationActivity");
    }
}
