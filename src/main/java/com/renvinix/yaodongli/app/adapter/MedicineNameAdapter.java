/*
 * Shows each OrderItem as a medicine thumbnail inside a box. A selected item gets a green box and
 * a green dot, and any other item gets a gray box with no dot. Child views are cached in a holder
 * kept in the view tag, and thumbnails load through Universal Image Loader.
 */
package com.renvinix.yaodongli.app.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.OrderItem;
import com.renvinix.yaogeili.R;

public class MedicineNameAdapter extends ItemListAdapter
{
  private DisplayImageOptions displayOptions;
  private int type;

  public MedicineNameAdapter(int type)
  {
    this.type = type;
    this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
  }

  @Override
  public View getView(int position, View view, ViewGroup paramViewGroup)
  {
    MedicineNameViewHolder holder;
    if (view == null)
    {
      // The layout is inflated with a null parent, so the inflater does not apply the root layout
      // params from the XML.
      view = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.medicine_name_item, null);
      holder = new MedicineNameViewHolder();
      holder.medicineImage = ((ImageView) view.findViewById(R.id.iv_medicine));
      holder.background = ((LinearLayout) view.findViewById(R.id.ll_bg_imageView));
      holder.greenPoint = view.findViewById(R.id.view_green_point);
      view.setTag(holder);
    }
    holder = (MedicineNameViewHolder) view.getTag();
    OrderItem item = (OrderItem) getItem(position);

    if (item != null)
    {
      // Both branches set the background and the dot's visibility, so a recycled row never keeps
      // the previous item's selection look.
      boolean isSelected = item.isSelected();
      if (isSelected)
      {
        holder.background.setBackgroundResource(R.drawable.green_box_normal_shape);
        holder.greenPoint.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.background.setBackgroundResource(R.drawable.gray_box_normal_shape);
        holder.greenPoint.setVisibility(View.GONE);
      }
      String imageUrl = item.getThumbImageUrl();
      // With no usable URL the thumbnail is cleared. A URL without "http" is prefixed with
      // ApiEndpoints.baseUrl.
      if ((imageUrl != null) && (!"".equals(imageUrl)) && (!"null".equals(imageUrl)))
      {
        String imgUrl = !imageUrl.contains("http") ? ApiEndpoints.baseUrl + imageUrl : imageUrl;
        ImageLoader.getInstance().displayImage(imgUrl, holder.medicineImage, this.displayOptions);
      }
      else
      {
        // Cancelling first stops a load still running for the view's previous item from drawing
        // over the cleared image.
        ImageLoader.getInstance().cancelDisplayTask(holder.medicineImage);
        holder.medicineImage.setImageDrawable(null);
      }
    }
    return view;
  }

  /**
   * Caches the box, the dot and the thumbnail for a recycled row.
   */
  class MedicineNameViewHolder
  {
    private LinearLayout background;
    private View greenPoint;
    private ImageView medicineImage;

    MedicineNameViewHolder()
    {
    }
  }
}
