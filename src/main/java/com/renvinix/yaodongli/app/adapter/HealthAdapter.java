/*
 * Lists QuestionOption texts with a selection icon. The option whose text equals the value
 * StreamReader.read returns for UserInfo.physicalFilePathKey is marked. Each row caches its two
 * child views in a holder stored as the view tag.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalia.core.util.storage.StreamReader;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.QuestionOption;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaogeili.R;

public class HealthAdapter extends ItemListAdapter
{
  @Override
  public View getView(int paramInt, View convertView, ViewGroup paramViewGroup)
  {
    HealthViewHolder viewHolder = null;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.health_item, null);
      viewHolder = new HealthViewHolder();
      viewHolder.stateText = ((TextView) convertView.findViewById(R.id.tv_health_state));
      viewHolder.selectIcon = ((ImageView) convertView.findViewById(R.id.iv_isClick));
      convertView.setTag(viewHolder);
    }
    viewHolder = (HealthViewHolder) convertView.getTag();
    QuestionOption option = (QuestionOption) getItem(paramInt);
    if (option != null)
    {
      String optional = option.getText();
      viewHolder.stateText.setText(optional);
      // The stored value is read again on every bind. Only an exact, case-sensitive match gets the
      // select drawable, and every other row gets no_select. The read value is the receiver of
      // equals, so it must not be null.
      if (StreamReader.read(UserInfo.physicalFilePathKey).equals(optional))
        viewHolder.selectIcon.setBackgroundResource(R.drawable.select);
      else
        viewHolder.selectIcon.setBackgroundResource(R.drawable.no_select);
    }
    return convertView;
  }

  /**
   * Caches the option text view and icon so a recycled row skips the lookups.
   */
  class HealthViewHolder
  {
    TextView stateText;
    ImageView selectIcon;

    HealthViewHolder()
    {
    }
  }
}
