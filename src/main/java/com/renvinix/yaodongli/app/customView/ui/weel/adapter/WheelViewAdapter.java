/*
 * Contract a wheel widget uses to get its item count, the view for each index, an optional empty
 * view, and to register observers for data changes.
 */
package com.renvinix.yaodongli.app.customView.ui.weel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    //返回项目数量
    int getCount();

    //获取项目视图
    View getView(int index, View view, ViewGroup viewgroup);

    //获取空的项目视图
    View getEmptyView(View view, ViewGroup viewgroup);

    void registerDataSetObserver(DataSetObserver dataSetObserver);

    void unregisterDataSetObserver(DataSetObserver dataSetObserver);


}
