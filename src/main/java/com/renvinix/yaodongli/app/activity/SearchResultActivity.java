/*
 * Runs a search screen. Typed or tapped keywords start a background SearchTask, whose result pages
 * build up in results and are passed to the SearchView, while side panels show hot words, a video
 * and a consult card. On creation it binds views and listeners and, when the network is up, starts
 * three fetch tasks that are handed the activity. The callback methods implemented here take in a
 * doctor, a text config, hot words, an appraise id and an extra layout. Fields shared across these
 * paths (doctor, consultInfo, appraiseId, searchMsg, lastResult) decide what the consult card says
 * and what startChat passes to the chat screen, and only one search task is kept at a time.
 */
package com.renvinix.yaodongli.app.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.callback.BooleanCallback;
import com.renvinix.yaodongli.app.customView.BitmapRecycler;
import com.renvinix.yaodongli.app.customView.CircleImageView;
import com.renvinix.yaodongli.app.customView.FlowLayout;
import com.renvinix.yaodongli.app.customView.SearchView;
import com.renvinix.yaodongli.app.customView.ui.StickyScrollView;
import com.renvinix.yaodongli.app.util.KeyboardUtil;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.util.TaskExecutor;
import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;
import com.renvinix.yaodongli.app.easemob.chatuidemo.activity.ChatActivity;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.consult.FetchConsultListTask;
import com.renvinix.yaodongli.app.task.consult.FetchSummaryTask;
import com.renvinix.yaodongli.app.task.consult.FetchUserTask;
import com.renvinix.yaodongli.app.task.consult.SubmitConsultTask;
import com.renvinix.yaodongli.framework.contract.CartListener;
import com.renvinix.yaodongli.framework.contract.DoctorInfoListener;
import com.renvinix.yaodongli.framework.contract.PaymentGateway;
import com.renvinix.yaodongli.framework.entity.ChatTextConfig;
import com.renvinix.yaodongli.framework.entity.SearchResult2;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.base.task.BaseTask;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The activity is its own click listener for the consult and change-doctor rows and the receiver
 * for the callback methods below, and it stays registered with YDLApplication from onCreate to
 * onDestroy.
 */
