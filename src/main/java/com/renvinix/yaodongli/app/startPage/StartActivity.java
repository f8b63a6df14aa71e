/*
 * Welcome pager reached from MainActivity: it finds the ViewPager, builds a list of three welcome
 * fragments (pages 1, 2 and 4, in that order) and binds them through a FragmentPagerAdapter backed
 * by that list. Session and page visits are reported to MobclickAgent from onResume and onPause.
 */
package com.renvinix.yaodongli.app.startPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.LinearLayout;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class StartActivity extends FragmentActivity {

    private ViewPager viewPager;
    private LinearLayout pointsLayout;
    /**
     * Raw list of Fragment instances; the adapter casts each entry back to Fragment by its
     * position.
     */
    private ArrayList fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);     //去除标题栏
        setContentView(R.layout.activity_start);
        YDLApplication.getInstance().addActivity(this);
        // Order matters: the adapter reads viewPager and fragments, so both must be set before
        // initAdapter runs.
        initViews();
        initFragments();
        initAdapter();
    }

    private void initAdapter(){
        FragmentPagerAdapterImpl fragmentPagerAdapter = new FragmentPagerAdapterImpl(getSupportFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);
    }

    private void initFragments(){
        fragments = new ArrayList();
        fragments.add(new Fragment1_welcom());
        fragments.add(new Fragment2_welcom());
        fragments.add(new Fragment4_welcom());
    }

    private void initViews(){
        viewPager = (ViewPager)findViewById(R.id.vp_begin);
        pointsLayout = (LinearLayout)findViewById(R.id.ll_points);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("StartActivity");
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("StartActivity");
    }

    private class FragmentPagerAdapterImpl extends FragmentPagerAdapter {

        public FragmentPagerAdapterImpl(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when its fragment manager does not already hold the
         * page, and position runs from 0 to getCount minus one.
         */
        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
