/*
 * Hosts two tabs, doctor consultation and consultation history, in a JazzyViewPager. A
 * FragmentPagerAdapter on the child fragment manager supplies the pages. createView first calls
 * initViews to build the pages list and adapter, then bindListeners to attach click listeners to
 * the title bar and a page change listener. initViews must run first because bindListeners reads
 * pages. Tapping a tab selects the page with the same index, and a back press is passed to
 * StartConsultListener.navigateBack.
 */
package com.renvinix.yaodongli.app.discover;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renvinix.yaodongli.app.startUp.BackHandledFragment;
import com.renvinix.yaodongli.app.ui.foldViewPager.JazzyViewPager;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DiscoverFragment extends BackHandledFragment implements View.OnClickListener {
    JazzyViewPager viewPager;
    View rootView2;
    private LinearLayout titleLayout;
    private ArrayList pages;
    /**
     * These arrays are indexed like pages: index 0 is doctor consultation and index 1 is history.
     */
    int[] indicatorIds = {R.id.tv_doctor_consult_indicator, R.id.tv_consult_history_indicator};
    private int[] tabLayoutIds = { R.id.rl_doctor_consult, R.id.rl_consult_history };
    public static int[] tabTextIds = { R.id.tv_doctor_consult, R.id.tv_consult_history };
    /**
     * Static, and replaced with a new holder each time initViews runs.
     */
    public static ConsultHistoryFragment.RefreshCallback historyCallback;

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView2 = inflater.inflate(R.layout.find_framgent_layout, null);
        initViews();
        bindListeners();
        return rootView2;
    }

    @Override
    protected void initData() {

    }

    private void bindListeners() {
        // Assumes the title layout has at least as many children as there are pages, with child i
        // as the tab for page i.
        for(int i = 0; i < pages.size(); i ++) {
            titleLayout.getChildAt(i).setOnClickListener(this);
        }
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment is attached for that
            // position yet, so each page is registered with the pager when it is first created.
            viewPager.setObjectForPosition(pages.get(position), position);
            return (Fragment) pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    private void initViews() {
        viewPager = (JazzyViewPager) rootView2.findViewById(R.id.vp_discover);
        titleLayout = (LinearLayout) rootView2.findViewById(R.id.ll_find_title);
        pages = new ArrayList();
        Fragment doctorConsult = new DoctorConsultFragment();
        ConsultHistoryFragment consultHistory = new ConsultHistoryFragment();
        pages.clear();
        pages.add(doctorConsult);
        pages.add(consultHistory);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        historyCallback = new HistoryRefreshCallbackHolder(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DiscoverFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiscoverFragment");
    }

    @Override
    protected boolean onBackPressed() {
        StartConsultListener.navigateBack();
        // Returning true marks the back press as handled, after navigateBack has run.
        return true;
    }

    @Override
    public void onClick(View v) {
        for(int i = 0; i < tabLayoutIds.length; i ++) {
            // A click whose id matches no tab layout changes nothing; a click on
            // rl_consult_history selects page 1.
            if(v.getId() == tabLayoutIds[i]) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
