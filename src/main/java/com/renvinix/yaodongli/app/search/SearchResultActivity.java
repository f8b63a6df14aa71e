/*
 * Activity for a medicine search screen: it wires a SearchView and the input controls to listener
 * objects, runs keyword searches as cancellable background tasks, and loads a consulting doctor's
 * profile into three doctor cards for the initial, no-result and result states. startSearch
 * cancels any running search before it submits a new one. Each finished search merges its items
 * into the shared results list, using the page number and the last keyword to decide between
 * appending and restarting. The doctor profile is fetched from initViews when the network is
 * available and is kept in doctorInfo, which callDoctor reads to place a phone call.
 */
package com.renvinix.yaodongli.app.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.renvinix.yaodongli.app.discover.DoctorInfo;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.ui.weel.SelectableRoundedImageView;
import com.renvinix.yaodongli.app.util.KeyboardUtils;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.util.TaskManager;
import com.renvinix.yaodongli.framework.doctor.DoctorApi;
import com.renvinix.yaodongli.framework.search.SearchApi;
import com.renvinix.yaodongli.framework.search.SearchResult;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.task.BaseTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchResultActivity extends Activity implements View.OnClickListener {
    SearchView searchView;
    EditText searchInput;
    LinearLayout cancelLayout;
    LinearLayout deleteLayout;
    TextView searchInitHint;
    LinearLayout initLayout;
    LinearLayout noResultLayout;
    /**
     * Items gathered across pages for the current query; the search task treats its last element
     * as a trailing "more" entry when it merges a further page.
     */
    ArrayList results;
    /**
     * Previous successful search result; its keyword is compared with the current input text to
     * tell a further page from a new query.
     */
    SearchResult lastResult;
    View divider;
    //搜索
    private SearchTask searchTask;
    //医生信息相关
    private SelectableRoundedImageView noResultImage;
    private SelectableRoundedImageView resultImage;
    private SelectableRoundedImageView doctorImage;
    private TextView initName;
    private TextView initTitle;
    private TextView initSolveNumber;
    private TextView noResultName;
    private TextView noResultTitle;
    private TextView noResultSolveNumber;
    private TextView resultName;
    private TextView resultTitle;
    private String doctorPhone;
    private String avatarUrl;
    private String doctorDepartment;
    private DoctorInfo doctorInfo;
    private int consultCount;
    private TextView resultSolveNumber;
    private ImageView resultConsultImage;
    private Button noResultConsultButton;
    private ImageView consultImage;

    /**
     * initViews must run before setListeners, because setListeners uses the view fields that
     * initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        initViews();
        setListeners();
    }

    /**
     * The listener fields passed here are field initializers, built when the activity is
     * constructed and before onCreate, so none of them is null at this point.
     */
    private void setListeners() {
        searchView.a(historyClickListener, resultClickListener, scrollListener, cleanHistoryListener);
        deleteLayout.setOnClickListener(new DeleteInputClickListener(this));
        cancelLayout.setOnClickListener(new CancelClickListener(this));
        searchInput.setOnClickListener(new SearchInputClickListener(this));
        searchInput.addTextChangedListener(inputWatcher);
        searchInput.setOnKeyListener(new SearchInputKeyListener(this));
        searchInitHint.setOnTouchListener(new SearchHintTouchListener(this));
        searchInitHint.setOnClickListener(new SearchHintClickListener(this));
        searchInput.setOnEditorActionListener(new SearchInputActionListener(this));

        // These clicks go to onClick, which switches on the view id.
        noResultConsultButton.setOnClickListener(this);

        consultImage.setOnClickListener(this);
        resultConsultImage.setOnClickListener(this);
    }

    /**
     * Always searches the "all" category from page 0, so each call starts a fresh query rather
     * than loading a further page.
     */
    final void search(final String text_search) {
        startSearch("all", text_search, 0);
        searchView.a(text_search);
    }

    /**
     * Finds the views, gives the three avatar views round, center-cropped placeholder images, and
     * starts the doctor-info load.
     */
    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_result);

        searchInput = (EditText) findViewById(R.id.search_input);
        cancelLayout = (LinearLayout) findViewById(R.id.search_cancel);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_input);

        initLayout = (LinearLayout) findViewById(R.id.ll_search_result_init);
        noResultConsultButton = (Button)findViewById(R.id.iv_no_result_consult_phone);
        consultImage = (ImageView) findViewById(R.id.iv_init_consult_phone);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_search_no_result);
        results = new ArrayList();
        noResultImage = (SelectableRoundedImageView) findViewById(R.id.sl_init_no_result);
        resultImage = (SelectableRoundedImageView) findViewById(R.id.sl_init_result);
        doctorImage = (SelectableRoundedImageView) findViewById(R.id.sl_init);
        doctorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        doctorImage.setOval(true);
        doctorImage.setImageResource(R.drawable.doctor_img);
        noResultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        noResultImage.setOval(true);
        noResultImage.setImageResource(R.drawable.discover_head);
        resultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        resultImage.setOval(true);
        resultImage.setImageResource(R.drawable.discover_head);

        resultConsultImage = (ImageView) findViewById(R.id.iv_result_consult);
        divider = findViewById(R.id.view_search_result);

        initName = (TextView) findViewById(R.id.tv_init_name);
        initTitle = (TextView) findViewById(R.id.tv_init_title);
        searchInitHint = (TextView) findViewById(R.id.tv_search_init);
        noResultName = (TextView) findViewById(R.id.tv_init_name_no_result);
        noResultTitle = (TextView) findViewById(R.id.tv_init_title_no_result);
        noResultSolveNumber = (TextView) findViewById(R.id.tv_init_solve_number_no_result);
        initSolveNumber = (TextView) findViewById(R.id.tv_init_solve_number);

        results = new ArrayList();
        resultName = (TextView) findViewById(R.id.tv_init_name_result);
        resultTitle = (TextView) findViewById(R.id.tv_init_title_result);
        resultSolveNumber = (TextView) findViewById(R.id.tv_init_solve_number_result);

        searchView.a();
        // Both branches hide the initial and no-result cards; only with a network is
        // LoadDoctorInfoTask started, and the initial card appears only when that task gets a
        // usable avatar, so offline both cards stay hidden.
        if (NetworkUtils.isNetworkAvailable()){
            noResultLayout.setVisibility(View.GONE);  //从网络获得信息，成功后初始化便可显示
            initLayout.setVisibility(View.GONE);
            new LoadDoctorInfoTask().execute();
        }else{
            noResultLayout.setVisibility(View.GONE);
            initLayout.setVisibility(View.GONE);
        }
    }

    //实现HistoryList与ResultList的点击事件监听
    private AdapterView.OnItemClickListener historyClickListener = new HistoryItemClickListener(this);

    private View.OnClickListener cleanHistoryListener = new CleanHistoryClickListener(this);

    private AdapterView.OnItemClickListener resultClickListener = new ResultItemClickListener(this);

    private TextWatcher inputWatcher = new SearchInputWatcher(this);

    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_init_consult_phone:
                callDoctor();
                break;
            case R.id.iv_no_result_consult_phone:
                // Fixed hotline, independent of the loaded doctor; handled like callDoctor.
                try {
                    startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000")));
                } catch (SecurityException e) {
                    Toast.makeText(this, "需要您打开拨打电话的权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void callDoctor() {
        // A call is placed only when the loaded phone is not null, not empty and not the text
        // "null"; before LoadDoctorInfoTask finishes, doctorInfo is null and the click does
        // nothing.
        if (doctorInfo != null && doctorInfo.getPhone() != null) {
            if (!doctorInfo.getPhone().equals("") && !doctorInfo.getPhone().equals("null")) {
                try {
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + doctorInfo.getPhone()));
                    startActivity(intent);
                } catch (SecurityException e) {
                    Toast.makeText(this, "需要您打开拨打电话的权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    final void showNetworkError() {
        Toast.makeText(this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps at most one search: a running task is cancelled through TaskManager and dropped before
     * the new one is created, and the isCancelled check in showResults then discards the result of
     * the superseded query.
     */
    final void startSearch(String category, String keyword, int page) {
        if (this.searchTask != null) {
            TaskManager.getInstance().cancelTask(this.searchTask, null);
            this.searchTask = null;
        }

        this.searchTask = new SearchTask(category, keyword, page);
        TaskManager.getInstance().execute(this.searchTask);
    }

    /**
     * Ends the analytics session and page timing that onResume started, under the same page name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchResultActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchResultActivity");
    }

    /**
     * Background search for one category, keyword and page; runTask makes the remote call and
     * onTaskFinished passes the outcome to showResults.
     */
    private class SearchTask extends BaseTask<SearchResult> {
        private String type;
        private String keyword;
        private int page;

        @Override
        protected void onTaskFinished(SearchResult result, Throwable ex, boolean fromCache) {
            showResults(result, ex, fromCache);
        }

        @Override
        protected SearchResult runTask() {
            return searchRemote();
        }

        private SearchTask(String type, String keyword, int page) {
            this.type = type;
            this.keyword = keyword;
            this.page = page;
        }

        protected SearchResult searchRemote() {
            SearchApi api = (SearchApi) ServiceFactory.getInstance().getService(SearchApi.class);
            // The page number is sent as its decimal string, so page 2 becomes "2".
            return api.search(type, keyword, String.valueOf(page));
        }

        protected void showResults(SearchResult result, Throwable ex, boolean fromCache) {
            // A cancelled task or a null result leaves the screen unchanged, and the Throwable is
            // never examined, so a failed search shows nothing.
            if (!isCancelled()) {
                if (result != null) {
                    // 同一关键字的后续结果：去掉末尾的“查看更多”项后追加
                    if (results.size() > 0) {
                        // A page after the first with the same keyword as the text box is a
                        // further page: the last entry is assumed to be the "more" item added by
                        // SearchView and is removed. Otherwise the list restarts.
                        if (page > 0 && lastResult != null && lastResult.getKeyword().equals(searchInput.getText().toString())) {
                            // Example: a first page of 10 items followed by the "more" entry gives
                            // 11 entries, and for page 1 with the same keyword the 11th is removed
                            // so the new items follow the first 10. The size check above keeps
                            // this from running on an empty list.
                            results.remove(results.size() - 1);
                        }else{
                            results.clear();
                        }
                    }
                    // On a new query the list was cleared above, so an empty page leaves results
                    // empty.
                    results.addAll(result.getItems());
                    searchView.a(results, SearchResultActivity.this, result.hasMore());

                    // Saved only after merging, so the keyword comparison above always sees the
                    // previous result, not this one.
                    lastResult = result;
                    searchView.b();
                    // The card choice looks only at this page's item count, not at the accumulated
                    // results.
                    if (result.getItems().size() > 0) {
                        noResultLayout.setVisibility(View.GONE);
                        initLayout.setVisibility(View.GONE);
                    }else {
                        initLayout.setVisibility(View.GONE);//没有结果显示
                        noResultLayout.setVisibility(View.VISIBLE);
                        // With no results the soft keyboard is hidden for whatever view holds
                        // focus inside the search view.
                        KeyboardUtils.hideSoftInput(SearchResultActivity.this, searchView.findFocus());
                    }
                }
            }
        }
    }

    /**
     * Fetches the doctor profile in doInBackground off the UI thread; AsyncTask runs onPostExecute
     * on the UI thread, where the views are filled.
     */
    private class LoadDoctorInfoTask extends AsyncTask<String, Object, DoctorInfo> {

        @Override
        protected DoctorInfo doInBackground(String... params) {
            return fetchDoctorInfo(params);
        }

        @Override
        protected void onPostExecute(DoctorInfo result) {
            showDoctorInfo(result);
        }

        /**
         * The params are not used; execute is called without arguments.
         */
        protected DoctorInfo fetchDoctorInfo(String... params) {
            DoctorApi api = (DoctorApi) ServiceFactory.getInstance().getService(DoctorApi.class);
            return api.getDoctorInfo();
        }

        protected void showDoctorInfo(DoctorInfo result) {
            super.onPostExecute(result);

            // A null profile only shows the network Toast, so the cards keep their placeholder
            // texts and the initial card is not shown.
            if (result == null) {
                showNetworkError();
            } else {
                // Stored before the avatar check, so callDoctor can use the phone even when no
                // avatar is usable.
                doctorInfo = result;
                initName.setText(result.getName());
                noResultName.setText(result.getName());
                resultName.setText(result.getName());

                initTitle.setText(result.getTitle());
                noResultTitle.setText(result.getTitle());
                resultTitle.setText(result.getTitle());

                initSolveNumber.setText(result.getSolveNumber());
                noResultSolveNumber.setText(result.getSolveNumber());
                resultSolveNumber.setText(result.getSolveNumber());

                String avatar = result.getAvatar();
                doctorPhone = result.getPhone();
                consultCount = result.getConsultCount();
                doctorDepartment = result.getDepartment();

                c_2 options = new c_2.a_2()
                        .a(true)
                        .b(true)
                        .a(R.drawable.doctor_img)
                        .b(R.drawable.doctor_img)
                        .a(Bitmap.Config.RGB_565)
                        .a();
                // A usable avatar is non-null, non-empty and not the text "null". A value
                // containing "http" anywhere is used as-is and any other is prefixed with
                // AppConfig.IMAGE_BASE_URL, so "a/b.png" becomes IMAGE_BASE_URL followed by
                // "a/b.png".
                if (avatar != null && !avatar.equals("null") && !avatar.equals("")) {
                    if (avatar.contains("http")){
                        avatarUrl = avatar;
                    }else{
                        avatarUrl = AppConfig.IMAGE_BASE_URL + avatar;
                    }
                    d_2.a().a(avatarUrl, doctorImage, options);
                    d_2.a().a(avatarUrl, noResultImage, options);
                    d_2.a().a(avatarUrl, resultImage, options);
                    // The initial card is made visible only here, so without a usable avatar it
                    // stays hidden even though the names and titles were filled.
                    initLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
