package com.renvinix.yaodongli.app.startPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

/**
 * One page of the welcome pager; it only inflates a static layout and reports page enter and leave
 * through MobclickAgent.
 */
public class Fragment3_welcom extends Fragment {


    public Fragment3_welcom() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag03_weclom,null);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("Fragment3_welcom");
    }
    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("Fragment3_welcom");
    }

}
