/*
 * Shows a list of image paths, one image per row, loading each through Universal Image Loader.
 * Relative paths get ApiEndpoints.baseUrl prefixed.
 */
package com.renvinix.yaodongli.app.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaogeili.R;

public class CartoonImageAdapter extends ItemListAdapter
{
  /**
   * Images are cached on disk only and decoded as RGB_565, which uses 2 bytes per pixel and has no
   * alpha.
   */
  private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
          .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    if (view == null)
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.only_image, parent, false);
    String str = (String)getItem(position);

    // Null, empty and the literal "null" are skipped, and the row's image view is left as it was.
    if ((str != null) && (!"".equals(str)) && (!"null".equals(str)))
    {
      ImageView ivMegazine = (ImageView)view.findViewById(R.id.iv_cartoon);
      // A path containing "http" anywhere is used as it is. Otherwise "img/1.jpg", for example,
      // becomes ApiEndpoints.baseUrl + "img/1.jpg".
      String url = !str.contains("http") ? ApiEndpoints.baseUrl + str : str;
      ImageLoader.getInstance().displayImage(url, ivMegazine, this.displayOptions);
    }
    return view;
  }
}
