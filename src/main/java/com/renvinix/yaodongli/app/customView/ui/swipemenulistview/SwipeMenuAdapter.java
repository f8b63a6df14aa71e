/*
 * Puts each row's view from the wrapped adapter inside a SwipeMenuLayout and passes every other
 * adapter call straight to the wrapped adapter. A new row has its menu filled by the list view's
 * menu creator when its layout is first built. A recycled row keeps that menu, has its content
 * rebound and its swipe reset.
 */
package com.renvinix.yaodongli.app.customView.ui.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter so that every row comes inside a SwipeMenuLayout carrying its menu.
 */
class SwipeMenuAdapter implements WrapperListAdapter {
	private ListAdapter adapter;
	private Context context;
	private SwipeMenuListView listView;

	SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
		this.adapter = adapter;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		// A null convertView means nothing is being recycled, so the content, menu and layout are
		// built here; the menu creator therefore runs once per layout, not once per position.
		if (convertView == null) {
			View contentView = adapter.getView(position, null, parent);
			SwipeMenu menu = new SwipeMenu(context);
			listView.createMenu(menu);
			layout = new SwipeMenuLayout(context, contentView, menu, listView);
		} else {
			// The cast relies on recycled views having come from this adapter's own getView.
			layout = (SwipeMenuLayout) convertView;
			// The wrapped adapter must rebind the content view it is given in place, because its
			// return value is discarded.
			adapter.getView(position, layout.getContentView(), parent);
			// Closes a menu left open on the view's previous item so it does not show on the item
			// rebound into it.
			layout.swipe(0);
		}
		// Stored on every call so menu clicks report the position this layout shows now.
		layout.setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
