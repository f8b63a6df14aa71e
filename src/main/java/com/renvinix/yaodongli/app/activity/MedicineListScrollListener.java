/*
 * Loads the next page of medicines when the list stops scrolling at its last row, saving the
 * scroll position to the "medicinePosition" preferences first. Once the last page is reached, it
 * shows a no-more-data toast a single time.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.renvinix.yaogeili.R;

class MedicineListScrollListener implements AbsListView.OnScrollListener
{
	final MedicineListActivity activity;

	MedicineListScrollListener(MedicineListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		//当停止滚动并且不是最后一页
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !activity.isLastPage)
		{
			//判断满足可见的最后条目索引值等于数据集合长度则要加载下一页，且上一页已返回
			if (view.getLastVisiblePosition() == view.getCount() - 1 && !activity.isLoading)
			{
				SharedPreferences.Editor editor = activity.getSharedPreferences("medicinePosition", 0).edit();
				editor.clear();
				// x is the first visible row and y is that row's top offset in pixels; for
				// example, row 12 scrolled 30 px up stores x 12 and y -30.
				activity.scrollOffset = activity.medicineListView.getFirstVisiblePosition();
				if (activity.medicineList != null)
				{
					//获取第一个可见的child
					View v = activity.medicineListView.getChildAt(0);
					//获取其顶部的y值
					activity.lastVisibleItem = (v == null) ? 0 : v.getTop();
				}
				editor.putInt("x", activity.scrollOffset);
				editor.putInt("y", activity.lastVisibleItem).apply();
				activity.requestMedicines();
			}
		}
		else if (activity.isLastPage && activity.totalItemCount == 0)
		{
			Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
			// Incrementing the counter from 0 keeps the toast from showing again on later scroll
			// events.
			activity.totalItemCount ++;
		}
	}
}
