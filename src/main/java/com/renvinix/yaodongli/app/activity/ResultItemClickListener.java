/*
 * Opens detail screens from search result rows based on the ChatMessage type: type 2 opens
 * MedicineDetailActivity and type 4 opens MedicineListActivity. Every other type is ignored. In
 * both cases the content is added to search history only when the network is available; otherwise
 * the activity's network error is shown.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.ChatMessage;

class ResultItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultActivity activity;

    ResultItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ChatMessage msg = (ChatMessage) parent.getAdapter().getItem(position);
        if (msg != null) {
            switch (msg.getType()) {
                case 2:
                	if(NetworkUtils.isNetworkAvailable()){
	                    activity.searchView.addHistory(msg.getContent());
	                    Intent intent = new Intent(activity, MedicineDetailActivity.class);
	                    // The medicine id, taken from getQuantity, goes through the "medicineId"
	                    // preferences file under key "id" rather than as an intent extra, so the
	                    // detail screen must read it there. apply() updates the in-memory value
	                    // before startActivity runs.
	                    SharedPreferences sharedPrefs = activity.getSharedPreferences("medicineId", Context.MODE_PRIVATE);
	                    sharedPrefs.edit().putInt("id", msg.getQuantity()).apply();
	                    activity.startActivity(intent);
                	}else{
                		activity.showNetworkError();
                	}
                    break;
                case 4:
                	if(NetworkUtils.isNetworkAvailable()){
	                    activity.searchView.addHistory(msg.getContent());
	                    Intent listIntent = new Intent(activity, MedicineListActivity.class);
	                    // The list screen gets the card label as its title and the card value as a
	                    // string category id; getCard() must be non-null for type 4 rows.
	                    listIntent.putExtra("title_name", msg.getCard().getLabel());
	                    listIntent.putExtra("category_id", String.valueOf(msg.getCard().getValue()));
	                    activity.startActivity(listIntent);
                	}else{
                		activity.showNetworkError();
                	}
                    break;
                default:
                	break;
            }
        }
    }
}
