/*
 * Shows the checkout screen for a cart passed in through the intent, works out the price,
 * discount, packing fee and delivery fee, and sends either a new order or extra items for an
 * existing order. onCreate reads the intent extras, fills the item list and totals, registers a
 * receiver for discount results, and requests shop settings, remark tags and coupons. Every
 * network reply returns to onSucceed, which branches on the request id. Submitting is a fixed
 * chain: the submit button calls obtainCouponCard, its success calls buildOrderItems, and that
 * calls submitExistingOrder when an orderId came in, or submitNewOrder otherwise. totalPrice,
 * discountPrice and allowDiscount are shared by the pricing, the receiver, the request builders
 * and the reply handling, so the order these run in decides what is sent.
 */
package com.lorvabex.eshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.ShopMovements.UseWineVoucherActivity;
import com.lorvabex.Views.FilpperListvew;
import com.lorvabex.Views.LabelsView;
import com.lorvabex.adapter.DialogAdapter;
import com.lorvabex.adapter.PlaceAdapter;
import com.lorvabex.adapter.VipPopAdapter;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.AddressBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.FixedItems;
import com.lorvabex.bean.MealCardListResultBean;
import com.lorvabex.bean.Remark;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.fragment.ButtomListFragment;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.MeasureWidthUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.SaveList;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 * 1.无订单，只下单，不付款
 * 2.有订单，加菜
 */
