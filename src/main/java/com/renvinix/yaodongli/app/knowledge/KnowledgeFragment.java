/*
 * Shows a paged list of knowledge items from the PackageSource service, which the user loads more
 * of by pulling up from the bottom. loadData, called from lazyLoad, picks a path. Online, it
 * fetches the page numbered by page through LoadMoreKnowledgeTask while paging is still open.
 * Offline, LoadKnowledgeTask fetches the service's default result instead. Both tasks call the
 * service on a worker thread, then change knowledgeItems on the UI thread. KnowledgeAdapter holds
 * that same list, so notifyDataSetChanged is enough to redraw. Each row uses one of two layouts,
 * chosen by the item's type.
 */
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.BackHandledFragment;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.contract.PackageSource;
import com.renvinix.yaodongli.framework.entity.DiscoverItem;
import com.renvinix.yaodongli.framework.entity.SelectionResult;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class KnowledgeFragment extends BackHandledFragment {

    PullToRefreshListView listView;
    LinearLayout loadingTips;
    /**
     * Set from each page result's isSelected flag; false stops further page requests in loadData.
     */
    boolean hasMore = true;
        	/**
        	 * Index of the next page to request. It starts at 0 and is replaced by each result's
        	 * position, and -1 stops requests. Page 0 also shows the loading tips when requested
        	 * and clears the list when its result arrives.
        	 */
        	int 				page;
    private    KnowledgeAdapter 	adapter;
    private    YDLActionbar 	actionBar;
	private        View              rootView3;
    /**
     * Shared by reference with the adapter; only the tasks' result handlers change it.
     */
    private    ArrayList        knowledgeItems    = new ArrayList();

    @Override
    protected View createView(final LayoutInflater inflater) {
        rootView3 = inflater.inflate(R.layout.knowledge_framgent, null);

        listView = (PullToRefreshListView) rootView3.findViewById(R.id.foundlist);
        actionBar = (YDLActionbar) rootView3.findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.fragment_title_knowledge);
        actionBar.setTitleSize(20);

        loadingTips = (LinearLayout) rootView3.findViewById(R.id.pb_tips_knowledge);
        adapter = new KnowledgeAdapter(getActivity(), knowledgeItems);
        listView.setAdapter(adapter);
        // Only a pull from the end of the list triggers the refresh listener, which suits
        // load-more paging.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView.setOnRefreshListener(new KnowledgeRefreshListener(this));
        listView.setOnItemClickListener(new KnowledgeItemClickListener(this));

        return rootView3;

    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    void loadData() {
        if (NetworkUtils.isNetworkAvailable()) {
            // When paging is over (page is -1 or hasMore is false), no request is made, but
            // onRefreshComplete still ends the pull's refreshing state.
            if (page != -1 && hasMore) {

            	if (page == 0)
                loadingTips.setVisibility(View.VISIBLE);
            	
            // AsyncTask.execute runs fetchPage on a worker thread and handleResult on the UI
            // thread.
            new LoadMoreKnowledgeTask().execute(new String[0]);
            }
            else {
            	adapter.notifyDataSetChanged();
            	listView.onRefreshComplete();
            }
        }
        else {
            // Without a network, the default result from the service replaces the list only if it
            // has entries.
            new LoadKnowledgeTask().execute(new Void[0]);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("KnowledgeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("KnowledgeFragment");
    }

    protected boolean onBackPressed() {
        // Passes the back press to host.onBackHandled and returns true, so the press counts as
        // consumed here.
        host.onBackHandled();
        return true;
    }

    class KnowledgeAdapter extends BaseAdapter {

        private String imageUrl;
        private Context context;
        private LayoutInflater inflater;
        private ArrayList items;
        /**
         * Holds the row being bound; getView sets it before calling bindItem, which reads it
         * instead of taking it as a parameter.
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
            // Positions serve as ids, so ids change whenever the list is cleared or reordered.
            return p1;
        }

        @Override
        public View getView(int p1, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated and looked up only for a new row; a recycled row reuses the
            // holder stored in its tag.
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

                    // Type activity shows the activity layout and hides the plain one, and every
                    // other type does the reverse. Both visibilities are set each time because a
                    // recycled row may carry either state.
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
            // The placeholder is set before any load, so a recycled row does not keep the previous
            // item's image when this item has no usable URL.
            image.setImageResource(R.drawable.green_72);
            // Uses the placeholder while loading and on failure, caches in memory and on disk, and
            // decodes as RGB_565 (2 bytes per pixel instead of 4).
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.green_72)
                                                          .showImageOnFail(R.drawable.green_72)
                                                          .cacheInMemory(true)
                                                          .cacheOnDisk(true)
                                                          .bitmapConfig(Bitmap.Config.RGB_565)
                                                          .build();
            // Empty, null and the literal text "null" leave the placeholder. URLs containing
            // "http" are used as they are; others are relative to the API base URL.
            if (item.getImageUrl() != null && !item.getImageUrl().equals("null") && !item.getImageUrl().equals("")) {
                if (item.getImageUrl().contains("http"))
                    imageUrl = item.getImageUrl();

                else
                    imageUrl = ApiEndpoints.baseUrl + item.getImageUrl();

                ImageLoader.getInstance().displayImage(imageUrl, image, options);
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

    class LoadKnowledgeTask extends AsyncTask<Void, Void, SelectionResult> {

        @Override
        protected SelectionResult doInBackground(Void... p1) {
            return fetchAll(p1);
        }

        @Override
        protected void onPostExecute(SelectionResult p1) {
            handleResult(p1);
        }

        /**
         * Runs on the worker thread; the Void arguments are not used.
         */
        protected SelectionResult fetchAll(Void... p1) {
            return ((PackageSource) ServiceFactory.getInstance()
			                                    .getService(PackageSource.class))
                                                .getDefault();
        }

        protected void handleResult(SelectionResult result) {
            super.onPostExecute(result);
            // An empty or missing cached list, or a null result, keeps the current items instead
            // of clearing them.
            if (result != null && result.getEntries() != null && result.getEntries().size() > 0) {
                knowledgeItems.clear();
                knowledgeItems.addAll(result.getEntries());

            }

            // Always runs, so the pull indicator is released even when the list did not change.
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }
    }

    class LoadMoreKnowledgeTask extends AsyncTask<String, Void, SelectionResult> {

        @Override
        protected SelectionResult doInBackground(String... p1) {
            return fetchPage(p1);
        }

        @Override
        protected void onPostExecute(SelectionResult p1) {
            handleResult(p1);
        }

        protected SelectionResult fetchPage(String... p1) {
            // Reads the page field from the worker thread, so the page requested is the value at
            // the moment the task runs.
            return ((PackageSource) ServiceFactory.getInstance()
			                                              .getService(PackageSource.class))
                                                          .getByIndex(page);
        }

        protected void handleResult(SelectionResult result) {
            super.onPostExecute(result);
            // The loading tips are hidden whether or not a result arrived.
            loadingTips.setVisibility(View.GONE);
            // A null result leaves page, hasMore and the list unchanged, so the next call requests
            // the same page again.
            if (result != null) {
                // page becomes whatever position the result reports, and the next request uses
                // that index.
                page = result.getPosition();

                hasMore = result.isSelected();
                // A result reporting position 0 replaces the list instead of appending to it.
                if (page == 0) {
                    knowledgeItems.clear();
                }

                if (result.getEntries() != null && result.getEntries().size() > 0)
                    knowledgeItems.addAll(result.getEntries());

                adapter.notifyDataSetChanged();
            }

            // Always runs, so a failed or empty page still ends the pull's refreshing state.
            listView.onRefreshComplete();
        }
		}

}
