/*
 * Runs loadData at most once per view lifetime. setUserVisibleHint and onActivityCreated both call
 * lazyLoad, which fires only when the fragment is visible, has its view and has not loaded yet.
 * onDestroyView clears those flags so a rebuilt view loads again. The class also starts activities
 * with a slide transition and handles permissions. checkAndRequestPermissions stores the request
 * code and asks only for what is missing, and onRequestPermissionsResult turns the answer into
 * onPermissionGranted or onPermissionDenied.
 */
package com.lorvabex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import com.lorvabex.eshop.R;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.TranslucentStatusBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tab and page fragments: lazy loading (loadData once the fragment is visible),
 * slide transitions and runtime permission checks, as BaseActivity does for screens.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 当前是否对用户可见
     */
    protected boolean userVisible;
    /**
     * 当前权限请求码
     */
    private int requestCode;
    /**
     * True from onActivityCreated until onDestroyView, so loadData never runs before the view
     * exists.
     */
    private boolean viewCreated;
    /**
     * Blocks a second load when visibility changes again; it is cleared together with the view so
     * a rebuilt view loads fresh.
     */
    private boolean dataLoaded;

    /**
     * 懒加载：页面创建后、对用户可见时加载数据
     */
    protected abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The hint can arrive before the view exists; then this call does nothing and
        // onActivityCreated triggers the load later.
        lazyLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }

    private void lazyLoad() {
        if (userVisible && viewCreated && !dataLoaded) {
            // Set before loadData, so a visibility change raised during loading cannot start a
            // second load.
            dataLoaded = true;
            loadData();
        }
    }

    public <T extends View> T findChildView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * 带动画跳转页面，isClosed 为 true 时同时关闭所在的页面
     */
    public void startPage(Intent intent, Context context, boolean isClosed) {
        // The start uses the passed context, but the finish and the transition apply to the
        // fragment's activity. That activity is null once the fragment is detached, and then only
        // the start happens.
        context.startActivity(intent);
        Activity activity = getActivity();
        if (activity != null) {
            if (isClosed) {
                activity.finish();
            }
            // Called after finish so the slide animation replaces the default one for both the new
            // screen and the closing one.
            activity.overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);
        }
    }

    public int dip2px(Context context, int dp) {
        // Rounds to the nearest value: 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getStatusBarHeight(Context context) {
        return TranslucentStatusBar.getStatusBarHeight(context);
    }

    /**
     * 标题栏高度：内容区顶部到状态栏底部的距离
     */
    public int getTitleBarHeight(Context context) {
        // A context that is not an activity has no window to measure, so the result is 0.
        if (!(context instanceof Activity)) {
            return 0;
        }
        View content = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // Before layout the content top is still 0, and the clamp returns 0 instead of a negative
        // height.
        return Math.max(content.getTop() - getStatusBarHeight(context), 0);
    }

    /**
     * 检查权限并请求权限
     */
    public void checkAndRequestPermissions(String[] permissions, int code) {
        // Stored so onRequestPermissionsResult ignores answers with other codes; a second call
        // before the first answer replaces it.
        requestCode = code;
        // When everything is already granted, or the device runs below Android 6.0, no system
        // dialog is shown and success is reported at once.
        if (hasAllPermissions(permissions)) {
            onPermissionGranted(code);
        } else {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            // Only the missing permissions are requested, so the grant results cover just those.
            requestPermissions(denied.toArray(new String[denied.size()]), code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != this.requestCode) {
            return;
        }
        // Android returns empty result arrays when the request is interrupted, and that case
        // counts as a denial.
        if (grantResults.length == 0) {
            onPermissionDenied(requestCode);
            return;
        }
        // A single refusal fails the whole request: results of GRANTED and DENIED lead to
        // onPermissionDenied.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                onPermissionDenied(requestCode);
                return;
            }
        }
        onPermissionGranted(requestCode);
    }

    /**
     * 是否拥有权限
     */
    public boolean hasAllPermissions(String[] permissions) {
        // Below API 23, permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 跳转到系统的应用详情设置界面
     */
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own details page; getActivity
        // must be non-null, so the fragment has to be attached.
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    /**
     * 用户授权成功
     */
    public void onPermissionGranted(int requestCode) {
    }

    /**
     * 用户授权失败
     */
    public void onPermissionDenied(int requestCode) {
        LogUtils.e("获取权限失败");
    }
}
