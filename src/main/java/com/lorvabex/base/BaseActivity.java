/*
 * Adds alias methods to BaseFragmentActivity, each forwarding to one inherited call:
 * startActivityWithAnim, showProgressDialog, hideProgressDialog, finishWithAnim or
 * checkAndRequestPermissions. It also holds layout helpers for sizing a ListView to its rows, a
 * 16:9 gallery, and dp and sp conversions. Permission results arrive through onPermissionGranted
 * and onPermissionDenied and are passed on to permissinSucceed and permissionFailing, which
 * subclasses override to react.
 */
package com.lorvabex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Base of the app's screens: BaseFragmentActivity's progress dialog, slide transitions and runtime
 * permission checks. Screens of other versions of the app call the same things under other names
 * (showLoading, startPage, exitWithAnimation, requestPermission, ...), so those names lead to the
 * same members here.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    public <T extends View> T getView(int id) {
        // The generic return lets callers assign to any View subtype without a cast; a wrong type
        // fails with a ClassCastException at the assignment.
        return findViewById(id);
    }

    public <T extends View> T findChildView(View parent, int id) {
        return parent.findViewById(id);
    }

    public void startPage(Intent intent, Context context, boolean isClosed) {
        startActivityWithAnim(intent, context, isClosed);
    }

    public void goToNextActivity(Intent intent, Context context, boolean isClosed) {
        startActivityWithAnim(intent, context, isClosed);
    }

    public void openActivity(Intent intent, Context context, boolean isClosed) {
        startActivityWithAnim(intent, context, isClosed);
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void showProgress() {
        showProgressDialog();
    }

    public void dismissProgressDialog() {
        hideProgressDialog();
    }

    public void dismissLoading() {
        hideProgressDialog();
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    public void exitWithAnimation() {
        finishWithAnim();
    }

    public void goBack() {
        finishWithAnim();
    }

    public void closeCurrentActivity() {
        finishWithAnim();
    }

    public void closeActivity() {
        finishWithAnim();
    }

    /**
     * 按子项的高度设置 ListView 的高度（ListView 放在 ScrollView 中时）
     */
    public void setListViewHeightByChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds a fresh row for every item with no recycled view, so the work grows with the
            // adapter's size.
            View item = adapter.getView(i, null, listView);
            // A measure spec of 0 means UNSPECIFIED with size 0 in both directions, so each row
            // reports its own natural height whatever the list width is.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // Needs the list to already have layout params, since their height is overwritten rather
        // than new params being made.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 4 rows of 50 px with a 2 px divider give 200 + 2 * 3 =
        // 206 px, and an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        setListViewHeightByChildren(listView);
    }

    public int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 像素转成 sp
     */
    public static int pxToSp(Context context, int px) {
        // Adding 0.5 before truncating rounds to the nearest value: 45 px at scaledDensity 2.0
        // gives 22.5 + 0.5 = 23 sp.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 轮播图宽为屏幕宽度，高为宽的 9/16
     */
    public void setGalleryHeight(View gallery, Activity activity) {
        int width = getScreenWidth(activity);
        ViewGroup.LayoutParams params = gallery.getLayoutParams();
        if (params == null) {
            // A view not yet in a layout has no params, so new ones are made. On a 1080 px wide
            // screen the height is 1080 * 9 / 16 = 607, because integer division drops the .5.
            params = new ViewGroup.LayoutParams(width, width * 9 / 16);
        } else {
            params.width = width;
            params.height = width * 9 / 16;
        }
        gallery.setLayoutParams(params);
    }

    public void setViewPagerWidthOrHeight(View gallery, Activity activity) {
        setGalleryHeight(gallery, activity);
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest value using this activity's own resources: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void requestPermission(String[] permissions, int code) {
        checkAndRequestPermissions(permissions, code);
    }

    /**
     * 用户授权成功
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        // Unlike onPermissionDenied, this does not call the inherited handler, so only the
        // permissinSucceed hook runs on a grant.
        permissinSucceed(requestCode);
    }

    /**
     * 用户授权失败
     */
    @Override
    public void onPermissionDenied(int requestCode) {
        // The inherited denial handling runs first, then the subclass hook.
        super.onPermissionDenied(requestCode);
        permissionFailing(requestCode);
    }

    /**
     * requestPermission 的授权成功回调
     */
    public void permissinSucceed(int requestCode) {
    }

    /**
     * requestPermission 的授权失败回调
     */
    public void permissionFailing(int requestCode) {
    }
}
