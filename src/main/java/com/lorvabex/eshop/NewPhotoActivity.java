/*
 * Shows a swiping gallery of the shop recommendations passed in the launching intent, with the
 * tapped item moved to the front so it appears first, and labels for that first item's title and
 * original price. The gallery is started with the reordered list and the navigation indicator
 * layout, and its timer is stopped in onDestroy. Tapping the close image finishes the screen with
 * an exit animation.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.Views.MyPagerGalleryView2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.ShopRecommendInfo;

import java.util.ArrayList;
import java.util.List;

public class NewPhotoActivity extends BaseActivity implements View.OnClickListener {

	private MyPagerGalleryView2 galleryView;
	private LinearLayout navigationLayout;
	public TextView priceText, titleText;
	private ImageView closeImage;
	private List<ShopRecommendInfo> shopList = new ArrayList<ShopRecommendInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_photo);
		
		// Views must be bound before loadData, which fills the gallery and both labels.
		initViews();
		loadData();
	}
	
	private void loadData() {
		List<ShopRecommendInfo> temp = (List<ShopRecommendInfo>) getIntent().getSerializableExtra("list");
		int position = Integer.parseInt(getIntent().getStringExtra("position"));
		if(temp != null && temp.size() > 0) {
			for(int i = 0; i < temp.size(); i++) {
				if(i != position) {
					shopList.add(temp.get(i));
				}
			}
			// Example: four items with position 2 give shopList [item2, item0, item1, item3]; the
			// loop skips the chosen index so it is not added twice.
			shopList.add(0, temp.get(position));
			
			galleryView.start(this, null, shopList, 3500, navigationLayout, R.mipmap.ic_select_new, R.mipmap.ic_nomor_new, null, null);
			titleText.setText("" + shopList.get(0).getTitle());
			priceText.setText("¥" + shopList.get(0).getOriginal_price());
		}
	}

	private void initViews() {
		priceText = (TextView) findView(R.id.text_price);
		titleText = (TextView) findView(R.id.text_title);
		galleryView = (MyPagerGalleryView2) findView(R.id.mGalleryView);
		navigationLayout = (LinearLayout) findView(R.id.ll_navigation);
		closeImage = (ImageView) findView(R.id.img_close);
		
		closeImage.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(galleryView != null) {
			galleryView.stopTimer();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
			finish();
			overridePendingTransition(0, R.anim.dialog_exit);
			break;
		}
	}

}
