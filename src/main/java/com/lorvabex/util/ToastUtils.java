/*
 * Shows custom-layout toasts through static Toast and TextView objects that are built lazily from
 * the application context. The three show methods share one toast, mToast, obtained from getToast.
 * Each call only swaps its text, gravity and duration, so a new message replaces the previous one
 * in place. The delete-order toast is a separate instance with its own fixed layout, position and
 * duration. cancel hides the shared toast if it exists, and otherwise the delete-order one.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.base.BaseApplication;
import com.lorvabex.eshop.R;

public class ToastUtils {
	public static  Toast toast = null;
	public static Toast mToast;
	public static Toast mToastDeleteOrder;
	public static TextView tv_toast;

	/**
	 * Creates the single shared Toast on first use; later calls return the same object.
	 */
	public static Toast getToast(){
		if(toast==null){
			toast = new Toast(BaseApplication.getAppContext());
		}
		return toast;
	}

	public static void showToast(Activity context, String msg) {

		// Only the first show call builds mToast; each call sets its own gravity and
		// duration.
		if (mToast == null && tv_toast==null) {
			mToast = getToast();
			View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
					R.layout.toast_item_push, null);
			tv_toast=view.findViewById(R.id.tv_toast);
			tv_toast.setText(msg);
			mToast.setView(view);
		} else {
			tv_toast.setText(msg);
		}
		// Anchors the toast at bottom centre, lifted 70dp, which is 140px at density 2.0.
		mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				0, dp2px(70,context));
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}
	public static void showToastCenter(Activity context, String msg) {

		if (mToast == null && tv_toast==null) {
			mToast = getToast();
			View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
					R.layout.toast_item_push, null);
			tv_toast=view.findViewById(R.id.tv_toast);
			tv_toast.setText(msg);
			mToast.setView(view);
		} else {
			tv_toast.setText(msg);
		}
		// Zero offsets put the toast at the exact screen centre.
		mToast.setGravity(Gravity.CENTER,
				0, 0);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
	/**
	 * Same flow as the String version, but it resolves a string resource id and uses the short
	 * duration.
	 */
	public static void showToast(Activity context, int msgId) {
		if (mToast == null && tv_toast==null) {
			mToast = getToast();
			View v = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
					R.layout.toast_item_push, null);
			tv_toast=v.findViewById(R.id.tv_toast);
			tv_toast.setText(msgId);
			mToast.setView(v);
		} else {
			tv_toast.setText(msgId);
		}
		mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				0, dp2px(70,context));
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void cancel() {
		if (mToast != null) {
			mToast.cancel();
		}else if (mToastDeleteOrder != null) {
			mToastDeleteOrder.cancel();
		}
	}

	/**
	 * Truncates to int, so 70dp at density 1.5 gives 105.
	 */
	public static int dp2px(int dpValue, Activity activity) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, activity.getResources().getDisplayMetrics());
	}

	public static void showToastDeleteorderCenter(Activity context, String msg) {

		// Gravity and duration are set only when this toast is first created; later calls just
		// show it again.
		if (mToastDeleteOrder == null) {
			mToastDeleteOrder = new Toast(BaseApplication.getAppContext());
			View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
					R.layout.toast_deleteorder_push, null);
			mToastDeleteOrder.setGravity(Gravity.CENTER, 0, 0);
			mToastDeleteOrder.setDuration(Toast.LENGTH_SHORT);
			mToastDeleteOrder.setView(view);
		}
		mToastDeleteOrder.show();
	}
}
