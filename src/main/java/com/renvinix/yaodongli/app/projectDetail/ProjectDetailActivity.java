/*
 * Shows one project: its name as the title, a header image and its medicine list, plus doctor info
 * kept for the consult button. initView resets the views, shows the loading layout and, when the
 * network is up, starts two independent tasks. LoadProjectTask fills the title, image and list and
 * ends the loading state, while LoadDetailTask stores the doctor info or hides the right button. A
 * RESULT_OK with data for request 4568 runs initView again, which reloads both.
 */
package com.renvinix.yaodongli.app.projectDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.d.a.b.d_2;
import com.renvinix.yaodongli.app.discover.DoctorInfo;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.medicine.MedicineListAdapter;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.framework.consult.DoctorApi;
import com.renvinix.yaodongli.framework.projectService.ProjectInfo;
import com.renvinix.yaodongli.framework.projectService.ProjectService;
import com.umeng.analytics.MobclickAgent;

public class ProjectDetailActivity extends Activity {
	ImageView headerImage;
	private YDLActionbar actionBar;
	ScrollView scrollView;
	private LinearLayout loadingLayout;
	private String title;
	private String imageUrl;
	private com.d.a.b.c_2 imageOptions;
	MedicineListAdapter adapter;
	/**
	 * Stays null until LoadDetailTask succeeds, and remains null if that task fails.
	 */
	DoctorInfo projectDetail;
	IncludeListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.project_detail_activity);
		YDLApplication.getInstance().addActivity(this);
		initView();
		setupListView();
	}

	private void setupListView() {
		listView.setOnItemClickListener(new ProjectItemClickListener(this));
	}

	private void initView() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.showBackButton();
		actionBar.setBackListener(new ProjectBackListener(this));
		actionBar.showRightButton();
		actionBar.setRightButton("用药咨询",
				new ConsultClickListener(this));
		loadingLayout = (LinearLayout) findViewById(R.id.pb_tips_my_order);
		loadingLayout.setVisibility(View.VISIBLE);
		headerImage = (ImageView) findViewById(R.id.network_project);
		listView = (IncludeListView) findViewById(R.id.lv_project);
		adapter = new MedicineListAdapter(this);
		listView.setAdapter(adapter);
		// title is null on the first run; after a 4568 reload it still holds the last project name
		// until the new one arrives.
		actionBar.setTitle(title);
		scrollView = (ScrollView) findViewById(R.id.sl_project);
		scrollView.setVisibility(View.GONE);
		imageOptions = new com.d.a.b.c_2.a_2()
		.a(R.drawable.project_wait)
		.a(true).b(true)
		.a(Bitmap.Config.RGB_565).a();
		
		if (NetworkUtils.isNetworkAvailable()) {
			// Falls back to project id 1 when the extra is missing.
			int id = getIntent().getIntExtra("id", 1);
			// The two tasks run independently, so either may finish first.
			new LoadProjectTask(id).execute();
			new LoadDetailTask().execute();
		} else {
			// Offline: the loading layout goes away, and the empty scroll view is shown with a
			// toast.
			loadingLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			Toast.makeText(ProjectDetailActivity.this,
					getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
		}
	}

	class LoadProjectTask extends
			AsyncTask<String, Void, ProjectInfo> {
		private int projectId;

		public LoadProjectTask(int id) {
			super();
			projectId = id;
		}

		protected ProjectInfo doInBackground(
				String... param) {
			return findNews(param);
		}

		protected void onPostExecute(ProjectInfo result) {
			showProject(result);
		}

		/**
		 * param is ignored; the id comes from the constructor.
		 */
		protected ProjectInfo findNews(String... param) {
			ProjectService service = (ProjectService) ServiceFactory
					.getInstance().getService(ProjectService.class);
			return service.getProject(projectId);
		}

		/**
		 * Runs on the UI thread; the loading state ends whether or not data came back.
		 */
		protected void showProject(ProjectInfo data) {
			super.onPostExecute(data);
			loadingLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			if (data == null) {
				headerImage.setVisibility(View.GONE);
				Toast.makeText(ProjectDetailActivity.this,
						getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
			} else {
				title = data.getName();
				actionBar.setTitle(title);
				String url = data.getImageUrl();
				// null, the empty string and the literal text "null" all mean no image, and in
				// each case the header is hidden.
				if((url != null) && !url.equals("") && !url.equals("null")){
					// Any URL containing "http" is used as is; anything else is appended to
					// AppConfig.IMAGE_BASE_URL, so "/a.png" becomes the base followed by "/a.png".
					if (url.contains("http")) {
						imageUrl = url;
					} else {
						imageUrl = AppConfig.IMAGE_BASE_URL + url;
					}
					d_2.a().a(imageUrl,
					headerImage, imageOptions);
				} else {
					headerImage.setVisibility(View.GONE);
				}
				// A null or empty list leaves the adapter's current items in place.
				if (data.getMedicineList() != null && data.getMedicineList().size() > 0) {
					adapter.setItems(data.getMedicineList());
					adapter.notifyDataSetChanged();
					// Queued on the scroll view rather than run now, so it runs after the current
					// UI work.
					scrollView.post(new ScrollTopRunnable(this));
				}
			}
		}
	}

	private class LoadDetailTask extends
			AsyncTask<String, Void, DoctorInfo> {
		protected DoctorInfo doInBackground(String... param) {
			return findNews(param);
		}

		protected void onPostExecute(DoctorInfo result) {
			showDetail(result);
		}

		protected DoctorInfo findNews(String... param) {
			DoctorApi service = (DoctorApi) ServiceFactory
					.getInstance().getService(DoctorApi.class);
			return service.getDoctorInfo();
		}

		protected void showDetail(DoctorInfo data) {
			super.onPostExecute(data);
			// On failure the consult button is hidden; on success the data is kept in
			// projectDetail.
			if (data != null) {
				projectDetail = data;
			} else {
				actionBar.hideRightButton();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs initView again, which builds a new adapter and restarts both loads.
		if (requestCode == 4568 && resultCode == Activity.RESULT_OK
				&& null != data) {
			initView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so each visit counts as one analytics page view.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("ProjectDetailActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ProjectDetailActivity");
	}
}
