/*
 * Drives gift redemption for one card at one shop. The intent supplies the card and shop ids, and
 * a GET fetches the shop details and the redemption state. The screen then shows either the entry
 * form or the redeemed panel with its time. Submitting posts the order and card ids once the user
 * has typed the exact confirmation phrase, and a reply body of "1" triggers a fresh GET so the
 * page can switch to its redeemed state. Both requests report back through onSucceed, told apart
 * by request code. The verifying flag blocks a second submit until a reply, error or failure
 * arrives.
 */
package com.lorvabex.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核销
 */
public class ProofActivity extends BaseActivity implements NetWorkListener {
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.edt_proof)
    EditText edtProof;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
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
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    /**
     * Old-flow order id, taken from each verify-info reply and sent on submit when useNewOrder is
     * false.
     */
    String orderId;
    String shopId;
    /**
     * Card id from the intent, used for the first GET and for old-flow submits.
     */
    String userCardId;
    /**
     * Set just before a submit is posted and cleared by its reply, by onError or by onFail;
     * commitVerify refuses to post while it is true.
     */
    boolean verifying = false;
    /**
     * 新核销逻辑的标志
     */
    boolean useNewOrder = false;
    private String cardType;
    /**
     * Set once a post-submit reload is requested with the new card id; from then on onSucceed
     * picks the panel from verifyInfo instead of the returned userCardId.
     */
    boolean reloadAfterVerify;
    /**
     * Card id returned in the verify-info body; new-flow submits and reloads use it instead of
     * userCardId.
     */
    private String newUserCardId;
    @BindView(R.id.ll_proof)
    LinearLayout llProof;
    @BindView(R.id.ll_proofed)
    LinearLayout llProofed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof);
        ButterKnife.bind(this);
        loadIntent();
    }

    private void loadIntent() {
        userCardId = getIntent().getStringExtra("userCardId");
        shopId = getIntent().getStringExtra("shopId");
        cardType = getIntent().getStringExtra("cardType");//卡类型
        // Card types "7", "6", "5" and "4" take the new flow; any other value, including a missing
        // extra, keeps the old one.
        if ("7".equals(cardType) || "6".equals(cardType)) {
            useNewOrder = true;
        } else if ("5".equals(cardType) || "4".equals(cardType)) {
            useNewOrder = true;
        } else {
            useNewOrder = false;
        }
        titleTextTv.setText("礼品核销");
        tvRemark.setText(R.string.text_remark);
        // The first fetch runs only after the intent fields are read and the title and remark are
        // set, since its reply fills the rest of the page.
        requestVerifyInfo();
    }

    /**
     * New-flow order id from the latest verify-info reply, sent as orderId on new-flow submits.
     */
    private String newOrderId;

    private void requestVerifyInfo() {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("userCardId", userCardId);
        params.put("shopId", shopId);
        NetworkTools.get("https://app.shop-api.example/api-customer/ose/getUserOrderVerifyInfo", params,
                Api.GET_OSE_PROOF_ID, this, this);
    }

    private void requestVerifyInfoWithNewId() {
        // Flagged before the request goes out, so the reply is already treated as a reload when
        // onSucceed handles it.
        reloadAfterVerify = true;
        HashMap<String, String> params = new HashMap<String, String>(1);
        // Uses the card id from the previous reply rather than the one from the intent, so the
        // query follows the new-flow record.
        params.put("userCardId", newUserCardId);
        params.put("shopId", shopId);
        NetworkTools.get("https://app.shop-api.example/api-customer/ose/getUserOrderVerifyInfo", params,
                Api.GET_OSE_PROOF_ID, this, this);
    }

    @Override
    public void onError(Exception e) {
        // Clears the submit guard for any failed request, the initial GET included, so the commit
        // button works again.
        verifying = false;
    }

    @Override
    public void onFail() {
        verifying = false;
    }

    @Override
    public void onSucceed(JSONObject object, int requestCode, CommonalityModel model) {
        // Cleared before the status checks so that a null, empty or non-200 submit reply still
        // frees the commit button.
        if (requestCode == Api.SET_OSE_PROOF_ID)
            verifying = false;
        if (object == null || model == null || Utility.isEmpty(model.getStatusCode())) {
            return;
        }
        if ("200".equals(model.getStatusCode())) {
            switch (requestCode) {
                case Api.SET_OSE_PROOF_ID://提交核销
                    String body = object.optString("body");
                    // Only a body of exactly "1" counts as success; any other value, including an
                    // absent body read as "", shows the failure toast.
                    if ("1".equals(body)) {
                        // The reload uses the same GET request code, so its reply lands in the
                        // case below and redraws the page.
                        if (useNewOrder) {
                            requestVerifyInfoWithNewId();
                        } else {
                            requestVerifyInfo();
                        }
                    } else {
                        Toast.makeText(this, "核销失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Api.GET_OSE_PROOF_ID://获取核销信息
                    JSONObject body1 = object.optJSONObject("body");
                    //核销门店地址
                    String address = body1.optString("address");
                    String orderId = body1.optString("orderId");
                    //商户名称
                    String shopName = body1.optString("shopName");
                    String avgMoney = body1.optString("avgMoney");
                    String shopType = body1.optString("shopType");
                    // Every reply overwrites the three stored ids, so a later submit uses the ids
                    // from the most recent fetch.
                    String newOrderId = body1.optString("newOrderId");
                    String newUserCardId = body1.optString("userCardId");
                    this.orderId = orderId;
                    this.newOrderId = newOrderId;
                    this.newUserCardId = newUserCardId;
                    tvAddress.setText(address);
                    // For example, shopType "Hotpot" and avgMoney "80" give "Hotpot/人均80元".
                    tvDesc.setText(shopType + "/人均" + avgMoney + "元");
                    tvShopName.setText(shopName);
                    JSONObject verifyInfo = body1.optJSONObject("verifyInfo");
                    // The new-flow rule applies only to the first load; after a new-flow submit,
                    // the reload falls through to the verifyInfo check in the else branch.
                    if (useNewOrder && !reloadAfterVerify) {//如果是新核销走新逻辑
                        // In the new flow, a non-empty userCardId in the reply means the gift is
                        // still unredeemed, so the form is shown.
                        if (!TextUtils.isEmpty(newUserCardId)) {//未核销
                            llProof.setVisibility(View.VISIBLE);
                            llProofed.setVisibility(View.GONE);
                        } else {
                            llProof.setVisibility(View.GONE);
                            llProofed.setVisibility(View.VISIBLE);
                            String verifyTime = verifyInfo == null ? "" : verifyInfo.optString("verifyTime");
                            // The last eight characters are split off as the time part. An
                            // 18-character value such as "YYYY-MM-DDhh:mm:ss" becomes
                            // "YYYY-MM-DD", three spaces, then "hh:mm:ss". Values of eight
                            // characters or fewer leave tvTime as it was.
                            if (!Utility.isEmpty(verifyTime) && verifyTime.length() > 8) {
                                String substring = verifyTime.substring(0, verifyTime.length() - 8);
                                String substring1 = verifyTime.substring(verifyTime.length() - 8, verifyTime.length());
                                tvTime.setText("核销时间：" + substring + "   " + substring1);
                            }
                        }
                    } else {//非新核销逻辑
                        // A JSONObject always prints at least "{}", so the form appears only when
                        // verifyInfo is missing or is not an object.
                        if (verifyInfo == null || TextUtils.isEmpty(verifyInfo.toString())) {//未核销
                            llProof.setVisibility(View.VISIBLE);
                            llProofed.setVisibility(View.GONE);
                        } else {//已核销
                            llProof.setVisibility(View.GONE);
                            llProofed.setVisibility(View.VISIBLE);
                            String verifyTime = verifyInfo.optString("verifyTime");
                            if (!Utility.isEmpty(verifyTime) && verifyTime.length() > 8) {
                                String substring = verifyTime.substring(0, verifyTime.length() - 8);
                                String substring1 = verifyTime.substring(verifyTime.length() - 8, verifyTime.length());
                                tvTime.setText("核销时间：" + substring + "   " + substring1);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.title_left_btn, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_commit:
                commitVerify();
                break;
        }
    }

    private void commitVerify() {
        // Checks run in this order: a too-quick repeat tap, empty text, trimmed text other than
        // the exact phrase, then a submit already in flight; each one stops without posting.
        if (NoFastClickUtils.isFastClick()) {
            Logger.e("快速点击");
            return;
        }
        if (TextUtils.isEmpty(edtProof.getText().toString().trim())) {
            Toast.makeText(this, "请输入核对文字！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!"礼品已领".equals(edtProof.getText().toString().trim())) {
            Toast.makeText(this, "请输入[礼品已领]！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (verifying) {
            Logger.e("核销中");
            ToastUtils.showToast(ProofActivity.this, "核销中,请稍等");
            return;
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("shopId", shopId);
            // The remark carries the untrimmed text, so any surrounding spaces that passed the
            // trimmed check are sent as typed.
            jo.put("remark", edtProof.getText().toString());
            // The new flow submits the ids from the latest reply; until a reply has arrived they
            // are still null.
            if (useNewOrder) {
                jo.put("orderId", newOrderId);
                jo.put("userCardId", newUserCardId);
            } else {
                jo.put("orderId", orderId);
                jo.put("userCardId", userCardId);
            }
            // Set only after the JSON has been built, so a JSONException leaves the guard off and
            // the button usable.
            verifying = true;
            NetworkTools.post("https://app.shop-api.example/api-customer/ose/updateUserOrderVerifyInfos", jo,
                    Api.SET_OSE_PROOF_ID, this, this);//提交核销
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
