package com.renvinix.yaodongli.app.knowledge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvinix.yaodongli.app.common.NetworkUtils;
import com.renvinix.yaodongli.app.discover.DiscoverItem;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.BackHandledFragment;
import com.renvinix.yaodongli.app.startUp.MainTabActivity;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.knowledge.EssaysApi;
import com.renvinix.yaodongli.framework.knowledge.KnowledgePage;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceManager;
import com.umeng.a.f;

import java.util.ArrayList;

/**
 * Knowledge tab list. page is the server page index and -1 marks no further paging; hasMore comes
 * from the last server reply.
 */
public class KnowledgeFragment extends BackHandledFragment {

    PullToRefreshListView listView;
    LinearLayout loadingTips;
    boolean hasMore = true;
        	int 				page;
    private    KnowledgeAdapter 	adapter;
    private    YDLActionbar 	actionBar;
	private        View              rootView3;
    private    ArrayList        knowledgeItems    = new ArrayList();

    @Override
    protected View createView(final LayoutInflater inflater) {
        rootView3 = inflater.inflate(R.layout.knowledge_framgent, null);

        listView = (PullToRefreshListView) rootView3.findViewById(R.id.foundlist);
        actionBar = (YDLActionbar) rootView3.findViewById(R.id.action_bar);
        actionBar.showMenuButton();
        actionBar.setTitle(R.string.fragment_title_knowledge);
        actionBar.setTitleSize(20);
        actionBar.hideBackButton();

        loadingTips = (LinearLayout) rootView3.findViewById(R.id.pb_tips_knowledge);
        adapter = new KnowledgeAdapter(getActivity(), knowledgeItems);
        listView.setAdapter(adapter);
        // Pull-to-refresh only from the end, so the gesture appends the next page rather than
        // reloading the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView.setOnRefreshListener(new KnowledgeRefreshListener(this));
        listView.setOnItemClickListener(new KnowledgeItemClickListener(this));

        return rootView3;

    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // With no network, the cached essays are shown instead of a server page.
        if (NetworkUtils.isNetworkAvailable()) {
            // Once paging has stopped, or the server reports no more items, nothing is fetched;
            // the adapter is only refreshed.
            if (page != -1 && hasMore) {

            	// The loading tip appears only for the first page; later pages rely on the list's
            	// own footer.
            	if (page == 0)
                loadingTips.setVisibility(View.VISIBLE);
            	
            new LoadMoreKnowledgeTask().execute(new String[0]);
            }
            else {
            	adapter.notifyDataSetChanged();
            }
        }
        else {
            new LoadKnowledgeTask().execute(new Void[0]);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a("KnowledgeFragment");
        // While the knowledge tab is selected, back handling is turned off so that onBackPressed
        // here is not used.
        if (MainTabActivity.knowledgeTabSelected) {
            backHandledInterface.setBackEnabled(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        f.b("KnowledgeFragment");
    }

    @Override
    protected boolean onBackPressed() {
        backHandledInterface.handleBack();
        return true;
    }

    class KnowledgeAdapter extends BaseAdapter {

        private String imageUrl;
        private Context context;
        private LayoutInflater inflater;
        private ArrayList items;
        /**
         * Shared field overwritten by each getView call; bindItem reads it, so the two must run in
         * that order on the same item.
         */
        private DiscoverItem item = new DiscoverItem();
        public KnowledgeAdapter(Context b1, ArrayList c1) {
            context = b1;
            items = c1;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getItemAt(position);
        }

        public DiscoverItem getItemAt(int p1) {
            return (DiscoverItem) items.get(p1);
        }

        @Override
        public long getItemId(int p1) {
            return p1;
        }

        @Override
        public View getView(int p1, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.second_cate_layout, null);
                holder = new ViewHolder();
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.discover_item);
                holder.activityLayout = (LinearLayout) convertView.findViewById(R.id.activity_discover_item);
                //非活动的布局

                holder.title = (TextView) convertView.findViewById(R.id.tv_discover_title);
                holder.time = (TextView) convertView.findViewById(R.id.tv_discover_time);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_discover);

                //活动类型布局

                holder.activityTitle = (TextView) convertView.findViewById(R.id.tv_activity_discover_title);
                holder.activityTime = (TextView) convertView.findViewById(R.id.tv_activity_discover_time);
                holder.activityImage = (ImageView) convertView.findViewById(R.id.iv_activity_discover);

                convertView.setTag(holder);
            }
            else
                holder = (ViewHolder) convertView.getTag();

            if (items != null) {
                item = (DiscoverItem) items.get(p1);
                if (item != null) {

                    // Items whose type is "activity" use the second layout; every other type,
                    // including null, uses the plain layout. Both layouts sit in each recycled
                    // row, and one is hidden.
                    if ("activity".equals(item.getType())) {
                        holder.activityLayout.setVisibility(View.VISIBLE);
                        holder.itemLayout.setVisibility(View.GONE);
                        bindItem(holder.activityTitle, holder.activityTime, holder.activityImage);
                    }
                    else {
                        holder.activityLayout.setVisibility(View.GONE);
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindItem(holder.title, holder.time, holder.image);
                    }

                }
            }

            return convertView;
        }

