/*
 * Shows a pull-to-refresh list of doctors, loaded once when the activity is created and again on
 * each pull. FetchListTask delivers its result to onDoctorList, which replaces the adapter's items
 * and ends the refresh indicator. DoctorRefreshListener starts the later fetches. The root view is
 * kept across view recreations, as in ConsultHistoryFragment.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvinix.yaodongli.app.adapter.DoctorConsultAdapter;
import com.renvinix.yaodongli.app.callback.doctor.ArrayListCallback;
import com.renvinix.yaodongli.app.task.catalog.FetchListTask;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class DoctorConsultFragment extends Fragment implements ArrayListCallback {

    private View rootView;
    PullToRefreshListView doctorList;
    private DoctorConsultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only the first time; later calls reuse the same view, which
        // onDestroyView has detached from its old parent.
        if (rootView == null) {
            rootView = inflateView(inflater);
            bindListeners();
        }
        return rootView;
    }

    private void bindListeners() {
        doctorList.setOnRefreshListener(new DoctorRefreshListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new FetchListTask(this).execute();
    }

    private View inflateView(LayoutInflater paramLayoutInflater) {
        rootView = paramLayoutInflater.inflate(R.layout.consult_doctor_framgent_layout, null);
        doctorList = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_consult_doctor);

        // Only a pull down from the top starts a refresh.
        doctorList.setMode(Mode.PULL_FROM_START);
        adapter = new DoctorConsultAdapter(getActivity());
        // Hidden until the first result reaches onDoctorList, which shows the list whether or not
        // the fetch succeeded.
        doctorList.setVisibility(View.GONE);
        doctorList.setAdapter(adapter);
        return rootView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDoctorList(ArrayList doctors) {
        doctorList.setVisibility(View.VISIBLE);
        // A null or empty result is reported as a network failure while the fragment is still
        // attached, and the adapter keeps its previous items.
        if (doctors != null && doctors.size() > 0) {
            // Clearing first makes each successful fetch replace the list instead of appending to
            // it.
            adapter.clear();
            adapter.addItems(doctors);
            adapter.notifyDataSetChanged();
        } else if (isAdded()) {
            Toast.makeText(getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
        // Runs on every result, including the first load, so any pull in progress is closed.
        doctorList.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DoctorConsultFragment");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorConsultFragment");
        StatService.onPause(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
