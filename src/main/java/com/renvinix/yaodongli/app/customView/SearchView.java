/*
 * A frame layout that inflates a search panel and switches between a history list with its clean
 * button and a result list. The host attaches its click and scroll listeners through setListeners,
 * then moves between the two states with showHistory and onResultsUpdated. showResults fills the
 * result adapter and may append a "more" entry, and showNoResult hides the whole panel. Both
 * adapters are created here and handed out through getters, so callers work on the same adapter
 * instances that this view displays.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.SearchHistoryAdapter;
import com.renvinix.yaodongli.app.adapter.SearchResultAdapter2;
import com.renvinix.yaodongli.framework.entity.ChatMessage;
import com.renvinix.yaodongli.framework.entity.SearchResult2;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class SearchView extends FrameLayout {
    private TextView cleanHistoryButton;
    private ListView historyList;
    private SearchHistoryAdapter historyAdapter;
    private ListView resultList;
    private SearchResultAdapter2 resultAdapter;
    private boolean isLoad;

    public SearchView(Context context) {
        this(context, null);
    }

    /**
     * Inflates search_view into this frame first, so the findViewById calls below can only find
     * ids from that layout; both lists lose their dividers and each gets its own adapter built
     * with the same context.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.search_view, this);
        historyList = (ListView) findViewById(R.id.search_history);
        historyList.setDivider(null);
        resultList = (ListView) findViewById(R.id.result_list);
        resultList.setDivider(null);

        cleanHistoryButton = (TextView) findViewById(R.id.tv_clean_history);

        historyAdapter = new SearchHistoryAdapter(context);
        historyList.setAdapter(historyAdapter);

        resultAdapter = new SearchResultAdapter2(context);
        resultList.setAdapter(resultAdapter);
    }

    public void setListeners(AdapterView.OnItemClickListener historyListener, AdapterView.OnItemClickListener resultListener, AbsListView.OnScrollListener scrollListener, View.OnClickListener cleanListener) {
        historyList.setOnItemClickListener(historyListener);
        resultList.setOnItemClickListener(resultListener);
        cleanHistoryButton.setOnClickListener(cleanListener);
        // One scroll listener instance is attached to both lists.
        historyList.setOnScrollListener(scrollListener);
        resultList.setOnScrollListener(scrollListener);
    }

    public void showHistory() {
        historyList.setVisibility(View.VISIBLE);
        // The clean button appears only with two or more history rows; a count of 1 or 0 hides it.
        if (historyAdapter.getCount() > 1){
            cleanHistoryButton.setVisibility(View.VISIBLE);
        } else {
            cleanHistoryButton.setVisibility(View.GONE);
        }
        resultList.setVisibility(View.GONE);
        // The history adapter is refreshed after the list is made visible, so rows added by
        // addHistory while the list was hidden now appear.
        historyAdapter.notifyDataSetChanged();
    }

    public void onResultsUpdated() {
        historyList.setVisibility(View.GONE);
        cleanHistoryButton.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        // Hides both history controls before refreshing, so the result state never shows the clean
        // button.
        resultAdapter.notifyDataSetChanged();
    }

    public void addHistory(String text) {
        historyAdapter.addHistory(ChatMessage.createFromText(text));
    }

    /**
     * Hides the button right away rather than waiting for the next showHistory call to recount the
     * rows.
     */
    public void clearHistory() {
        historyAdapter.clearHistory();
        cleanHistoryButton.setVisibility(View.GONE);
    }

    /**
     * Changes the caller's list: when the result has more pages a "more" entry of type 3 is
     * appended to items itself, which the activity later removes before adding the next page.
     */
    public void showResults(ArrayList items, SearchResult2 result, Context cxt) {
        boolean has_more = result.isHasMore();
        // An empty list only shows a Toast and does not call setItems, so the adapter keeps
        // whatever results it already held.
        if (items.size() < 1) {
            Toast.makeText(cxt, "没有相关药品，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (items.size() >= 1) {
            // The "more" entry gets the list size before it is added, which is its own index: with
            // 10 items it gets position 10 and becomes the eleventh element.
            if (has_more)
                items.add(ChatMessage.createFromTextAndPosition("查看更多相关药品", items.size()));
            resultAdapter.setItems(items);
        }
    }

    /**
     * No result: both lists and the clean button are hidden.
     */
    public void showNoResult() {
        historyList.setVisibility(View.GONE);
        cleanHistoryButton.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
    }

    public int getHistoryCount() {
        return historyAdapter.getCount();
    }

    public boolean isHistoryVisible() {
        return historyList.getVisibility() == View.VISIBLE;
    }

    /**
     * Marks whether a further page is being loaded; a new query clears it.
     */
    public void setIsLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }

    public SearchHistoryAdapter getHistoryAdapter() {
        return historyAdapter;
    }

    public SearchResultAdapter2 getResultAdapter() {
        return resultAdapter;
    }
}
