/*
 * Handles taps on search history rows: it fetches the row's ChatMessage from the history adapter
 * and, for type 5 messages only, puts the message text into the search input.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.ChatMessage;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultActivity activity;

    HistoryItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ChatMessage msg = (ChatMessage) activity.searchView.getHistoryAdapter().getItem(position);
        // Null rows and every other message type are ignored.
        if (msg != null) {
            if (msg.getType() == 5) {
                activity.setInputText(msg.getText());
            }
        }
    }
}
