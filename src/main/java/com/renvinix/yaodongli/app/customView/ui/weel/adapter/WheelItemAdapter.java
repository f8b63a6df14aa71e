/*
 * Base for wheel adapters. It supplies no empty view and keeps DataSetObserver registrations in a
 * list; subclasses still provide getCount and getView.
 */
package com.renvinix.yaodongli.app.customView.ui.weel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class WheelItemAdapter implements WheelViewAdapter{

    /**可观察的*/
    private List observers;
    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration, so unregistering before then does
        // nothing. Registering one observer twice adds it twice, and each remove drops one copy.
        if (observers == null) {
            observers = new LinkedList();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

}
