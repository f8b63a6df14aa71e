/*
 * Shows a full-screen, focusable popup inflated from one layout that holds both a photo section
 * and a gender section, and keeps only the section the caller asks for. The constructor inflates
 * the layout and initViews looks up the child views. The choice value then decides which section
 * is hidden and which two views get the caller's click listener.
 */
package com.renvinix.yaodongli.app.customView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

public class ChoicePopupWindow extends PopupWindow {
	
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private TextView manText;
	private TextView womanText;
	private LinearLayout photoLayout;
	private LinearLayout genderLayout;
	private View contentView;
	

    // choice 1 shows the photo buttons, choice 2 the gender choice
    public ChoicePopupWindow(Activity activity, View.OnClickListener listener, int choice) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.choice_image, null);
        // initViews reads contentView, so it must run after the inflate above.
        initViews();
        
        // One listener serves both views of a section, so it has to tell them apart, for example
        // by view id. Any choice other than 1 or 2 hides nothing and wires no listener.
        if (choice == 1) {
        	genderLayout.setVisibility(View.GONE);
        	pickPhotoButton.setOnClickListener(listener);
        	takePhotoButton.setOnClickListener(listener);
		} else if (choice == 2) {
			photoLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.VISIBLE);
			manText.setOnClickListener(listener);
			womanText.setOnClickListener(listener);
			
		}
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

	private void initViews() {
		photoLayout = (LinearLayout) contentView.findViewById(R.id.ll_choice_image);
		takePhotoButton = (Button) contentView
				.findViewById(R.id.btn_take_photo);
		
		pickPhotoButton = (Button) contentView
				.findViewById(R.id.btn_pick_photo);
		
		genderLayout = (LinearLayout) contentView
				.findViewById(R.id.gender_layout);
		manText = (TextView) contentView.findViewById(R.id.tv_man);
		womanText = (TextView) contentView.findViewById(R.id.tv_woman);
		
	}


	
	
}
