/*
 * Shows the empty-state layout with a title bar whose left button closes the screen; nothing else
 * is loaded or wired.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;

public class NewEmptyActivity extends BaseActivity {
	TextView titleLeftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		titleLeftButton = findViewById(R.id.title_left_btn);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
			   // A plain finish with no custom exit animation.
			   finish();
           }
       });

	}
}
