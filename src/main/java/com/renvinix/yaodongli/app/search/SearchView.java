package com.renvinix.yaodongli.app.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.framework.search.SearchItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

/**
 * Switches between the search history list and the result list inside one frame.
 */
public class SearchView extends FrameLayout {
    private TextView cleanHistoryButton;
    private ListView historyList;
    private HistoryAdapter historyAdapter;
    private ListView resultList;
    private ResultAdapter resultAdapter;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.search_view, this);
        historyList = (ListView) findViewById(R.id.search_history);
        historyList.setDivider(null);
        resultList = (ListView) findViewById(R.id.result_list);
        resultList.setDivider(null);

        cleanHistoryButton = (TextView) findViewById(R.id.tv_clean_history);

        historyAdapter = new HistoryAdapter(context);
        historyList.setAdapter(historyAdapter);

        resultAdapter = new ResultAdapter();
        resultList.setAdapter(resultAdapter);
    }

    /**
     * The same scroll listener serves both lists.
     */
    public void a(AdapterView.OnItemClickListener historyListener, AdapterView.OnItemClickListener resultListener, AbsListView.OnScrollListener scrollListener, View.OnClickListener cleanListener) {
        historyList.setOnItemClickListener(historyListener);
        resultList.setOnItemClickListener(resultListener);
        cleanHistoryButton.setOnClickListener(cleanListener);
        historyList.setOnScrollListener(scrollListener);
        resultList.setOnScrollListener(scrollListener);
    }

    /**
     * History mode: shows history and hides results.
     */
    public void a() {
        historyList.setVisibility(View.VISIBLE);
        // Clean button needs more than one history item, not just a non-empty list.
        if (historyAdapter.getItems().size() > 1){
            cleanHistoryButton.setVisibility(View.VISIBLE);
        } else {
            cleanHistoryButton.setVisibility(View.GONE);
        }
        resultList.setVisibility(View.GONE);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Result mode: hides history and the clean button, then redraws results from the shared list.
     */
    public void b() {
        historyList.setVisibility(View.GONE);
        cleanHistoryButton.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        resultAdapter.notifyDataSetChanged();
    }

    public void a(String text) {
        historyAdapter.addItem(SearchItem.createHistoryItem(text));
    }

    public void c() {
        historyAdapter.clear();
        cleanHistoryButton.setVisibility(View.GONE);
    }

    /**
     * Changes the caller's list: when has_more is true a "more" entry of type 2 is appended to
     * items itself, which the activity later removes before adding the next page.
     */
    public void a(ArrayList<SearchItem> items, Context cxt, boolean has_more) {
        // An empty list only shows a toast; the adapter keeps its previous items.
        if (items.size() < 1) {
            Toast.makeText(cxt, "没有相关药品，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (items.size() >= 1) {
            if (has_more)
                items.add(SearchItem.create("查看更多相关药品", 2));
            resultAdapter.setItems(items);
        }
    }

    public HistoryAdapter getHistoryAdapter() {
        return historyAdapter;
    }

    public ResultAdapter getResultAdapter() {
        return resultAdapter;
    }
}
