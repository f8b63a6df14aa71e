/*
 * Builds the home screen: a pull-to-refresh scroll view with a banner pager on top, a middle
 * promotion section and a category grid, plus the current city. initData starts two background
 * loads; the city result fills the city label, and the category result is split into items with a
 * body (the two- or three-part middle section) and items without one (the grid), after which
 * banner loading starts. Banner pages are built with a copy of the last banner first and a copy of
 * the first banner last. A one-second Timer drives the countdown for a timed item, and an executor
 * created in onStart and shut down in onStop posts a message to the handler every five seconds.
 */
package com.renvinix.yaodongli.app.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.c;
import com.d.a.b.d;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvinix.yaodongli.app.medicine.MedicineListActivity;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.BackHandledFragment;
import com.renvinix.yaodongli.app.ui.dialog.ConfirmDialogBuilder;
import com.renvinix.yaodongli.app.utils.NetworkUtils;
import com.renvinix.yaodongli.framework.home.model.HomeItem;
import com.renvinix.yaodongli.framework.home.model.HomeItemBody;
import com.renvinix.yaodongli.framework.home.model.HomeItemProvider;
import com.renvinix.yaodongli.framework.location.CityApi;
import com.renvinix.yaodongli.framework.projectService.BannerService;
import com.renvinix.yaodongli.framework.projectService.Movement;
import com.renvinix.yaogeili.R;
import com.raldalia.core.json.JsonUtils;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BackHandledFragment {
	private HomeGridView gridView;
	private CategoryAdapter adapter;
	private boolean isLoading = false;

	private TextView seckillHour, seckillMinute, seckillSecond, twoPartsSaleName,
			twoPartsStandingName, threePartsSaleName, threePartsStandingName,
			twoPartsSaleTitle, twoPartsStandingTitle, threePartsSaleTitle,
			threePartsStandingTitle;
	/**
	 * Root view, inflated in createView, returned to the caller and searched for most child views.
	 */
	private View view5;
	/**
	 * Inserted into scrollViewMain at index 0 and 1 by bindViews, so the banner sits above the
	 * middle section.
	 */
	private View headView, middleView;
	private LinearLayout threePartsLayout, twoPartsLayout, scrollViewMain;
	private RelativeLayout twoPartsSaleLayout, twoPartsStandingLayout,
			threePartsSeckillLayout, threePartsSaleLayout,
			threePartsStandingLayout;
	private ImageView twoPartsSaleImage, twoPartsStandingImage, seckillImage,
			threePartsSaleIcon, threePartsStandingIcon;
	LinearLayout timeMainLayout, timeOutLayout;
	/**
	 * Raw list holding the last non-empty banner result; set to null when a load returns null or
	 * an empty list.
	 */
	ArrayList movements;
	/**
	 * Replaced by startCountdown so only one timer ticks at a time; cancelled in onDestroy.
	 */
	Timer countdownTimer;
	private int currentIndex = 0;
	/**
	 * Pager pages in display order: copy of the last banner, one view per banner with a usable
	 * URL, then a copy of the first banner.
	 */
	ArrayList<ImageView> bannerViews;
	LinearLayout pointsLayout;
	ViewPager bannerPager;
	private BannerPagerAdapter bannerAdapter;
	
	TextView cityText;
	private LinearLayout cityLayout;
	private TextView divideLine;
	private LinearLayout showLayout;
	private String cityString;
	/**
	 * Request code that onActivityResult compares to pick out the city selection result.
	 */
	private static final int SELECT_CITY = 0x1f;
	CountdownTask countdownTask;
	/**
	 * Created fresh in each onStart and shut down in onStop.
	 */
	private ScheduledExecutorService scheduler;

	/**
	 * Receives the empty message PeriodicRefreshTask sends every five seconds while the fragment
	 * is started.
	 */
	private Handler handler = new BannerHandler(this);

	private com.d.a.b.c option;
	/**
	 * Seconds left until the timed item's end, set by startCountdown; static, so every instance of
	 * the fragment shares it.
	 */
	static long temp;
	private PullToRefreshScrollView scrollView;
	/**
	 * Items whose body is non-null; they fill the middle section.
	 */
	private ArrayList<HomeItem> one;
	/**
	 * Items with no body; they fill the grid.
	 */
	private ArrayList<HomeItem> two;

	/**
	 * bindViews must run before bindListeners, because the listeners are attached to showLayout,
	 * scrollView, cityLayout and bannerPager, which bindViews looks up.
	 */
	@Override
	protected View createView(LayoutInflater inflater) {
		view5 = inflater.inflate(R.layout.home_fragment_layout, null);
		headView = inflater.inflate(R.layout.list_head, null);
		middleView = inflater.inflate(R.layout.list_middle, null);

		bindViews();
		bindListeners();
		return view5;

	}

	@Override
	protected void initData() {
		new CityLoadTask().execute(new String[0]);
		new CategoryLoadTask().execute(new String[0]);
		initialized = false;
	}

	private void bindViews() {
		scrollView = (PullToRefreshScrollView) view5
				.findViewById(R.id.homelist);
		scrollViewMain = (LinearLayout) view5.findViewById(R.id.scroll_view_main);
		scrollViewMain.addView(headView,0);
		
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are in pixels, so the middle view gets 16 px above and below
		// whatever the screen density.
		lay.setMargins(0, 16, 0, 16);
		middleView.setLayoutParams(lay);
		scrollViewMain.addView(middleView,1);
		gridView = (HomeGridView) view5.findViewById(R.id.medicine_type_view);
		// The grid and its divider stay hidden until applyCategories makes them visible.
		gridView.setVisibility(View.GONE);
		adapter = new CategoryAdapter(getActivity());
		gridView.setAdapter(adapter);

		cityLayout = (LinearLayout) view5.findViewById(R.id.ll_show_city);
		pointsLayout = (LinearLayout) headView.findViewById(R.id.ll_points);
		bannerPager = (ViewPager) headView.findViewById(R.id.vp_search);
		cityText = (TextView) view5.findViewById(R.id.tv_current_city);
		showLayout = (LinearLayout) view5.findViewById(R.id.fl_show);
		divideLine = (TextView) view5.findViewById(R.id.home_grid_view_line);
		divideLine.setVisibility(View.GONE);
		
		one = new ArrayList<HomeItem>();
		two = new ArrayList<HomeItem>();
		gridView.setOnItemClickListener(categoryClickListener);
		bannerViews = new ArrayList<ImageView>();
		bannerAdapter = new BannerPagerAdapter();
		bannerPager.setCurrentItem(1);

		option = new c.a().a(true).b(true)
				.a(Bitmap.Config.RGB_565).a();
		threePartsLayout = (LinearLayout) middleView
				.findViewById(R.id.ll_three_parts);
		twoPartsLayout = (LinearLayout) middleView
				.findViewById(R.id.ll_two_parts);
		// Both layouts start hidden; showMiddleSection later shows at most one of them, depending
		// on whether two or three items arrive.
		threePartsLayout.setVisibility(View.GONE);
		twoPartsLayout.setVisibility(View.GONE);

	}

	private void bindListeners() {
		showLayout.setOnClickListener(new ShowLayoutClickListener(this));

		scrollView.setOnRefreshListener(new PullRefreshListener(this));

		cityLayout.setOnClickListener(new CityLayoutClickListener(this));

		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
	}

	@Override
	protected boolean onBackPressed() {
		return false;
	}

	private AdapterView.OnItemClickListener categoryClickListener = new CategoryItemClickListener(this);

	/**
	 * Runs on the Timer's own thread each second and hands the work to the UI thread, since views
	 * may only be changed there. When posting fails, for example because getActivity() returns
	 * null after the fragment detaches, the middle view is hidden instead.
	 */
	class CountdownTask extends TimerTask {
		@Override
		public void run() {
			try {
				getActivity()
						.runOnUiThread(new CountdownUpdateRunnable(this));
				
			} catch (Exception e) {
				middleView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Runs on the scheduler thread, holding the bannerPager lock while it sends one empty message
	 * to handler.
	 */
	private class PeriodicRefreshTask implements Runnable {
		@Override
		public void run() {
			synchronized (bannerPager) {
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Starts with an empty list, which applyMovements replaces when the load returns. Called after
	 * categories load and after a city is chosen, so both reload the banners.
	 */
	private void loadMovements() {
		movements = new ArrayList<Movement>();
		movements.clear();
		new BannerLoadTask().execute(new String[0]);
	}

	/**
	 * Example: movements A, B, C all with URLs gives pages [C, A, B, C, A] and three dots. If B's
	 * URL is null, "null" or empty, B is skipped, giving [C, A, C, A] and two dots. If C has no
	 * usable URL, the leading copy is left out. The trailing copy of the first movement is added
	 * whatever its URL is.
	 */
	private void showBanners(ArrayList<Movement> movements) {
		// Old pages, dots and views are cleared first so a reload does not stack new banners on
		// old ones.
		pointsLayout.removeAllViews();
		bannerPager.removeAllViews();
		bannerViews.clear();

		// Without an Activity no ImageView can be created, so the banner area is just hidden.
		if (getActivity() == null) {
			bannerPager.setVisibility(View.GONE);
			pointsLayout.setVisibility(View.GONE);
			return;
		}
		if (movements != null && movements.size() > 0) {
			// The last banner is put first and the first banner last so the pager can loop
			String itemUrl = movements.get(movements.size() - 1).getImageUrl();
			if (itemUrl != null && !itemUrl.equals("null") &&
					!itemUrl.equals("")) {
				// A URL without "http" is taken as relative and prefixed with
				// AppConfig.IMAGE_BASE_URL; the same rule is used in the loop and in imageUrlOf.
				if (!itemUrl.contains("http")) {
					itemUrl = AppConfig.IMAGE_BASE_URL + itemUrl;
				}

				try {

					ImageView imageView = new ImageView(getActivity());
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					d.a().a(itemUrl, imageView, option);
					bannerViews.add(imageView);
				} catch (Exception e) {
					bannerPager.setVisibility(View.GONE);
					pointsLayout.setVisibility(View.GONE);
				}

			}

			for (int i = 0; i < movements.size(); i++) {
				ImageView v = new ImageView(getActivity());
				// The listener is bound before the URL check, so a movement that is skipped below
				// loses its view and its listener together.
				bindBannerClick(movements, i, v);

				final String imageUrl;

				itemUrl = movements.get(i).getImageUrl();
				if (itemUrl != null && !itemUrl.equals("null") &&
						!itemUrl.equals("")) {

					imageUrl = movements.get(i).getImageUrl().contains("http") ? movements
							.get(i).getImageUrl() : AppConfig.IMAGE_BASE_URL +
							movements.get(i).getImageUrl();
					v.setScaleType(ImageView.ScaleType.FIT_XY);
					d.a().a(imageUrl, v, option);
				} else {
					continue;
				}

				bannerViews.add(v);
				// One dot per real banner; the two wrap-around copies get no dot.
				addIndicatorDot();
			}

			final String firstImageUrl = movements.get(0).getImageUrl();
			// Only a null URL is left unprefixed here; the empty string and "null" are prefixed
			// like any relative URL.
			final String lastImageUrl = firstImageUrl == null || firstImageUrl.contains("http") ? firstImageUrl
					: AppConfig.IMAGE_BASE_URL +
							firstImageUrl;
			ImageView lastImage = new ImageView(getActivity());
			lastImage.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerViews.add(lastImage);
			d.a().a(lastImageUrl, lastImage, option);

			// Highlights the first dot, if any; a dot is only added for a movement with a usable
			// image URL.
			if (pointsLayout.getChildCount() > 0) {
				pointsLayout.getChildAt(0).setBackgroundResource(R.drawable.green_round);
			}

			// The adapter is attached only once the page list is complete; getItemPosition
			// returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
			bannerPager.setAdapter(bannerAdapter);
			bannerAdapter.notifyDataSetChanged();

			// The dots are hidden based on the number of movements, not the number of pages, so a
			// single movement shows no dots even though it produces pages.
			if (movements.size() == 1) {
				pointsLayout.setVisibility(View.GONE);
				bannerPager.setVisibility(View.VISIBLE);
			} else {
				bannerPager.setVisibility(View.VISIBLE);
				pointsLayout.setVisibility(View.VISIBLE);
			}

		} else {
			bannerPager.setVisibility(View.GONE);
			pointsLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Adds one 25 by 25 px dot with a 20 px left gap, in the white drawable; showBanners turns the
	 * first dot green.
	 */
	private void addIndicatorDot() {
		View temp = new View(getActivity());
		temp.setBackgroundResource(R.drawable.white_round);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				25, 25);
		layoutParams.leftMargin = 20;
		temp.setLayoutParams(layoutParams);
		pointsLayout.addView(temp);
	}

	/**
	 * Reads the movement's type, action data, detail and title now and passes them to
	 * MovementClickListener, so later changes to the list do not affect the click.
	 */
	private void bindBannerClick(ArrayList<Movement> movements, int i,
			ImageView v) {
		int type = movements.get(i).getType();
		final String actionData = movements.get(i).getActionData();
		final String detail = movements.get(i).getDetail();
		final String title = movements.get(i).getTitle();
		v.setOnClickListener(new MovementClickListener(this,actionData,detail,title,type));
	}

	/**
	 * Raw AsyncTask: fetchMovements runs on a worker thread, and applyMovements runs on the UI
	 * thread through onPostExecute.
	 */
	private class BannerLoadTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchMovements((String[]) params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object o) {
			applyMovements((ArrayList<Movement>) o);
		}

		protected ArrayList<Movement> fetchMovements(String... params) {
			BannerService service = (BannerService) ServiceFactory.getInstance().getService(
					BannerService.class);
			return service.getMovements();
		}

		/**
		 * A null or empty result clears movements and hides both the pager and the dots; only a
		 * non-empty list reaches showBanners.
		 */
		protected void applyMovements(ArrayList<Movement> movements) {
			super.onPostExecute(movements);
			if (null != movements) {
				if (null != movements && movements.size() > 0) {
					SearchFragment.this.movements = movements;
					showBanners(SearchFragment.this.movements);
				} else {
					SearchFragment.this.movements = null;
					bannerPager.setVisibility(View.GONE);
					pointsLayout.setVisibility(View.GONE);
				}
			} else {
				SearchFragment.this.movements = null;
				bannerPager.setVisibility(View.GONE);
				pointsLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens MedicineListActivity for one middle-section item. The category id is sent as a String
	 * extra, turned into text by string concatenation. With no network, a toast is shown and
	 * nothing starts.
	 */
	class MedicineCategoryClickListener implements View.OnClickListener {
		private int categoryId;
		private String titleName;
		private String bannerUrl;

		public MedicineCategoryClickListener(int categoryId, String titleName,
				String bannerUrl) {
			this.categoryId = categoryId;
			this.titleName = titleName;
			this.bannerUrl = bannerUrl;
		}

		@Override
		public void onClick(View v) {
			if (NetworkUtils.isNetworkAvailable()) {
				Intent intent = new Intent(getActivity(),
						MedicineListActivity.class);
				intent.setFlags(0x6f);
				intent.putExtra("category_id", categoryId + "");
				intent.putExtra("title_name", titleName);
				intent.putExtra("banner_url", bannerUrl);
				startActivity(intent);
			} else {
				Toast.makeText(
						getActivity(),
						getActivity().getString(
								R.string.network_disconnect),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Raw AsyncTask that fetches home items on a worker thread and applies them on the UI thread.
	 */
	class CategoryLoadTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchCategories((String[]) params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object o) {
			applyCategories((ArrayList<HomeItem>) o);
		}

		protected ArrayList<HomeItem> fetchCategories(String... params) {
			HomeItemProvider categoryService = (HomeItemProvider) ServiceFactory
					.getInstance().getService(
							HomeItemProvider.class);
			return categoryService.getHomeItems();
		}

		/**
		 * The adapter and both lists are cleared first, so each load replaces the previous one.
		 * Order: split, fill the middle, fill the grid, call scrollView.j(), then start banner
		 * loading. Every category load therefore also reloads the banners.
		 */
		protected void applyCategories(ArrayList<HomeItem> items) {
			super.onPostExecute(items);
			adapter.clearItems();
			one.clear();
			two.clear();
			adapter.notifyDataSetChanged();
			gridView.setVisibility(View.VISIBLE);
			divideLine.setVisibility(View.VISIBLE);
			splitItems(items);
			showMiddleSection(one);
			adapter.setItems(two);
			adapter.notifyDataSetChanged();
			scrollView.j();
			loadMovements();
		}
	}

	/**
	 * Only appends; it relies on applyCategories having cleared one and two first.
	 */
	private void splitItems(ArrayList<HomeItem> items) {
		for (HomeItem item : items) {
			if (item.getBody() != null) {
				one.add(item);
			} else {
				two.add(item);
			}
		}
	}

	/**
	 * Only a list of exactly two or three items fills a layout; any other size makes the middle
	 * view and its dividers visible but leaves the part layouts as they were. A null item hides
	 * the whole middle view, but the loop still goes on to the remaining items.
	 */
	private void showMiddleSection(ArrayList<HomeItem> items) {
		TextView middleBottomDivide, middleTopDivide;
		middleBottomDivide = (TextView) middleView
				.findViewById(R.id.middle_bottom_line);
		middleTopDivide = (TextView) middleView
				.findViewById(R.id.middle_top_line);
		middleBottomDivide.setVisibility(View.VISIBLE);
		middleTopDivide.setVisibility(View.VISIBLE);
		middleView.setVisibility(View.VISIBLE);
		// Two items: body type 0 fills the sale slot and type 1 fills the standing slot; any other
		// type is ignored.
		if (items.size() == 2) {
			showTwoPartsLayout();
			for (HomeItem item : items) {
				if (item != null) {
					HomeItemBody body = item.getBody();
					// 0: sale, 1: standing
					if (body.getType() == 0) {
						twoPartsSaleLayout
								.setOnClickListener(new MedicineCategoryClickListener(
										item.getCategoryId(), item.getName(), body.getBannerUrl()));
						twoPartsSaleName.setText(item.getName());
						twoPartsSaleTitle.setText(body.getTitle());
						String url = imageUrlOf(item);
						d.a().a(url,
								twoPartsSaleImage, option);
					} else if (body.getType() == 1) {
						twoPartsStandingLayout
								.setOnClickListener(new MedicineCategoryClickListener(
										item.getCategoryId(), item.getName(), body.getBannerUrl()));
						twoPartsStandingName.setText(item.getName());
						twoPartsStandingTitle.setText(body.getTitle());
						String url = imageUrlOf(item);
						d.a().a(url,
								twoPartsStandingImage, option);
					}
				} else {
					middleView.setVisibility(View.GONE);
				}
			}
		} else if (items.size() == 3) {
			showThreePartsLayout();
			for (HomeItem item : items) {
				if (item != null) {
					HomeItemBody body = item.getBody();
					// 0: seckill, 1: sale, 2: standing
					if (body.getType() == 0 && body.getEndTime() != null) {
						threePartsSeckillLayout
								.setOnClickListener(new MedicineCategoryClickListener(
										item.getCategoryId(), item.getName(), body.getBannerUrl()));
						startCountdown(body.getEndTime());
						String url = imageUrlOf(item);
						d.a().a(url,
								seckillImage, option);
					} else if (body.getType() == 1) {
						threePartsSaleLayout
								.setOnClickListener(new MedicineCategoryClickListener(
										item.getCategoryId(), item.getName(), body.getBannerUrl()));
						threePartsSaleName.setText(item.getName());
						threePartsSaleTitle.setText(body.getTitle());
						String url = imageUrlOf(item);
						d.a().a(url,
								threePartsSaleIcon, option);
					} else if (body.getType() == 2) {
						threePartsStandingLayout
								.setOnClickListener(new MedicineCategoryClickListener(
										item.getCategoryId(), item.getName(), body.getBannerUrl()));
						threePartsStandingName.setText(item.getName());
						threePartsStandingTitle.setText(body.getTitle());
						String url = imageUrlOf(item);
						d.a().a(url,
								threePartsStandingIcon, option);
					}
				} else {
					middleView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows the three-part layout, hides the two-part one, and looks up its views again on each
	 * call. It must run before those fields are used, which showMiddleSection ensures.
	 */
	private void showThreePartsLayout() {
		twoPartsLayout.setVisibility(View.GONE);
		threePartsLayout.setVisibility(View.VISIBLE);
		threePartsSeckillLayout = (RelativeLayout) middleView
				.findViewById(R.id.three_parts_rl_seckill);
		threePartsSaleLayout = (RelativeLayout) middleView
				.findViewById(R.id.three_parts_rl_sale);
		threePartsStandingLayout = (RelativeLayout) middleView
				.findViewById(R.id.three_parts_rl_standing);
		timeMainLayout = (LinearLayout) middleView
				.findViewById(R.id.time_main);
		timeOutLayout = (LinearLayout) middleView.findViewById(R.id.time_out);
		seckillHour = (TextView) middleView.findViewById(R.id.seckill_hour);
		seckillMinute = (TextView) middleView.findViewById(R.id.seckill_minute);
		seckillSecond = (TextView) middleView.findViewById(R.id.seckill_second);
		threePartsSaleName = (TextView) middleView
				.findViewById(R.id.three_parts_sale_name);
		threePartsSaleTitle = (TextView) middleView
				.findViewById(R.id.three_parts_sale_title);
		threePartsStandingName = (TextView) middleView
				.findViewById(R.id.three_parts_standing_name);
		threePartsStandingTitle = (TextView) middleView
				.findViewById(R.id.three_parts_standing_title);
		seckillImage = (ImageView) middleView.findViewById(R.id.seckill_img);
		threePartsSaleIcon = (ImageView) middleView
				.findViewById(R.id.three_parts_sale_icon);
		threePartsStandingIcon = (ImageView) middleView
				.findViewById(R.id.three_parts_standing_icon);
	}

	private void showTwoPartsLayout() {
		twoPartsLayout.setVisibility(View.VISIBLE);
		threePartsLayout.setVisibility(View.GONE);
		twoPartsSaleLayout = (RelativeLayout) middleView
				.findViewById(R.id.two_parts_rl_sale);
		twoPartsStandingLayout = (RelativeLayout) middleView
				.findViewById(R.id.two_parts_rl_standing);
		twoPartsSaleName = (TextView) middleView
				.findViewById(R.id.two_parts_sale_name);
		twoPartsSaleTitle = (TextView) middleView
				.findViewById(R.id.two_parts_sale_title);
		twoPartsStandingName = (TextView) middleView
				.findViewById(R.id.two_parts_standing_name);
		twoPartsStandingTitle = (TextView) middleView
				.findViewById(R.id.two_parts_standing_title);
		twoPartsSaleImage = (ImageView) middleView
				.findViewById(R.id.two_parts_sale_img);
		twoPartsStandingImage = (ImageView) middleView
				.findViewById(R.id.two_parts_standing_img);
	}

	private String imageUrlOf(HomeItem item) {
		return item.getImageUrl().contains("http")
				? item.getImageUrl() : AppConfig.IMAGE_BASE_URL + item.getImageUrl();
	}

	/**
	 * endTime is compared with the current time in whole seconds since the epoch. Example: an end
	 * time 3725 s ahead sets temp to 3725, shows the time layout and schedules ticks after 1 s and
	 * then every 1 s. A past or current end time shows the time-out layout and drops the timer.
	 * The old timer and task are cancelled before new ones are made, so ticks never double up.
	 */
	private void startCountdown(Long endTime) {
		Long nowTime = System.currentTimeMillis() / 1000;
		temp = endTime - nowTime;

		if (temp > 0) {
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new CountdownTask();
			timeMainLayout.setVisibility(View.VISIBLE);
			timeOutLayout.setVisibility(View.GONE);

			countdownTimer.schedule(countdownTask, 1000, 1000);
		} else {
			timeMainLayout.setVisibility(View.GONE);
			timeOutLayout.setVisibility(View.VISIBLE);
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer.purge();
				countdownTimer = null;
			}

		}
	}

	/**
	 * Example: 3725 gives hour 1, minute 125 / 60 = 2 and second 125 % 60 = 5, shown as "01",
	 * "02", "05". Hours are not wrapped at 24, so 90000 shows "25", and values of 100 or more are
	 * shown as they are.
	 */
	private void updateCountdownText(long countdown) {

		int hour = (int) (countdown / 3600);
		int minute = (int) ((countdown % 3600) / 60);
		int second = (int) ((countdown % 3600) % 60);

		String textHour = "" + hour;
		String textMinute = "" + minute;
		String textSecond = "" + second;
		if (hour < 10) {
			textHour = "0" + textHour;
		}
		if (minute < 10) {
			textMinute = "0" + textMinute;
		}
		if (second < 10) {
			textSecond = "0" + textSecond;
		}

		seckillHour.setText(textHour);
		seckillMinute.setText(textMinute);
		seckillSecond.setText(textSecond);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Gives scrollViewMain focus each time the fragment resumes.
		scrollViewMain.setFocusable(true);
		scrollViewMain.setFocusableInTouchMode(true);
		scrollViewMain.requestFocus();
		// Starts a MobclickAgent page record under this name; onPause ends it with the same name.
		MobclickAgent.onPageStart("SearchFragment");
	}

	@Override
	public void onStart() {
		super.onStart();
		// 初始化后台定时刷新任务
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new PeriodicRefreshTask(), 5, 5,
				TimeUnit.SECONDS);

	}

	@Override
	public void onStop() {
		// 撤销后台定时刷新任务
		scheduler.shutdown();
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchFragment");
	}

	@Override
	public void onDestroy() {
		// Stops the countdown timer so its thread does not keep firing after the fragment is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * Acts only on the SELECT_CITY request with RESULT_OK and non-null data: it shows the "city"
	 * extra and reloads the banners.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_CITY) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle b = data.getExtras();
				cityString = b.getString("city");
				cityText.setText(cityString);
				loadMovements();
			}
		}
	}

	/**
	 * Pages are the prebuilt views in bannerViews. instantiateItem adds that view and returns it
	 * as the page key, so isViewFromObject compares by identity.
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return bannerViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(bannerViews.get(position));
			return bannerViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE; // 返回标识，目的是当adapter中有变化时强制更新视图
		}
	}

	// 获取当前城市
	class CityLoadTask extends AsyncTask {
		private CityLoadTask() {
		}

		/**
		 * Runs on a worker thread; applyCity then handles the JSON result on the UI thread.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchCity((String[]) params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object o) {
			applyCity((JSONObject) o);
		}

		protected JSONObject fetchCity(String... params) {
			CityApi cityApi = (CityApi) ServiceFactory.getInstance().getService(
					CityApi.class);
			return cityApi.getCurrentCity();
		}

		/**
		 * A null result shows the network toast. Only a "status" of "ok" is read further; any
		 * other status does nothing. With "ok", the city's name goes into cityText. If "city" or
		 * its "name" is missing, org.json throws JSONException, which is printed and otherwise
		 * ignored.
		 */
		protected void applyCity(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			if (null == jsonObject) {
				Toast.makeText(
						getActivity(),
						getActivity().getString(
								R.string.network_disconnect),
						Toast.LENGTH_LONG).show();
			} else if ("ok".equals(JsonUtils.getString(jsonObject, "status", (String) null))) {
				try {
					JSONObject currentCity = jsonObject.getJSONObject("city");
					if (currentCity != null) {
						String temp = currentCity.getString("name");
						cityText.setText(temp);
					} else {

						// Asks the user to pick a city by hand; the positive button goes to
						// CitySelectConfirmListener, and the negative button has no listener.
						new ConfirmDialogBuilder(getActivity())
								.setTitle("温馨提示")
								.setMessage("无法获取当前城市信息，请您手动切换当前城市")
								.setPositiveButton("确认",
										new CitySelectConfirmListener(this))
								.setNegativeButton("取消", null).create(null).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}
}
