/*
 * Paging for the assets list. When scrolling stops on the last row, it shows the footer, saves the
 * scroll position to the "assetsPosition" preferences and calls loadAssets. In the other branch it
 * shows a no-more-data toast at most once.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.renvinix.yaogeili.R;

class MyAssetsScrollListener implements AbsListView.OnScrollListener
{
	final MyAssetsActivity activity;

	MyAssetsScrollListener(MyAssetsActivity activity)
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
		//当停止滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !activity.hasMore)
		{
			//判断满足可见的最后条目索引值等于数据集合长度则要加载下一页
			if (view.getLastVisiblePosition() == view.getCount() - 1)
			{
				activity.footerView.setVisibility(View.VISIBLE);
				SharedPreferences.Editor editor = activity.getSharedPreferences("assetsPosition", 0).edit();
				editor.clear();
				// pageSize holds the first visible row and totalCount the top offset of the first
				// child; both are then stored as "x" and "y".
				activity.pageSize = view.getFirstVisiblePosition();
				if (activity.assetList != null && activity.assetList.size() > 0)
				{
					//获取第一个可见的child
					View v = activity.assetsListView.getChildAt(0);
					//获取其顶部的y值
					activity.totalCount = (v == null) ? 0 : v.getTop();
				}
				editor.putInt("x", activity.pageSize);
				editor.putInt("y", activity.totalCount).apply();
				activity.loadAssets();
			}
		}
		else if (activity.hasMore && activity.pageCount == 0)
		{
			Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
			activity.pageCount ++;
		}
	}
}
