/*
 * Replaces an ActionBarActivity's action bar with a custom layout holding a left image and a
 * title. The two-argument overload makes the image finish the activity when tapped. The
 * three-argument overload instead swaps in a decoded drawable and attaches no click listener, so
 * that image does nothing on tap.
 */
package com.lorverex.doctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverex.doctor.R;

public class SetActionBar {
	public static void set(final ActionBarActivity activity, String titleName) {
		// 设置actionBar属性
		ActionBar actionBar = activity.getSupportActionBar();
		// Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, hiding the default
		// title and home icon. A null getSupportActionBar, when the activity has no action bar,
		// would throw here.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar_with_back);
		// The custom view is looked up only after setCustomView has inflated it.
		View v = activity.getSupportActionBar().getCustomView();
		ImageView backImg = (ImageView) v.findViewById(R.id.top_left_back);

		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(titleName);
	}
	
	public static void set(final ActionBarActivity activity, String titleName, int leftButtonId) { // set with a custom left button image, its drawable id is passed in
		// 设置actionBar属性
		ActionBar actionBar = activity.getSupportActionBar();
		// Same bar setup as the two-argument overload, repeated rather than shared.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar_with_back);
		View v = activity.getSupportActionBar().getCustomView();
		ImageView backImg = (ImageView) v.findViewById(R.id.top_left_back);

		// decodeResource returns null for a resource it cannot decode as a bitmap, such as an XML
		// drawable, which leaves the image empty.
		Bitmap bm = BitmapFactory.decodeResource(activity.getResources(),
				leftButtonId);
		backImg.setImageBitmap(bm);

		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(titleName);
	}
}
