/*
 * Drives an account tab. The fragment shows the user's avatar, nickname, coin, coupon and point
 * figures, an identity badge and a two-column grid of menu shortcuts, and opens the matching page
 * when one is tapped. Each onResume sends up to four requests: home page profile, identity by
 * phone, coupon count and coin balance. Every request passes this fragment as the callback, and
 * onSucceed routes each reply by its request code to update the views. Fields such as userType,
 * takeOutStaff, identifyBody and the coin extras are written by those replies and read later by
 * refreshMenu and the click handlers. Most taps first check the stored session string and start
 * login when it is empty.
 */
package com.lorvabex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.BespeakOrder.ReserveListActivity;
import com.lorvabex.CardModule.MyCardActivity;
import com.lorvabex.adapter.MineMenuAdapter;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.IdentifyBean;
import com.lorvabex.bean.MineMenuBean;
import com.lorvabex.bean.PersonalInfoBean;
import com.lorvabex.bsh.BshAuthHelper;
import com.lorvabex.bshweb.BshScoreShopActivity;
import com.lorvabex.bshweb.BshShopActivity;
import com.lorvabex.charitable.CharitableIndexActivity;
import com.lorvabex.downloadService.AppUpdater;
import com.lorvabex.eshop.AboutActivity;
import com.lorvabex.eshop.CollectionActivity;
import com.lorvabex.eshop.CustomerServiceActivity;
import com.lorvabex.eshop.IdentifyFriendActivity;
import com.lorvabex.eshop.IdentifyInfoActivity;
import com.lorvabex.eshop.MyCoinActivity;
import com.lorvabex.eshop.MyCommentActivity;
import com.lorvabex.eshop.MyUserActivity;
import com.lorvabex.eshop.OrderManagerActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.LiveCenterPersonActivity;
import com.lorvabex.live.LiveCenterShopActivity;
import com.lorvabex.storeCode.BalanceActivity;
import com.lorvabex.util.Api;
import com.lorvabex.util.GrideDecoration;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.MyCardListActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LorvaBexMineFragmentV2 extends BaseFragment implements NetWorkListener {

    @BindView(R.id.iv_avator)
    ImageView ivAvator;

    @BindView(R.id.rl_vip)
    RelativeLayout rlVip;

    @BindView(R.id.tv_nick)
    TextView tvNick;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.cl_after)
    ConstraintLayout clAfter;
    @BindView(R.id.cl_coin)
    ConstraintLayout clCoin;
    @BindView(R.id.cl_bd)
    ConstraintLayout clBd;
    @BindView(R.id.cl_card)
    ConstraintLayout clCard;
    @BindView(R.id.cl_info)
    ConstraintLayout clInfo;
    @BindView(R.id.cl_unpay)
    ConstraintLayout clUnpay;
    @BindView(R.id.cl_cost)
    ConstraintLayout clCost;
    @BindView(R.id.cl_uncost)
    ConstraintLayout clUncost;

    @BindView(R.id.iv_live)
    ImageView ivLive;

    @BindView(R.id.tv_card_unit)
    TextView tvCardUnit;
    @BindView(R.id.tv_coin_unit)
    TextView tvCoinUnit;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_bd)
    TextView tvBd;
    @BindView(R.id.tv_bd_unit)
    TextView tvBdUnit;


    @BindView(R.id.tv_identify)
    TextView tvIdentify;
    @BindView(R.id.cl_identify)
    ConstraintLayout clIdentify;

    @BindView(R.id.v01)
    TextView v01;


    @BindView(R.id.tv_unpay_count)
    TextView tvUnpayCount;
    @BindView(R.id.tv_cost_count)
    TextView tvCostCount;
    @BindView(R.id.tv_after_count)
    TextView tvAfterCount;
    @BindView(R.id.tv_uncost_count)
    TextView tvUncostCount;


    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_upgrade)
    LinearLayout llUpgrade;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.ll_service)
    LinearLayout llService;

    /**
     * Replaced on every onCreateView and released in onDestroyView, so the bound view fields are
     * usable only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Kept across view recreation, so the layout is inflated and initView runs only once per
     * fragment instance.
     */
    private View rootView;
    /**
     * Set by refreshUserInfo to whichever picture URL is shown. It keeps its earlier value, or
     * null, when the default image is used, and is passed to the comments page.
     */
    private String avatarUrl;
    private MineMenuAdapter menuAdapter;
    private boolean personalInfoLoaded;
    /**
     * True only when the last profile reply had takeOutStaffRight equal to "1"; it makes
     * refreshMenu add the delivery entry with id 3.
     */
    private boolean takeOutStaff;
    /**
     * Set to true by each loadHomePage call; while true, refreshMenu adds the shop income entry
     * with id 8.
     */
    private boolean bshEnabled;
    private boolean identifyBound;
    /**
     * Copied from the last profile reply and 0 until one arrives; onClick uses it to choose the
     * live center page.
     */
    private int userType;

    /**
     * Taken from the coin reply and forwarded as extras to the coin page. When a reply has an
     * empty coinNum, this and backCoinNum keep their previous values.
     */
    private String hasBackCoin;
    private double backCoinNum;

    /**
     * Handles shop authorisation: initView starts a login with no callback, and menu id 8 uses it
     * to log in on demand and to build the shop URL.
     */
    private BshAuthHelper bshManager = new BshAuthHelper();
    /**
     * Body of the last successful identity reply, or null until one arrives; while null, the
     * identity and friend pages open without identity extras.
     */
    private IdentifyBean.BodyBean identifyBody;

    /**
     * 初始化
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated view reuses the cached layout. It is still rebound because onDestroyView
        // released the previous binding, but initView is skipped so the decoration and listeners
        // are not added a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_v2, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else {
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }

    private void initView() {
        // Starts shop authorisation without a callback; nothing here waits for its result.
        bshManager.autoLogin(null);
        // A two-column vertical grid; refreshMenu pads its list to an even length to fill the last
        // row.
        rvContent.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        GrideDecoration builder = new GrideDecoration.Builder(getActivity())
                .setColorResource(R.color.colorf1f3f2)
                .setHorizontalSpan(R.dimen.dp_1)
                .setVerticalSpan(R.dimen.dp_1)
                .setShowLastLine(false)
                .build();
        rvContent.addItemDecoration(builder);
        // Menu shown before any reply arrives. refreshMenu or showLoggedOutInfo replaces it once
        // the profile or identity reply comes in.
        List<MineMenuBean> data = new ArrayList<>();
        data.add(new MineMenuBean(1, "餐饮收益", R.mipmap.icon_balance_qms_mine_v2));
        data.add(new MineMenuBean(8, "商城收益", R.mipmap.icon_balance_shop_mine_v2));
        data.add(new MineMenuBean(4, "我的评论", R.mipmap.icon_comment_mine_v2));
        data.add(new MineMenuBean(5, "我的公益", R.mipmap.icon_publicwelfare_mine_v2));
        data.add(new MineMenuBean(6, "我的收藏", R.mipmap.icon_collect_mine_v2));
        menuAdapter = new MineMenuAdapter(data);
        menuAdapter.bindToRecyclerView(rvContent);

        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the entry's id rather than its position, because the list contents
                // change with each reply.
                MineMenuBean item = menuAdapter.getItem(position);
                LogUtils.e("点击按钮：" + item.getName());
                openMenuItem(item.getId());
            }
        });
        clIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(getActivity(), "海报");
                // Identity extras are added only when an identity reply has already been stored.
                Intent intent = new Intent(getActivity(), IdentifyInfoActivity.class);
                if (identifyBody != null) {
                    intent.putExtra("identifyCode", identifyBody.getUserQrCode());
                    intent.putExtra("identifyId", identifyBody.getIdentityCode());
                    intent.putExtra("identifyName", identifyBody.getIdentityName());
                    intent.putExtra("userName", identifyBody.getUserName());
                }
                startPage(intent, getActivity(), false);
            }
        });
    }

    private void openMenuItem(int id) {
        // An empty session string means the user is not logged in: login starts and no page opens.
        // This also happens for the blank padding cell.
        boolean isLog = Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""));
        if (isLog) {
            LoginUtils.login(getActivity(), null);
            return;
        }

        Intent intent = null;
        // Ids come from the lists built in initView, refreshMenu and showLoggedOutInfo. Id 7, the
        // blank padding cell, has no case, so intent stays null and nothing opens.
        switch (id) {
            case 1:
                intent = new Intent(getContext(), BalanceActivity.class);
                break;
            case 2:
                intent = new Intent(getContext(), ReserveListActivity.class);
                break;
            case 3:
                intent = new Intent(getContext(), OrderManagerActivity.class);
                intent.putExtra("isPeiSong", true);
                break;
            case 4:
                intent = new Intent(getContext(), MyCommentActivity.class);
                intent.putExtra("USERPIC", avatarUrl);
                intent.putExtra("USERNAME", tvNick.getText().toString());
                break;
            case 5:
                intent = new Intent(getContext(), CharitableIndexActivity.class);
                break;
            case 6:
                intent = new Intent(getContext(), CollectionActivity.class);
                break;
            case 8:
                // With no stored bsh_paras value, the shop page opens only from the auto-login
                // success callback, after authorisation; otherwise it opens at once. Both paths
                // build the same URL with skipType set to balance.
                String token = PreferenceUtils.getPrefString(getActivity(), "bsh_paras", null);
                if (token == null) {
                    // not yet authorised: log in first, then open the shop balance page
                    bshManager.autoLogin(new BshAuthHelper.AutoLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            Intent intent = new Intent(getActivity(), BshShopActivity.class);
                            Map<String, Object> params = new HashMap<>(4);
                            params.put("skipType", "balance");
                            intent.putExtra("url", bshManager.buildUrl("https://pointshop.service.example/shop-client/#/member/ocLogin", params));
                            startActivity(intent);
                        }
                    });

                } else {
                    Intent intent1 = new Intent(getActivity(), BshShopActivity.class);
                    Map<String, Object> params = new HashMap<>(4);
                    params.put("skipType", "balance");
                    intent1.putExtra("url", bshManager.buildUrl("https://pointshop.service.example/shop-client/#/member/ocLogin", params));
                    startActivity(intent1);
                }
                break;
            case 9:
                // Opened through startPage on its own intent. The shared intent stays null, so the
                // startActivity call after the switch does not open a second page.
                Intent intent1 = new Intent(getActivity(), IdentifyFriendActivity.class);
                if (identifyBody != null) {
                    intent1.putExtra("identifyId", identifyBody.getIdentityCode());
                }
                startPage(intent1, getActivity(), false);
                break;
        }

        if (intent != null)
            startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Profile and identity are reloaded on every resume whether or not a session exists; their
        // replies decide what is shown.
        loadHomePage();

        loadIdentity();
        // Coupon count and coin balance are requested only with a session. Each request is built
        // in its own try block, so a JSON error in one does not stop the other.
        if (!Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""))) {
            try {
                JSONObject params = NetworkTools.getParams();
                params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
                NetworkTools.post("https://app.service.example/order/activity/userCouponCount", params, Api.UserCouponCountId, this, getContext());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject params = NetworkTools.getParams();
                params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
                NetworkTools.post("https://app.service.example/promotion/purse/coinNum", params, Api.CoinNumId, this, getContext());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a session the figures are cleared and the identity badge is hidden at once,
            // before any reply arrives.
            tvCard.setText("");
            tvCoin.setText("");
            tvBd.setText("");
            v01.setVisibility(View.VISIBLE);
            clIdentify.setVisibility(View.GONE);
            identifyBound = false;
        }
        PreferenceUtils.setPrefString(BaseApplication.getInstance(),
                "ISNOTSHOWPLATFEOMRED", "");
    }

    /**
     * 加载主页信息
     */
    private void loadHomePage() {
        // Resets the flags before sending the request. If the identity reply arrives first, its
        // refreshMenu call builds the menu with the shop income entry and without the delivery
        // entry.
        personalInfoLoaded = false;
        takeOutStaff = false;
        bshEnabled = true;
        OkHttpModel.post("https://app.service.example/api-customer/mine/getMyHomePage", OkHttpModel.getParams(), Api.MINE_PERSONAL_INFO_ID, this, getActivity());
    }

    /**
     * 加载身份信息
     */
    private void loadIdentity() {
        identifyBound = false;
        String phone = PreferenceUtils.getPrefString(getActivity(), "accout", "");
        // Without a stored phone no identity query is sent; identifyBound stays false and the
        // badge keeps its current visibility.
        if (TextUtils.isEmpty(phone)) {
            Logger.e("手机号为空,无法查询身份");
            return;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("userPhone", phone);
        NetworkTools.get("https://app.service.example/api-customer/getTsdUserIdentity", params, Api.QUERY_IDENTIFY_ID, this, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.cl_after, R.id.cl_coin, R.id.cl_bd, R.id.cl_card, R.id.cl_info, R.id.iv_live,
            R.id.cl_unpay, R.id.cl_cost, R.id.ll_order, R.id.cl_uncost, R.id.rl_vip,
            R.id.ll_upgrade, R.id.ll_about, R.id.ll_service})
    public void onClick(View view) {
        // Upgrade check, about and customer service work without login and return here; every
        // other bound view must pass the session check below.
        switch (view.getId()) {
            case R.id.ll_upgrade:
                AppUpdater appUpdater = new AppUpdater(getActivity());
                appUpdater.checkUpdate(1);
                return;
            case R.id.ll_about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                return;
            case R.id.ll_service:
                startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                return;
        }

        boolean isLog = Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""));
        if (isLog) {
            LoginUtils.login(getActivity(), null);
            return;
        }

        Intent intent = null;
        switch (view.getId()) {
            // Every order entry opens the same order page with isPeiSong false. The index extra
            // picks the tab: unpaid 0, uncost 1, cost 2, after-sales 3. The plain order row passes
            // no index.
            case R.id.ll_order:
                intent = new Intent(getContext(), OrderManagerActivity.class);
                intent.putExtra("isPeiSong", false);
                break;
            case R.id.cl_after:
                intent = new Intent(getContext(), OrderManagerActivity.class);
                intent.putExtra("isPeiSong", false);
                intent.putExtra("index", 3);
                break;
            case R.id.cl_uncost:
                intent = new Intent(getContext(), OrderManagerActivity.class);
                intent.putExtra("isPeiSong", false);
                intent.putExtra("index", 1);
                break;
            case R.id.cl_unpay:
                intent = new Intent(getContext(), OrderManagerActivity.class);
                intent.putExtra("isPeiSong", false);
                intent.putExtra("index", 0);
                break;
            case R.id.cl_cost:
                intent = new Intent(getContext(), OrderManagerActivity.class);
                intent.putExtra("isPeiSong", false);
                intent.putExtra("index", 2);
                break;
            case R.id.cl_info:
                intent = new Intent(getContext(), MyUserActivity.class);
                break;
            case R.id.cl_card:
                intent = new Intent(getContext(), MyCardActivity.class);
                break;
            case R.id.rl_vip:
                intent = new Intent(getContext(), MyCardListActivity.class);
                break;
            case R.id.cl_coin:
                intent = new Intent(getContext(), MyCoinActivity.class);
                // Passes the displayed coin text, which is blank or a value with two decimals.
                intent.putExtra("CoinNum", tvCoin.getText().toString());
                intent.putExtra("isHasBackCoin", hasBackCoin);
                intent.putExtra("backCoinNum", backCoinNum);
                break;
            case R.id.cl_bd:
                intent = new Intent(getContext(), BshScoreShopActivity.class);
                break;
            case R.id.iv_live:
                // Only userType 2 opens the shop live center. Values 1 and 3, and any other value,
                // including 0 before the profile loads, open the person live center.
                if (userType == 1) {
                    intent = new Intent(getContext(), LiveCenterPersonActivity.class);
                } else if (userType == 2) {
                    intent = new Intent(getContext(), LiveCenterShopActivity.class);
                } else if (userType == 3) {
                    intent = new Intent(getContext(), LiveCenterPersonActivity.class);
                } else {
                    intent = new Intent(getContext(), LiveCenterPersonActivity.class);
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSucceed(JSONObject result, int code, CommonalityModel commonalityModel) {
        switch (code) {
            case Api.MINE_PERSONAL_INFO_ID:
                // Profile values are written to preferences before the view check, so they are
                // saved even when the reply arrives after the view is gone. refreshUserInfo later
                // reads them back from there. The WeChat name and picture keys receive the same
                // nickname and picture as the main keys.
                PersonalInfoBean info = JsonParse.getPersonalInfoBean(result);
                if (info != null && info.getInfo() != null) {
                    userType = info.getInfo().getUserType();
                    PreferenceUtils.setPrefString(getContext(), "id", info.getInfo().getUserId());
                    PreferenceUtils.setPrefString(getContext(), "userType", info.getInfo().getUserType() + "");
                    PreferenceUtils.setPrefString(getContext(), "picUrl", info.getInfo().getPicUrl());
                    PreferenceUtils.setPrefString(getContext(), "nickName", info.getInfo().getNickName());
                    PreferenceUtils.setPrefString(getContext(), "isBind", info.getInfo().getIsBindWX());
                    PreferenceUtils.setPrefString(getContext(), "wechatName", info.getInfo().getNickName());
                    PreferenceUtils.setPrefString(getContext(), "wechatPic", info.getInfo().getPicUrl());
                    PreferenceUtils.setPrefString(getContext(), "about", info.getInfo().getAboutUs());
                    PreferenceUtils.setPrefString(getContext(), "birthday", info.getInfo().getBirthday());
                    // From here on views are touched, so a detached fragment stops after saving.
                    if (getView() == null) break;
                    personalInfoLoaded = true;
                    refreshUserInfo();
                    // Only the string "1" grants the delivery entry; the flag must be set before
                    // refreshMenu reads it.
                    if ("1".equals(info.getInfo().getTakeOutStaffRight())) {
                        takeOutStaff = true;
                    } else {
                        takeOutStaff = false;
                    }
                    refreshMenu();
                    // The VIP row shows only when isOseZone, turned into a string, equals "1"; an
                    // empty or any other value hides it.
                    if (Utility.isEmpty(info.getInfo().getIsOseZone())) {
                        rlVip.setVisibility(View.GONE);
                    } else if ("1".equals(info.getInfo().getIsOseZone() + "")) {
                        rlVip.setVisibility(View.VISIBLE);
                    } else {
                        rlVip.setVisibility(View.GONE);
                    }
                } else if (getView() != null) {
                    // A null profile or profile body, with the view present, switches the screen
                    // to the logged-out layout.
                    showLoggedOutInfo();
                }
                break;
            case Api.CoinNumId:
                if (getView() == null) break;
                // An empty coinNum blanks the coin figure and leaves hasBackCoin and backCoinNum
                // unchanged.
                if (TextUtils.isEmpty(result.optString("coinNum"))) {
                    tvCoin.setText("");
                } else {
                    hasBackCoin = result.optString("isHasBackCoin");
                    backCoinNum = result.optDouble("backCoinNum");
                    // A coinNum that is not a number shows nothing.
                    BigDecimal coinNum;
                    try {
                        coinNum = new BigDecimal(result.optString("coinNum"));
                    } catch (NumberFormatException e) {
                        coinNum = null;
                    }
                    // A parsed value is shown only when a user id is stored; otherwise the field
                    // is blanked.
                    if (coinNum == null || TextUtils.isEmpty(PreferenceUtils.getPrefString(getContext(), "id", ""))) {
                        tvCoin.setText("");
                    } else {
                        // Truncates to two decimals without rounding up. For example, "12.349"
                        // shows as 12.34 and "7" shows as 7.00. toPlainString keeps very large or
                        // very small values out of exponent form.
                        tvCoin.setText(coinNum.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
                    }
                }
                // Points are read even when coinNum was empty. A missing or JSON-null point leaves
                // the field blank; otherwise the long value is shown, so 150 shows as 150.
                Long p = result.isNull("point") ? null : result.optLong("point");
                tvBd.setText(p == null ? "" : p + "");
                break;
            case Api.UserCouponCountId:
                if (getView() == null) break;
                // The count is written only for status code 200. A missing count reads as 0
                // through optInt, so the field then shows 0.
                if ("200".equals(commonalityModel.getStatusCode())) {
                    if (result != null) {
                        int count = result.optInt("count");
                        tvCard.setText(count + "");
                    }
                }
                break;
            //身份信息
            case Api.QUERY_IDENTIFY_ID:
                Logger.d("查询身份信息：" + result);
                // Replies that arrive after logout, or after the view is gone, are ignored.
                if (getView() == null || Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""))) break;
                Gson gson = new Gson();
                IdentifyBean bean = gson.fromJson(result.toString(), IdentifyBean.class);
                if ("200".equals(bean.getCode() + "")) {
                    IdentifyBean.BodyBean body = bean.getBody();
                    identifyBody = body;
                    // An identityCode of "0" means no identity: the badge is hidden and v01 shown.
                    // Any other code shows the badge with the identity name, or blank text when
                    // the name is empty.
                    if ("0".equals(body.getIdentityCode())) {
                        v01.setVisibility(View.VISIBLE);
                        clIdentify.setVisibility(View.GONE);
                        identifyBound = false;
                    } else {
                        v01.setVisibility(View.GONE);
                        clIdentify.setVisibility(View.VISIBLE);
                        identifyBound = true;
                        tvIdentify.setText(TextUtils.isEmpty(body.getIdentityName()) ? "" : body.getIdentityName());
                    }
                    // The menu is rebuilt from the current flags and the method returns. A non-200
                    // code leaves the badge and the menu as they were.
                    refreshMenu();
                    return;
                }
                break;
        }
    }

    private void refreshMenu() {
        // Builds the grid from the flags set by loadHomePage and the profile reply. With the shop
        // entry and without delivery there are six entries, an even count. Adding delivery makes
        // seven, so a blank id-7 cell is appended to reach eight.
        List<MineMenuBean> data = new ArrayList<>();
        data.add(new MineMenuBean(1, "餐饮收益", R.mipmap.icon_balance_qms_mine_v2));
        if (bshEnabled) {
            data.add(new MineMenuBean(8, "商城收益", R.mipmap.icon_balance_shop_mine_v2));
        }
        if (takeOutStaff) {
            data.add(new MineMenuBean(3, "我的配送单", R.mipmap.icon_delivery_mine_v2));
        }
        data.add(new MineMenuBean(4, "我的评论", R.mipmap.icon_comment_mine_v2));
        data.add(new MineMenuBean(5, "我的公益", R.mipmap.icon_publicwelfare_mine_v2));
        data.add(new MineMenuBean(6, "我的收藏", R.mipmap.icon_collect_mine_v2));
        data.add(new MineMenuBean(9, "我的好友", R.mipmap.icon_friend_mine_v2));

        // pad the two-column grid with an empty cell
        if (data.size() % 2 == 1) {
            data.add(new MineMenuBean(7, "", 0));
        }

        // Replaces the whole adapter list, so entries from the previous build do not remain.
        menuAdapter.setNewData(data);
    }

    private void refreshUserInfo() {
        // Reads back the values onSucceed saved to preferences, not the reply itself.
        String session = PreferenceUtils.getPrefString(getContext(), "session", "");
        String nickName = PreferenceUtils.getPrefString(getContext(), "nickName", "");
        String picUrl = PreferenceUtils.getPrefString(getContext(), "picUrl", "");
        String wechatPic = PreferenceUtils.getPrefString(getContext(), "wechatPic", "");
        String wechatName = PreferenceUtils.getPrefString(getContext(), "wechatName", "");
        /** 用户图片 */
        if (!Utility.isEmpty(picUrl)) {
            ImageUtils.CreateImageCircle(picUrl, ivAvator);
            avatarUrl = picUrl;
        } else if (!Utility.isEmpty(wechatPic)) {
            ImageUtils.CreateImageCircle(wechatPic, ivAvator);
            avatarUrl = wechatPic;
        } else {
            ivAvator.setImageResource(R.mipmap.icon_avator_default);
        }
        /** 用户名 */
        if (!Utility.isEmpty(nickName)) {
            tvNick.setText(nickName);
        } else if (!Utility.isEmpty(wechatName)) {
            tvNick.setText(wechatName);
        } else if (Utility.isEmpty(session)) {
            tvNick.setText("点击登录");
        } else {
            tvNick.setText("新用户");
        }
    }

    /**
     * 没有登录情况下显示相关信息
     */
    private void showLoggedOutInfo() {
        tvNick.setText("点击登录");
        ivAvator.setImageResource(R.mipmap.icon_avator_default);

        // Four entries, already an even count, so no padding cell is added. Id 2 opens the
        // reservation list and appears only in this list.
        List<MineMenuBean> data = new ArrayList<>();
        data.add(new MineMenuBean(1, "我的余额", R.mipmap.icon_balance_mine_v2));
        data.add(new MineMenuBean(2, "我的预定", R.mipmap.icon_scheduled_mine_v2));
        data.add(new MineMenuBean(4, "我的评论", R.mipmap.icon_comment_mine_v2));
        data.add(new MineMenuBean(6, "我的收藏", R.mipmap.icon_collect_mine_v2));
        menuAdapter.setNewData(data);

        // Hides the VIP row and blanks the three figures, matching the state onResume sets when no
        // session exists.
        rlVip.setVisibility(View.GONE);
        tvCard.setText("");
        tvCoin.setText("");
        tvBd.setText("");
    }
}
