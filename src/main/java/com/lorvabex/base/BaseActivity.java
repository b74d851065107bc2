package com.lorvabex.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.lorvabex.Views.CustomProgressDialog;
import com.lorvabex.eshop.R;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.TranslucentStatusBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the progress dialog, slide transitions and runtime permission
 * checks, as in BaseFragmentActivity. Screens of other versions of the app call the same things
 * under other names (showLoading, startPage, exitWithAnimation, requestPermission, ...), so those
 * names lead to the same members here.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusBar.setImmersiveStatusBar(this, true, R.color.black99);
        progressDialog = new CustomProgressDialog(this);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public <T extends View> T findChildView(View parent, int id) {
        return parent.findViewById(id);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    /**
     * 带动画跳转页面，isClosed 为 true 时同时关闭当前页面
     */
    public void startActivityWithAnim(Intent intent, Context context, boolean isClosed) {
        context.startActivity(intent);
        if (isClosed) {
            this.finish();
        }
        this.overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);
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

    public void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.onStopDialog();
        }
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

    /**
     * 带动画关闭当前页面
     */
    public void finishWithAnim() {
        finish();
        this.overridePendingTransition(R.anim.page_in_leftright, R.anim.page_out_leftright);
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
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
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
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 轮播图宽为屏幕宽度，高为宽的 9/16
     */
    public void setGalleryHeight(View gallery, Activity activity) {
        int width = getScreenWidth(activity);
        ViewGroup.LayoutParams params = gallery.getLayoutParams();
        if (params == null) {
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
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 当前权限请求码
     */
    public static int requestCode;

    /**
     * 检查权限并请求权限
     * @param permissions 权限集合
     * @param code 请求码
     */
    public void checkAndRequestPermissions(String[] permissions, int code) {
        requestCode = code;
        if (hasAllPermissions(permissions)) {
            onPermissionGranted(requestCode);
        } else {
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        }
    }

    public void requestPermission(String[] permissions, int code) {
        checkAndRequestPermissions(permissions, code);
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BaseActivity.requestCode) {
            if (isAllGranted(grantResults)) {
                onPermissionGranted(BaseActivity.requestCode);
            } else {
                onPermissionDenied(BaseActivity.requestCode);
                showPermissionDialog();
            }
        }
    }

    /**
     * 用户是否全部同意授权
     */
    public boolean isAllGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否拥有权限
     */
    public boolean hasAllPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用户授权成功
     */
    public void onPermissionGranted(int requestCode) {
        permissinSucceed(requestCode);
    }

    /**
     * 用户授权失败
     */
    public void onPermissionDenied(int requestCode) {
        LogUtils.e("获取权限失败");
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

    /**
     * 显示提示对话框
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("消息")
                .setMessage("当前应用无此权限，该功能暂时无法使用。如若需要，请单击确定按钮进行权限授权！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        }).show();
    }

    /**
     * 跳转到系统的应用详情设置界面
     */
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
