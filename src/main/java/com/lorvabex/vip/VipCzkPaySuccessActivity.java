/*
 * Shows the result screen after a card recharge, built from the amounts passed in the launching
 * intent. It offers three routes on: recharge again, open the shop, or open the card list.
 * onCreate binds the views, then initData reads the extras and fills the title and summary text.
 * initData then posts a request for the user's recharge cards at this shop. The reply arrives in
 * onSucceed, which logs it and parses it into CzkMyCardListBean.
 */
package com.lorvabex.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.vip.bean.CzkMyCardListBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCzkPaySuccessActivity extends BaseActivity implements NetWorkListener {


    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;

    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * The amount fields hold the raw strings from the intent extras and are only displayed or
     * compared with zero, never summed.
     */
    private String shopId;
    private String cardName;
    private String presentMoney;
    private String rechargeMoney;
    private String totalMoney;
    private String presentNum;
    private String shopName;
    private boolean fromShopDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_czk_pay_success);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        shopId = getIntent().getStringExtra("shopId");
        cardName = getIntent().getStringExtra("cardName");
        presentMoney = getIntent().getStringExtra("presentMoney");
        rechargeMoney = getIntent().getStringExtra("rechargeMoney");
        totalMoney = getIntent().getStringExtra("totalMoney");
        presentNum = getIntent().getStringExtra("presentNum");
        shopName = getIntent().getStringExtra("shopName");
        // Tells onViewClicked whether the shop detail screen launched this one; it defaults to
        // false.
        fromShopDetail = getIntent().getBooleanExtra("isFromShopDetail", false);

        titleTextTv.setText("支付成功");
        titleRightBtn.setText("卡券专区");
        // With no shop name, the generic success line is shown without a prefix.
        tvCardName.setText(TextUtils.isEmpty(shopName)? "消费卡充值成功！" : shopName + "消费卡充值成功！");
        String oldDesc = "充" + rechargeMoney + "元,赠送" + presentMoney + "元，共" + totalMoney + "元，送" + presentNum + "份真香菜";
        StringBuffer descBuffer = new StringBuffer();
        descBuffer.append("充");
        descBuffer.append(rechargeMoney);
        descBuffer.append("元");
        // The gift amount is added only when it parses above zero, and a non-numeric value makes
        // parseDouble throw. With recharge "100", gift "20", total "120" and gift count "0", the
        // text is "充100元,赠送20元，共120元".
        if (presentMoney != null && Double.parseDouble(presentMoney) > 0) {
            descBuffer.append(",赠送");
            descBuffer.append(presentMoney);
            descBuffer.append("元");
        }
        descBuffer.append("，共");
        descBuffer.append(totalMoney);
        descBuffer.append("元");

        // The gift-count part follows the same rule, so a count of "0" or a missing extra leaves
        // it out.
        if (presentNum != null && Double.parseDouble(presentNum) > 0) {
            descBuffer.append("，送");
            descBuffer.append(presentNum);
            descBuffer.append("份真香菜");
        }

        String desc = descBuffer.toString();
        tvDesc.setText(desc);

        loadRechargeCards();
    }

    private void loadRechargeCards() {
        JSONObject paramObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing shopId is simply not
            // sent.
            paramObject.put("shopId", shopId);
            paramObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://api.shop.example/api-customer/qmsOse/queryMyRechargeCardList", paramObject,
            Api.CZK_MY_CARD_LIST_ID, this, this);
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * ButterKnife routes taps on these four views here, and every branch finishes this screen.
     */
    @OnClick({R.id.title_left_btn, R.id.title_right_btn, R.id.tv_recharge, R.id.tv_shop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge://再充一笔	进入到当前消费卡的充值预览页面。
                Intent intent = new Intent(this, CzkRechargeActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_shop:
                // When this screen was opened from shop detail, finishing alone is enough, so a
                // second shop detail screen is not started.
                if (!fromShopDetail) {
                      Intent intent1 = new Intent(this, ShopDetailsActivity.class);
                      intent1.putExtra("shopId", shopId);
                      startActivity(intent1);
                }
                finish();
                break;
            case R.id.title_right_btn://卡券专区	我的卡券跳转
                Intent intent2 = new Intent(this, MyCardListActivity.class);
                intent2.putExtra("shopId", shopId);
                startActivity(intent2);
                finish();
                break;
            case R.id.title_left_btn:
            // The back button and any id not listed just close the screen.
            default:
                finish();
                return;
        }
    }

    @Override
    public void onSucceed(JSONObject result, int w, CommonalityModel commonalityModel) {
        // Replies with any other status are logged as JSON and ignored.
        if (!"200".equals(commonalityModel.getStatusCode())) {
            Logger.e("数据有误：" + new Gson().toJson(commonalityModel));
            return;
        }

        // Only the card-list reply is handled: it is logged and parsed into CzkMyCardListBean.
        if (w == Api.CZK_MY_CARD_LIST_ID) {
            Logger.d("我购买的卡：" + result);
            CzkMyCardListBean czkMyCardListBean = new Gson().fromJson(result.toString(), CzkMyCardListBean.class);
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }
}
