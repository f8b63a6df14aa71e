/*
 * Opens the address submission screen filled in with the tapped address so it can be edited. The
 * id, consignee, phone, address, community and region id are copied as extras. A null location or
 * region name is sent as an empty string, so the receiver always gets a string for both. The
 * screen is started for a result with request code 618.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EditAddressItemClickListener implements AdapterView.OnItemClickListener {
    final EditAddressActivity activity;

    EditAddressItemClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent submitAddressActivity = new Intent(activity, SubmitAddressActivity.class);
        // position indexes addressList directly, so the list must match the adapter's rows one to
        // one, with no header row shifting the index.
        submitAddressActivity.putExtra("id", activity.addressList.get(position).getId());
        submitAddressActivity.putExtra("name", activity.addressList.get(position).getConsignee());
        submitAddressActivity.putExtra("phone", activity.addressList.get(position).getPhone());
        submitAddressActivity.putExtra("address", activity.addressList.get(position).getAddress());
        submitAddressActivity.putExtra("community", activity.addressList.get(position).getCommunity());

        if (activity.addressList.get(position).getLocation() != null)
            submitAddressActivity.putExtra("location", activity.addressList.get(position).getLocation());
        else
            submitAddressActivity.putExtra("location", "");

        if (activity.addressList.get(position).getRegionName() != null)
            submitAddressActivity.putExtra("regionName", activity.addressList.get(position).getRegionName());
        else
            submitAddressActivity.putExtra("regionName", "");

        submitAddressActivity.putExtra("regionId", activity.addressList.get(position).getRegionId());
        submitAddressActivity.setFlags(1);

        activity.startActivityForResult(submitAddressActivity, 618);
    }
}
