/*
 * Opens DoctorDetailActivity for one doctor, passing its ShopDetail under the "doctor" extra. With
 * no network it shows the adapter's network toast instead.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.DoctorDetailActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.ShopDetail;

class DoctorDetailClickListener
  implements View.OnClickListener
{
  final DoctorConsultAdapter adapter;
  final ShopDetail shopDetail;

  DoctorDetailClickListener(DoctorConsultAdapter paramDoctorConsultAdapter, ShopDetail paramShopDetail)
  {
    adapter = paramDoctorConsultAdapter;
    shopDetail = paramShopDetail;
  }

  @Override
  public void onClick(View paramView)
  {
    if (NetworkUtils.isNetworkAvailable())
    {
      Intent localIntent = new Intent(adapter.activity, DoctorDetailActivity.class);
      // The ShopDetail goes into the Intent whole, so it must be a type the Intent can carry as an
      // extra.
      localIntent.putExtra("doctor", shopDetail);
      adapter.activity.startActivity(localIntent);
    }
    else
    {
      adapter.showNetworkError();
    }
  }
}
