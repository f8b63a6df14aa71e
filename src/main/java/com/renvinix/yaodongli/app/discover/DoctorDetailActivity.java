/*
 * Shows one doctor's profile (name, title, good-rate, reply count, two five-star scores, duty
 * state, photo) above a pull-to-refresh list of user comments. onCreate binds the views and then
 * calls loadDoctor. loadDoctor draws a DoctorInfo passed in the intent at once, starts
 * DoctorLoadTask when an int "doctorId" extra is present, and always starts CommentsLoadTask. Both
 * tasks read the shared doctorId field on a background thread, so it is assigned before either is
 * executed. Each comment page is appended to the comments list that feeds TheySayAdapter. The
 * loading panel hides once a comment result, or an empty one, has arrived.
 */
package com.renvinix.yaodongli.app.discover;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.BaseListAdapter;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.service.DoctorApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DoctorDetailActivity extends Activity {
    private CircleImageView photoView;
    private TextView nameView;
    private TextView goodRateView;
    private TextView replyCountView;
    private TextView titleView;
    private String photoUrl;
    private RelativeLayout callLayout;
    /**
     * Resource ids of the five service stars. showStars reads index i as star i, so the order must
     * run from first to fifth star.
     */
    private int[] serviceStarIds = {R.id.service_attitude_star_1,
            R.id.service_attitude_star_2, R.id.service_attitude_star_3,
            R.id.service_attitude_star_4, R.id.service_attitude_star_5};
    private int[] professionalStarIds = {R.id.professional_ability_star_1,
            R.id.professional_ability_star_2, R.id.professional_ability_star_3,
            R.id.professional_ability_star_4, R.id.professional_ability_star_5};
    /* 医生信息查看 */
    private TextView infoView;

    /**
     * Registered in initViews for pulls from the end only, with LoadMoreListener as its refresh
     * listener.
     */
    PullToRefreshListView listView;
    int pageNumber;
    String doctorKey;

    /**
     * Used only by TheySayAdapter for comment avatars. showDoctor builds its own local options for
     * the header photo.
     */
    private c_2 displayOptions;
    private YDLActionbar actionBar;
    private LinearLayout loadingLayout;
    private LinearLayout tipsLayout;
    private LinearLayout mainLayout;
    private TextView consultTextView;
    private TheySayAdapter adapter;
    private int doctorId;
    private String detailUrl;
    /**
     * Every comment shown so far. It starts empty in initViews, and onCommentsLoaded replaces it
     * with the first non-empty page and appends later pages to it.
     */
    private ArrayList comments = null;
    /**
     * The last comment page received. onCommentsLoaded releases it before replacing it, and
     * onDoctorLoaded checks it to decide whether the loading panel is still needed.
     */
    DoctorComments commentPage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        // Must follow initViews, because loadDoctor and showDoctor use the views and the adapter
        // bound there.
        loadDoctor();
    }

    /**
     * 初始化所有的View
     */
    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.doctor_detail);
        actionBar.showBackButton();
        actionBar.setTitleSize(16f);
        actionBar.setOnBackClickListener(new DetailBackListener(this));
        mainLayout = (LinearLayout) findViewById(R.id.doctor_detail_main);
        nameView = (TextView) findViewById(R.id.tv_detail_doctor_name);
        titleView = (TextView) findViewById(R.id.tv_detail_doctor_title);
        goodRateView = (TextView) findViewById(R.id.tv_detail_doctor_good_remark_rate);
        replyCountView = (TextView) findViewById(R.id.tv_detail_doctor_reply_count);
        infoView = (TextView) findViewById(R.id.ll_detail_show_doctor_info);
        callLayout = (RelativeLayout) findViewById(R.id.rl_detail_call_doctor);
        photoView = (CircleImageView) findViewById(R.id.civ_detail_doctor_photo);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_pb_tips_doctor);
        listView = (PullToRefreshListView) findViewById(R.id.lv_they_say);
        // Only pulling up from the bottom of the list triggers the listener, so the list only
        // grows and is never reloaded from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        consultTextView = (TextView) findViewById(R.id.consult_text);
        comments = new ArrayList();
        listView.setOnRefreshListener(new LoadMoreListener(this));
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        displayOptions = new c_2.a_2()
                .a(true).b(true)
                .a(R.drawable.discover_head)
                .b(R.drawable.discover_head)
                .a(Bitmap.Config.RGB_565)
                .a();
        // Created here but attached to the list only at the end of loadDoctor.
        adapter = new TheySayAdapter(this);
    }

    /**
     * 开启异步加载医生数据的请求并进行页面显示
     */
    public void loadDoctor() {
        // A missing "doctor" extra skips the immediate display. The screen then waits for
        // DoctorLoadTask, or keeps its layout defaults if no id is given either.
        DoctorInfo doctor = (DoctorInfo) getIntent().
                getSerializableExtra("doctor");
        if (doctor != null) {
            // showDoctor reverses the first two settings right away (tips hidden, main shown), so
            // the net effect is the profile plus a visible loading panel until comments arrive.
            tipsLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            showDoctor(doctor);
            // Set before CommentsLoadTask is executed below, since its background fetch reads this
            // field.
            doctorId = doctor.getId();
        }
        // The local name hides the field. -1 marks an absent extra, and a present id overrides the
        // one taken from the serialized doctor before both tasks start.
        int doctorId = getIntent().getIntExtra("doctorId", -1);
        if (doctorId != -1) {
            this.doctorId = doctorId;
            new DoctorLoadTask().execute();
        }
        new CommentsLoadTask().execute();
        // The adapter can be attached after the tasks start, because their results reach
        // onPostExecute on the main thread only after this method returns.
        listView.setAdapter(adapter);
    }

    /**
     * 将指定的DoctorInfo信息显示到界面上
     *
     * @param doctor 指定的医生信息
     */
    private void showDoctor(DoctorInfo doctor) {
        if (doctor != null) {
            tipsLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            nameView.setText(doctor.getName());
            titleView.setText(doctor.getTitle());
            goodRateView.setText(doctor.getGoodRate());
            replyCountView.setText(doctor.getReplyCount());
            // Scores arrive as strings and are parsed here. A null score leaves that row's stars
            // as they are.
            if (doctor.getServiceScore() != null) {
                showStars(Float.parseFloat(doctor.getServiceScore()), serviceStarIds);
            }
            if (doctor.getProfessionalScore() != null) {
                showStars(Float.parseFloat(doctor.getProfessionalScore()), professionalStarIds);
            }
            doctor.load();
            ArrayList comments = doctor.getCommentList();
            String intro = doctor.getIntro();
            detailUrl = doctor.getDetailUrl();
            // The listeners get the comment list, intro and detail URL read after doctor.load(),
            // so they see whatever that call leaves in the object.
            infoView.setOnClickListener(new ShowInfoListener(
                    DoctorDetailActivity.this, comments, intro));
            callLayout.setOnClickListener(new CallDoctorListener(
                    DoctorDetailActivity.this, doctor));
            // Only "off_duty" and "on_duty" are handled. Any other value leaves the call button's
            // clickability, background and text unchanged.
            if (doctor.getDuty().equals("off_duty")) {
                callLayout.setClickable(false);
                callLayout.setBackgroundResource(R.drawable.send_gray);
                consultTextView.setText(getString(R.string.doctor_off_duty));
            } else if (doctor.getDuty().equals("on_duty")) {
                callLayout.setClickable(true);
                callLayout.setBackgroundResource(R.drawable.call_btn_bg);
                consultTextView.setText(getString(R.string.doctor_on_duty));
            }
            String doctorPhotoUrl = doctor.getPhotoUrl();
            // Shadows the field so the header photo uses the doctor_img placeholders instead of
            // the comment avatars' discover_head ones.
            c_2 displayOptions = new c_2.a_2()
                    .a(true)
                    .b(true)
                    .a(R.drawable.doctor_img)
                    .b(R.drawable.doctor_img)
                    .a(Bitmap.Config.RGB_565)
                    .a();
            // A null, "null" or empty URL skips loading and keeps the layout's image. A value
            // containing "http" is used as is; otherwise it is appended to AppConfig.BASE_URL, so
            // "/img/a.png" becomes BASE_URL + "/img/a.png".
            if (doctorPhotoUrl != null && !doctorPhotoUrl.equals("null") &&
                    !doctorPhotoUrl.equals("")) {
                if (doctorPhotoUrl.contains("http")) {
                    photoUrl = doctorPhotoUrl;
                } else {
                    photoUrl = AppConfig.BASE_URL + doctorPhotoUrl;
                }
                d_2.a().a(photoUrl, photoView, displayOptions);
            }
        }
    }

    /**
     * 根据指定的评分数显示对应的星级
     *
     * @param score   指定的评分数
     * @param viewIds 表示某一项评分的星级控件Id数组
     */
    private void showStars(float score, int[] viewIds) {
        // For star i, score - i equal to 0.5 gives a half star, and zero or less gives a grey
        // star. Example: score 3.5 keeps stars 0–2 full, makes star 3 half and star 4 grey. A
        // fraction such as 3.3 leaves star 3 full.
        for (int i = 0; i < 5; i++) {
            if ((score - i) == 0.5) {
                ImageView starView = (ImageView) findViewById(viewIds[i]);
                starView.setImageResource(R.drawable.icon_star_half);
            } else if ((score - i) <= 0.0f) {
                ImageView starView = (ImageView) findViewById(viewIds[i]);
                starView.setImageResource(R.drawable.icon_star_grey);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /* 开启“医生详情”页面统计 */
        MobclickAgent.onResume(this);
        // The page name must match the one passed to onPageEnd in onPause so the analytics calls
        // pair up.
        MobclickAgent.onPageStart("DoctorDetailActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        /* 关闭“医生详情”页面统计 */
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DoctorDetailActivity");
    }

    /**
     * 定义医生用户们对于医生的评述的列表项适配器
     */
    class TheySayAdapter extends BaseListAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Overwritten with the row's data at the start of every getView call. The instance built
         * in the constructor is never displayed.
         */
        private CommentItem item;

        public TheySayAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            item = new CommentItem();
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable when the data list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads from the data handed over by setData in onCommentsLoaded.
            item = (CommentItem) getItem(position);
            ViewHolder holder = null;
            // A recycled row reuses its cached children through the ViewHolder tag. Every field
            // below is therefore written on each call, so nothing left from an earlier comment
            // shows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.
                        activity_doctor_detail_they_say_item, null);
                holder = new ViewHolder();
                holder.avatar = (CircleImageView)
                        convertView.findViewById(R.id.civ_user_photo);
                holder.nameText = (TextView)
                        convertView.findViewById(R.id.tv_user_name);
                holder.satisfyIcon = (ImageView)
                        convertView.findViewById(R.id.they_say_icon);
                holder.satisfyText = (TextView)
                        convertView.findViewById(R.id.they_say_text);
                holder.dateText = (TextView)
                        convertView.findViewById(R.id.they_say_date);
                holder.contentText = (TextView)
                        convertView.findViewById(R.id.they_say_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String photoUrl = item.getUserPhoto();
            // Same URL rule as the header photo. A missing avatar sets discover_head explicitly,
            // so a recycled row does not keep the previous user's picture.
            if (photoUrl != null && !photoUrl.equals("null") &&
                    !photoUrl.equals("")) {
                if (!photoUrl.contains("http")) {
                    photoUrl = AppConfig.BASE_URL + photoUrl;
                }
                d_2.a().a(photoUrl, holder.avatar, displayOptions);
            } else {
                holder.avatar.setImageResource(R.drawable.discover_head);
            }
            String userName = item.getUserName();
            // The server may send the literal text "null", which is shown as an empty name.
            if (userName == null || userName.equals("null")) {
                userName = "";
            }
            holder.nameText.setText(userName);
            // "0" means satisfied and "1" not satisfied. Any other value leaves the icon and text
            // a recycled row already had.
            if (item.getSatisfaction().equals("0")) {
                holder.satisfyIcon.setImageResource(R.drawable.icon_satisfied);
                holder.satisfyText.setText(R.string.is_satisfy);
            } else if (item.getSatisfaction().equals("1")) {
                holder.satisfyIcon.setImageResource(R.drawable.icon_not_satisfied);
                holder.satisfyText.setText(R.string.not_satisfy);
            }
            String evaluateDateStr = item.getDate();
            if (evaluateDateStr == null || evaluateDateStr.equals("null")) {
                evaluateDateStr = "";
            }
            holder.dateText.setText(evaluateDateStr);
            if (item.getContent() != null && !item.getContent().equals("") &&
                    !item.getContent().equals("null")) {
                holder.contentText.setText(item.getContent());
            } else {
                holder.contentText.setText("");
            }
            return convertView;
        }

        /**
         * Cached child views of one row, stored as the row view's tag so findViewById runs only
         * when a row is first inflated.
         */
        class ViewHolder {
            private CircleImageView avatar;
            private TextView nameText;
            private ImageView satisfyIcon;
            private TextView satisfyText;
            private TextView dateText;
            private TextView contentText;
        }
    }

    /**
     * Fetches the full doctor record for the doctorId field in the background, then redraws the
     * profile.
     */
    class DoctorLoadTask extends AsyncTask<Void, Void, DoctorInfo> {
        @Override
        protected DoctorInfo doInBackground(Void... params) {
            return fetchDoctor(params);
        }

        @Override
        protected void onPostExecute(DoctorInfo doctorInfo) {
            onDoctorLoaded(doctorInfo);
        }

        protected DoctorInfo fetchDoctor(Void... params) {
            DoctorApi doctorApi = (DoctorApi) ServiceFactory.
                    getInstance().getService(DoctorApi.class);
            return doctorApi.getDoctor(doctorId);
        }

        /**
         * A null result leaves the screen as it was, including the profile already drawn from the
         * intent extra.
         */
        protected void onDoctorLoaded(DoctorInfo doctor) {
            if (doctor != null) {
                tipsLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                // The two tasks can finish in either order. If comments have already arrived,
                // commentPage is set and the loading panel stays hidden.
                loadingLayout.setVisibility(commentPage == null ? View.VISIBLE : View.GONE);
                showDoctor(doctor);
            }
        }
    }

    /**
     * Fetches one page of comments for doctorId and doctorKey. It serves both the first load and
     * later pull-from-end loads.
     */
    class CommentsLoadTask extends AsyncTask<Void, Void, DoctorComments> {
        @Override
        protected DoctorComments doInBackground(Void... params) {
            return fetchComments(params);
        }

        @Override
        protected void onPostExecute(DoctorComments comments) {
            onCommentsLoaded(comments);
        }

        /**
         * Runs on a background thread. Both fields are read when the task runs, not when it was
         * created.
         */
        protected DoctorComments fetchComments(Void... params) {
            DoctorApi commentsApi = (DoctorApi) ServiceFactory.
                    getInstance().getService(DoctorApi.class);
            return commentsApi.getDoctorComments(doctorId, doctorKey);
        }

        protected void onCommentsLoaded(DoctorComments comments) {
            // The previous page object is released before it is replaced. A null result keeps the
            // current page and only ends the loading state.
            super.onPostExecute(comments);
            if (comments == null) {
                loadingLayout.setVisibility(View.GONE);
                listView.onRefreshComplete();
                return;
            }
            if (commentPage != null) {
                commentPage.release();
            }
            commentPage = comments;
            ArrayList commentList = commentPage.getComments();
            // The first non-empty page replaces the initial empty list, and later pages are
            // appended. For example, 10 comments shown plus a page of 10 gives 20 rows.
            if (commentList != null && commentList.size() > 0) {
                if (DoctorDetailActivity.this.comments != null
                        && DoctorDetailActivity.this.comments.size() > 0) {
                    DoctorDetailActivity.this.comments.addAll(commentList);
                } else {
                    DoctorDetailActivity.this.comments = commentList;
                }
                // The same accumulated list is passed each time, and notifyDataSetChanged redraws
                // the rows.
                adapter.setData(DoctorDetailActivity.this.comments);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(DoctorDetailActivity.this,
                        getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            }
            // Ends the pull-to-refresh spinner on both branches. An empty page also shows the "no
            // more data" toast.
            loadingLayout.setVisibility(View.GONE);
            listView.onRefreshComplete();
        }
    }
}
