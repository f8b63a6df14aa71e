package com.renvinix.yaodongli.app.startPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinix.yaogeili.R;
import com.umeng.a.f;

/**
 * One page of the welcome pager; it only inflates a static layout and reports page enter and leave
 * through f.a and f.b.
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
        // This name carries a trailing space while onResume's does not, so the two calls pass
        // different strings.
        f.b("Fragment3_welcom ");
    }
    @Override
    public void onResume(){
        super.onResume();
        f.a("Fragment3_welcom");
    }

}
