/*
 * Shows the signed-in user's consultation history as a paged list, with other layouts for the
 * signed-out, empty and offline states. loadHistory starts a FetchEntityTask for the current
 * pageIndex. The page comes back in onFilter, which appends it, updates hasMore and takes the next
 * pageIndex from the result. HistoryScrollListener asks for further pages when the list is
 * scrolled to its bottom, and it saves the scroll position in shared preferences so onFilter can
 * restore it. The click listeners and the static reloadPending flag restart loading from page 0.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.ConsultHistoryAdapter;
import com.renvinix.yaodongli.app.callback.doctor.EntityCallback;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.task.catalog.FetchEntityTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.Filter;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class ConsultHistoryFragment extends Fragment implements EntityCallback {

	private ConsultHistoryAdapter adapter;
	/**
	 * Both come from the last page result; they decide whether HistoryScrollListener asks for
	 * another page, and which one.
	 */
	boolean hasMore;
	int pageIndex;
	int firstVisiblePosition;
	int scrollTop;
	/**
	 * Nonzero once the no-more-data toast has been shown, which keeps it from showing again.
	 */
	int noMoreToastCount;
	ArrayList historyItems;
	/**
	 * Static, so every instance shares it; when it is set, the next onResume reloads from page 0
	 * and clears it.
	 */
	public static boolean reloadPending;

	ListView historyList;
	private LinearLayout loginLayout;
	private LinearLayout notConsultLayout;
	private LinearLayout networkErrorLayout;

	private View footerView;
	private View rootView;

	// Buttons start
	private TextView loginButton;
	private TextView startConsultButton;
	private TextView reloadButton;

	// Buttons end

	public interface HistoryReloadListener {
		void reload();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and bound once, then returned again on later view creations.
		if (rootView == null) {
			rootView = inflateView(inflater);
			bindListeners();
		}
		return rootView;
	}

	private void bindListeners() {
		historyList.setOnScrollListener(new HistoryScrollListener(this));
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		startConsultButton
				.setOnClickListener(new StartConsultClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageIndex = 0;
		loadHistory();
	}

	private View inflateView(LayoutInflater paramLayoutInflater) {
		rootView = paramLayoutInflater.inflate(
				R.layout.fragment_consult_history, null);
		loginLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_consult_history_login);
		notConsultLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_consult_history_not_consult);
		networkErrorLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_network_not_connect);
		startConsultButton = (TextView) rootView
				.findViewById(R.id.tv_start_consult);
		reloadButton = (TextView) rootView.findViewById(R.id.tv_reload);
		historyList = (ListView) rootView
				.findViewById(R.id.ptrlv_consult_history);
		// Footer
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.end_load_flag, null);
		// The footer is added before setAdapter, and it stays visible until a page reports no more
		// data.
		historyList.addFooterView(footerView);

		loginButton = (TextView) rootView
				.findViewById(R.id.consult_history_login_btn);
		adapter = new ConsultHistoryAdapter(getActivity());

		loginLayout.setVisibility(View.GONE);
		notConsultLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		historyList.setAdapter(adapter);
		return rootView;
	}

	final void loadHistory() {

		if (!GlobalParams.isLoggedIn()) {
			loginLayout.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
		} else {
			// On a fresh load the list stays hidden until onHistoryLoaded brings at least one item.
			if (pageIndex == 0) {
				historyList.setVisibility(View.GONE);
			}
			boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
			if (isNetworkConnected) {
				// Clear first page history
				if (pageIndex == 0) {
					// With the old items dropped, onFilter starts a new list instead of appending
					// to the stale one.
					historyItems = null;
				}
				new FetchEntityTask(pageIndex, this).execute();
			} else {
				networkErrorLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onFilter(Filter data) {

		if (data != null) {
			networkErrorLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.GONE);

			// This code treats isSelected on the result as the more-pages flag, and getCount below
			// as the next page index.
			hasMore = data.isSelected();
			ArrayList items = data.getEntries();

			if (items != null && items.size() > 0) {
				if (historyItems == null) {
					historyItems = items;
				} else {
					historyItems.addAll(items);
				}

				notConsultLayout.setVisibility(View.GONE);
				historyList.setVisibility(View.VISIBLE);

				adapter.setItems(historyItems);
				adapter.notifyDataSetChanged();

				// For later pages, returns to the row and offset that HistoryScrollListener saved
				// before the fetch: x = 12 and y = -40 put row 12 with its top 40 px above the
				// list top, so the user sees the same rows as before.
				if (this.pageIndex != 0) {
					SharedPreferences preSP = getActivity()
							.getSharedPreferences("consultHistoryXY",
									Context.MODE_PRIVATE);
					int firstVisiblePos = preSP.getInt("x", 0);
					int scrollTop = preSP.getInt("y", 0);

					historyList.setSelectionFromTop(firstVisiblePos, scrollTop);
				}

				// No more data
				if (!hasMore) {
					footerView.setVisibility(View.GONE);
				}

				pageIndex = data.getCount();
			}

			else {
				// An empty page, first or later, replaces the whole list with the not-consulted
				// layout.
				notConsultLayout.setVisibility(View.VISIBLE);
				historyList.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
			}
		} else if (isAdded()) {
			Toast.makeText(getActivity(), R.string.network_disconnect,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ConsultHistoryFragment");
		StatService.onResume(this);
		// if have new history, then reload
		if (reloadPending) {
			pageIndex = 0;
			loadHistory();
			reloadPending = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ConsultHistoryFragment");
		StatService.onPause(this);
	}

	@Override
	public void onDestroyView() {
		// The kept rootView is detached from its old parent below so onCreateView can return it
		// again; a view that still has a parent cannot be added to a new container.
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}
}
