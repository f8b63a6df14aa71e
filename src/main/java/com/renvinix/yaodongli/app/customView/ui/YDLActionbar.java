/*
 * Custom title bar that inflates its own layout into itself and exposes setters to change the
 * title text, size and placement, to show or hide the city chooser, share, custom, action and
 * function buttons, and to attach click listeners. Views are looked up once in the constructor and
 * reused by every method. Each show or hide call changes only its own view and adjusts no other.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

public class YDLActionbar extends LinearLayout {
	private TextView titleView;
	private LayoutInflater inflater;
	private FrameLayout actionBarContainer;
	private ImageView actionIcon;
	private TextView funButton;
	private FrameLayout backButton;
	private boolean hidden = false; //隐藏与显示变化
	private boolean visible = true;
	private ImageView frozenSwitchView;
	private LinearLayout backLayout;
	private ImageView customIcon;
	private ImageView shareIcon;
	private LinearLayout cityChoiceLayout;
	private TextView cityName;
	private TextView bottomLine;
	private ImageView backIcon;
	/**
	 * The AttributeSet constructor lets the bar be declared in XML layouts. inflate attaches
	 * sledog_action_bar under this LinearLayout, and it must come before the findViewById lookups,
	 * which search the inflated children.
	 */
	public YDLActionbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sledog_action_bar, this);
		titleView = (TextView)findViewById(R.id.title);
		actionBarContainer = (FrameLayout)findViewById(R.id.action_bar_container);
		actionIcon = (ImageView)findViewById(R.id.action_bar_action);
		funButton = (TextView) findViewById(R.id.action_bar_tx_fun_btn); 
		backButton = (FrameLayout) findViewById(R.id.action_bar_back);
		shareIcon = (ImageView) findViewById(R.id.iv_share_knowledge);
		customIcon = (ImageView) findViewById(R.id.iv_custom_icon);
		cityChoiceLayout = (LinearLayout) findViewById(R.id.ll_choice_city);
		cityName = (TextView) findViewById(R.id.tv_city_check_name);
		bottomLine = (TextView) findViewById(R.id.tv_bottom_line);
		backIcon = (ImageView) findViewById(R.id.iv_back);
	}
	
	public void setFrozenSwitch(boolean state) {
		frozenSwitchView.setEnabled(!state);
		frozenSwitchView.setClickable(!state);
	}
	/**
	 * 显示城市选择切换功能
	 */
	public void showCityChoice(){
		cityChoiceLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏城市选择切换功能
	 */
	public void hideCityChoice(){
		cityChoiceLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 设置选择城市的参数
	 */
	public void setCityContent(String cityname){
		cityName.setText(cityname);
	}
	
	/**
	 * 获取选择的城市名称
	 */
	public String getCityName(){
		// Returns whatever the city text view currently shows: the last setCityContent value, or
		// the layout's initial text.
		return cityName.getText().toString(); 
	}
	
	/**
	 * 切换城市切换监听
	 */
	public void setLL_choice_cityOnListener(OnClickListener listener){
		cityChoiceLayout.setOnClickListener(listener);	
	}
	
	/**
	 * 隐藏头部背景下部的分割线
	 */
	public void hideBottomLine(){
		bottomLine.setVisibility(View.GONE);
	}
	
	
	/**
	 * 设置头部标题
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
	/**
	 * 设置头部标题
	 */
	public void setTitle(int string) {
		// Takes a string resource id, which TextView.setText(int) resolves; it is not a number to
		// display.
		titleView.setText(string);
	}

	/**
	 * 设置头部标题的字体大小
	 * @param size
	 */
	public void setTitleSize(float size) {
		// TextView.setTextSize(float) reads the value as scaled pixels (sp).
		titleView.setTextSize(size);
	}
	
	/**
	 * 将标题设置为居中的状态
	 */
	public void centerTitle() {
		// Replaces the title's existing layout params with new wrap-content ones, so any margins
		// or rules from the layout are dropped; CENTER_IN_PARENT only takes effect when the
		// title's parent is a RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
		params.addRule(RelativeLayout.CENTER_IN_PARENT);  
		titleView.setLayoutParams(params);  
	}
	
	/**
	 * 显示分享按钮
	 */
	public void showShareIcon(){
		shareIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏分享按钮
	 */
	public void hideShareIcon(){
		shareIcon.setVisibility(View.GONE);
	}
	/**
	 * 设置自定义图标
	 */
	public void setCustomIconImage(int drawable) {
		customIcon.setImageResource(drawable);
	}

	/**
	 * Only changes visibility; set the image and the click handler with setCustomIconImage and
	 * setCustomIconClick.
	 */
	public void showCustomIcon() {
		customIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置按钮的事件监听
	 * @param event
	 */
	public void setCustomIconClick(OnClickListener event) {
		customIcon.setOnClickListener(event);
	}
	
	/**
	 * 隐藏标题栏的操作按钮
	 */
	public void hideAction() {
		actionIcon.setVisibility(View.GONE);
	}
	
	/**
	 * 设置操作按钮的事件监听
	 */
	public void setAction(OnClickListener event) {
		actionIcon.setOnClickListener(event);
	}
	
	
	/**
	 * 设置后退按钮的事件监听
	 */
	public void setBackAction(OnClickListener event) {
		// Sets the listener on the back button found in the constructor without changing its
		// visibility. showBackButton also shows the button.
		backButton.setOnClickListener(event);
	}
	
	/**
	 * 设置分享按钮的事件监听
	 */
	public void setShareIcon(OnClickListener event) {
		shareIcon.setOnClickListener(event);
	}
	

	public void showFunButton(){
		funButton.setVisibility(View.VISIBLE);
	}
	
	public void hideFunButton(){
		funButton.setVisibility(View.GONE);
	}
	

	/**
	 * 设置标题栏功能按钮
	 * @param text 按钮文字
	 * @param event 按钮事件
	 */
	public void setFunButton(String text,OnClickListener event){
		// Sets text and listener but not visibility; call showFunButton if the button is not
		// already visible.
		funButton.setText(text);
		funButton.setOnClickListener(event);
	}

	public void setName(String name){
		// Changes only the function button's text and keeps its listener.
		funButton.setText(name);
	}
	
	/**
	 * 显示并设置回退按钮事件监听
	 * @param callback 回退按钮事件
	 */
	public void showBackButton(OnClickListener callback) {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(callback);
	}
	
	
	/**
	 * 设置回退键图标
	 */
	public void setBackImgRec(int res) {
		// Changes the back icon image only; the click listener stays on the surrounding backButton
		// frame.
		backIcon.setImageResource(res);
	}

	

}
