/*
 * Shows one card's detail screen from values passed in the launching intent, loading the card
 * image and setting a fixed title. When the isAllCreate extra is true, it posts shopId and the
 * stored user id to fetch a remaining count, and the response decides whether the count row and
 * bottom view are shown. The shop and card fields filled in initData are read again by the click
 * handler, which closes the screen or opens either the card screen or the detail list screen with
 * those values as extras.
 */
package com.lorvabex.vip;

import android.content.Intent;
import android.os.Bundle;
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
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.VipCard2Activity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.vip.bean.AllCreateDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VipDetailActivity extends BaseActivity {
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
    /**
     * Shared by click cases; each navigation click replaces the previous Intent.
     */
    private Intent intent;
    /**
     * Defaults to false when the extra is absent, so the remaining count is not queried.
     */
    private boolean isAllCreate;
    private String cardPicUrl;
    private String userCardId;
    private String shopId;
    private String cardType;
    private String shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        // Binding must precede initData, which writes to titleTextTv and ivCard; calling it first
        // would leave those fields null.
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        titleTextTv.setText("188专区");
        isAllCreate = getIntent().getBooleanExtra("isAllCreate", false);
        cardPicUrl = getIntent().getStringExtra("cardPicUrl");
        userCardId = getIntent().getStringExtra("userCardId");
        shopId = getIntent().getStringExtra("shopId");
        cardType = getIntent().getStringExtra("cardType");
        shopName = getIntent().getStringExtra("shopName");

        // Without this query, rlCount and vBottom keep whatever visibility the layout gives them.
        if (isAllCreate) {
            queryRemainCount();
        }
        ImageUtils.CreateImageRound(cardPicUrl, ivCard);

    }

    /**
     * Sends shopId from the intent and the user id saved in preferences under "id", defaulting to
     * an empty string when none is stored.
     */
    private void queryRemainCount() {
        JSONObject params = new JSONObject();
        try {
            params.put("shopId", shopId);
            params.put("userId", PreferenceUtils.getPrefString(VipDetailActivity.this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String queryRemainCountUrl = "https://app.shop.example/api-customer/qmsZck/queryOseZckCardRemainCount";
        // Api.ALL_CREATE_CARD_INFO_ID tags the request; only onSucceed changes the screen, while
        // failure and error just log and leave the count row unchanged.
        NetworkTools.post(queryRemainCountUrl, params, Api.ALL_CREATE_CARD_INFO_ID, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject jsonData, int requestCode, CommonalityModel model) {
                Logger.d("真情卡信息：" + jsonData);
                Gson gson = new Gson();
                // The whole response object is mapped onto AllCreateDetailBean, which supplies
                // isZCR and remainCount.
                AllCreateDetailBean bean = gson.fromJson(jsonData.toString(), AllCreateDetailBean.class);
                showRemainCount(bean);
            }

            @Override
            public void onFail() {
                Logger.d("真情卡信息：失败");

            }

            @Override
            public void onError(Exception e) {
                Logger.d("真情卡信息：异常：" + e.getMessage());

            }
        }, this);
    }

    /**
     * For example, isZCR 1 with remainCount 3 shows both views and sets the text to "3张可赠送"; any
     * other isZCR hides both, so the hidden views take no layout space.
     */
    private void showRemainCount(AllCreateDetailBean bean) {
        if (bean == null) {
            Logger.e("信息有误：" + new Gson().toJson(bean));
            return;
        }
        int isZCR = bean.getIsZCR();
        int remainCount = bean.getRemainCount();
        if (1 == isZCR) {
            rlCount.setVisibility(View.VISIBLE);
            vBottom.setVisibility(View.VISIBLE);
            tvCount.setText(remainCount + "张可赠送");
        } else {
            rlCount.setVisibility(View.GONE);
            vBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Five ids are bound, but only three have cases; clicks on title_right_tv and iv_card match
     * nothing and do nothing.
     */
    @OnClick({R.id.title_left_btn, R.id.title_right_tv, R.id.iv_card, R.id.rl_vip, R.id.rl_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.rl_vip:
                // Forwards shopId, userCardId, cardType and shopName, each possibly null if the
                // launching intent lacked it.
                intent = new Intent(this, VipCard2Activity.class);
                intent.putExtra("shopId",shopId);
                intent.putExtra("userCardId",userCardId);
                intent.putExtra("cardType",cardType);
                intent.putExtra("shopName",shopName);
                startActivity(intent);
                break;

            case R.id.rl_count:
                // The list screen receives only shopId.
                intent = new Intent(this, AllCreateCardDetailListActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
        }
    }
}