public class PlaceOrderActivity extends BaseFragmentActivity
        implements View.OnClickListener, ButtomListFragment.AddressSelectListener, NetWorkListener {
    // listView
    private FilpperListvew itemListView;
    /**
     * Created in initItems only when the cart list is non-empty; it stays null otherwise.
     */
    private PlaceAdapter placeAdapter;
    private TextView titleLeftBtn;
    // 用户数量
    public TextView dinersNumText;
    // 下单后自动通知
    private TextView remindNotifiFlagText;
    // 酒水券数量
    public TextView beerNumText;
    // 提交订单
    public TextView submitText;
    // 计算结果
    private String totalPrice;
    /**
     * discountPrice starts as the intent total minus the list-price sum of the cart, and the
     * RedDiscount broadcast replaces it. It stays null for an empty cart. totalPrice above is the
     * rounded intent total, and it is lowered whenever a discount is applied.
     */
    private String discountPrice;
    private RelativeLayout mainLayout, voucherLayout;
    private LinearLayout addressRoot, addressEmptyLayout, takeOutLayout, addressFilledLayout;

    private TextView deliveryFeeText, packageFeeText;
    private TextView tagText, addressText, userNameText, numberSizeText, titleText;
    private EditText remarkEdit;
    LabelsView labelsView;
    private boolean isCheck;
    /**
     * Set only by the discount broadcast from its disMoney extra. submitNewOrder sends it as
     * payCharity when it parses to a number above zero.
     */
    private String payCharity;
    /**
     * Read from the isTakeOut extra. When true, the address block and fee row are shown, the
     * button total includes both fees, and a new order needs an address.
     */
    private Boolean isTakeOut = false;

    DialogAdapter dinersAdapter;
    Dialog dinersDialog;
    VipPopAdapter vipAdapter;
    Dialog vipDialog;
    // 购物车传入的列表
    private List<ShopChildVO> shopItems;
    /**
     * Set from the shop settings reply when its status code is 1. For scanned orders it chooses
     * between the payment screen and the result screen, and new orders and existing orders map it
     * in opposite ways.
     */
    private String businessModel;
    // 备注信息
    private CharSequence remarkText;
    /**
     * A string flag from the intent. Only "1" adds the recommend fields to a new order, while an
     * empty value or "0" always routes to the payment screen after ordering.
     */
    private String isScan;
    // 在已有订单中追加菜品使用字段
    private String orderId;
    // 扫描二维码 商家编码
    private String qrCodeId;
    /**
     * Only the exact string "1" turns on autoNotify and shows the toggle.
     */
    private String notifyItemFlag;
    private String eatMealPersons;
    private View wineVoucherLine;
    // 红包是否可用
    private boolean allowDiscount = true;
    // 标识,下单后是否自动通知  1 通知 ；0 不通知
    private int autoNotify = 0;

    /**
     * Both fees are added to totalPrice only for the button label on take-out orders; needPayMoney
     * sends totalPrice without them. packageFee accumulates in initItems as quantity times packing
     * fee for each line, so 2 × 1.0 plus 1 × 0.5 gives 2.5.
     */
    private Double takeOutFee = 0.0, packageFee = 0.0;
    private Double takeOutRange = 0.0;
    private LinearLayout vipTypeLayout;
    /**
     * Starts as the card data from the intent. The cards reply on each later resume replaces it.
     * It drives the card row visibility, the card dialog and the submit check.
     */
    private MealCardListResultBean.BodyBean vipCards;
    private TextView vipInfoText;
    private TextView vipInfoDescText;
    /**
     * Null until a card is picked in the card dialog. Submit is refused while it is null if more
     * than one card exists and the cart has a flagged dish. It is passed on as the selectCradId
     * extra.
     */
    private String selectedCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        ActivityTaskManager.putActivity("PlaceOrderActivity", PlaceOrderActivity.this);
        // 初始化控件数据
        initIntentData();
        // 初始化菜品数据
        initItems();
        // 注册下单成功的广播
        registerPayReceiver();
        // 初始化食客数量dialog
        initDinersDialog();
        // 商家获取下单类型
        requestShopSettings();
        // 备注标签
        requestRemarkTags();
        // The coupon reply only decides whether the voucher divider is shown.
        requestCoupons();

        // Only attaches the click handler here; the labels themselves are filled when the remark
        // tag reply arrives.
        initRemarkLabels();
        // Marks the first onResume so that it skips the card refresh. The card data from the
        // intent is used until the user comes back from another screen.
        firstResume = true;
    }

    /**
     * Set in initItems when any cart line has isOse equal to 1; the scan stops at the first match.
     */
    boolean hasVipDish;

    /**
     * Reads the intent extras into fields, binds views and listeners, and sets the address, notify
     * and diners defaults. It must run before initItems, which writes into the views found here.
     */
    private void initIntentData() {
        // Clearing both voucher keys means onResume shows the prompt text. Unless a voucher is
        // chosen during this visit, the submit calls send an empty count and no rights array.
        PreferenceUtils.setPrefString(PlaceOrderActivity.this, "beerRights", "");
        PreferenceUtils.setPrefString(PlaceOrderActivity.this, "beerNums", "");
        // 二维码扫描桌码标识
        isScan = getIntent().getStringExtra("isScan");
        // 已有订单Id
        orderId = getIntent().getStringExtra("orderId");
        // 二维码Id
        qrCodeId = getIntent().getStringExtra("qrCodeId");
        // Both shop coordinates are checked only for presence, and only before a new take-out
        // order.
        shopLat=getIntent().getStringExtra("shopLat");
        shopLng=getIntent().getStringExtra("shopLng");
        // A missing extra gives null, which keeps the card row hidden and skips the card check at
        // submit.
        vipCards = (MealCardListResultBean.BodyBean) getIntent().getSerializableExtra("vipCardList");
        // 标识，下单后是否自动通知 1通知，0 不通知
        notifyItemFlag = getIntent().getStringExtra("notifyItemFlag");
        eatMealPersons = getIntent().getStringExtra("eatMealPersons");
        // Missing extras fall back to false and 0, so the screen then behaves as a dine-in order
        // with no delivery fee.
        isTakeOut = getIntent().getBooleanExtra("isTakeOut", false);
        takeOutFee = getIntent().getDoubleExtra("takeOutFee", 0);
        takeOutRange = getIntent().getDoubleExtra("takeOutRange", 0);
        // 提交订单
        submitText = (TextView) findView(R.id.text_sumber);
        remindNotifiFlagText = (TextView) findView(R.id.tv_remindNotifiFlag);
        wineVoucherLine = findView(R.id.v_selectWineVoucherLine);
        // listView
        itemListView = (FilpperListvew) findView(R.id.mListView);
        // mainLayout
        mainLayout = (RelativeLayout) findView(R.id.mRelativeLayout);
        // 选择酒水券Layout
        voucherLayout = (RelativeLayout) findView(R.id.rl_selectWineVoucher);
        // dinersNum
        dinersNumText = (TextView) findView(R.id.text_number);
        // beerNum
        beerNumText = (TextView) findView(R.id.text_wineNumbers);
        // 备注信息
        remarkEdit = (EditText) findView(R.id.mEditText);
        labelsView = (LabelsView) findView(R.id.labels);
        numberSizeText = (TextView) findView(R.id.text_number_size);

        titleText = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        vipTypeLayout = (LinearLayout) findView(R.id.ll_vip_type);
        vipInfoText = (TextView) findView(R.id.tv_vip_info);
        vipInfoDescText = (TextView) findView(R.id.tv_vip_info_desc);

        packageFeeText = (TextView) findView(R.id.tv_package_fee);
        deliveryFeeText = (TextView) findView(R.id.tv_delivery_fee);
        takeOutLayout = (LinearLayout) findView(R.id.ll_take_out);

        addressRoot = (LinearLayout) findView(R.id.ll_address_root);
        addressEmptyLayout = (LinearLayout) findView(R.id.ll_address_no);
        addressFilledLayout = (LinearLayout) findView(R.id.ll_address_yes);
        tagText = (TextView) findView(R.id.tv_label);
        addressText = (TextView) findView(R.id.tv_address);
        userNameText = (TextView) findView(R.id.tv_userName);

        titleText.setText("提交订单");
        // 设置备注
        remarkEdit.setText(getIntent().getStringExtra("remark"));
        titleLeftBtn.setOnClickListener(this);
        submitText.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        remindNotifiFlagText.setOnClickListener(this);
        vipTypeLayout.setOnClickListener(this);
        addressEmptyLayout.setOnClickListener(this);
        addressFilledLayout.setOnClickListener(this);
        // 外带
        if (isTakeOut) {
            // Take-out shows the address block and fetches the default address. showAddress then
            // fills the block from the reply, or shows the empty layout.
            addressRoot.setVisibility(View.VISIBLE);
            requestDefaultAddress();
        } else {
            addressRoot.setVisibility(View.GONE);
        }
        // Anything other than "1", including null, hides the toggle and keeps autoNotify at 0.
        if ("1".equals(notifyItemFlag)) {
            autoNotify = 1;
            remindNotifiFlagText.setVisibility(View.VISIBLE);
        } else {
            autoNotify = 0;
            remindNotifiFlagText.setVisibility(View.GONE);
        }
        // The text is later stripped of 人 and 及以上 to build dinersNum, so this format must stay in
        // step with that parsing.
        if (!Utility.isEmpty(eatMealPersons)) {
            dinersNumText.setText(eatMealPersons + "人");
        }
        // remarkText mirrors the live edit text, but the submit calls and the next-screen extras
        // read remarkEdit directly.
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                remarkText = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Shows the card row only when every condition holds: vipCards is non-null, isHasOse is not 0,
     * the card list has more than one entry, and the cart has a flagged dish. With exactly one
     * card the row stays hidden, and the submit check, which uses the same more-than-one test,
     * does not block either.
     */
    private void updateVipVisibility() {
        if (vipCards == null || vipCards.getIsHasOse() == 0) {
            vipTypeLayout.setVisibility(View.GONE);
        } else {
            if (vipCards.getListCards() != null && vipCards.getListCards().size() > 1) {
                if (hasVipDish) {
                    vipTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    vipTypeLayout.setVisibility(View.GONE);
                }

            } else {
                vipTypeLayout.setVisibility(View.GONE);
            }
        }
    }

    // 获取下单菜品集合及提前获取的数据
    private void initItems() {
        // Unchecked cast of the serializable cart list. A missing extra leaves shopItems null,
        // which skips the list, the sums and the discount below.
        shopItems = (List<ShopChildVO>) getIntent().getSerializableExtra("list");
        if (shopItems != null && shopItems.size() != 0) {
            for (ShopChildVO vo : shopItems) {
                Logger.d("菜品遍历：" + new Gson().toJson(vo));
                if (vo.getIsOse() == 1) {
                    hasVipDish = true;
                    Logger.d("有真香菜");
                    break;
                }
            }
        }
        // Runs after hasVipDish is known, so the card row reflects this cart.
        updateVipVisibility();
        // 应付款
        totalPrice = getIntent().getStringExtra("total");
        // totalPrice is later parsed with new BigDecimal and Double.parseDouble, so the total
        // extra must be a numeric string; a missing or non-numeric value throws.
        totalPrice = StringUtils.getRound(totalPrice);
        // 计算最大折扣价
        if (null != shopItems && shopItems.size() > 0) {
            placeAdapter = new PlaceAdapter(PlaceOrderActivity.this, shopItems);
            itemListView.setAdapter(placeAdapter);
            // 计算可用折扣
            totalAmount = BigDecimal.ZERO;
            // Sums each line at list price. Weighed lines use catty times price and other lines
            // use quantity times price, so 2 × 20 plus 1.5 catty × 10 gives 55. The packing fee
            // uses quantity on both paths.
            for (int i = 0; i < shopItems.size(); i++) {
                if ("1".equals("" + shopItems.get(i).getIsWeigh())) {
                    // 按分量
                    totalAmount = BigDecimalUtils.add(totalAmount, BigDecimalUtils.mul(new BigDecimal(shopItems.get(i).getCatty()), shopItems.get(i).getPrice()));
                    packageFee += shopItems.get(i).getQuantity().doubleValue() * shopItems.get(i).getPackingFee();
                } else {
                    // 按数量
                    totalAmount = BigDecimalUtils.add(totalAmount, BigDecimalUtils.mul(shopItems.get(i).getQuantity(), shopItems.get(i).getPrice()));
                    packageFee += shopItems.get(i).getQuantity().doubleValue() * shopItems.get(i).getPackingFee();
                }
            }
            // The gap between the passed total and the list-price sum becomes the discount. A
            // total of 60 against a sum of 55 gives 5. A total equal to or below the sum gives 0
            // or less, and the check below treats that as no discount.
            discountPrice = BigDecimalUtils.sub(new BigDecimal(totalPrice), totalAmount).toPlainString();
        }
        if (isTakeOut) {
            // With totalPrice 60, a delivery fee of 5 and a packing fee of 2, the label reads 67.
            // Dine-in shows the total alone.
            submitText.setText("提交订单¥" + DensityUtil.doubleToString(Double.parseDouble(totalPrice) + takeOutFee + packageFee));
        } else {
            submitText.setText("提交订单¥" + DensityUtil.doubleToString(Double.parseDouble(totalPrice)));
        }
        packageFeeText.setText("¥" + DensityUtil.doubleToString(packageFee));
        // The delivery fee is shown as the raw double value, while the package fee goes through
        // DensityUtil formatting.
        deliveryFeeText.setText("¥" + takeOutFee);
        if (isTakeOut) {
            takeOutLayout.setVisibility(View.VISIBLE);
        } else {
            takeOutLayout.setVisibility(View.GONE);
        }
        // 判断是否有折扣
        if (Utility.isEmpty(discountPrice) || new BigDecimal(discountPrice).doubleValue() <= 0) {
            // With no positive discount, totalPrice stays as passed and allowDiscount stays true,
            // so a new order sends no preferentialMoney.
            return;
        }
        // A new order shows the discount screen after a short delay, and the RedDiscount broadcast
        // applies the amount later. An existing order applies the discount here at once.
        if (Utility.isEmpty(orderId)) {
            delayDiscountNotify();
        } else {
            if (!Utility.isEmpty(discountPrice) && Double.parseDouble(discountPrice) > 0) {
                // Brings totalPrice back down to the list-price sum, for example 60 − 5 = 55.
                // submitExistingOrder then sends this reduced value as needPayMoney.
                totalPrice = BigDecimalUtils.sub(new BigDecimal(totalPrice), new BigDecimal(discountPrice)).toPlainString();
                if (isTakeOut) {
                    submitText.setText("提交订单¥" + DensityUtil.doubleToString(Double.parseDouble(totalPrice) + takeOutFee + packageFee));
                } else {
                    submitText.setText("提交订单¥" + DensityUtil.doubleToString(Double.parseDouble(totalPrice)));
                }
                allowDiscount = false;
                ToastUtils.showToast(PlaceOrderActivity.this, "共帮您节省" + discountPrice + "元");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored beerNums, or one that is not above zero, shows the prompt; otherwise the
        // count is shown followed by 瓶. Integer.parseInt throws if the stored value is not a whole
        // number.
        if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "beerNums", "")) || Integer.parseInt(PreferenceUtils.getPrefString(this, "beerNums", "")) <= 0) {
            beerNumText.setText("请选择酒水券");
        } else {
            beerNumText.setText(PreferenceUtils.getPrefString(this, "beerNums", "") + "瓶");
        }
        // Skips the first resume after onCreate. Each later resume, such as coming back from the
        // voucher or address screens, refetches this user's cards for the shop.
        if (firstResume) {
            firstResume = false;
        } else {
            showPermissionDialog();
        }
    }

    /**
     * True from onCreate until the first onResume has run.
     */
    boolean firstResume;

    /**
     * Shows the progress dialog and asks for the user's cards at this shop. The reply, under
     * GET_SURP_USER_CARD_ID, replaces vipCards and re-checks the card row.
     */
    public void showPermissionDialog() {
        showProgressDialog();
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("shopId", getIntent().getStringExtra("shopId"));
        NetworkTools.get("https://app.eshop.example/api-customer/ose/getSurpUserCard", paramsMap, Api.GET_SURP_USER_CARD_ID, PlaceOrderActivity.this, PlaceOrderActivity.this);
    }

    /**
     * Sends rightsType 1 with current 1 and offset 10 for this user and shop. A JSON failure is
     * only printed, and then no request is sent.
     */
    private void requestCoupons() {
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            params.put("rightsType", "1");
            params.put("current", "1");

            params.put("shopId", getIntent().getStringExtra("shopId"));
            params.put("offset", "10");
            NetworkTools.post("https://app.eshop.example/order/"
                    + "activity/coupons", params, Api.CouponsId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's default take-out address. It is called on create for take-out orders,
     * after a RESULT_OK from any started activity, and on each new intent.
     */
    private void requestDefaultAddress() {
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        NetworkTools.get("https://app.eshop.example/api-customer/userinfo/getUserTakeOutDefaultAddress", paramsMap, Api.ADDRESS_DEFAULT_ID, PlaceOrderActivity.this, PlaceOrderActivity.this);
    }

    private void initRemarkLabels() {
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                Remark remark = (Remark) data;
                String editStr = remarkEdit.getText().toString().trim();
                // Trimmed text plus the label may total at most 15 characters, and the comma
                // separator is not counted. A 12-character remark with a 4-character label makes
                // 16 and is refused, while 11 + 4 is accepted and gives 16 characters once the
                // comma is added.
                if (editStr.length() + remark.getRemarkName().length() > 15) {
                    ToastUtils.showToast(PlaceOrderActivity.this, "文本超出限制。");
                    return;
                }
                // A label already present as a substring is not added again. Otherwise it becomes
                // the whole text if the box is empty, or is appended after a full-width comma.
                if (!containsText(editStr, remark.getRemarkName())) {
                    if (TextUtils.isEmpty(editStr)) {
                        remarkEdit.setText(remark.getRemarkName() + "");
                    } else {
                        remarkEdit.setText(editStr + "，" + remark.getRemarkName());
                    }
                }
            }
        });
    }

    // 商家获取下单类型 获取支付方式
    private void requestShopSettings() {
        // Goes through OkHttpModel rather than NetworkTools, but the reply still reaches onSucceed
        // under ShopSettingsId.
        Map<String, String> paramsMap = OkHttpModel.getParams();
        paramsMap.put("shopId", getIntent().getStringExtra("shopId"));
        OkHttpModel.post("https://app.eshop.example/"
                + "api-customer/shopSearch/getShopSettings", paramsMap, Api.ShopSettingsId, PlaceOrderActivity.this, PlaceOrderActivity.this);
    }


    // 注册广播
    PayMentBroadcast payReceiver;

    public void registerPayReceiver() {
        // The null check stops a second call from registering a second receiver; onDestroy
        // unregisters this same instance.
        if (payReceiver == null) {
            payReceiver = new PayMentBroadcast();
            IntentFilter intentFilter = new IntentFilter();
            // Both actions are in the filter, but onReceive acts only on RedDiscount, so a payment
            // broadcast reaches it and changes nothing.
            intentFilter.addAction("com.meia.eshop.payment");
            intentFilter.addAction("com.meia.eshop.RedDiscount");
            // Only this app can send these actions into this receiver.
            ReceiverUtils.registerAppReceiver(this, payReceiver, intentFilter);
        }
    }

    // 注册广播
    public class PayMentBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Applies the amount from the discount screen: discountPrice is replaced by the
            // DISCOUNTPRICE extra and subtracted from totalPrice. new BigDecimal throws if that
            // extra is missing. With a total of 60 and a discount of 5, totalPrice becomes 55, and
            // the take-out label with fees of 5 and 2 shows 62.
            if ("com.meia.eshop.RedDiscount".equals(intent.getAction())) {
                // Keeps allowDiscount false, so submitNewOrder sends this discountPrice as
                // preferentialMoney.
                allowDiscount = false;
                discountPrice = intent.getStringExtra("DISCOUNTPRICE");
                isCheck = intent.getBooleanExtra("isCkeck", false);
                payCharity = intent.getStringExtra("disMoney");
                // Every RedDiscount broadcast subtracts again from the current total, so two
                // broadcasts of 5 would take 60 down to 50.
                totalPrice = BigDecimalUtils.sub(new BigDecimal(totalPrice), new BigDecimal(discountPrice)).toPlainString();
                if (isTakeOut) {
                    submitText.setText("提交订单¥" + DensityUtil.doubleToString(Double.parseDouble(totalPrice) + takeOutFee + packageFee));
                } else {
                    submitText.setText("提交订单¥" + DensityUtil.doubleToString(Double.parseDouble(totalPrice)));
                }
                // The savings toast appears only for a positive amount, but the subtraction above
                // has already been applied either way.
                if (!Utility.isEmpty(discountPrice) && Float.parseFloat(discountPrice) > 0) {
                    ToastUtils.showToast(PlaceOrderActivity.this, "共帮您节省" + DensityUtil.doubleToString(Double.parseDouble(discountPrice)) + "元");
                }
            }
        }
    }

    /**
     * The list-price sum of the cart, set in initItems and zero-based for each computation.
     */
    BigDecimal totalAmount;

    /**
     * 构建item 参数
     */
    JSONArray itemsJson = null;

    /**
     * Rebuilds itemsJson from scratch on each call, with one JSON object per cart line, then
     * chooses the submit path. A null or empty cart sends nothing. Any exception while building or
     * submitting is printed and dropped, so the user gets no message.
     */
    public void buildOrderItems() {
        itemsJson = new JSONArray();
        if (shopItems != null && shopItems.size() > 0) {
            try {

                for (ShopChildVO vo : shopItems) {
                    JSONObject json = new JSONObject();
                    // 菜品id itemId
                    json.put("itemId", vo.getItemId());
                    // 商品数量
                    if ("1".equals("" + vo.getIsWeigh())) {
                        // Weighed lines send their weight as quantity instead of a count.
                        json.put("quantity", vo.getCatty());
                    } else {
                        json.put("quantity", vo.getQuantity());
                    }
                    JSONObject propsJson = new JSONObject();

                    // Set meals, with itemType 4 and assembleType 1, carry their fixed and
                    // optional groups. Other lines with isSku 1 carry flavour and specification
                    // data. Plain lines send only their priceId.
                    if ("4".equals("" + vo.getItemType()) && "1".equals("" + vo.getAssembleType())) {
                        // 组合套餐
                        if (!Utility.isEmpty(vo.getPriceId())) {
                            json.put("priceId", vo.getPriceId());
                        }
                        if (null != vo.getFixedItems() &&
                                vo.getFixedItems().size() > 0) {
                            // Each group keeps its id, name, optionalNum and optionalType, plus
                            // the chosen items with detail id, item id, count, title and unit.
                            JSONArray groupsJsonArray = new JSONArray();
                            List<FixedItems> fixedItems = vo.getFixedItems();
                            for (int j = 0; j < fixedItems.size(); j++) {
                                JSONObject groupJson = new JSONObject();
                                groupJson.put("groupId", fixedItems.get(j).getGroupId());
                                groupJson.put("groupName", fixedItems.get(j).getGroupName());
                                groupJson.put("optionalNum", fixedItems.get(j).getOptionalNum());
                                groupJson.put("optionalType", fixedItems.get(j).getOptionalType());
                                JSONArray itemsJsonArray = new JSONArray();
                                for (int k = 0; k < fixedItems.get(j).getItems().size(); k++) {
                                    // This local itemsJson is a JSONObject that shadows the
                                    // itemsJson field, so the order array being filled is not
                                    // touched here.
                                    JSONObject itemsJson = new JSONObject();
                                    itemsJson.put("detailId", fixedItems.get(j).getItems().get(k).getDetailId());
                                    itemsJson.put("itemId", fixedItems.get(j).getItems().get(k).getItemId());
                                    itemsJson.put("itemNum", fixedItems.get(j).getItems().get(k).getItemNum());
                                    itemsJson.put("title", fixedItems.get(j).getItems().get(k).getTitle());
                                    itemsJson.put("unit", fixedItems.get(j).getItems().get(k).getUnit());
                                    itemsJsonArray.put(itemsJson);
                                }
                                groupJson.put("items", itemsJsonArray);
                                groupsJsonArray.put(groupJson);
                            }
                            propsJson.put("fixedItems", groupsJsonArray);
                        }
                        if (null != vo.getOptionalItems() &&
                                vo.getOptionalItems().size() > 0) {
                            // Optional groups are serialised in the same shape as the fixed
                            // groups, under the optionalItems key.
                            JSONArray groupsJsonArray = new JSONArray();
                            List<FixedItems> optionalItems = vo.getOptionalItems();
                            for (int j = 0; j < optionalItems.size(); j++) {
                                JSONObject groupJson = new JSONObject();
                                groupJson.put("groupId", optionalItems.get(j).getGroupId());
                                groupJson.put("groupName", optionalItems.get(j).getGroupName());
                                groupJson.put("optionalNum", optionalItems.get(j).getOptionalNum());
                                groupJson.put("optionalType", optionalItems.get(j).getOptionalType());
                                JSONArray itemsJsonArray = new JSONArray();
                                for (int k = 0; k < optionalItems.get(j).getItems().size(); k++) {
                                    JSONObject itemsJson = new JSONObject();
                                    itemsJson.put("detailId", optionalItems.get(j).getItems().get(k).getDetailId());
                                    itemsJson.put("itemId", optionalItems.get(j).getItems().get(k).getItemId());
                                    itemsJson.put("itemNum", optionalItems.get(j).getItems().get(k).getItemNum());
                                    itemsJson.put("title", optionalItems.get(j).getItems().get(k).getTitle());
                                    itemsJson.put("unit", optionalItems.get(j).getItems().get(k).getUnit());
                                    itemsJsonArray.put(itemsJson);
                                }
                                groupJson.put("items", itemsJsonArray);
                                groupsJsonArray.put(groupJson);
                            }
                            propsJson.put("optionalItems", groupsJsonArray);
                        }
                        // propsJson travels as a JSON string inside the item rather than as a
                        // nested object; the same holds for the SKU path below.
                        json.put("propsJson", propsJson.toString()+"");
                    }
                    // 商品价格id
                    else if ("1".equals("" + vo.getIsSku())) {
                        if (null != vo.getInfoList() &&
                                vo.getInfoList().size() > 0) {
                            JSONArray flavorList = new JSONArray();
                            // Each flavour choice is written with its group and label ids and
                            // names into flavorList.
                            for (int i = 0; i < vo.getInfoList().size(); i++) {
                                JSONObject infoJson = new JSONObject();
                                infoJson.put("groupId", vo.getInfoList().get(i).getGroupId());
                                infoJson.put("groupName", vo.getInfoList().get(i).getGroupName());
                                infoJson.put("labelId", vo.getInfoList().get(i).getLabelId());
                                infoJson.put("labelName", vo.getInfoList().get(i).getLabelName());
                                flavorList.put(infoJson);
                            }
                            propsJson.put("flavorList", flavorList);
                        }
                        if (null != vo.getArrayList() &&
                                vo.getArrayList().size() > 0) {
                            for (int i = 0; i < vo.getArrayList().size(); i++) {
                                JSONObject infoJson = new JSONObject();
                                infoJson.put("priceId", vo.getArrayList().get(i).getPriceId());
                                infoJson.put("labelId", vo.getArrayList().get(i).getLabelId());
                                infoJson.put("labelName", vo.getArrayList().get(i).getLabelName());
                                infoJson.put("specId", vo.getArrayList().get(i).getSpecId());
                                infoJson.put("hoursId", vo.getArrayList().get(i).getHoursId());
                                infoJson.put("originalPrice", vo.getArrayList().get(i).getOriginalPrice());
                                infoJson.put("price", vo.getArrayList().get(i).getPrice());
                                infoJson.put("groupId", vo.getArrayList().get(i).getGroupId());
                                infoJson.put("groupName", vo.getArrayList().get(i).getGroupName());
                                // put replaces the specification key on each pass, so the sent
                                // specification is the last entry's, while priceId below comes
                                // from the first entry.
                                propsJson.put("specification", infoJson);
                            }
                            json.put("priceId", vo.getArrayList().get(0).getPriceId());
                        }
                        json.put("propsJson", propsJson.toString());
                    } else {
                        json.put("priceId", vo.getPriceId());
                    }
                    // Every line, whatever its kind, also carries foodType.
                    json.put("foodType", vo.getFoodType());
                    itemsJson.put(json);
                }
                // An orderId from the intent means adding to an existing order, and that path
                // skips the address check. A new take-out order must pass checkTakeOutAddress, or
                // nothing is sent.
                if (!Utility.isEmpty(orderId)) {
                    submitExistingOrder();
                } else {
                    if (isTakeOut) {
                        if (checkTakeOutAddress()) {
                            submitNewOrder();
                        }
                    } else {
                        submitNewOrder();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String shopLat,shopLng;
    AddressBean address;

    /**
     * Requires both shop coordinates from the intent and a chosen address. Each failure shows its
     * own toast and returns false. The address field is set only by showAddress with a non-null
     * value.
     */
    private boolean checkTakeOutAddress() {
        if (TextUtils.isEmpty(shopLat) || TextUtils.isEmpty(shopLng)) {
            Toast.makeText(this, "店铺地址不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (address == null) {
            Toast.makeText(this, "请选择配送地址！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 提交已有订单
     */
    private void submitExistingOrder() throws JSONException {
        // Posts the items for an existing order with diners, voucher data, the current totalPrice,
        // the remark and autoNotify. The id is read again from the intent extra, which is the same
        // value held in orderId. No progress dialog is shown for this request.
        JSONObject params = NetworkTools.getParams();
        params.put("dinersNum",
                dinersNumText.getText().toString().replaceAll("人", "").replaceAll("及以上", "") + "");
        // 订单id
        params.put("id", getIntent().getStringExtra("orderId"));
        // 物品清单
        params.put("itemList", itemsJson);
        // 酒水券
        params.put("beerRights", parseBeerRights(PreferenceUtils.getPrefString(PlaceOrderActivity.this, "beerRights", "")));
        // 酒水券个数
        params.put("beerNums", PreferenceUtils.getPrefString(PlaceOrderActivity.this, "beerNums", ""));
        // 需支付金额
        params.put("needPayMoney", totalPrice);

        // The remark is sent untrimmed, while the label logic works on trimmed text.
        params.put("remark", remarkEdit.getText().toString());
        params.put("src", "android");
        params.put("autoNotify", autoNotify);
        NetworkTools.post("https://app.eshop.example/order/"
                + "c/addOrderItem", params, Api.addOrderItemId, PlaceOrderActivity.this, PlaceOrderActivity.this);
    }

    /**
     * 提交新订单
     */
    private void submitNewOrder() throws JSONException {
        // Shows the progress dialog, which is hidden again by onSucceed, onFail or onError, and
        // then builds and posts the new order.
        showProgressDialog();
        JSONObject params = NetworkTools.getParams();
        //就餐人数
        params.put("dinersNum",
                dinersNumText.getText().toString().replaceAll("人", "").replaceAll("及以上", "") + "");
        // 实际支付金额
        params.put("needPayMoney", "" + totalPrice);
        // 店铺id
        params.put("shopId", "" + getIntent().getStringExtra("shopId"));
        params.put("userId", "" + PreferenceUtils.getPrefString(PlaceOrderActivity.this, "id", ""));
        // 菜品清单
        params.put("itemList", itemsJson);
        // 酒水券
        params.put("beerRights", parseBeerRights(PreferenceUtils.getPrefString(PlaceOrderActivity.this, "beerRights", "")));
        // 酒水券个数
        params.put("beerNums", PreferenceUtils.getPrefString(PlaceOrderActivity.this, "beerNums", ""));
        // 来源
        params.put("src", "android");

        // 备注
        params.put("remark", remarkEdit.getText().toString());
        // 折扣金
        if (!TextUtils.isEmpty(payCharity) && Double.valueOf(payCharity) > 0) {
            // Sent only when the broadcast supplied a positive payCharity. Double.valueOf throws
            // on non-numeric text, and buildOrderItems then swallows the exception.
            params.put("payCharity", payCharity);
        }
        if (!allowDiscount) {
            // allowDiscount becomes false once a discount has been applied or the discount screen
            // has been launched, so preferentialMoney goes with any order that had a positive
            // discount.
            params.put("preferentialMoney", discountPrice);
        }
        // Appending an empty string turns null into "null", so only the exact value "1" takes the
        // scan branch and adds the recommend type and code id.
        if ("1".equals(isScan + "")) {
            params.put("isScan", "1");
            params.put("recommendType", getIntent().getStringExtra("type"));
            params.put("recommendId", getIntent().getStringExtra("qrCodeId"));
        } else {
            params.put("isScan", "0");
        }
        params.put("isTakeOut", isTakeOut ? 1 : 0);
        // Without a chosen address this sends an empty string; take-out orders cannot reach here
        // without one because of checkTakeOutAddress.
        params.put("takeOutAddressId",address!=null?address.getId():"");
        NetworkTools.post("https://app.eshop.example/order/c/addOrder", params, Api.AddOrderId, PlaceOrderActivity.this, PlaceOrderActivity.this);
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int what, CommonalityModel commonalityModel) {
        // Every reply first hides the progress dialog, then the request id picks the branch;
        // unknown ids do nothing more.
        hideProgressDialog();
        if (what == Api.ShopSettingsId) {
            if (jsonObject != null && commonalityModel != null
                    && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {
                    JSONObject body = jsonObject.optJSONObject("shopSettings");
                    // Keeps the shop's businessModel for the routing that happens after an order
                    // reply.
                    businessModel = body.optString("businessModel");
                }
            }
        } else if (what == Api.CouponsId) {
            if (jsonObject != null && commonalityModel != null
                    && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    List orderCardList = JsonParse.getOrderCardList(jsonObject);
                    // The voucher divider is only ever shown here, never hidden, so it appears
                    // once any coupon comes back.
                    if (orderCardList.size() > 0) {
                        wineVoucherLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (what == Api.GetRemarkTenId) {
            if (jsonObject != null && commonalityModel != null
                    && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    List<Remark> remark = JsonParse.getRemarTen(jsonObject);
                    // An empty tag list leaves the labels view as laid out.
                    if (remark.size() > 0) {
                        labelsView.setLabels(remark, new LabelsView.LabelTextProvider<Remark>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, Remark data) {
                                return data.getRemarkName();
                            }
                        });
                    }
                }
            }
        } else if (what == Api.AddOrderId) {
            if (jsonObject != null && commonalityModel != null
                    && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    // Clears the list held by SaveList once the server reports 200 for the order.
                    SaveList.setOrderList(null);
                    String body = jsonObject.optString("orderId");
                    String type = jsonObject.optString("orderType");
                    String orderNo = jsonObject.optString("orderNo");
                    Intent intent = null;
                    // New orders go to payment unless they were scanned; scanned orders go to
                    // payment when businessModel is "1" and to the result screen otherwise.
                    if (Utility.isEmpty(isScan) || "0".equals(isScan + "")) {
                        intent = new Intent(PlaceOrderActivity.this, PayMentActivity.class);
                        intent.putExtra("isScan", isScan);
                    } else if ("1".equals(isScan + "")) {
                        if (!Utility.isEmpty(businessModel) && "1".equals(businessModel)) {
                            intent = new Intent(PlaceOrderActivity.this, PayMentActivity.class);
                        } else {
                            intent = new Intent(PlaceOrderActivity.this, OrderResultActivity.class);
                        }
                        intent.putExtra("isScan", isScan);
                    }
                    // needToPay adds the discount back onto totalPrice, so the next screen gets
                    // the pre-discount amount, for example 55 + 5 = 60; new BigDecimal throws if
                    // discountPrice is null.
                    intent.putExtra("needToPay", "" + BigDecimalUtils.add(new BigDecimal(totalPrice), new BigDecimal(discountPrice)).toPlainString());
                    intent.putExtra("discountPrice", discountPrice);
                    intent.putExtra("orderType", type);
                    intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("orderId", body);
                    intent.putExtra("remark", remarkEdit.getText().toString());
                    intent.putExtra("shopName", getIntent().getStringExtra("shopName"));
                    // Only new orders pass the fee values and the take-out flag on to the next
                    // screen.
                    intent.putExtra("takeOutFee", takeOutFee);
                    intent.putExtra("packageFee", packageFee);
                    intent.putExtra("isTakeOut", isTakeOut);
                    intent.putExtra("selectCradId", selectedCardId);
                    // 下单后，缓存orderID
                    PreferenceUtils.setPrefString(this, "orderId", body);
                    startActivityWithAnim(intent, PlaceOrderActivity.this, false);
                } else if ("30002".equals(commonalityModel.getStatusCode())) {
                    ToastUtils.showToast(PlaceOrderActivity.this,
                            jsonObject.optString("body"));
                }
            } else {
                // commonalityModel is read here even when the check above failed because it was
                // null.
                ToastUtils.showToast(PlaceOrderActivity.this, commonalityModel.getErrorDesc());
            }
        } else if (what == Api.addOrderItemId) {
            if (jsonObject != null && commonalityModel != null
                    && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    SaveList.setOrderList(null);
                    String body = jsonObject.optString("orderId");
                    String type = jsonObject.optString("orderType");
                    String orderNo = jsonObject.optString("orderNo");
                    Intent intent = null;
                    if (Utility.isEmpty(isScan) || "0".equals(isScan + "")) {
                        intent = new Intent(PlaceOrderActivity.this, PayMentActivity.class);
                        intent.putExtra("isScan", isScan);
                    } else if ("1".equals(isScan + "")) {
                        // For added items the mapping is reversed: scanned orders with
                        // businessModel "1" go to the result screen, and other scanned orders go
                        // to payment.
                        if (!Utility.isEmpty(businessModel) && "1".equals(businessModel)) {
                            intent = new Intent(PlaceOrderActivity.this, OrderResultActivity.class);

                        } else {
                            intent = new Intent(PlaceOrderActivity.this, PayMentActivity.class);
                        }
                        intent.putExtra("isScan", isScan);
                    }
                    intent.putExtra("needToPay", BigDecimalUtils.add(new BigDecimal(totalPrice), new BigDecimal(discountPrice)).toPlainString());
                    intent.putExtra("discountPrice", discountPrice);
                    intent.putExtra("orderType", type);
                    intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("orderId", body);
                    intent.putExtra("remark", remarkEdit.getText().toString());
                    intent.putExtra("shopName", getIntent().getStringExtra("shopName"));
                    intent.putExtra("selectCradId", selectedCardId);
                    // 下单后，缓存orderID
                    PreferenceUtils.setPrefString(this, "orderId", body);
                    startActivityWithAnim(intent, PlaceOrderActivity.this, false);
                } else {
                    // Any non-200 status for added items shows the error description.
                    ToastUtils.showToast(PlaceOrderActivity.this, commonalityModel.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(PlaceOrderActivity.this, commonalityModel.getErrorDesc());
            }
        } else if (what == Api.ObtainCouponCardID) {
            // Only a 200 status continues the submit chain into buildOrderItems; any other status
            // ends it without a message.
            if ("200".equals(commonalityModel.getStatusCode())) {
                buildOrderItems();
            }
        } else if (what == Api.ADDRESS_DEFAULT_ID) {
            if ("200".equals(commonalityModel.getStatusCode())) {
                JSONObject body = jsonObject.optJSONObject("body");
                AddressBean result = null;
                // An empty id, or the literal text null, means no default address.
                // showAddress(null) then shows the empty layout but leaves any address already
                // held in the field.
                if (body != null && !TextUtils.isEmpty(body.optString("id")) && !"null".equals(body.optString("id"))) {
                    result = new AddressBean();
                    result.setId(body.optString("id"));
                    result.setAddressLocation(body.optString("addressLocation"));
                    result.setAddressDetail(body.optString("addressDetail"));
                    result.setUserName(body.optString("userName"));
                    result.setUserSex(body.optInt("userSex"));
                    result.setTag(body.optInt("tag"));
                    result.setLat(body.optString("lat"));
                    result.setLng(body.optString("lng"));
                }
                showAddress(result);
            }
        } else if (what == Api.GET_SURP_USER_CARD_ID) {
            // The whole reply is parsed with Gson into MealCardListResultBean, then its body
            // replaces vipCards and the card row visibility is checked again.
            Logger.d("168卡列表：" + jsonObject);
            Gson gson = new Gson();
            MealCardListResultBean listResultBean = gson.fromJson(jsonObject.toString(), MealCardListResultBean.class);
            if (listResultBean != null && listResultBean.getBody() != null) {
                vipCards = listResultBean.getBody();
                if (vipCards != null && vipCards.getListCards() != null) {
                    int cardCount = vipCards.getListCards().size();
                }
                updateVipVisibility();
            }
        }
    }

    /**
     * The first step of the submit chain; its reply under ObtainCouponCardID decides whether the
     * order is built and sent.
     */
    private void obtainCouponCard() {
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            params.put("shopId", "" + getIntent().getStringExtra("shopId"));
            NetworkTools.post("https://app.eshop.example/node/card/"
                    + "obtainCouponCard", params, Api.ObtainCouponCardID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 200 ms on a background thread, then posts message 4 to messageHandler. That handler
     * was created during activity construction on the main thread, so the discount screen is
     * started on the UI thread.
     */
    public void delayDiscountNotify() {
        // 动态线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int j = 200;
                    Thread.sleep(j);
                    Message message = new Message();
                    message.what = 4;
                    messageHandler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Only message 4 is handled.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                // allowDiscount turns false before any discount result comes back, and totalPrice
                // is not changed here; only the RedDiscount broadcast lowers it.
                allowDiscount = false;
                Intent intent = new Intent(PlaceOrderActivity.this, DropRedActivity.class);
                intent.putExtra("discountPrice", discountPrice);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        }
    };

    private Intent addressIntent;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_sumber:
                // Without a stored session, login is started and nothing is submitted.
                if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "session", ""))) {
                    LoginUtils.login(this, null);
                } else {
                    // Repeated quick taps are dropped, so a double tap does not start two submit
                    // chains.
                    if (NoFastClickUtils.isFastClick())
                        return;
                    // Blocks submit until a card is picked, but only when more than one card
                    // exists and the cart has a flagged dish, matching the test that shows the
                    // card row.
                    if (vipCards != null && vipCards.getListCards() != null && vipCards.getListCards().size() > 1
                            && selectedCardId == null && hasVipDish) {
                        ToastUtils.showToast(this, "请选择188抵扣卡");
                        return;
                    }
                    obtainCouponCard();
                }
                break;
            case R.id.ll_vip_type:
                showVipDialog();
                break;
            case R.id.mRelativeLayout:
                // The diners dialog built in onCreate is reused; it is shown only if it is not
                // already open.
                if (!dinersDialog.isShowing()) {
                    dinersDialog.show();
                }
                break;
            case R.id.title_left_btn:
                finishWithAnim();
                break;
            case R.id.tv_remindNotifiFlag:
                // Flips autoNotify between 1 and 0 and swaps the icon to match; the toggle is only
                // visible when the notify flag was "1".
                if (autoNotify == 1) {
                    autoNotify = 0;
                    remindNotifiFlagText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_unselect__order, 0, 0, 0);
                } else {
                    autoNotify = 1;
                    remindNotifiFlagText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_selected_order, 0, 0, 0);
                }
                break;
            case R.id.rl_selectWineVoucher:
                // Opens voucher selection for this shop. On return, onResume shows the stored
                // beerNums, and the later card refresh also runs.
                Intent it = new Intent(PlaceOrderActivity.this, UseWineVoucherActivity.class);
                it.putExtra("shopId", getIntent().getStringExtra("shopId"));
                startActivity(it);
                break;
            case R.id.ll_address_no:
                // Request code 1 opens address creation; onActivityResult ignores the code and
                // refetches the default address on any RESULT_OK.
                addressIntent = new Intent(this, CreateAddressActivity.class);
                addressIntent.putExtra("isUpdate", false);
                startActivityForResult(addressIntent, 1);
                break;
            case R.id.ll_address_yes:
                // A new fragment is made on each tap, so it is not yet visible and the show branch
                // runs. The picked address comes back through onAddressSelected.
                ButtomListFragment listFragment = new ButtomListFragment();
                if (listFragment.isVisible()) {
                    listFragment.dismiss();
                } else {
                    listFragment.show(getSupportFragmentManager(), "address");
                }
                break;
        }
    }

    @Override
    public void onFail() {
        hideProgressDialog();
    }


    @Override
    public void onError(Exception e) {
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(payReceiver);
    }

    // 初始化就餐人数控件
    public void initDinersDialog() {
        // Built once in onCreate and reused; it sits at the bottom at full width and half the
        // screen height.
        View view = LayoutInflater.from(PlaceOrderActivity.this).inflate(R.layout.number_dialog, null);
        dinersDialog = new Dialog(PlaceOrderActivity.this, R.style.Theme_Light_Dialog);
        dinersDialog.cancel();
        Window window = dinersDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部
        window.setWindowAnimations(R.style.dialogStyleTest);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = MeasureWidthUtils.measureHi(PlaceOrderActivity.this) * 1 / 2; // 高度
        window.setAttributes(lp);
        dinersDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dinersDialog.getWindow().setContentView(view);
        final ListView dialogListView = (ListView) view.findViewById(R.id.mListView);
        TextView closeBtn = (TextView) view.findViewById(R.id.title_close_btn);
        final List<String> list = new ArrayList<>();
        list.add("1人");
        list.add("2人");
        list.add("3人");
        list.add("4人");
        list.add("5人");
        list.add("6人");
        list.add("7人");
        list.add("8人");
        list.add("9人");
        // The last entry reads 10人及以上. Stripping both suffixes at submit turns every choice into
        // its number.
        list.add("10人及以上");
        dinersAdapter = new DialogAdapter(PlaceOrderActivity.this, list);
        dialogListView.setAdapter(dinersAdapter);
        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The chosen text replaces the diners label, and the adapter marks that row as
                // selected.
                dinersNumText.setText(list.get(arg2));
                dinersAdapter.setSelectItem(arg2);
                dinersAdapter.notifyDataSetChanged();
                dinersDialog.dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dinersDialog.dismiss();
            }
        });
    }

    /**
     * Builds a fresh dialog on each call after closing any open one. With no cards it returns
     * before show, so nothing appears.
     */
    public void showVipDialog() {
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }

        View view = LayoutInflater.from(PlaceOrderActivity.this).inflate(R.layout.vip_dialog, null);
        vipDialog = new Dialog(PlaceOrderActivity.this, R.style.Theme_Light_Dialog);
        vipDialog.cancel();
        Window window = vipDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部
        window.setWindowAnimations(R.style.dialogStyleTest);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = MeasureWidthUtils.measureHi(PlaceOrderActivity.this) * 1 / 2; // 高度
        window.setAttributes(lp);
        vipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        vipDialog.getWindow().setContentView(view);
        final ListView dialogListView = (ListView) view.findViewById(R.id.mListView);
        TextView closeBtn = (TextView) view.findViewById(R.id.title_close_btn);
        if (vipCards == null || vipCards.getListCards() == null || vipCards.getListCards().size() == 0) {
            return;
        }
        vipAdapter = new VipPopAdapter(PlaceOrderActivity.this, vipCards.getListCards());
        dialogListView.setAdapter(vipAdapter);
        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Logger.d("选中卡：" + vipCards.getListCards().get(arg2).getCardName());
                vipInfoText.setText(vipCards.getListCards().get(arg2).getCardName());
                vipInfoText.setTextColor(0xFF000000);
                vipInfoDescText.setVisibility(View.GONE);
                vipDialog.dismiss();
                // Stores the user card id of the chosen row; submit checks it and passes it on to
                // the next screen.
                selectedCardId = vipCards.getListCards().get(arg2).getUserCardId();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipDialog.dismiss();
            }
        });
        vipDialog.show();
    }

    /**
     * Returns null for an empty string or for text that is not a JSON array, and drops the
     * exception. Putting null into the request JSONObject removes the beerRights key.
     */
    private JSONArray parseBeerRights(String beerRights) {
        JSONArray jsonArray = null;
        try {
            if (!Utility.isEmpty(beerRights)) {
                jsonArray = new JSONArray(beerRights);
            }
        } catch (Exception e) {
        }
        return jsonArray;
    }

    private void requestRemarkTags() {
        try {
            // This shares the single progress dialog with other requests from onCreate, and the
            // first reply of any kind hides it.
            showProgressDialog();
            JSONObject params = NetworkTools.getParams();
            // Asks for remark tags of type 3 for this shop; the reply fills the labels view.
            params.put("remarkType", 3);
            params.put("shopId", getIntent().getStringExtra("shopId"));
            NetworkTools.post("https://app.eshop.example"
                    + "/item/itemSettings/getRemarkTen", params, Api.GetRemarkTenId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean containsText(String remark, String text) {
        // A plain substring test, so a short label counts as present when it appears inside a
        // longer word already in the remark.
        return remark.indexOf(text) != -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK triggers a fresh default-address fetch.
        if (resultCode == Activity.RESULT_OK) {
            requestDefaultAddress();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent, for example when the activity is brought back to the front, only refreshes
        // the address and does not re-read any other extras.
        requestDefaultAddress();
    }

    @Override
    public void onAddressSelected(AddressBean address) {
        // Called by the address list fragment with the user's choice.
        showAddress(address);
    }

    private void showAddress(AddressBean address) {
        if (address != null) {
            // Only a non-null address replaces the held one that checkTakeOutAddress and
            // submitNewOrder read.
            this.address = address;
            addressEmptyLayout.setVisibility(View.GONE);
            addressFilledLayout.setVisibility(View.VISIBLE);
            addressText.setText(address.getAddressLocation() + address.getAddressDetail());
            // Tags 1 to 3 set their label; any other tag leaves the previous text in place.
            switch (address.getTag()) {
                case 1:
                    tagText.setText("家");
                    break;
                case 2:
                    tagText.setText("公司");
                    break;
                case 3:
                    tagText.setText("学校");
                    break;
            }
            // Sex values 1 and 2 add a title after the name; any other value leaves the name text
            // unchanged.
            switch (address.getUserSex()) {
                case 1:
                    userNameText.setText(address.getUserName() + "(先生)");
                    break;
                case 2:
                    userNameText.setText(address.getUserName() + "(女士)");
                    break;
            }
        } else {
            addressEmptyLayout.setVisibility(View.VISIBLE);
            addressFilledLayout.setVisibility(View.GONE);
        }
    }
}
