/*
 * Asks whether to tell friends about the order and, on yes, hands the same order id to
 * ShareActivity. When ShareActivity reports a successful share, this screen closes too, so the
 * user lands past both.
 */
package com.renvinix.yaodongli.app.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.renvinix.yaodongli.app.common.NetworkUtils;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaogeili.R;

public class ToldFriendActivity extends Activity implements View.OnClickListener{

	private LinearLayout diamondsLayout;
	private Button noButton;
	private Button yesButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_tell_friend);
		YDLApplication.getInstance().registerActivity(this);
		initViews();
		bindClickListeners();
	}
	
	private void bindClickListeners() {
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
		diamondsLayout.setOnClickListener(this);
	}

	private void initViews(){
		diamondsLayout = (LinearLayout) findViewById(R.id.ll_show_diamonds);		
		noButton = (Button) findViewById(R.id.bt_no);
		yesButton = (Button) findViewById(R.id.bt_yes);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.bt_no:
			finish();
			break;
		// Taps on the content panel go to its click listener and never reach onTouchEvent, so they
		// show a hint toast instead of closing the screen.
		case R.id.ll_show_diamonds:
			Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", 0).show();
			break;
			
		case R.id.bt_yes:
			if(NetworkUtils.isNetworkAvailable()){
				// Defaults to 1 without an "id" extra, which matches ShareActivity's own default.
				int orderId = getIntent().getIntExtra("id", 1);
				Intent shareIntent = new Intent(ToldFriendActivity.this, ShareActivity.class);
				shareIntent.putExtra("id", orderId);
				
				startActivityForResult(shareIntent, 61);
			}else{
				Toast.makeText(this, getString(R.string.network_disconnect), 0).show();
				return;
			}
			break;
		}
	}
	
	/**
	 * Any touch that no view consumes closes the screen and is reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart("ToldFriendActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		com.umeng.analytics.MobclickAgent.onPageEnd("ToldFriendActivity");
	}

	/**
	 * Request code 61 pairs with the yes branch. ShareActivity sets RESULT_OK, with its launch
	 * intent as data, only after its record request succeeds, so data is non-null in that case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 61){
			if(resultCode == RESULT_OK){
				if(data!=null){
					finish();
				}
			}
		}
	}

}
