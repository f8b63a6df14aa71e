/*
 * Runs the welcome pager: three start fragments in a ViewPager with a row of dot indicators, plus
 * login and register buttons that open LoginOrRegisterActivity for a result. init builds the
 * fragments and dots before doClick attaches the page listener, so the dot row matches the page
 * count. When the login screen returns RESULT_OK and AppFlags.isLoggedIn is set, the activity
 * either routes a notification payload through PushRouter or opens MainTabActivity, then finishes.
 * Back shows an exit confirmation dialog instead of closing.
 */
package com.renvinix.yaodongli.app.activity;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvinix.yaodongli.app.adapter.VPFragmentAdapter;
import com.renvinix.yaodongli.app.customReceiver.PushRouter;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.fragment.welcomFragment.StartFragment1;
import com.renvinix.yaodongli.app.fragment.welcomFragment.StartFragment2;
import com.renvinix.yaodongli.app.fragment.welcomFragment.StartFragment3;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//引导界面

public class StartActivity extends FragmentActivity {
	private ViewPager vpBegin;
	Button btnRegister;
	Button btnLogin;
	/**
	 * Backs the pager. The adapter holds this same list, so fragments added after the adapter is
	 * built still appear.
	 */
	ArrayList listFragment;
	LinearLayout llPoints;
	private LinearLayout vEdit;

	private VPFragmentAdapter vpFragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		YDLApplication.getInstance().addActivity(this);
		init();
		doClick();
	}

	/**
	 * 引导界面按钮点击事件
	 */
	private void doClick() {
		vpBegin.setOnPageChangeListener(new IndicatorPageChangeListener(this));
		btnLogin.setOnClickListener(new StartLoginClickListener(this));
		btnRegister.setOnClickListener(new StartRegisterListener(this));
	}

	/**
	 * 调转到登录界面
	 * @param state
	 */
	final void startLoginOrRegister(String state) {
		Intent intent = new Intent(StartActivity.this,LoginOrRegisterActivity.class);
		// The state string from the click listener is passed on as the "state" extra. The result
		// returns with request code 239.
		intent.putExtra("state",state);
		startActivityForResult(intent, 239);
	}

	/**
	 * 初始化引导界面
	 */
	private void init() {

		vpBegin = (ViewPager) findViewById(R.id.vp_begin);
		btnRegister = (Button)findViewById(R.id.btn_start_register);
		btnLogin = (Button)findViewById(R.id.btn_start_login);
		vEdit = (LinearLayout) findViewById(R.id.ll_lead_page);
		llPoints = (LinearLayout) findViewById(R.id.ll_points);
		listFragment = new ArrayList();
		vpFragmentAdapter = new VPFragmentAdapter(getSupportFragmentManager(), listFragment);

		// Pages appear in the order the fragments are added.
		listFragment.add(new StartFragment1());
		listFragment.add(new StartFragment2());
		listFragment.add(new StartFragment3());

		int count = listFragment.size();
		// Adds one dot per fragment, three here. The first dot is then turned green to mark page
		// 0.
		for (int i = 0; i < count; i++) {
			addView();//添加引导界面的页数
		}
		llPoints.getChildAt(0).setBackgroundResource(R.drawable.indicator_green);//获取并设置当前页数

		vpBegin.setAdapter(vpFragmentAdapter);
		vpFragmentAdapter.notifyDataSetChanged();
	}

	/**
	 * 动态添加小圆点
	 */
	private void addView() {
		View view = new View(this);
		view.setBackgroundResource(R.drawable.indicator_gray);
		// Each dot is 54 by 6 px with 20 px on each side, so three dots span 3 * (54 + 40) = 282
		// px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(54, 6);
		params.rightMargin = 20;
		params.leftMargin = 20;
		view.setLayoutParams(params);
		llPoints.addView(view);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("StartActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("StartActivity");
	}

	/**
	 * 按下手机返回key时，弹出退出应用程序对话框。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Failures while building or showing the dialog are swallowed. The key is
					// consumed here and does not pass to the default handling below.
					try {
						new CustomDialog.Builder(StartActivity.this)
								.setTitle(R.string.reminder)
								.setMessage(R.string.confirm_exit)
								.setNegativeButton(R.string.button_cancel, null)
								.setPositiveButton(R.string.ok, new ExitConfirmListener(this)).create("")
								.show();
					} catch (Exception e) {
					}
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with data counts, and only while the login state is set.
		// Otherwise the guide stays open.
		if (requestCode == 239 && resultCode==Activity.RESULT_OK&&data!=null) {
			if(AppFlags.isLoggedIn){
				// from and json are read from the intent that started this activity, not from the
				// login result.
				String from = getIntent().getStringExtra("from");
				if (from!=null&&from.equals("notification")) {
					try {
						String json = getIntent().getStringExtra("json");
						JSONObject jsonData = new JSONObject(json);
						// A JSON parse failure is logged, and the activity still finishes without
						// opening another screen.
						PushRouter.route(jsonData,StartActivity.this,new Intent());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
					startActivity(intent);
				}
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