public class SearchResultActivity
extends Activity
implements View.OnClickListener,BooleanCallback, DoctorInfoListener, CartListener
{
    SearchView searchView;
    private StickyScrollView scrollView;
    TextView consultQuestionView;
    TextView consultButtonView;
    private TextView doctorNameView;
    private TextView doctorTitleView;

    EditText searchInput;
    LinearLayout backLayout;
    LinearLayout deleteLayout;

    /**
     * Null until the first successful search, and onResult loads nothing more until it is set;
     * handleResult compares its keyword with the input text to tell a new search from a further
     * page.
     */
    private SearchResult2 lastResult;
    View searchResultView;
    /** 正在搜索 */
    TextView searchingView;
    RelativeLayout consultInfoLayout;
    private RelativeLayout consultLayout;
    /** 更换医师 */
    private RelativeLayout changeDoctorLayout;
    private CircleImageView doctorAvatar;
    /** 热门词汇 */
    LinearLayout hotWordsContainer;
    private FlowLayout hotWordsLayout;
    /** 更多搜索结果 */
    ArrayList results;
    /**
     * The single current search; startSearch cancels and replaces it.
     */
    private SearchTask searchTask;
    private DisplayImageOptions imageOptions;

    /**
     * Set only by addItem with a non-null doctor; while it is null, setConsultLayout hides the
     * no-result card and startChat writes no doctor fields.
     */
    private ShopDetail doctor;
    /** 未查到异常信息 */
    private RelativeLayout noProperConsultInfo;
    /** 未查到异常咨询 */
    private RelativeLayout noProperConsultLayout;
    /** 未查到异常更换医师 */
    private RelativeLayout noProperChangeDoctorLayout;
    /** 未查到异常头像*/
    private CircleImageView noProperDoctorAvatar;
    /** 未查到异常医师姓名 */
    private TextView noProperDoctorNameView;
    /** 未查到异常医师职称 */
    private TextView noProperDoctorTitleView;
    /** 未查到异常咨询问题 */
    private TextView noProperQuestionView;
    /** 未查到异常按钮名称 */
    private TextView noProperButtonView;

    SuperVideoPlayer videoPlayer;
    RelativeLayout videoPlayLayout;
    RelativeLayout videoContainer;
    /**
     * Empty until a non-empty search result supplies a video; once filled, later searches keep the
     * first URL and title.
     */
    String videoUrl = "";
    String videoTitle = "";
    private TextView videoTitleView;
    
    /**
     * Opening message passed to ChatActivity; rebuilt from consultInfo and the current input after
     * each search, and cleared by showConsultInfo.
     */
    String searchMsg;
    /**
     * Set by setBundle; every consult card text and searchMsg template comes from it, so while it
     * is null those texts are left unchanged.
     */
    ChatTextConfig consultInfo;
    /**
     * Set by removeItem and written to the huanxin preferences by startChat.
     */
    private int appraiseId;

    /**
     * These listener objects are built at field initialisation with a reference to this activity
     * and attached in initViews and bindListeners.
     */
    private SuperVideoPlayer.VideoPlayCallback videoPlayCallback = new SearchVideoPlayerListener(this);
    private AdapterView.OnItemClickListener resultItemClickListener = new HistoryItemClickListener(this);
    private View.OnClickListener searchClickListener = new ClearHistoryClickListener(this);
    private AdapterView.OnItemClickListener historyItemClickListener = new ResultItemClickListener(this);
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    private AbsListView.OnScrollListener resultScrollListener = new ListScrollListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        // Registered here and removed again in onDestroy.
        YDLApplication.getInstance().addActivity(this);
        // initViews must run first, because bindListeners attaches listeners to the views it looks
        // up.
        initViews();
        bindListeners();
    }


    private void initViews() {
        searchView = (SearchView) findViewById(R.id.sv_search_result);
        scrollView = (StickyScrollView) findViewById(R.id.sl_search_result);
        // The activity itself is given to the scroll view as its listener.
        scrollView.setScrollListener(this);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        // Focus goes to the search box as soon as the screen opens.
        searchInput.setFocusable(true);
        searchInput.requestFocus();

        backLayout = (LinearLayout) findViewById(R.id.ll_back_home);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete_input);

        results = new ArrayList();
        searchResultView = findViewById(R.id.view_search_result);
        searchingView = (TextView) findViewById(R.id.tv_searching);

        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 200×200 avatar takes 80,000
        // bytes instead of 160,000; images are cached both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();

        consultInfoLayout = (RelativeLayout) findViewById(R.id.rl_search_consult_info);
        consultLayout = (RelativeLayout) findViewById(R.id.rl_search_consult);
        changeDoctorLayout = (RelativeLayout) findViewById(R.id.rl_change_doctor);
        doctorAvatar = (CircleImageView) findViewById(R.id.civ_doctor_avatar);
        doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        doctorTitleView = (TextView) findViewById(R.id.tv_doctor_title);
        consultQuestionView = (TextView) findViewById(R.id.tv_search_consult_question);
        consultButtonView = (TextView) findViewById(R.id.tv_consult_btn_text);

        hotWordsContainer = (LinearLayout) findViewById(R.id.ll_hot_words);
        hotWordsLayout = (FlowLayout) findViewById(R.id.fl_hot_words);

        videoContainer = (RelativeLayout)findViewById(R.id.rl_video_view);
        videoPlayer = (SuperVideoPlayer)findViewById(R.id.svp_search_result);
        videoPlayer.setVideoPlayCallback(videoPlayCallback);
        videoPlayer.setCloseButton(false);
        videoTitleView = (TextView)findViewById(R.id.tv_video_play_title);
        videoPlayLayout = (RelativeLayout) findViewById(R.id.rl_video_play);

        // Search history is shown at start only when it holds at least one entry.
        if (searchView.getHistoryCount() > 0) {
            searchView.showHistory();
        }
        // When offline none of the three fetches start; FetchUserTask is given the activity twice
        // and is run again after a successful login in onActivityResult.
        if (NetworkUtils.isNetworkAvailable()) {
            new FetchUserTask(this, this).execute();
            new FetchSummaryTask(this).execute();
            new FetchConsultListTask(this).execute();
        }
    }
    
    private void bindListeners() {
        // Four listeners are handed to the search view in the order its setListeners takes them.
        searchView.setListeners(resultItemClickListener, historyItemClickListener,
                resultScrollListener, searchClickListener);

        deleteLayout.setOnClickListener(new ClearSearchClickListener2(this));

        scrollView.setOnTouchListener(new SearchPageTouchListener(this));

        backLayout.setOnClickListener(new CloseSearchClickListener(this));

        videoPlayLayout.setOnClickListener(new PlayVideoClickListener(this));

        searchInput.setOnClickListener(new EmptyQueryClickListener(this));

        searchInput.addTextChangedListener(searchTextWatcher);

        searchInput.setOnKeyListener(new SearchKeyListener(this));

        searchingView.setOnTouchListener(new ButtonTouchColorListener(this));
        searchingView.setOnClickListener(new SearchClickListener(this));

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        // These two rows are handled by this activity's own onClick.
        consultLayout.setOnClickListener(this);
        changeDoctorLayout.setOnClickListener(this);
    }
    
    /**
     * Moves the cursor to the end of the new text; keyword must not be null because its length is
     * read.
     */
    void setInputText(String keyword) {
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search_consult:
                // Checks run in order: offline shows a toast, a logged-out user goes to login, and
                // only a connected, logged-in user reaches startChat.
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                } else if (!GlobalParams.isLoggedIn()) {
                    // 853 is the request code that onActivityResult checks for.
                    Intent intent = new Intent(this, LoginOrRegisterActivity.class);
                    // 登录成功后在 onActivityResult 中重新获取医师信息
                    startActivityForResult(intent, 853);
                } else{
                    startChat();
                }
                break;
            case R.id.rl_change_doctor:
                // Leaves a jump=consultDoctor marker in the jumpFragment preferences, then returns
                // RESULT_OK with the intent this activity was started with and closes.
                getSharedPreferences("jumpFragment",MODE_PRIVATE).edit().putString("jump","consultDoctor").apply();
                setResult(Activity.RESULT_OK,getIntent());
                finish();
                break;
        }
    }

    /**
     * Does nothing unless ChatManager reports a logged-in user. Otherwise it flags
     * ConsultHistoryFragment to reload, passes type 1 and searchMsg as extras, and writes
     * appraiseId plus, when a doctor is known, the doctor's name (empty when null), chat user id
     * and image URL to the huanxin preferences. It then opens ChatActivity.
     */
    final void startChat() {
        if (ChatManager.getInstance().isLoggedIn()) {
            ConsultHistoryFragment.reloadPending = true;
            SharedPreferences sharedPreferences = getSharedPreferences
                    ("huanxin", MODE_PRIVATE);
            Intent intent = new Intent(this, ChatActivity.class);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            intent.putExtra("type", 1);
            intent.putExtra("searchMsg", searchMsg);
            editor.putInt("appraiseId", appraiseId);
            if (doctor != null) {
                if (doctor.getName() != null) {
                    editor.putString("userName", doctor.getName());
                } else {
                    editor.putString("userName", "");
                }
                editor.putString("userId", doctor.getHuanxinUsername());
                editor.putString("imageUrl", doctor.getImageUrl()).apply();
            }
            startActivity(intent);
        }
    }

    /**
     * Same toast as the offline branch of onClick.
     */
    final void showNetworkError() {
        Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addItem(ShopDetail doctor) {
        if (doctor != null) {
            this.doctor = doctor;
            doctorNameView.setText(this.doctor.getName());
            if(this.doctor.getRemarksTags() != null && this.doctor.getRemarksTags().size() > 0){
                // Only the first remarks tag is shown.
                doctorTitleView.setText((CharSequence) this.doctor.getRemarksTags().get(0));
            } else{
                doctorTitleView.setText("");
            }
            String imageUrl = this.doctor.getImageUrl();
            // A URL that is null, the text "null" or empty skips the avatar load. A path without
            // "http" gets ApiEndpoints.baseUrl prepended, so "/img/a.png" becomes baseUrl followed
            // by "/img/a.png", and anything containing "http" anywhere is used as is.
            if (imageUrl != null && !imageUrl.equals("null") && !imageUrl.equals("")) {
                if (!imageUrl.contains("http")) {
                    imageUrl = ApiEndpoints.baseUrl + imageUrl;
                }
                ImageLoader.getInstance().displayImage(imageUrl, doctorAvatar, imageOptions);
            }
            new SubmitConsultTask(this.doctor, this).execute();
        }
    }

    @Override
    public void removeItem(int appraiseId) {
        this.appraiseId = appraiseId;
        showConsultInfo();
    }

    /**
     * Shows the initial consult texts only once consultInfo has arrived, and otherwise leaves the
     * card's visibility unchanged; clearing searchMsg means a chat started from this state carries
     * no search message.
     */
    private void showConsultInfo(){
        if (consultInfo != null) {
            consultQuestionView.setText(consultInfo.getSearchInitialText());
            consultButtonView.setText(consultInfo.getSearchInitialButton());
            searchMsg = null;
            consultInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the login request refetches the user; other results and
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 853) {
            new FetchUserTask(this, this).execute();
        }
    }

    @Override
    public void setBundle(ChatTextConfig textConfig) {
        if (textConfig != null) {
            consultInfo = textConfig;
        }
    }

    @Override
    public void replaceAll(ArrayList words) {
        if (words != null && words.size() > 0) {
            hotWordsContainer.setVisibility(View.VISIBLE);
            addHotWordViews(words);
        }
    }

    private void addHotWordViews(ArrayList words) {
        Iterator iterator = words.iterator();
        while (iterator.hasNext()) {
            final String word = (String)iterator.next();
            // Each word is padded with a space on either side; margins and padding are in pixels
            // (24 px right and bottom margin, 24 by 16 px padding), while the text size of 14 is
            // in sp.
            final TextView wordView = new TextView(this);
            wordView.setText(" " + word + " ");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,24, 24);
            wordView.setLayoutParams(params);
            wordView.setPadding(24,16, 24, 16);
            wordView.setGravity(Gravity.CENTER);
            wordView.setTextSize(14);
            wordView.setTextColor(getResources().getColor(R.color.text_color_45));
            wordView.setBackgroundResource(R.drawable.gray_tag_selector);
            hotWordsLayout.addView(wordView);

            // The listener captures this word, so each view reports its own word when tapped.
            wordView.setOnClickListener(new SuggestionClickListener(this, word));
        }
    }

    @Override
    public void setConsultLayout(View view) {
        noProperConsultInfo = (RelativeLayout) view.findViewById(R.id.rl_no_proper_consult_info);
        noProperConsultLayout = (RelativeLayout) view.findViewById(R.id.rl_no_proper_consult);
        noProperChangeDoctorLayout = (RelativeLayout) view.findViewById(R.id.rl_no_proper_change_doctor);
        noProperDoctorAvatar = (CircleImageView) view.findViewById(R.id.civ_no_proper_doctor_avatar);
        noProperDoctorNameView = (TextView) view.findViewById(R.id.tv_no_proper_doctor_name);
        noProperDoctorTitleView =(TextView) view.findViewById(R.id.tv_no_proper_doctor_title);
        noProperQuestionView = (TextView) view.findViewById(R.id.tv_no_proper_consult_question);
        noProperButtonView = (TextView) view.findViewById(R.id.tv_no_proper_consult_btn_text);
        noProperConsultLayout.setOnClickListener(new SearchLoginClickListener(this));
        // The no-result card's two rows get their own listeners rather than this activity's
        // onClick.
        noProperChangeDoctorLayout.setOnClickListener(new ConsultClickListener2(this));
        // The card is shown only when both consultInfo and the doctor have been loaded before this
        // layout arrives.
        if (consultInfo != null && doctor != null) {
            noProperConsultInfo.setVisibility(View.VISIBLE);
            noProperDoctorNameView.setText(doctor.getName());
            if (doctor.getRemarksTags() != null && doctor.getRemarksTags().size() > 0) {
                // Unlike addItem, the title is left as it was when the doctor has no tags.
                noProperDoctorTitleView.setText((CharSequence) doctor.getRemarksTags().get(0));
            }
            noProperQuestionView.setText(consultInfo.getSearchInitialText());
            noProperButtonView.setText(consultInfo.getSearchInitialButton());
            String imageUrl = doctor.getImageUrl();
            if (imageUrl != null && !imageUrl.equals("null") && !imageUrl.equals("")) {
                if (!imageUrl.contains("http")) {
                    imageUrl = ApiEndpoints.baseUrl + imageUrl;
                }
                ImageLoader.getInstance().displayImage(imageUrl, noProperDoctorAvatar, imageOptions);
            }
        } else {
            noProperConsultInfo.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResult(boolean loadMore) {
        // Loads the next page only while the history list is visible, reusing the last result's
        // keyword and page number. Nothing is loaded before a first result exists.
        if (loadMore && lastResult != null) {
            if (searchView.isHistoryVisible()) {
                startSearch("medicine", lastResult.getKeyword(), lastResult.getPageNumber());
            }
        }
    }

    /**
     * The previous task is cancelled through the executor and dropped before the new one is
     * created and run; handleResult ignores a task that reports itself cancelled.
     */
    final void startSearch(String searchKeyword, String searchType, int pageNumber) {
        if (searchTask != null) {
            TaskExecutor.getInstance().cancel(searchTask, null);
            searchTask = null;
        }
        searchTask = new SearchTask(searchKeyword, searchType, pageNumber);
        TaskExecutor.getInstance().execute(searchTask);
    }

    /**
     * Holds one keyword, type and page; doInBackground calls fetchResult, and onPostResult passes
     * the outcome to handleResult.
     */
    private class SearchTask extends BaseTask
    {
        private String searchKeyword;
        private String searchType;
        private int pageNumber;

        @Override
        protected void onPostResult(final Object result, final Throwable error,
                                    final boolean cancelled) {
            // The error and cancelled arguments are forwarded, but handleResult acts only on a
            // non-null result in a task that is not cancelled, so a failed fetch changes nothing
            // on screen.
            handleResult((SearchResult2)result, error, cancelled);
        }

        @Override
        protected Object doInBackground() {
            return fetchResult();
        }

        public SearchTask(String searchKeyword, String searchType, int page) {
            this.searchKeyword = searchKeyword;
            this.searchType = searchType;
            this.pageNumber = page;
        }

        /**
         * Applies one result page to the list, then updates the side panels: a non-empty page
         * hides the consult card and hot words and may show the video, while an empty one shows
         * the no-result state with consult texts chosen by isNoMedicine.
         */
        protected void handleResult(SearchResult2 result, final Throwable error,
                final boolean cancelled) {
            if (!isCancelled() && result != null) {
                // When the list is already empty nothing is removed and the page is simply
                // appended.
                if (results.size() > 0) {
                    // If this is the first page or the input text differs from the last keyword,
                    // this is a new search and the list restarts. Otherwise the last element is
                    // removed before the next page is appended, so the list's trailing entry is
                    // replaced rather than duplicated.
                    if (pageNumber <= 0 || lastResult == null || !lastResult.getKeyword().equals(searchInput.getText().toString())) {
                        results.clear();
                    } else {
                        results.remove(results.size() - 1);
                    }
                }
                // Example: 10 entries are shown for keyword A and a later page of A brings 10
                // more, so the last entry is dropped and the 10 are added, giving 19; if the box
                // now reads B, the list is cleared first and holds only the 10 new ones.
                results.addAll(result.getResults());
                searchView.showResults(results, result, SearchResultActivity.this);
                // lastResult is replaced only after the list decision, so the page check above
                // compared against the previous result.
                lastResult = result;
                searchView.onResultsUpdated();

                // Whether the page counts as empty comes from this result alone, not from the
                // accumulated list.
                if (result.getResults().size() > 0) {
                    consultInfoLayout.setVisibility(View.GONE );
                    hotWordsContainer.setVisibility(View.GONE);
                    if (consultInfo != null) {
                        // The message wraps the current input in quotes between two configured
                        // phrases; with no consultInfo, searchMsg keeps its previous value.
                        searchMsg = consultInfo.getChatNoProperFirst() + " “" + searchInput.getText().toString()
                                + "” " + consultInfo.getChatNoProperSecond();
                    }
                    // Video URL and title are taken from the result only while still empty, so the
                    // first video found stays for later searches.
                    if ("".equals(videoUrl) || videoUrl == null) {
                        videoUrl = result.getVideoUrl();
                    }
                    if("".equals(videoTitle) || videoTitle == null){
                        videoTitle = result.getVideoTitle();
                    }
                    // The video block is shown only when a non-empty URL exists.
                    if (!"".equals(videoUrl) && videoUrl != null) {
                        videoContainer.setVisibility(View.VISIBLE);
                        videoPlayer.setVideoViewTitle(videoTitle);
                        videoTitleView.setText(videoTitle);
                    } else{
                        videoContainer.setVisibility(View.GONE);
                    }
                } else {
                    searchView.showNoResult();
                    // isNoMedicine picks between two text sets; in each branch the card texts are
                    // replaced, and searchMsg is cleared and then rebuilt from the matching chat
                    // phrases.
                    if(result.isNoMedicine()) {
                        if (consultInfo != null) {
                            consultQuestionView.setText(consultInfo.getHasAntibioticsText());
                            consultButtonView.setText(consultInfo.getHasAntibioticsButton());
                            searchMsg = null;
                        }
                        hotWordsContainer.setVisibility(View.GONE);
                        if (consultInfo != null) {
                            searchMsg = consultInfo.getChatNoAntibioticsFirst() + " “" + searchInput.getText().toString()
                                    + "” " + consultInfo.getChatNoAntibioticsSecond();
                        }
                    } else {
                        if (consultInfo != null) {
                            consultQuestionView.setText(consultInfo.getNoAntibioticsText());
                            consultButtonView.setText(consultInfo.getNoAntibioticsButton());
                            searchMsg = null;
                        }
                        hotWordsContainer.setVisibility(View.GONE);
                        if (consultInfo != null) {
                            searchMsg = consultInfo.getChatNoMedicineFirst() + " “" + searchInput.getText().toString()
                                    + "” " + consultInfo.getChatNoMedicineSecond();
                        }
                    }
                    // The consult card is shown and the keyboard closed for both kinds of empty
                    // result, even when consultInfo is null and the texts stay unchanged.
                    consultInfoLayout.setVisibility(View.VISIBLE);
                    KeyboardUtil.hideKeyboard(SearchResultActivity.this, searchView.findFocus());
                }
            }
        }

        protected SearchResult2 fetchResult() {
            // Looks up PaymentGateway through ServiceFactory and calls charge with keyword, type
            // and the page as a decimal string (page 3 becomes "3"); the returned object is the
            // SearchResult2 used above.
            return ((PaymentGateway)ServiceFactory.getInstance().getService(PaymentGateway.class)).charge(searchKeyword, searchType, String.valueOf(pageNumber));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng and Baidu analytics are paused here and resumed in onResume under the same page
        // name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchResultActivity");
        StatService.onPause(this);
        // Pausing passes true to the player's pausePlay method and shows the play overlay again, so the
        // user can tap to resume.
        if (videoPlayer != null) {
            videoPlayer.pausePlay(true);
            videoPlayLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchResultActivity");
        StatService.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the main doctor avatar's bitmap and removes the activity from the list it
        // joined in onCreate.
        BitmapRecycler.recycle(doctorAvatar);
        YDLApplication.getInstance().removeActivity(this);
    }
}
