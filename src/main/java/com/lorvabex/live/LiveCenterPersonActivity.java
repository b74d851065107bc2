/*
 * Shows a personal user's live-center profile and counts, and asks for camera and microphone
 * permission when live is tapped. onCreate binds the views and fills the name, phone and avatar
 * from stored preferences. Each onResume either hands a shop user (stored type 2) to
 * LiveCenterShopActivity and finishes, or posts the stored user id to the server. The reply comes
 * back through the NetWorkListener callback onSucceed, which parses it into livePersonInfo and
 * renders the like, fan and follow counts, shortening values of 10000 or more. Taps reach onClick
 * through the ButterKnife binding.
 */
package com.lorvabex.live;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.Views.MyTabLayout;
import com.lorvabex.Views.NoScrollViewPager;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.adapter.FragmentListAdapter;
import com.lorvabex.live.bean.LivePersonInfo;
import com.lorvabex.util.Api;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live center for personal users; shop users are redirected to the shop live center.
 */
public class LiveCenterPersonActivity extends BaseFragmentActivity implements NetWorkListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.iv_live)
    ImageView ivLive;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_focus_count)
    TextView tvFocusCount;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tab)
    MyTabLayout tab;
    @BindView(R.id.vp_main)
    NoScrollViewPager vpMain;
    @BindView(R.id.rlt_live)
    RelativeLayout rltLive;
    /**
     * Last profile parsed from the server. It is null until the first successful reply, and
     * updateStatistics skips rendering while it is null.
     */
    private LivePersonInfo livePersonInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_center_person);
        // Binding must come before setupViews, which writes to the bound views.
        ButterKnife.bind(this);
        showPermissionDialog();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the counts are fetched again whenever the screen returns to the
        // front. An empty type is treated like a personal user; only the value 2 redirects, and
        // finish stops the back stack from returning here.
        String userType = PreferenceUtils.getPrefString(this, "userType", "");
        if (TextUtils.isEmpty(userType)) {
            requestPersonInfo();
        } else {
            if (Integer.parseInt(userType) == 2) {
                startActivity(new Intent(this, LiveCenterShopActivity.class));
                finish();
            } else {
                requestPersonInfo();
            }
        }
    }

    private void requestPersonInfo() {
        // Without a stored id no request is sent, and the count views keep their previous text.
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        if (TextUtils.isEmpty(userId)) {
            Logger.e("userId为空，无法加载个人数据");
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request id Api.MY_LIVE_DATA_ID comes back as the what argument of onSucceed, which
        // picks the parsing branch. This activity is passed both as the context and as the
        // listener.
        NetworkTools.post("https://app.example/api-customer/live/getFansLikeByShopId", obj, Api.MY_LIVE_DATA_ID, this, this);
    }

    private void setupViews() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        vpMain.setAdapter(adapter);
        //设置的tablayout绑定viewpager
        tab.setupWithViewPager(vpMain);
        String[] titles = new String[0];
        tab.setTitle(Arrays.asList(titles));
        // The profile header comes from stored preferences, not from the server reply. While the
        // avatar loads, or if loading fails, the default icon is shown; a loaded image passes
        // through CircleTransform.
        String userName = PreferenceUtils.getPrefString(this, "nickName", "");
        String url = PreferenceUtils.getPrefString(this, "picUrl", "");
        String phone = PreferenceUtils.getPrefString(this, "accout", "");
        tvUserName.setText(TextUtils.isEmpty(userName) ? "" : "" + userName);
        tvPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
        Glide.with(this).load(url).transform(new CircleTransform(this)).placeholder(R.mipmap.icon_avator_default).error(R.mipmap.icon_avator_default).into(ivAvator);
    }

    @OnClick({R.id.iv_back, R.id.iv_live, R.id.tv_focus_count, R.id.rlt_live})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The whole live banner and the live icon share one action.
            case R.id.rlt_live:
            case R.id.iv_live:
                startLive();
                break;
            case R.id.tv_focus_count:
                openMyFocusShop();
                break;
        }
    }

    private void startLive() {
        // Live streaming needs both camera and microphone. Request code 1 is the code
        // onPermissionDenied checks before showing its toast.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        checkAndRequestPermissions(perms, 1);
    }

    private void openMyFocusShop() {
        Intent intent = new Intent(this, MyFocusShopActivity.class);
        // The stored user id travels as the userId extra, and is empty if none is saved.
        intent.putExtra("userId", PreferenceUtils.getPrefString(this, "id", ""));
        startActivity(intent);
    }

    private void showPermissionDialog() {
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // Only request code 1, from startLive, gets a message the user can see; other codes go
        // only to the base class.
        switch (requestCode) {
            case 1:
                ToastUtils.showToast(this, "权限不允许，请设置权限");
                break;
        }
    }

    private void updateStatistics() {
        if (livePersonInfo == null) {
            Logger.e("数据有误，无法设置");
            return;
        }
        // Each count is shown as is below 10000. Otherwise it is divided by 10000, formatted with
        // one decimal and given a w suffix: 9999 stays 9999, while 12345 becomes 1.2345 and shows
        // as 1.2w.
        int like = livePersonInfo.getLikeNum();
        int fans = livePersonInfo.getFans();
        int attention = livePersonInfo.getAttention();
        if (like < 10000) {
            tvStar.setText(like + " 获赞");
        } else {
            tvStar.setText(DecimalFormatUtil.getInstance().format("0.0", like / 10000.0) + "w" + " 获赞");
        }
        if (fans < 10000) {
            tvFans.setText(fans + " 粉丝");
        } else {
            tvFans.setText(DecimalFormatUtil.getInstance().format("0.0", fans / 10000.0) + "w" + " 粉丝");
        }
        if (attention < 10000) {
            tvFocusCount.setText(attention + " 关注");
        } else {
            tvFocusCount.setText(DecimalFormatUtil.getInstance().format("0.0", attention / 10000.0) + "w" + " 关注");
        }
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int what, CommonalityModel cm) {
        // The status code is compared as a string. Any value other than 200 logs and returns,
        // which keeps the counts already shown.
        if (!"200".equals(cm.getStatusCode())) {
            Logger.e("接口返回出现问题");
            return;
        }
        switch (what) {
            case Api.MY_LIVE_DATA_ID:
                Logger.d("个人信息：" + jsonObject);
                // Gson maps the whole reply object, not a nested field, onto LivePersonInfo.
                livePersonInfo = new Gson().fromJson(jsonObject.toString(), LivePersonInfo.class);
                updateStatistics();
                break;
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
