/*
 * Displays a stored-value card screen for one shop, first filling shop name, logo, card image and
 * an optional refund note with a phone number from the launching intent. Every onResume posts the
 * stored user id and shopId to fetch current card data; the activity itself is the network
 * listener. On a "200" status, onSucceed replaces the recharge and present balances held in fields
 * and shows the total balance and remaining dish count. Clicks close the screen, dial the shop
 * phone, open the recharge page, or open the record screen with the balances currently held.
 * Failure and error callbacks do nothing.
 */
package com.lorvabex.vip;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.CzkPayBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class VipDetailRechargeCardActivity extends BaseActivity implements NetWorkListener {
    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.rl_vip)
    RelativeLayout rlVip;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rl_count)
    RelativeLayout rlCount;
    @BindView(R.id.v_bottom)
    View vBottom;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.cl_phone)
    ConstraintLayout clPhone;
    @BindView(R.id.tv_count_dishes)
    TextView tvCountDishes;
    /**
     * Used only by the record-screen click; openRechargePage and dialPhone build their own local
     * Intent.
     */
    private Intent intent;
    private String cardPicUrl;
    private String userCardId;
    private String shopId;
    private String cardType;
    private String shopName;
    private String logo;
    private String phone;
    private String balance;
    private String presentBalance;
    private String rechargeBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail_recharge_card);
        ButterKnife.bind(this);
        initData();


    }

    /**
     * Runs after onCreate and again each time the screen returns to the front, so the balance is
     * fetched anew after coming back from the recharge or record screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCardInfo();
    }

    /**
     * The shopId read in initData is required before this runs, which the onCreate-then-onResume
     * order guarantees.
     */
    private void loadCardInfo() {
        try {
            //首先，定义好请求参数
            JSONObject params = NetworkTools.getParams();
            //将请求参数包裹成jsonobject
            params.put("userId", PreferenceUtils.getPrefString(VipDetailRechargeCardActivity.this, "id", ""));
            params.put("shopId", shopId);
            String url = "https://app.shop.example/api-customer/qmsOse/getMyOseCZKCard";
            //调用postJsonSpace(),传入url，params，requestCode,listener和context。
            NetworkTools.postJsonSpace(url, params, Api.CZK_BALANCE_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initData() {
        titleTextTv.setText("消费卡");
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        logo = getIntent().getStringExtra("logo");
        cardPicUrl = getIntent().getStringExtra("cardPicUrl");
        userCardId = getIntent().getStringExtra("userCardId");
        cardType = getIntent().getStringExtra("cardType");
        phone = getIntent().getStringExtra("phone");
        balance = getIntent().getStringExtra("balance");
        presentBalance = getIntent().getStringExtra("presentBalance");
        rechargeBalance = getIntent().getStringExtra("rechargeBalance");


        // A missing shop name shows as an empty label rather than the text "null".
        tvShopName.setText(TextUtils.isEmpty(shopName) ? "" : shopName);
        ImageUtils.CreateImageCircle(logo, ivLogo);
        ImageUtils.CreateImageRound(cardPicUrl, ivCard);
        // An empty phone hides the whole row, so cl_phone cannot be tapped; dialPhone checks again
        // anyway.
        if (TextUtils.isEmpty(phone)) {
            clPhone.setVisibility(View.GONE);
        } else {
            clPhone.setVisibility(View.VISIBLE);
            SpannableString span = new SpannableString("说明:如需退款请到店联系店长。\n联系电话：" + phone);
            // The color span covers only the trailing phone text: with an 11-character phone and a
            // 40-character string, it spans indexes 29 to 40.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")), span.length() - phone.length(), span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPhone.setText(span);
        }
    }

    /**
     * rl_vip is bound here but has no case below, so tapping it does nothing.
     */
    @OnClick({R.id.title_left_btn, R.id.rl_vip, R.id.cl_phone, R.id.rl_count, R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.cl_phone:
                dialPhone();
                break;
            case R.id.tv_recharge:
                //打开充值页面
                openRechargePage();
                break;
            case R.id.rl_count:
                // The record screen receives the balances last fetched in onSucceed, or those from
                // the launching intent until a fetch succeeds.
                intent = new Intent(this, VipRechargeCardRecordActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("userCardId", userCardId);
                intent.putExtra("cardType", cardType);
                intent.putExtra("shopName", shopName);
                intent.putExtra("logo", logo);
                intent.putExtra("cardPicUrl", cardPicUrl);
                intent.putExtra("rechargeBalance", rechargeBalance);
                intent.putExtra("presentBalance", presentBalance);
                startActivity(intent);
                break;
        }
    }

    /**
     * The recharge page receives only shopId and shopName.
     */
    private void openRechargePage() {
        Intent intent = new Intent(this, CzkRechargeActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", shopName);
        startActivity(intent);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
     * permission is needed.
     */
    private void dialPhone() {
        if (TextUtils.isEmpty(phone)) {
            Logger.e("手机号码不存在 无法拨打电话");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onSucceed(JSONObject jsonData, int requestCode, CommonalityModel model) {
        // Other request codes reaching this listener are ignored.
        if (requestCode == Api.CZK_BALANCE_ID) {//消费卡信息
            Logger.d("消费卡：" + jsonData);
            if (jsonData != null && model != null) {
                // Any status code other than "200", or a missing model or body, leaves the
                // balances and labels as they were.
                if (!Utility.isEmpty(model.getStatusCode()) && "200".equals(model.getStatusCode())) {

                    Gson gson = new Gson();
                    CzkPayBean bean = gson.fromJson(jsonData.toString(), CzkPayBean.class);
                    if (bean != null && bean.getBody() != null) {
                        String czkTotalMoney = bean.getBody().getCzkTotalMoney();
                        String rechargeMoney = bean.getBody().getRechargeMoney();
                        String presentMoney = bean.getBody().getPresentMoney();
                        String surplusQuantity = bean.getBody().getSurplusQuantity();
                        rechargeBalance = rechargeMoney;
                        presentBalance = presentMoney;
                        // An empty total shows just the "余额：" label without an amount.
                        tvBalance.setText(TextUtils.isEmpty(czkTotalMoney) ? "余额：" : "余额：" + czkTotalMoney);
                        tvCountDishes.setText("剩余" + surplusQuantity + "道菜");
                    }
                }
            }
        }
    }

    /**
     * Failed and erroring fetches are ignored, so the screen keeps its earlier values.
     */
    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
