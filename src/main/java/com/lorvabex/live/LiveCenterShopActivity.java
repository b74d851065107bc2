/*
 * Shows a shop owner's live center: the selected shop's name, like, fan and follow counts, plus
 * two tabs of per-shop lists, and starts a live stream for that shop. On every resume the shop
 * list is fetched, and the parsed list in shopList drives the header, the tab fragments and the
 * data sent when going live. Going live takes three steps in order: a camera and audio permission
 * grant, then an asynchronous check of whether the shop is already live, then opening the pusher
 * screen. All server replies come back through onSucceed, onFail or onError and are told apart by
 * their request ids.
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
import com.lorvabex.live.bean.ShopListLiveHistoryBean;
import com.lorvabex.live.bean.StartLiveInfo;
import com.lorvabex.live.dialog.ShopListDialog;
import com.lorvabex.live.fragment.LiveCenterListShopFragment;
import com.lorvabex.util.Api;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播中心(商铺)
 */
public class LiveCenterShopActivity extends BaseFragmentActivity implements NetWorkListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.iv_live)
    ImageView ivLive;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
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
     * Index into shopList.getBody(). It starts at 0, changes in the shop dialog, and returns to 0
     * when a reloaded list is too short for it. It is shared by the header, the live status
     * check and the pusher extras.
     */
    private int selectedIndex;
    private LiveCenterListShopFragment fragmentRecord;
    private LiveCenterListShopFragment fragmentVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_center_shop);
        ButterKnife.bind(this);
        showPermissionDialog();
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user type is read again on each resume. An empty or "2" type stays here and reloads
        // the shop list. Any other number opens the personal live center and closes this screen.
        String type = PreferenceUtils.getPrefString(this, "userType", "");
        if (TextUtils.isEmpty(type)) {
            loadShopList();
        } else {
            if (Integer.parseInt(type) == 2) {
                loadShopList();
            } else {
                startActivity(new Intent(this, LiveCenterPersonActivity.class));
                finish();
            }
        }
    }

    /**
     * Posts the saved user id. The reply reaches onSucceed under MY_LIVE_SHOP_LIST_ID. With no
     * saved id nothing is sent, and the header keeps whatever it showed before.
     */
    private void loadShopList() {
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        if (TextUtils.isEmpty(userId)) {
            Logger.e("userId为空:无法拉取店铺列表");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJson("https://app.shop.example/api-customer/liveQvs/getShopListByUserId", object, Api.MY_LIVE_SHOP_LIST_ID, this, this);
    }

    /**
     * Fragment order must match the title order "直播记录" then "小视频". Both fragments are kept in
     * fields because refreshShopInfo asks each one to reload for the selected shop.
     */
    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentRecord = LiveCenterListShopFragment.newInstance(1);
        fragmentVideo = LiveCenterListShopFragment.newInstance(2);
        fragmentList.add(fragmentRecord);
        fragmentList.add(fragmentVideo);
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList);
        vpMain.setAdapter(adapter);
        tab.setupWithViewPager(vpMain);
        String[] typeArray = {"直播记录", "小视频"};
        tab.setTitle(Arrays.asList(typeArray));
    }

    @OnClick({R.id.iv_back, R.id.iv_live, R.id.tv_shop_name, R.id.tv_focus_count, R.id.tv_focus, R.id.rlt_live})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The live icon and the live row both lead to the permission request. Streaming starts
            // only from onPermissionGranted.
            case R.id.iv_live:
            case R.id.rlt_live:
                requestLivePermissions();
                break;
            case R.id.tv_shop_name:
                showShopDialog();
                break;
            case R.id.tv_focus_count:
                openMyFocusShop();
                break;
        }
    }

    /**
     * Choosing a shop in the dialog stores its position, then redraws the header and reloads both
     * tabs for that shop.
     */
    private void showShopDialog() {
        if (shopList == null || shopList.getBody() == null || shopList.getBody().size() == 0) {
            Logger.e("店铺不存在,列表不存在或者列表数据为空");
            return;
        }
        ShopListDialog dialog = ShopListDialog.newInstance(shopList, 0);
        dialog.setOnShopSelectListener(new ShopListDialog.OnShopSelectListener() {
            @Override
            public void onShopSelected(int position) {
                selectedIndex = position;
                refreshShopInfo();
            }
        });
        dialog.show(getSupportFragmentManager(), "selectShop");
    }

    /**
     * 请求直播相关权限
     */
    private void requestLivePermissions() {
        // Request code 1 is the value onPermissionGranted and onPermissionDenied test for.
        final String[] perms = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        };
        checkAndRequestPermissions(perms, 1);
    }

    /**
     * 打开关注的店铺列表
     */
    private void openMyFocusShop() {
        Intent intent = new Intent(this, MyFocusShopActivity.class);
        intent.putExtra("userId", PreferenceUtils.getPrefString(this, "id", ""));
        startActivity(intent);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 1) {
            startLive();
        }
    }

    private void startLive() {
        // The status check is asynchronous. The progress dialog shown first is hidden by onSucceed,
        // onFail or onError, or at once when no request is sent.
        showProgressDialog();
        checkLiveStatus();
    }

    /**
     * Shop extras are added only when the list has entries. Otherwise the pusher opens with none.
     * selectedIndex is valid here because refreshShopInfo resets it whenever a reloaded list is
     * shorter.
     */
    private void openLivePusher() {
        Intent itStartLive = new Intent(LiveCenterShopActivity.this, LivePusherActivityV2.class);
        if (shopList != null && shopList.getBody() != null && shopList.getBody().size() > 0) {
            itStartLive.putExtra("shopId", shopList.getBody().get(selectedIndex).getShopId());
            itStartLive.putExtra("logo", shopList.getBody().get(selectedIndex).getLogo());
            itStartLive.putExtra("shopName", shopList.getBody().get(selectedIndex).getShopName());
        }
        startActivity(itStartLive);
    }

    /**
     * Parsed reply of the shop-list request. It is null until the first successful load and
     * replaced on every reload, so each reader checks it, its body and its size first.
     */
    private ShopListLiveHistoryBean shopList;

    /**
     * A JSONException while filling the body is only printed, and the request is still sent.
     * shopId is left out when no shops are loaded. The reply arrives under UPLOAD_LIVE_ID.
     */
    private void checkLiveStatus() {
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        if (TextUtils.isEmpty(userId)) {
            Logger.e("userId为空:无法上传直播信息");
            hideProgressDialog();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            if (shopList != null && shopList.getBody() != null && shopList.getBody().size() > 0) {
                object.put("shopId", shopList.getBody().get(selectedIndex).getShopId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJson("https://app.shop.example/api-customer/liveQvs/getIfLiveByUserId", object, Api.UPLOAD_LIVE_ID, this, this);
    }

    private void showPermissionDialog() {
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        if (requestCode == 1) {
            ToastUtils.showToast(this, "权限不允许，请设置权限");
        }
    }

    /**
     * 更新店铺的数据
     */
    private void refreshShopInfo() {
        if (shopList == null || shopList.getBody() == null || shopList.getBody().size() == 0) {
            Logger.e("店铺不存在,列表不存在或者列表数据为空");
            return;
        }
        // Resets to the first shop when a reload returns fewer shops than before. For example,
        // index 3 with a 2-shop list becomes 0, so the get calls below and the later pusher extras
        // stay in range.
        if (selectedIndex >= shopList.getBody().size()) {
            selectedIndex = 0;
        }
        ShopListLiveHistoryBean.BodyBean bean = shopList.getBody().get(selectedIndex);
        String title = bean.getShopName();
        tvShopName.setText(TextUtils.isEmpty(title) ? "" : "" + title);
        int star = bean.getLikeNum();
        int fans = bean.getFans();
        int focus = bean.getAttention();
        // Counts under 10000 are shown whole, so 9999 stays "9999". Larger counts are divided by
        // 10000 and formatted with pattern "0.0" plus a "w" suffix, so 12345 gives 1.2345 and
        // shows as roughly "1.2w".
        if (star < 10000) {
            tvStar.setText(star + " 获赞");
        } else {
            tvStar.setText(DecimalFormatUtil.getInstance().format("0.0", ((double) star / 10000)) + "w 获赞");
        }
        if (fans < 10000) {
            tvFans.setText(fans + " 粉丝");
        } else {
            tvFans.setText(DecimalFormatUtil.getInstance().format("0.0", ((double) fans / 10000)) + "w 粉丝");
        }

        if (focus < 10000) {
            tvFocusCount.setText(focus + " 关注");
        } else {
            tvFocusCount.setText(DecimalFormatUtil.getInstance().format("0.0", ((double) focus / 10000)) + "w 关注");
        }


        // The avatar comes from the saved "picUrl" preference, not from the shop bean, so it stays
        // the same when another shop is selected.
        String url = PreferenceUtils.getPrefString(this, "picUrl", "");
        Glide.with(this).load(url)
                .transform(new CircleTransform(this))
                .placeholder(R.mipmap.icon_avator_default)
                .error(R.mipmap.icon_avator_default)
                .into(ivAvator);
        fragmentRecord.requestShopLiveList(shopList.getBody().get(selectedIndex).getShopId());
        fragmentVideo.requestShopLiveList(shopList.getBody().get(selectedIndex).getShopId());
    }

    @Override
    public void onSucceed(JSONObject t, int requestCode, CommonalityModel commonalityModel) {
        // Hidden before any checks so the progress dialog never stays up, even when the status
        // code is rejected.
        hideProgressDialog();
        // A status code other than "200" drops the reply for both request kinds, so the header and
        // the live flow are left unchanged.
        if (!"200".equals(commonalityModel.getStatusCode())) {
            Logger.e("接口返回出现问题");
            return;
        }
        switch (requestCode) {
            case Api.MY_LIVE_SHOP_LIST_ID:
                Logger.d("店铺列表：" + t);
                Gson gson = new Gson();
                // Replaces the whole list. refreshShopInfo then brings selectedIndex back into
                // range and redraws the header.
                shopList = gson.fromJson(t.toString(), ShopListLiveHistoryBean.class);
                refreshShopInfo();
                break;
            case Api.UPLOAD_LIVE_ID: {
                Logger.d("上传直播信息：" + t);
                StartLiveInfo info = new Gson().fromJson(t.toString(), StartLiveInfo.class);
                // The pusher opens only when a body is present and ifShopLive is not 1. A missing
                // reply or body also falls through to the "already live" toast.
                if (info != null && info.getBody() != null && info.getBody().getIfShopLive() != 1) {
                    openLivePusher();
                } else {
                    ToastUtils.showToast(this, "当前店铺正在直播中");
                }
                break;
            }
        }
    }

    /**
     * Failures only close the progress dialog and show nothing, so the user has to tap again to
     * retry.
     */
    @Override
    public void onFail() {
        hideProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        hideProgressDialog();
    }
}
