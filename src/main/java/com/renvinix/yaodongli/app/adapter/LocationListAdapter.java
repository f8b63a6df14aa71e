/*
 * Lists areas as expandable rows. A collapsed row shows its name and an arrow; an expanded row
 * shows the area's image and, in "canClick" mode, a button that returns the area to the calling
 * activity. Expansion state lives in each item's checked flag plus selectedPosition and
 * clickCount, which LocationItemClickListener updates on taps and getView reads when it redraws.
 */
package com.renvinix.yaodongli.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.customView.ui.weel.adapter.ImageTouchView;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.framework.entity.ConsultSummary;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class LocationListAdapter extends ItemListAdapter {
    /**
     * Package-visible so ChooseAreaClickListener can set the result on it and finish it.
     */
    Activity activity;
    /**
     * Read directly by LocationItemClickListener to uncheck the previously selected row.
     */
    ArrayList areas;

    int clickCount;//设置点击次数 用于控制展开二级地址列表的开合

    /**
     * Index of the row tapped last, compared with each tap's position to tell a repeat tap from a
     * switch to another row.
     */
    int selectedPosition;
    private String clickMode;
    private int areaId;
    private DisplayImageOptions imageOptions;

    // Lets the item click listener reach the private button helper.
    static void applyButtonVisibility(LocationListAdapter adapter, Button button) {
        adapter.updateButtonVisibility(button);
    }

    public LocationListAdapter(Activity activity, ArrayList areas, int selectedPosition, int clickCount, String clickMode, int areaId){
        this.activity = activity;
        this.areas = areas;
        this.selectedPosition = selectedPosition;
        this.clickCount = clickCount;

        this.clickMode = clickMode;
        this.areaId = areaId;

                // Images are cached on disk only, decoded as RGB_565 (two bytes per pixel) and
                // stretched to the view's exact size.
                imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
				.cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item, parent, false);
        }
        ConsultSummary item = (ConsultSummary) getItem(position);
        if(item!=null){
            TextView locationName = (TextView) convertView.findViewById(R.id.tv_location_name);
            LinearLayout lt = (LinearLayout) convertView.findViewById(R.id.ll_location);
            final Button btn = (Button) convertView.findViewById(R.id.btn_choice);
            final ImageView image = (ImageView) convertView.findViewById(R.id.iv_arrow_bottom);
            final TextView titleView = locationName;


            //给名称赋值
            if(item.getSummary()!=null){
                locationName.setText(item.getSummary());
                // This is overwritten for every bound row, so after a redraw it holds the name of
                // whichever row was bound last.
                GlobalParams.currentAreaName=item.getSummary();
            }else{
                locationName.setVisibility(View.GONE);
                GlobalParams.currentAreaName="";
            }

            final ImageTouchView myview = (ImageTouchView) convertView.findViewById(R.id.network_area);

            // A recycled convertView may still show another row's state, so all three views are
            // set in both branches.
            if(!item.isChecked()){
                myview.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
            }else{
                myview.setVisibility(View.VISIBLE);
                updateButtonVisibility(btn);
                image.setVisibility(View.GONE);
            }
            // While clickCount is 0, as before any tap, the area whose rank matches areaId opens
            // on first display without its checked flag being set.
            if(areaId == item.getRank()&&clickCount==0){
                myview.setVisibility(View.VISIBLE);
                updateButtonVisibility(btn);
                image.setVisibility(View.GONE);

                loadAreaImage(item, myview, titleView);
            }


            lt.setOnClickListener(new LocationItemClickListener(this, position, myview, btn, image, item, titleView));


            if(clickMode.equals("canClick")){
               btn.setOnClickListener(new ChooseAreaClickListener(this, item));
           }
        }

        return convertView;
    }



    /**
     * The choice button is shown only in "canClick" mode, which is also the only mode in which
     * getView gives it a listener.
     */
    private void updateButtonVisibility(Button btn) {
        if (!clickMode.equals("canClick")) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
        }
    }



    /**
     * The item's title holds the image address. A value that is null, empty or "null" shows the
     * wait drawable. A value without "http" anywhere is treated as relative, so "/a.png" becomes
     * ApiEndpoints.baseUrl + "/a.png".
     */
    final void loadAreaImage(ConsultSummary item, ImageTouchView myview, TextView titleView) {
        if(item.getTitle()!=null&&!item.getTitle().equals("null")&&!item.getTitle().equals("")){
            String imgUrl = item.getTitle();
            if(!imgUrl.contains("http")){
                imgUrl=ApiEndpoints.baseUrl+imgUrl;
            }

            ImageLoader.getInstance().displayImage(imgUrl,myview,imageOptions);
        }else{
            myview.setImageResource(R.drawable.wait);
        }
    }


}