        private void bindItem(TextView title, TextView time, ImageView image) {
            title.setText(item.getTitle());
            time.setText(item.getTime());
            // The placeholder is set first so a recycled row never shows the previous row's
            // picture while the new one loads.
            image.setImageResource(R.drawable.green_72);
            c_2 options = new c_2.a_2().a(R.drawable.green_72)
                                                          .b(R.drawable.green_72)
                                                          .a(true)
                                                          .b(true)
                                                          .a(Bitmap.Config.RGB_565)
                                                          .a();
            // Empty, null and the literal text "null" leave the placeholder. URLs containing
            // "http" are used as they are; others are relative to IMAGE_BASE_URL.
            if (item.getImageUrl() != null && !item.getImageUrl().equals("null") && !item.getImageUrl().equals("")) {
                if (item.getImageUrl().contains("http"))
                    imageUrl = item.getImageUrl();

                else
                    imageUrl = AppConfig.IMAGE_BASE_URL + item.getImageUrl();

                d_2.a().a(imageUrl, image, options);
            }

        }

        class ViewHolder {

            RelativeLayout itemLayout;
            LinearLayout activityLayout;
            private TextView title, time;
            private ImageView image;

            private TextView activityTitle, activityTime;
            private ImageView activityImage;
        }
    }

    class LoadKnowledgeTask extends AsyncTask<Void, Void, KnowledgePage> {

        @Override
        protected KnowledgePage doInBackground(Void... p1) {
            return fetchAll(p1);
        }

        @Override
        protected void onPostExecute(KnowledgePage p1) {
            handleResult(p1);
        }

        protected KnowledgePage fetchAll(Void... p1) {
            return ((EssaysApi) ServiceManager.getInstance()
			                                    .getService(EssaysApi.class))
                                                .getCachedEssays();
        }

        protected void handleResult(KnowledgePage result) {
            super.onPostExecute(result);
            // An empty or missing cached list keeps the current items instead of clearing them. A
            // null result would throw here.
            if (result.getItems() != null && result.getItems().size() > 0) {
                knowledgeItems.clear();
                knowledgeItems.addAll(result.getItems());

            }

            adapter.notifyDataSetChanged();
        }
    }

    class LoadMoreKnowledgeTask extends AsyncTask<String, Void, KnowledgePage> {

        @Override
        protected KnowledgePage doInBackground(String... p1) {
            return fetchPage(p1);
        }

        @Override
        protected void onPostExecute(KnowledgePage p1) {
            handleResult(p1);
        }

        protected KnowledgePage fetchPage(String... p1) {
            return ((EssaysApi) ServiceManager.getInstance()
			                                              .getService(EssaysApi.class))
                                                          .getEssays(page);
        }

        protected void handleResult(KnowledgePage result) {
            super.onPostExecute(result);
            loadingTips.setVisibility(View.GONE);
            if (result != null) {
                // Server's page value replaces the local one; a reply of page 0 is treated as a
                // fresh first load and clears the list.
                page = result.getPage();

                hasMore = result.hasMore();
                if (page == 0) {
                    knowledgeItems.clear();
                }

                if (result.getItems() != null && result.getItems().size() > 0)
                    knowledgeItems.addAll(result.getItems());

                adapter.notifyDataSetChanged();
            }

            // Ends the pull-to-refresh animation even when the result is null, so the footer is
            // never left spinning.
            listView.j();
        }
		}

}
