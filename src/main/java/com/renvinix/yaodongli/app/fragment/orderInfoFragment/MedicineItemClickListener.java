/*
 * Opens the medicine detail screen for a tapped order item. The id is not sent as an intent extra.
 * It is handed over through the "medicineId" shared preferences file under the key "id".
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.MedicineDetailActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.OrderItem;
import com.renvinix.yaogeili.R;

/**
 * 药品列表点击监听器
 */
class MedicineItemClickListener implements AdapterView.OnItemClickListener{

	final OrderDetailFragment fragment;

	MedicineItemClickListener(OrderDetailFragment orderDetailFragment) {
		this.fragment = orderDetailFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter item is cast to OrderItem, and a null item at that position ends the tap
		// silently.
		OrderItem medicinOrder = (OrderItem) parent.getAdapter().getItem(position);
		if (medicinOrder == null)
			return;

		// For example, an item with id 42 is stored and opened, while id 0 or -1 stops after the
		// network check.
		int medicineId = medicinOrder.getId();

		Intent intent = new Intent(fragment.getActivity(), MedicineDetailActivity.class);

		// With no network the tap only shows the network toast, before the id is checked.
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_SHORT).show();
			return;
		}
		// Ids 0 and -1 mean no usable medicine, and the tap is ignored.
		if (medicineId == 0 || -1 == medicineId) {
			return;
		}
		// commit() writes synchronously, so the id is stored before the activity is started.
		fragment.getActivity().getSharedPreferences("medicineId", Context.MODE_PRIVATE).edit().putInt(
																							   "id", medicineId).commit();
		fragment.startActivity(intent);
	}
}
