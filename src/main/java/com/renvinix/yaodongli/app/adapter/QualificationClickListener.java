/*
 * Opens DoctorQualificationActivity for one doctor, passing the image URL under
 * "qualifiedImageUrl" and the info list under "qualifiedInfo". With no network it shows the
 * adapter's network toast instead.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.DoctorQualificationActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;

import java.util.ArrayList;

class QualificationClickListener
  implements View.OnClickListener
{
  final DoctorConsultAdapter adapter;
  final String qualifiedImageUrl;
  final ArrayList qualifiedInfo;

  QualificationClickListener(DoctorConsultAdapter paramDoctorConsultAdapter, String paramString, ArrayList paramArrayList)
  {
    adapter = paramDoctorConsultAdapter;
    qualifiedImageUrl = paramString;
    qualifiedInfo = paramArrayList;
  }

  @Override
  public void onClick(View paramView)
  {
    if (NetworkUtils.isNetworkAvailable())
    {
      Intent localIntent = new Intent(adapter.activity, DoctorQualificationActivity.class);
      localIntent.putExtra("qualifiedImageUrl", qualifiedImageUrl);
      // The list is added as a String ArrayList extra, so its elements are expected to be Strings.
      localIntent.putStringArrayListExtra("qualifiedInfo", qualifiedInfo);
      adapter.activity.startActivity(localIntent);
    }
    else
    {
      adapter.showNetworkError();
    }
  }
}
