/*
 * Hosts one order-management fragment in the fl_context container under an "订单" title. The
 * "isPeiSong" and "index" extras, which default to false and -1, are read in initViews and passed
 * to the fragment's factory in initFragment, so initViews must run first. The back button finishes
 * the activity through ActivityTaskManager.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvabex.orderManagement.LorvaBexOrderManagmentFragment;
import com.lorvabex.util.ActivityTaskManager;

/**
 * Hosts a single LorvaBexOrderManagmentFragment inside fl_context.
 */
public class OrderManagerActivity extends FragmentActivity implements OnClickListener{

	private TextView titleLeftBtn,titleText;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private LorvaBexOrderManagmentFragment orderFragment;
	private FrameLayout contentLayout;
	/**
	 * Read from the "isPeiSong" extra and passed on to the fragment.
	 */
	private boolean isPeiSong=false;//是否是来自配送
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manager);
		initViews();
		initFragment();
	}

	private void initViews() {
		titleLeftBtn=(TextView) findViewById(R.id.title_left_btn);
		titleText=(TextView) findViewById(R.id.title_text_tv);
		contentLayout=(FrameLayout) findViewById(R.id.fl_context);
		titleLeftBtn.setOnClickListener(this);
		isPeiSong=getIntent().getBooleanExtra("isPeiSong", false);
		index=getIntent().getIntExtra("index", -1);

	}

	private void initFragment() {
		ActivityTaskManager.putActivity("OrderManagerActivity",
				OrderManagerActivity.this);
		titleText.setText("订单");
		fragmentManager=getSupportFragmentManager();
		fragmentTransaction=fragmentManager.beginTransaction();
		orderFragment=LorvaBexOrderManagmentFragment.newInstance(isPeiSong, index);
		fragmentTransaction.replace(R.id.fl_context, orderFragment);
		// commitAllowingStateLoss commits even if the activity state was already saved, instead of
		// throwing; a change committed this way can be lost if the activity is later restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only when orderFragment is null; the fallback fragment comes from the no-argument
		// constructor, so isPeiSong and index are not passed to it.
		if(orderFragment==null) {
			orderFragment=new LorvaBexOrderManagmentFragment();
			fragmentTransaction.replace(R.id.fl_context, orderFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_btn:
				ActivityTaskManager.finisActivity(OrderManagerActivity.this);
				break;
		}
	}

}
