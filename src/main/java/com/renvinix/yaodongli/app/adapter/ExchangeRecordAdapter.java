/*
 * Binds ShopToken records to exchange_record_item rows showing an image, title, value, token and
 * expiry. A view holder stored as the row's tag caches the five child views, so a recycled row
 * skips the findViewById lookups. Text whose source is null or the literal "null" is set to empty,
 * so a recycled row does not keep the old values.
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
import com.renvinix.yaodongli.framework.entity.ShopToken;
import com.renvinix.yaogeili.R;

public class ExchangeRecordAdapter extends ItemListAdapter
{
  private Context context;
  private DisplayImageOptions displayOptions;
  private LayoutInflater inflater;

  public ExchangeRecordAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
    this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565).build();
  }

  /**
   * Only -1 is treated as no value. Any other int, including 0 and negatives, counts as valid.
   */
  private boolean isValidInteger(int paramInt)
  {
    return (paramInt != -1) && ("" + paramInt != null) && (!"null".equals("" + paramInt));
  }

  /**
   * Rejects null and the literal "null". An empty string passes and is shown as empty anyway.
   */
  private boolean isValidText(String paramString)
  {
    return (paramString != null) && (!"null".equals(paramString));
  }

  @Override
  public View getView(int position, View view, ViewGroup parent)
  {
    ExchangeRecordViewHolder holder = null;
    ShopToken localShopToken = (ShopToken)getItem(position);

    if (view == null)
    {
      // The layout is inflated with a null parent, so the inflater does not apply the root layout
      // params from the XML.
      view = inflater.inflate(R.layout.exchange_record_item, null);
      holder = new ExchangeRecordViewHolder();
      holder.image = ((ImageView) view.findViewById(R.id.record_img));
      holder.title = ((TextView) view.findViewById(R.id.record_title));
      holder.price = ((TextView) view.findViewById(R.id.record_integral_price));
      holder.number = ((TextView) view.findViewById(R.id.record_number));
      holder.timeLimit = ((TextView) view.findViewById(R.id.record_time_limit));
      view.setTag(holder);
    }
    // The holder is read back from the tag on every call, whether the view was just inflated or
    // recycled.
    holder = (ExchangeRecordViewHolder) view.getTag();
    if (localShopToken != null)
    {

      String imageURL = localShopToken.getImageUrl();
      String title = localShopToken.getTitle();
      int value = localShopToken.getValue();
      String token = localShopToken.getToken();
      String expiresAt = localShopToken.getExpiresAt();

      if ((imageURL != null) && (!imageURL.equals("")) && (!imageURL.equals("null"))) {
        // A URL containing "http" anywhere is used unchanged. Otherwise ApiEndpoints.baseUrl is
        // prefixed, so "t/5.png" becomes baseUrl + "t/5.png".
        String url = !localShopToken.getImageUrl().contains("http") ? ApiEndpoints.baseUrl + imageURL
            : imageURL;

        ImageLoader.getInstance().displayImage(url, holder.image, displayOptions);
      }

      if (isValidText(title))
        holder.title.setText(title);
      else
        holder.title.setText("");

      // A value of 200 shows "200", and a value of -1 shows empty text.
      if (isValidInteger(value))
        holder.price.setText("" + value);
      else
        holder.price.setText("");

      if (isValidText(token))
        holder.number.setText(token);
      else
        holder.number.setText("");

      if (isValidText(expiresAt))
        holder.timeLimit.setText(expiresAt);
      else
        holder.timeLimit.setText("");
    }
    return view;
  }

  /**
   * Holds one row's child views. It is created once per inflated view and kept in that view's tag.
   */
  class ExchangeRecordViewHolder
  {
    private ImageView image;
    private TextView title;
    private TextView price;
    private TextView number;
    private TextView timeLimit;
  }
}
