/*
 * Shows a welcome page from its static layout and gives the jump text view a Fragment5JumpListener
 * that holds this fragment, after opening the private "loginState" preferences. MobclickAgent gets
 * a page start in onResume and a page end in onPause.
 */
package com.renvinix.yaodongli.app.startPage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

public class Fragment5_welcom extends Fragment {

    SharedPreferences loginStatePrefs;

    public Fragment5_welcom() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag05_weclom, null);
        TextView tv_jump2Main = (TextView) v.findViewById(R.id.tv_jump_mainActivity);
        // The field is filled on each onCreateView, ahead of setOnClickListener, so it already
        // holds the preferences whenever the text view can receive a click.
        loginStatePrefs = getActivity().getSharedPreferences("loginState", Context.MODE_PRIVATE);
        tv_jump2Main.setOnClickListener(new Fragment5JumpListener(this));

        return v;
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("Fragment5_welcom");
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("Fragment5_welcom");
    }

}
