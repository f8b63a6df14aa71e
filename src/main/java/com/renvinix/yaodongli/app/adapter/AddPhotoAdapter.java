/*
 * Renders each ImageViewItem as a photo tile and shows a red delete icon only on tiles whose
 * bitmap is not the placeholder bitmap passed in. Tapping the icon gives the row's position to
 * PhotoDeleteListener, which removes that entry from the photos list held here and then refreshes
 * the adapter.
 */
package com.renvinix.yaodongli.app.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.ImageViewItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class AddPhotoAdapter extends ItemListAdapter
{
  /**
   * Placeholder bitmap. A tile showing this bitmap gets no delete icon.
   */
  private Bitmap defaultBitmap;
  /**
   * PhotoDeleteListener removes entries from this list by index.
   */
  ArrayList photos;

  public AddPhotoAdapter(Bitmap paramBitmap, ArrayList photos)
  {
    defaultBitmap = paramBitmap;
    this.photos = photos;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (null == convertView)
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_photo, parent, false);
    ImageViewItem items = (ImageViewItem)getItem(position);
    if (items != null)
    {
      ImageView ivDelete = (ImageView)convertView.findViewById(R.id.iv_delete_red);
      ImageView photoView = (ImageView)convertView.findViewById(R.id.iv_add_photo);

      photoView.setImageBitmap(items.getBitmap());
      if (!defaultBitmap.equals(items.getBitmap()))
        ivDelete.setVisibility(View.VISIBLE);
      else
        ivDelete.setVisibility(View.GONE);
      // The listener is rebound on each call, so a recycled view carries the position of its
      // current row.
      ivDelete.setOnClickListener(new PhotoDeleteListener(this, position));
    }
    return convertView;
  }
}
