/*
 * Shows the logged-in user's consultation history in a pull-to-refresh list, loaded page by page
 * from DoctorApi. reloadHistory picks the view: the login prompt when logged out, the network
 * error layout when offline, and otherwise a HistoryLoadTask for the current page. The task's
 * result sets the fragment's page and hasMore, and its items are appended to historyItems. A task
 * created for page 0 first resets historyItems to null, so a fresh load replaces the list. The
 * static needsRefresh flag makes the next onResume restart from page 0. The root view is built
 * once and kept when the view is recreated.
 */
package com.renvinix.yaodongli.app.discover;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.util.NetworkUtil;
import com.renvinix.yaodongli.framework.consult.DoctorApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ConsultHistoryFragment extends Fragment  {
	private HistoryAdapter historyAdapter;
	PullToRefreshListView historyList;
	private View rootView;
	private TextView loginButton;
	private LinearLayout userInfoLayout;
	private LinearLayout notConsultLayout;
	private LinearLayout loginLayout;
	private LinearLayout loadingLayout;
	private LinearLayout networkErrorLayout;
	private ArrayList historyItems;
	int page;
	boolean hasMore;

	/**
	 * Public and static so it can be set without a reference to this fragment; onResume reads it,
	 * reloads from page 0 and clears it.
	 */
	public static boolean needsRefresh;
	private TextView consultIdText;
	private TextView startConsultButton;
	private TextView reloadButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflating only once keeps the views and the loaded list when the fragment's view is
		// recreated; onDestroyView detaches the root so it can be returned here again.
		if (rootView == null) {
			rootView = createView(inflater);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the view exists, so reloadHistory can change the layouts.
		reloadHistory();
	}

	private View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_consult_history, null);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_pb_tips_consult_history);
		loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_consult_history_login);
		notConsultLayout = (LinearLayout) rootView.findViewById(R.id.ll_consult_history_not_consult);
		userInfoLayout = (LinearLayout) rootView.findViewById(R.id.consult_history_user_info);
		networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_not_connect);
		consultIdText = (TextView) rootView.findViewById(R.id.consult_history_id);
		startConsultButton = (TextView) rootView.findViewById(R.id.tv_start_consult);
		reloadButton = (TextView) rootView.findViewById(R.id.tv_reload);

		historyList = (PullToRefreshListView) rootView.findViewById(R.id.lv_consult_history);
		// BOTH allows pulling from the top and from the bottom; HistoryRefreshListener handles
		// both gestures.
		historyList.setMode(PullToRefreshBase.Mode.BOTH);
		historyList.setOnRefreshListener(new HistoryRefreshListener(this));
		loginButton = (TextView) rootView.findViewById(R.id.consult_history_login_btn);
		loginButton.setOnClickListener(new LoginButtonListener(this));
		reloadButton.setOnClickListener(new ReloadButtonListener(this));
		startConsultButton.setOnClickListener(new StartConsultListener(this));
		historyAdapter = new HistoryAdapter(getActivity());

		// The state layouts start hidden; reloadHistory and the load result show whichever one
		// applies.
		loginLayout.setVisibility(View.GONE);
		notConsultLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		userInfoLayout.setVisibility(View.GONE);

		return rootView;
	}

	/************************************************************
	 * 内部类，历史记录列表初始化任务
	 ************************************************************/
	class HistoryLoadTask extends AsyncTask<Void, Void, HistoryResult> {
		/**
		 * Shadows the fragment's page field: this is the page requested, while the fragment's
		 * field is later set to the page the server reports.
		 */
		private int page;
		public HistoryLoadTask(int page) {
			this.page = page;
			// Clearing here, on the UI thread before execute, makes page 0 start a new list. For
			// example, page 0 with 10 items makes historyItems those 10, and a later page with 5
			// items appends them for 15.
			if (page == 0) historyItems = null;
		}

		protected HistoryResult doInBackground(Void... f) {
			return ((DoctorApi) ServiceFactory.getInstance().getService(DoctorApi.class)).getConsultHistory(page);
		}

		protected void onPostExecute(HistoryResult result) {
			showHistory(result);
		}

		/**
		 * Both branches hide the loading layout, and onRefreshComplete runs at the end in every
		 * case, so a pull gesture never keeps spinning.
		 */
		protected void showHistory(HistoryResult result) {
			super.onPostExecute(result);
			if(result != null) {
				loadingLayout.setVisibility(View.GONE);
				networkErrorLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.GONE);
				ConsultHistoryFragment.this.page = result.getPage();
				ConsultHistoryFragment.this.hasMore = result.hasMore();
				ArrayList infos = result.getItems();
				// An empty page shows the no-consultation layout even when earlier pages had
				// items, and historyItems is left unchanged.
				if (infos != null && infos.size() > 0) {
					if(historyItems == null) {
						historyItems = infos;
					} else {
						historyItems.addAll(infos);
					}
					userInfoLayout.setVisibility(View.VISIBLE);
					historyAdapter.setItems(historyItems);
					historyAdapter.notifyDataSetChanged();
				} else {
					notConsultLayout.setVisibility(View.VISIBLE);
				}
				historyList.setVisibility(View.VISIBLE);
			} else {
				// A failed load ends the loading view and shows the network error layout, as
				// offline does; the toast is shown only while the fragment is still attached.
				loadingLayout.setVisibility(View.GONE);
				networkErrorLayout.setVisibility(View.VISIBLE);
				if (isAdded()) {
					Toast.makeText(getActivity(), getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
				}
			}
			historyList.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ConsultHistoryFragment");
		if (needsRefresh) {
			// Setting page to 0 first makes reloadHistory start a page 0 task, which drops the
			// items gathered so far.
			page = 0;
			reloadHistory();
			needsRefresh = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ConsultHistoryFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	/**
	 * When logged out, only the login prompt shows and no request is made. When logged in, the
	 * user id is shown and the list stays hidden until a result arrives; offline, the user info
	 * and the network error layout replace the loading view. Each online reload sets the adapter
	 * again.
	 */
	final void reloadHistory() {
		if(!LoginManager.isLoggedIn()) {
			loginLayout.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			consultIdText.setText(LoginManager.getUserId());
			historyList.setVisibility(View.GONE);
			if (!NetworkUtil.isNetworkAvailable()) {
				userInfoLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				networkErrorLayout.setVisibility(View.VISIBLE);
			} else {
				// Uses the fragment's current page, so a reload without a reset asks for the page
				// the server reported last.
				new HistoryLoadTask(page).execute();
				historyList.setAdapter(historyAdapter);
			}
		}
	}

	/**
	 * DiscoverFragment keeps an implementation of this in its static historyCallback field.
	 */
	public interface RefreshCallback {
		void onDataReady();
	}
}
