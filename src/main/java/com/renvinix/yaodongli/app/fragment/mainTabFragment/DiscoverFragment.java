/*
 * Shows the discover page with an action bar and three entry rows. Their click listeners are
 * attached in lazyLoad rather than createView, so the rows do not respond until lazyLoad has run.
 * onResume shows or hides the new-tip badge from the static hasNewTip flag each time the page
 * resumes, and pages are tracked with Umeng and Baidu analytics.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 发现
 */
public class DiscoverFragment extends BackHandledFragment {


  /**
   * 知识
   */
  private RelativeLayout knowledgeLayout;
  /**
   * 积分商城
   */
  private RelativeLayout integralMallLayout;
  /**
   * 用药记录
   */
  private RelativeLayout medicineRecordLayout;
  private TextView newTipView;
  /**
   * Static, so any code can set it; it is read only in onResume, so a change shows on the next
   * resume.
   */
  public static boolean hasNewTip;



  @Override
  protected View createView(LayoutInflater inflater) {

    View rootView = inflater.inflate(R.layout.discover_framgent_layout, null);

    // The action bar is set up once here and not stored in a field.
    final YDLActionbar actionbar = (YDLActionbar) rootView.findViewById(R.id.action_bar);
    actionbar.hideAction();
    actionbar.setTitle(R.string.tab_name_discover);
    actionbar.setTitleSize(20);
    actionbar.centerTitle();

    medicineRecordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_medicine_record);
    knowledgeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_knowledge);
    integralMallLayout = (RelativeLayout) rootView.findViewById(R.id.rl_integral_mall);
    newTipView = (TextView) rootView.findViewById(R.id.tv_discover_new_tip);


    return rootView;
  }

  @Override
  protected void lazyLoad() {
    // Binds the three entry listeners; each gets this fragment.
    bindListeners();


  }

  private void bindListeners() {
    medicineRecordLayout.setOnClickListener(new DiscoverElectronicRecordClickListener(this));

    knowledgeLayout.setOnClickListener(new DiscoverKnowledgeClickListener(this));

    integralMallLayout.setOnClickListener(new DiscoverIntegralMallClickListener(this));
  }


  @Override
  public void onResume() {
    super.onResume();
    StatService.onResume(this);
    MobclickAgent.onPageStart("DiscoverFragment");
    // newTipView is looked up in createView, so this assumes the view has been created before
    // resume.
    if (hasNewTip) {
      newTipView.setVisibility(View.VISIBLE);
    } else {
      newTipView.setVisibility(View.GONE);
    }


  }

  @Override
  public void onPause() {
    // Ends the Umeng page and the Baidu session begun in onResume.
    super.onPause();
    MobclickAgent.onPageEnd("DiscoverFragment");
    StatService.onPause(this);
  }


}
