/*
 * Implements ButterKnife's Unbinder for LocationPoiActivity. The constructor looks up each
 * annotated view by ID in the given source view, casts it and stores it on the activity. The back
 * button's click is routed through a debouncing listener to onViewClicked. unbind clears every
 * field and detaches that listener, so views are not held after the activity is gone.
 */
package com.lorvabex.eshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationPoiActivity_ViewBinding implements Unbinder {
	private LocationPoiActivity target;

	private View titleLeftBtnView;

	@UiThread
	public LocationPoiActivity_ViewBinding(final LocationPoiActivity target, View source) {
		this.target = target;

		View view;
		target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
		target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
		target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
		target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
		target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
		target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
		// The back button is kept in titleLeftBtnView so unbind can remove its click listener
		// later.
		view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
		target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
		titleLeftBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
		target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
		target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LocationPoiActivity target = this.target;
		// A second unbind throws, because the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvContent = null;
		target.edtSearch = null;
		target.rvSearch = null;
		target.ivHomeSearchIcon = null;
		target.vSearchBg = null;
		target.titleTextTv = null;
		target.titleLeftBtn = null;
		target.titleRightBtn = null;
		target.titleRightTv = null;

		titleLeftBtnView.setOnClickListener(null);
		titleLeftBtnView = null;
	}
}
