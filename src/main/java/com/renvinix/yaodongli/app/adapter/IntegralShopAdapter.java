/*
 * Binds LocationInfo items to integral_shop_item rows, using a view holder kept in each view's
 * tag. The fields go to differently named views: city to producer, phone to tag, address to name,
 * distance to the points label, and getTag to the image URL. Fields that are null or the literal
 * "null" become empty text or a hidden label. A row with no image URL shows the integral_ba
 * drawable.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.LocationInfo;
import com.renvinix.yaogeili.R;

public class IntegralShopAdapter extends ItemListAdapter
{
  private Context context;
  /**
   * Images use no memory cache, disk cache on, and RGB_565 decoding, shared by all rows.
   */
  private DisplayImageOptions displayOptions;

  public IntegralShopAdapter(Context context)
  {
    this.context = context;
    this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
  }

  @Override
  public View getView(int position, View view, ViewGroup paramViewGroup)
  {
    IntegralShopViewHolder holder;
    if (view == null)
    {
      // The layout is inflated from the constructor's context with a null parent, so the inflater
      // does not apply the root layout params from the XML.
      view = LayoutInflater.from(this.context).inflate(R.layout.integral_shop_item, null);
      holder = new IntegralShopViewHolder();
      holder.image = ((ImageView) view.findViewById(R.id.iv_integral_shop_image));
      holder.name = ((TextView) view.findViewById(R.id.tv_integral_shop_name));
      holder.integralNumber = ((TextView) view.findViewById(R.id.tv_integral_number));
      holder.producer = ((TextView) view.findViewById(R.id.tv_integral_shop_producer));
      holder.tag = ((TextView) view.findViewById(R.id.tv_integral_shop_tag));
      view.setTag(holder);
    }

    holder = (IntegralShopViewHolder)view.getTag();
    LocationInfo locationInfo = (LocationInfo)getItem(position);
    if (locationInfo != null)
    {
      if ((locationInfo.getCity() != null) && (!locationInfo.getCity().equals("null")))
        holder.producer.setText(locationInfo.getCity());
      else
        holder.producer.setText("");
      // The tag label is hidden when the phone value is absent. Its background still changes with
      // selection below.
      if ((locationInfo.getPhone() != null) && (!locationInfo.getPhone().equals("null")))
      {
        holder.tag.setVisibility(View.VISIBLE);
        holder.tag.setText(locationInfo.getPhone());
      }
      else
      {
        holder.tag.setVisibility(View.GONE);
      }
      // Selected items get the red shape and others get gray. Setting it on every bind stops a
      // recycled row keeping the last item's look.
      if (locationInfo.isSelected())
        holder.tag.setBackgroundResource(R.drawable.btn_red_normal_shape);

      else
        holder.tag.setBackgroundResource(R.drawable.btn_gray_normal_shape);
      if ((locationInfo.getAddress() != null) && (!locationInfo.getAddress().equals("null")))
        holder.name.setText(locationInfo.getAddress());
      else
        holder.name.setText("");
      // The distance is appended with no check. A distance of 120 shows "120积分".
      holder.integralNumber.setText(locationInfo.getDistance() + "积分");

      // An empty value is rejected here too. A relative path such as "p/9.jpg" becomes
      // ApiEndpoints.baseUrl + "p/9.jpg", while any value containing "http" is used as it is.
      if ((locationInfo.getTag() != null) && (!locationInfo.getTag().equals("")) && (!locationInfo.getTag().equals("null")))
      {
        String tag = locationInfo.getTag();
        String shopImageUrl = !tag.contains("http") ? ApiEndpoints.baseUrl + tag : tag;
        ImageLoader.getInstance().displayImage(shopImageUrl, holder.image, this.displayOptions);
      }
      else
      {
        // The fallback resets the image, so a recycled row does not keep the previous shop's
        // picture.
        holder.image.setImageResource(R.drawable.integral_ba);
      }
    }
    return view;
  }

  /**
   * Caches the row's five child views. It is created once per inflated view and read back from the
   * tag on each bind.
   */
  class IntegralShopViewHolder
  {
    private ImageView image;
    private TextView integralNumber;
    private TextView name;
    private TextView producer;
    private TextView tag;

    IntegralShopViewHolder()
    {
    }
  }
}
