/*
 * Opens DoctorDetailActivity for the search fragment's current doctor, passing
 * fragment.currentDoctor as the "doctor" extra. Without a network it shows a long disconnect toast
 * instead.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.DoctorDetailActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

// doctor detail clicked
class SearchDoctorDetailClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchDoctorDetailClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            Intent intent = new Intent(fragment.getActivity(), DoctorDetailActivity.class);
            // The field is read when the button is tapped, so the extra reflects currentDoctor at
            // that moment, not when the listener was created.
            intent.putExtra("doctor", fragment.currentDoctor);
            fragment.getActivity().startActivity(intent);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.network_disconnect, Toast.LENGTH_LONG).show();
        }
    }
}
