/*
 * Connects MyFocusShopActivity's annotated fields to views found under a source view, and sends
 * back-button clicks to its onClick through a debouncing listener. The constructor fills the
 * fields. unbind clears them and detaches the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.lorvabex.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorvabex.eshop.R;

public class MyFocusShopActivity_ViewBinding implements Unbinder {
	private MyFocusShopActivity target;

	private View ivBackView;

	@UiThread
	public MyFocusShopActivity_ViewBinding(MyFocusShopActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is absent, so the layout must contain every bound
		// view.
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
		target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		// Kept so that unbind can remove the click listener.
		ivBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick();
			}
		});
		target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
		target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
		target.srlContent = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srlContent'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyFocusShopActivity target = this.target;
		// target is nulled on the first call, which is how a repeated unbind is detected.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
		target.edtSearch = null;
		target.rvContent = null;
		target.srlContent = null;

		ivBackView.setOnClickListener(null);
		ivBackView = null;
	}
}
