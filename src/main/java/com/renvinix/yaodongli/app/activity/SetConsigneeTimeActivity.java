/*
 * Lets the user pick a delivery time and returns it to the caller. initDefaultTime records today's
 * date in the fields and preselects a slot one to two hours ahead on the picker. The confirm
 * listener class is expected to call finishWithTime, which prefixes the stored date to the chosen
 * time and returns both the raw time and a timestamp one hour earlier. showTimeError is the toast
 * for an unreasonable pick. The date is read once when the screen opens, not again at confirm
 * time.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.customView.ui.picker.YDLTimePicker;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 设置用户期望收到货的时间
 * 
 */
public class SetConsigneeTimeActivity extends Activity {
	YDLTimePicker timePicker;// 时间选择控件
	private TextView commitButton, cancelButton;// 提交、取消按钮
	/**
	 * Filled once by initDefaultTime; month is 0-based, as in android.text.format.Time.
	 */
	private int year, month, day;// 年、月、日
	int minute, hour;// 分、时
	private View.OnClickListener pickerClickListener = new TimePickerClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.renvinix.yaogeili.R.layout.activity_select_time);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		bindListeners();
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		cancelButton.setOnClickListener(new CloseConsigneeTimeClickListener(this));
		commitButton.setOnClickListener(new ConfirmTimeClickListener(this));

	}
	
	/**
	 * 时间选错了，弹出提示
	 */
	final void showTimeError(){
			// 时间范围不对，TOAST提示
			Toast.makeText(SetConsigneeTimeActivity.this, com.renvinix.yaogeili.R.string.select_reasonable_time,
					Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 设置好时间后，返回
	 * @param time 所选时间
	 */
	final void finishWithTime(String time){
		Bundle bundle = new Bundle();

		String settime=null;
		// Month (plus one, since it is 0-based) and day are zero-padded; March 5th gives "-03-05 "
		// before the time, so the string reads like year-03-05 14:30.
		if(month+1<10){
			if(day<10){
				settime = year+"-"+"0"+(month+1)+"-"+"0"+day+" "+time;
			}else{
				settime = year+"-"+"0"+(month+1)+"-"+day+" "+time;
			}
		}else{
			if(day<10){
				settime = year+"-"+(month+1)+"-"+"0"+day+" "+time;
			}else{
				settime = year+"-"+(month+1)+"-"+day+" "+time;
			}
		}
		// 提前一小时
		String setTime=com.renvinix.yaodongli.app.customView.ui.DateUtil.formatTime(Long.valueOf(com.renvinix.yaodongli.app.customView.ui.DateUtil.parseTime(settime))-3600000);
		// "time" is the picker's raw string and "setTime" the timestamp one hour earlier.
		bundle.putString("time", time);
		bundle.putString("setTime", setTime);
		// 将时间返回上个页面
		Intent intent = this.getIntent();
		intent.putExtras(bundle);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		YDLApplication.getInstance().addActivity(this);
		timePicker = (YDLTimePicker) findViewById(com.renvinix.yaogeili.R.id.set_time);
		cancelButton = (TextView) findViewById(com.renvinix.yaogeili.R.id.tv_reminder_cancel);
		commitButton = (TextView) findViewById(com.renvinix.yaogeili.R.id.tv_reminder_commit);
		timePicker.init();
		timePicker.setOnClickListener(pickerClickListener);
		timePicker.setPickName(getString(com.renvinix.yaogeili.R.string.select_reasonable_time));
		timePicker.setTextSize(16);
		timePicker.setFlag(89393);
		initDefaultTime();

	}

	/**
	 * 默认选择一到两个小时后的整点或半点
	 */
	private void initDefaultTime() {
		// 获取当前时间
		Time time = new Time();
		time.setToNow();
		year = time.year;
		month = time.month;
		day = time.monthDay;
		minute = time.minute;
		hour = time.hour;
		// Before half past, the default is the next hour at :30; otherwise, two hours ahead on the
		// hour. 13:10 gives "14:30", 13:45 gives "15:00", 23:10 gives "00:30" and 23:50 gives
		// "01:00".
		if (minute < 30) {
			if (hour + 1 == 24) {
				timePicker.setCurrentTime("00:30");
			} else {
				// Hours are not zero-padded here, so 07:10 gives "8:30".
				timePicker.setCurrentTime(hour + 1 + ":30");
			}
		} else {
			// hour + 2 can reach at most 25, so after subtracting 24 only one digit remains and
			// the leading "0" pads it, as in 22:40 giving "00:00".
			if (hour + 2 >= 24) {
				// 跨过午夜时从0点重新计
				timePicker.setCurrentTime("0" + (hour + 2 - 24) + ":00");
			} else {
				timePicker.setCurrentTime(hour + 2 + ":00");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SetConsigneeTimeActivity");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SetConsigneeTimeActivity");
		StatService.onPause(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
