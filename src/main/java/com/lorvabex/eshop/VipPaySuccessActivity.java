/*
 * Shows the result screen after a member card payment for one shop. onCreate binds the views,
 * registers the activity with ActivityTaskManager, picks one of two panels from the card type,
 * then requests shop info. When the reply has status 1 and the user's card status is 1, it fills
 * in the shop name, price and remaining count. Tapping use opens the shop details and closes this
 * page, while back and the same-city panel only close it.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.StoreDeatilInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * 会员卡支付成功页
 */
public class VipPaySuccessActivity extends BaseActivity implements NetWorkListener {


    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_leftTimes)
    TextView tvLeftTimes;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_sameCity)
    RelativeLayout rl_sameCity;
    @BindView(R.id.rl_special)
    RelativeLayout rl_special;
    /*  这个界面分支
    一个同城的界面
    一个非同城的界面
             */
    private String shopId;
    /**
     * Set from the shop-info reply and read only inside onSucceed.
     */
    private StoreDeatilInfo storeInfo;
    private String cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay_success);
        ButterKnife.bind(this);
        // The activity is registered under the key VipPaySuccessActivity.
        ActivityTaskManager.putActivity("VipPaySuccessActivity", this);
        // This must run before loadShopInfo, because the request sends the shopId read here.
        initIntentData();
        //加载店铺信息
        loadShopInfo();
    }

    private void initIntentData() {
        shopId = getIntent().getStringExtra("shopId");
        cardType=getIntent().getStringExtra("cardType");
        // cardType 6 or 7 shows the same-city panel; anything else, including a missing extra,
        // shows the special panel. Example: cardType 5 shows rl_special.
        if("7".equals(cardType)||"6".equals(cardType)){
            //同城卡界面
            rl_sameCity.setVisibility(View.VISIBLE);
            rl_special.setVisibility(View.GONE);

        }else{
            //非同城卡界面
            rl_sameCity.setVisibility(View.GONE);
            rl_special.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onFail() {

    }

    /**
     * 提交数据
     */
    private void loadShopInfo() {
        Map<String, String> values = OkHttpModel.getParams();
        // shopId is sent exactly as read from the intent, so a missing extra goes out as a null
        // value.
        values.put("shopId", shopId);
        values.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        OkHttpModel.post("https://app.vipcard.example/api-customer/getShopInfoAndItemType.do", values, Api.STOREINFOId, this, this);
    }


    @OnClick({R.id.tv_use, R.id.iv_back,R.id.rl_sameCity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_use:
                // 前往店铺详情
                Intent intent = new Intent(this, ShopDetailsActivity.class);
                // shopId is passed on so the details page opens the same shop, and finish then
                // removes this page.
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_sameCity:
                finish();
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject result, int tag, CommonalityModel commonalityModel) {
        switch (tag) {
            case Api.STOREINFOId:
                if (result != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode()) && "1".equals(commonalityModel.getStatusCode())) {
                    storeInfo = JsonParse.getStoreInfoVo(result);
                    // The views are filled only when the user's card status is 1; otherwise they
                    // keep whatever the layout shows.
                    if ("1".equals(storeInfo.getShopUserOseInfo().getIsUserCardStatus())) {
                        tvShopName.setText(storeInfo.getShopInfo().getShopName());

                        tvPrice.setText(storeInfo.getShopUserOseInfo().getPrice());
                        // Example: a surplus quantity of 4 shows 剩余4.
                        tvLeftTimes.setText("剩余" + storeInfo.getShopUserOseInfo().getSurplusQuantity());
                    }
                }
        }
    }
}
