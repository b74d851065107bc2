/*
 * Shows a shop's recharge-card offers as a numbered list. onCreate binds the views, reads the shop
 * id and name from the launching intent, sets the title and an empty adapter, and then posts the
 * shop id to the server. The reply comes back through onSucceed, which parses it with Gson and
 * hands the card list to the adapter. The request uses the shop id that initView reads, so
 * initView must run before loadRechargeCards. Both depend on ButterKnife.bind having filled the
 * view fields first.
 */
package com.lorvabex.vip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.vip.bean.CzkRechargeListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VipRechargeCardRightsActivity <p>
 *     充值卡权益
 */
public class VipRechargeCardRightsActivity extends BaseActivity implements NetWorkListener {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    private String shopName;
    private String shopId;
    private RechargeCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_recharge_card_rights);

        // Must run before initView, which writes to titleTextTv and rvContent; until binding, both
        // fields are null.
        ButterKnife.bind(this);
        initView();
        loadRechargeCards();
    }

    /**
     * 获取门店储值范规则信息接口
     */
    private void loadRechargeCards() {
        JSONObject params = new JSONObject();
        try {
            // If no shopId extra was given, the value is null, and JSONObject.put then removes the
            // key, so the body goes out without it.
            params.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String uri = "https://api.shop.example/api-customer/ose/queryShopOseRechargeCardList";
        // Api.CZK_RECHARGE_LIST_ID tags the request so onSucceed can tell which call answered;
        // this activity serves as both the listener and the context.
        NetworkTools.postJsonSpace(uri, params, Api.CZK_RECHARGE_LIST_ID, this, this);
    }



    private void initView() {
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        // With no shop name the title is just the card label; otherwise the name is put in front,
        // so name "A" gives "A消费卡".
        titleTextTv.setText(TextUtils.isEmpty(shopName) ? "消费卡" : shopName + "消费卡");

        //设置recyclerView
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty so the list is attached before the reply arrives;
        // showRechargeCards later swaps in the data.
        adapter = new RechargeCardAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(rvContent);
    }

    /**
     * A missing body or a null or empty list only logs, and the adapter keeps what it already
     * shows, which on first load is nothing.
     */
    private void showRechargeCards(CzkRechargeListBean czkRechargeListBean) {
        CzkRechargeListBean.BodyBean bodyBean = czkRechargeListBean.getBody();
        if (bodyBean == null) {
            Logger.e("bodyBean 为 null");
            return;
        }
        List<CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean> rechargeCardList = bodyBean.getQmsOseRechargeCardList();
        if (rechargeCardList == null || rechargeCardList.size() == 0) {
            Logger.e("储值列表不存在或为空");
            return;
        }

        adapter.setNewData(rechargeCardList);
    }


    @OnClick({R.id.title_left_btn})
    public void onClick() {
        finish();
    }

    @Override
    public void onSucceed(JSONObject result, int flag, CommonalityModel model) {
        // Only status "200" with the recharge-list flag is handled; any other status or flag is
        // dropped without feedback.
        String statusCode = model.getStatusCode();
        if ("200".equals(statusCode)) {
            switch (flag) {
                case Api.CZK_RECHARGE_LIST_ID://查询门店储值范规则信息接口
                    Logger.d("充值列表：" + result);
                    // The response is turned back into a string and parsed into the bean, so the
                    // bean's fields must match the reply's JSON shape.
                    CzkRechargeListBean czkRechargeListBean = new Gson().fromJson(result.toString(), CzkRechargeListBean.class);
                    showRechargeCards(czkRechargeListBean);
                    break;
            }
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * Being static, it holds no reference to the activity; each row inflates
     * item_vip_recharge_card_rights.
     */
    static class RechargeCardAdapter extends BaseQuickAdapter<CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean, BaseViewHolder> {

        public RechargeCardAdapter(@Nullable List<CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean> data) {
            super(R.layout.item_vip_recharge_card_rights, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean item) {
            convertCard(helper,item);
        }

        protected void convertCard(BaseViewHolder helper, CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean item) {
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvDesc = helper.getView(R.id.tv_desc);
            String rechargeMoney = item.getRechargeMoney();
            String giftMoney = item.getPresentMoney();
            int giftCount = item.getPresentItemNum();
            // Java adds the position and 1 before any string is joined, so the first row (position
            // 0) with recharge "100" and gift "20" reads "1.充100送20".
            tvName.setText(helper.getAdapterPosition() + 1 + ".充" + rechargeMoney + "送" + giftMoney);
            // The second line shows only the gift item count, so a count of 3 gives "送3份真香菜".
            tvDesc.setText("送" + giftCount + "份真香菜");

        }
    }
}
