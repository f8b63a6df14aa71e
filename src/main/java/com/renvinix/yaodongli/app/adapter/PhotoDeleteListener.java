/*
 * When tapped, removes the photo at a fixed index from an AddPhotoAdapter's photos list, then
 * tells the adapter its data changed.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.View;

class PhotoDeleteListener
        implements View.OnClickListener {
    final AddPhotoAdapter adapter;
    final int position;

    PhotoDeleteListener(AddPhotoAdapter addPhotoAdapter, int paramInt) {
        adapter = addPhotoAdapter;
        position = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        // position is an int, so ArrayList.remove(int) removes by index. It throws
        // IndexOutOfBoundsException if the list has shrunk past that index since the row was
        // bound.
        adapter.photos.remove(position);
        adapter.notifyDataSetChanged();
    }
}
