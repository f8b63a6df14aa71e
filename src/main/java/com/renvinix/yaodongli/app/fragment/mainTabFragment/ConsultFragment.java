/*
 * Hosts two child fragments, doctor consult and consult history, in a ViewPager with a tab header.
 * Tapping header child i selects page i, and page changes go to ConsultPageChangeListener.
 * initViews must run before bindListeners, which depends on the fragment list. It also publishes a
 * static history listener that other code can reach.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renvinix.yaodongli.app.adapter.VPFragmentAdapter;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.fragment.consultFragment.DoctorConsultFragment;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 药药咨询的总ViewPager
 */
public class ConsultFragment extends BackHandledFragment implements View.OnClickListener
  {

  private LinearLayout titleLayout;
  /**
   * The order must match the fragment order in initViews: index 0 is the doctor page and index 1
   * is history.
   */
  private int[] tabLayoutIds = { R.id.rl_doctor_consult, R.id.rl_consult_history };
  public static int[] tabTextIds = { R.id.tv_doctor_consult, R.id.tv_consult_history };
  int[] indicatorIds = { R.id.tv_doctor_consult_indicator, R.id.tv_consult_history_indicator };
  ViewPager viewPager;

  private ArrayList fragments;
  View rootView3;
 /**
  * Static and replaced each time initViews runs, so it points to the most recently created
  * instance.
  */
 public static ConsultHistoryFragment.HistoryReloadListener historyListener;

  @Override
  protected View createView(LayoutInflater inflater)
  {
    rootView3 = inflater.inflate(R.layout.consult_framgent_layout, null);
    initViews();
    bindListeners();
    return rootView3;
  }

  @Override
  protected void lazyLoad()
  	{
  	}

  /**
   * Expects titleLayout to have at least as many children as there are fragments.
   */
  private void bindListeners()
  	{
    for (int i = 0; i < fragments.size(); i++)
      {
      titleLayout.getChildAt(i).setOnClickListener(this);
      }
    viewPager.setOnPageChangeListener(new ConsultPageChangeListener(this));
  	}

 private void initViews()
  	{
    viewPager = (ViewPager) rootView3.findViewById(R.id.jvp_discover);
    titleLayout = (LinearLayout) rootView3.findViewById(R.id.ll_find_title);

    fragments = new ArrayList();
    DoctorConsultFragment doctorConsult = new DoctorConsultFragment();
    ConsultHistoryFragment consultHistory = new ConsultHistoryFragment();

    fragments.clear();
    fragments.add(doctorConsult);
    fragments.add(consultHistory);

    // Uses the child fragment manager because the pages are nested inside this fragment.
    VPFragmentAdapter mVPFragmentAdapter = new VPFragmentAdapter(getChildFragmentManager(),
      fragments);
    viewPager.setAdapter(mVPFragmentAdapter);

    historyListener = new ConsultHistoryResetListener(this);

  	}

  @Override
  public void onResume()
  	{
    super.onResume();
    MobclickAgent.onPageStart("ConsultFragment");
  	}

  @Override
  public void onPause()
  	{
    super.onPause();
    MobclickAgent.onPageEnd("ConsultFragment");
  	}

  @Override
  public void onClick(View v)
  	{
    // Maps the tapped layout id to its page index; for example, rl_consult_history selects page 1.
    for (int i = 0; i < tabLayoutIds.length; i++)
      {
      if (v.getId() == tabLayoutIds[i])
        {
        viewPager.setCurrentItem(i);
        }
      }
  	}

  }
