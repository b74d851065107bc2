/*
 * Base activity that sets an immersive status bar, owns one progress dialog, frees Glide's memory
 * cache under memory pressure and runs a runtime permission flow. checkAndRequestPermissions
 * stores the request code in a static field, then either calls onPermissionGranted at once or asks
 * the system for the missing permissions. onRequestPermissionsResult matches the returned code
 * against that field and calls onPermissionGranted, or calls onPermissionDenied and then shows a
 * dialog that can open the app's settings page. Subclasses override the two hooks.
 */
package com.lorvabex.base;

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
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lorvabex.Views.CustomProgressDialog;
import com.lorvabex.eshop.R;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.TranslucentStatusBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Created in onCreate, so show and hide calls made before onCreate find it null and do
     * nothing.
     */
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

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, Glide's whole memory cache is dropped, and every level, this one
        // included, is then also passed to Glide's trimMemory.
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
     * Starts the intent from the given context but applies the slide animation to this activity.
     * With isClosed true, this activity also finishes, and the override still comes last, after
     * both the start and the finish.
     */
    public void startActivityWithAnim(Intent intent, Context context, boolean isClosed) {
        if (!isClosed) {
            context.startActivity(intent);
            this.overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);
        } else {
            context.startActivity(intent);
            this.finish();
            this.overridePendingTransition(R.anim.page_in_rightleft, R.anim.page_out_rightleft);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The guards make repeated calls harmless: show is skipped when the dialog is already showing,
     * and hide only dismisses a showing dialog before calling onStopDialog.
     */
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

    /**
     * Uses the leftright animation pair, the reverse of the rightleft pair used when opening a
     * page.
     */
    public void finishWithAnim() {
        finish();
        this.overridePendingTransition(R.anim.page_in_leftright, R.anim.page_out_leftright);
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
        // The field is static, so the code is shared by every instance of this class and its
        // subclasses. The last call from any of them decides which result
        // onRequestPermissionsResult will handle.
        requestCode = code;
        // An empty permissions array counts as all granted and goes straight to
        // onPermissionGranted with no system prompt.
        if (hasAllPermissions(permissions)) {
            onPermissionGranted(requestCode);
        } else {
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is listed if it is not granted, or if the platform reports that a
            // rationale should be shown for it.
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
        // A result whose code differs from the latest stored code is passed to super and otherwise
        // ignored.
        if (requestCode == BaseFragmentActivity.requestCode) {
            // An empty grantResults array means the request was interrupted and counts as denied.
            if (grantResults.length > 0 && isAllGranted(grantResults)) {
                onPermissionGranted(BaseFragmentActivity.requestCode);
            } else {
                onPermissionDenied(BaseFragmentActivity.requestCode);
                showPermissionDialog();
            }

        }
    }

    /**
     * 用户是否全部同意授权
     * @param grantResults 授权结果
     */
    public boolean isAllGranted(int[] grantResults) {
        // Returns true for an empty array, which is why the caller checks the length first.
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
        // Below Android 6.0, permissions are granted at install time, so the check always passes
        // there.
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
    }

    /**
     * 用户授权失败
     */
    public void onPermissionDenied(int requestCode) {
        // The default only logs, and subclasses override it. The settings dialog is shown after
        // this hook either way.
        LogUtils.e("获取权限失败");
    }

    /**
     * 显示提示对话框
     */
    private void showPermissionDialog() {
        // Cancel only dismisses the dialog, while OK opens the app's system settings page so the
        // user can grant the permission there.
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
