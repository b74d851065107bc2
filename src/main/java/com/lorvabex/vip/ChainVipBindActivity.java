/*
 * Shows a shop passed in as the serializable "ChainVipShopBean" extra and binds the user's chain
 * card to it when the user confirms. Confirming shows a loading dialog that cannot be cancelled
 * and posts the shop code, the bean's url value as userCardId, and the stored user id. Every reply
 * path dismisses that dialog. On a "200" reply the shared shop selection in ChainVipActivity is
 * reset, and a body of "1" opens BindSuccessActivity with the same bean, while other outcomes show
 * a failure toast.
 */
package com.lorvabex.vip;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.base.ItemInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainVipBindActivity extends BaseActivity implements NetWorkListener {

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
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Comes from the intent and supplies both the displayed text and the bind request's shopId and
     * userCardId.
     */
    ItemInfo shopBean;
    AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain_vip_bind);
        ButterKnife.bind(this);
        initShopInfo();
    }

    private void initShopInfo() {
        titleTextTv.setText("连锁卡绑定");
        // When the extra is missing, the text views keep their layout defaults.
        shopBean = (ItemInfo) getIntent().getSerializableExtra("ChainVipShopBean");
        if (shopBean != null) {
            tvAddress.setText(shopBean.getDesc());
            // The shop-name view shows getType(), the address view shows getDesc(), and
            // getRemark() is wrapped as a per-person price, for example "人均30元".
            tvShopName.setText(shopBean.getType() + "");
            tvDesc.setText("人均" + shopBean.getRemark() + "元");
        }
    }

    @OnClick({R.id.title_left_btn, R.id.title_right_btn, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:
                break;
            case R.id.tv_sure:
                // The dialog is shown before the request, because every callback dismisses
                // loadingDialog.
                showBindingDialog();
                requestBindShop();
                break;
        }
    }

    private void requestBindShop() {
        JSONObject params = null;
        try {
            params = NetworkTools.getParams();
            params.put("shopId", shopBean.getCode());
            // userCardId comes from the bean's url field, and the reply is handled under
            // GET_OSE_BIND_SHOP_ID.
            params.put("userCardId", shopBean.getUrl());
            params.put("userId", PreferenceUtils.getPrefString(ChainVipBindActivity.this, "id", ""));
            NetworkTools.post("https://shop.example/api-customer/ose/chainBindShop", params, Api.GET_OSE_BIND_SHOP_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception e) {
        loadingDialog.dismiss();
        Toast.makeText(ChainVipBindActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail() {
        loadingDialog.dismiss();
        Toast.makeText(ChainVipBindActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel s) {
        loadingDialog.dismiss();
        if (jsonObject != null && s != null && !Utility.isEmpty(s.getStatusCode())) {
            if ("200".equals(s.getStatusCode())) {//成功
                if (requestCode == Api.GET_OSE_BIND_SHOP_ID) {
                    //重置选中的店铺
                    ChainVipActivity.selectedShop=null;
                    ChainVipActivity.hasShop = false;
                    ChainVipActivity.selectedIndex = 0;
                    String result = jsonObject.optString("body");
                    // A body of "1" counts as bound; the success screen gets the same bean, and
                    // this screen finishes.
                    if ("1".equals(result)) {
                        Intent intent = new Intent(this, BindSuccessActivity.class);
                        intent.putExtra("ChainVipShopBean", shopBean);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (!"1".equals(s.getStatusCode())) {
                Toast.makeText(ChainVipBindActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Same GIF loading dialog pattern as ChainVipActivity, with its own layout; it cannot be
     * cancelled, so only the network callbacks close it.
     */
    private void showBindingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_custom_binding, null);
        ImageView iv = view.findViewById(R.id.iv_image);
        Glide.with(BaseApplication.getAppContext())
                .load(R.drawable.loding)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(iv);
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
}
