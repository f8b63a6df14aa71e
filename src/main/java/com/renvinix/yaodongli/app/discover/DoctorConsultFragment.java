/*
 * Shows a pull-to-refresh list of doctors loaded from DoctorApi. The root view is inflated once,
 * with the loading layout visible and the list hidden. onActivityCreated starts a DoctorLoadTask,
 * and its result, back on the UI thread, hides the loading layout, shows the list and updates the
 * adapter. Refresh is allowed only by pulling from the top and is handled by
 * DoctorRefreshListener. onDestroyView detaches the kept root so the next onCreateView can return
 * it.
 */
package com.renvinix.yaodongli.app.discover;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvinix.yaodongli.framework.consult.DoctorApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DoctorConsultFragment extends Fragment {

	private DoctorAdapter doctorAdapter;
	PullToRefreshListView doctorList;
	private LinearLayout loadingLayout;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the root keeps the loaded doctors when the fragment's view is recreated.
		if(rootView == null) {
			rootView = createView(inflater);
		}
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new load starts each time the host activity is created, even when the root view was
		// kept.
		new DoctorLoadTask().execute();
 	}

	private View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.consult_doctor_framgent_layout, null);
		doctorList = (PullToRefreshListView) rootView.findViewById(R.id.lv_consult_doctor);
		// Only pulling down from the top triggers a refresh; there is no loading of more items
		// from the bottom.
		doctorList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctorList.setOnRefreshListener(new DoctorRefreshListener(this));

		loadingLayout = (LinearLayout) rootView.findViewById(R.id.pb_tips_doctor);
		doctorAdapter = new DoctorAdapter(getActivity());

		loadingLayout.setVisibility(View.VISIBLE);
		doctorList.setVisibility(View.GONE);
		doctorList.setAdapter(doctorAdapter);
		return rootView;
	}

	class DoctorLoadTask extends AsyncTask<String, Void, ArrayList> {
		protected ArrayList doInBackground(String... f) {
			return fetchDoctors(f);
		}

		protected void onPostExecute(ArrayList result) {
			showDoctors(result);
		}

		/**
		 * The parameters are ignored; the DoctorApi call runs on the background thread.
		 */
		protected ArrayList fetchDoctors(String... f) {
			return ((DoctorApi) ServiceFactory.getInstance().getService(DoctorApi.class)).getDoctors();
		}

		protected void showDoctors(ArrayList doctors) {
			super.onPostExecute(doctors);
			DoctorConsultFragment.this.loadingLayout.setVisibility(View.GONE);
			doctorList.setVisibility(View.VISIBLE);

			// A successful non-empty result replaces the whole list; an empty or null one keeps
			// old items and, while the fragment is still attached, shows the network toast.
			if(doctors != null && doctors.size() > 0) {
				doctorAdapter.clearItems();
				doctorAdapter.addItems(doctors);
				doctorAdapter.notifyDataSetChanged();
			} else if(DoctorConsultFragment.this.isAdded()) {
				Toast.makeText(DoctorConsultFragment.this.getActivity(), getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
			}
			// Called in every case, so a pull gesture ends even when the load returned nothing.
			DoctorConsultFragment.this.doctorList.onRefreshComplete();

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DoctorConsultFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DoctorConsultFragment");
	}

	@Override
	public void onDestroyView() {
		// The kept root is removed from its container after the superclass call, so onCreateView
		// can add it to a new container later.
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}
}
