/*
 * Handles the consult tap on a DoctorConsultAdapter row. With a network and a logged-in user, it
 * starts a ConsultSubmitTask for the doctor and marks the consult history for reload. Without
 * login it shows a prompt and opens LoginOrRegisterActivity, and without a network it shows the
 * adapter's network toast.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.LoginOrRegisterActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.task.ConsultSubmitTask;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.renvinix.yaogeili.R;

class ConsultClickListener
  implements View.OnClickListener
{
  final DoctorConsultAdapter adapter;
  /**
   * DoctorConsultAdapter passes the shop id here, not the row position.
   */
  final int position;
  final ShopDetail shopDetail;

  ConsultClickListener(DoctorConsultAdapter paramDoctorConsultAdapter, int paramInt, ShopDetail paramShopDetail)
  {
    adapter = paramDoctorConsultAdapter;
    position = paramInt;
    shopDetail = paramShopDetail;
  }

  @Override
  public void onClick(View paramView)
  {
    if (NetworkUtils.isNetworkAvailable())
    {
      if (GlobalParams.isLogin())
      {
        // A shop id of -1 skips both the submit and the reload flag.
        if (-1 != position)
        {
          new ConsultSubmitTask(adapter.activity, shopDetail).execute(new Void[0]);
          // The flag is set right after execute returns, without waiting for the task's outcome.
          ConsultHistoryFragment.reloadPending = true;
        }
      }
      else
      {
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(adapter.activity, R.string.please_login, 0).show();
        Intent localIntent = new Intent(adapter.activity, LoginOrRegisterActivity.class);
        localIntent.setFlags(1);
        adapter.activity.startActivity(localIntent);
      }
    }
    else
    {
      adapter.showNetworkError();
    }
  }
}
