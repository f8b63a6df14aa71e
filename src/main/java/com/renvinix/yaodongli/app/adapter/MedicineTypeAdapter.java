/*
 * Binds MedicineCategory entries to cells that show a name and an image loaded asynchronously with
 * disk-cached, RGB_565 options built once in the constructor. The image path is read from the
 * category's code: full URLs are used directly and other paths are prefixed with
 * ApiEndpoints.baseUrl. A recycled cell is reused through a holder kept in its tag, and the
 * vertical divider is hidden on every fourth cell.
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
import com.renvinix.yaodongli.framework.entity.MedicineCategory;
import com.renvinix.yaogeili.R;

public class MedicineTypeAdapter extends ItemListAdapter {

    /**
     * Used to inflate cells; passing a null root means the parent supplies the cell's layout
     * params.
     */
    private Context context;
    private DisplayImageOptions imageOptions; //显示图片的配置
    private String imageUrl;
    public MedicineTypeAdapter(Context context) {
        this.context = context;
        //使用DisplayImageOptions.Builder()创建DisplayImageOptions
        imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)    //图片能解码的最低标准
            .build();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicineTypeViewHolder holder = null;
        MedicineCategory item = (MedicineCategory) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.medicine_type_item2, null);
            holder = new MedicineTypeViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_medicine_type_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_medicine_type_name);
            holder.verticalLine = (TextView) convertView.findViewById(R.id.tv_medicine_vertical_line);
            holder.horizontalLine = (TextView) convertView.findViewById(R.id.tv_medicine_horizontal_line);
            convertView.setTag(holder);
        } else {
            holder = (MedicineTypeViewHolder) convertView.getTag();
        }
        // Converts position to 1-based so that positions 3, 7, 11 and so on hide the divider. For
        // example, position 7 gives i = 8, and 8 % 4 == 0.
        int i = position + 1;
        if ((i % 4) == 0) {
            holder.verticalLine.setVisibility(View.GONE);
        }
        if (item != null) {
            holder.name.setText(item.getName());
            // The category code holds the image path; null or the literal "null" returns after the
            // name is set, so no image load starts.
            String url = item.getCode();
            if (url == null || url.equals("null")) {
                return convertView;
            }
            // A value containing "http" is taken as a full URL; otherwise it is treated as
            // relative to the API base.
            if (url.contains("http")) {
                imageUrl = url;
            } else {
                imageUrl = ApiEndpoints.baseUrl + url;
            }
            //异步加载图片
            ImageLoader.getInstance().displayImage(imageUrl, holder.image, imageOptions);
        }
        return convertView;
    }


    class MedicineTypeViewHolder {
        private ImageView image;
        private TextView name;
        private TextView verticalLine;
        private TextView horizontalLine;
    }
}
