/*
 * Displays the activity_shopdetails layout and keeps references to its title text and left title
 * button. No text or listeners are set on them here, and onClick only has a default branch.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;

import java.io.File;

public class ShopDeilActivity extends BaseActivity implements View.OnClickListener {

	private File file;
	private TextView title_left_btn;
	private TextView title_text_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopdetails);
		initView();
	}

	private void initView() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

}
