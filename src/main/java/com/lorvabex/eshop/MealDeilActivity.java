/*
 * Shows the detail page of one shop item and lets the user build a cart from it before going back
 * to the previous screen. onCreate binds the views. initData then reads the item and the incoming
 * cart from the intent, sets the bottom bar from the cart totals and sends the detail request. The
 * response to that request fills the gallery, the HTML description, the like counter and the
 * set-meal groups. The cart list is shared state: adding, reducing, clearing, the specification
 * screen's result and the card check all edit it. Each of them then recomputes the item count and
 * price the same way, counting a weighed entry once at price times catty. The cart is written back
 * through SaveList on settle and on every pause.
 */
package com.lorvabex.eshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvabex.Views.MyListView;
import com.lorvabex.Views.MyPagerGalleryView;
import com.lorvabex.adapter.CarAdapter;
import com.lorvabex.adapter.TagMealAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.bean.SpecifcatonInfo;
import com.lorvabex.interfaces.MealResultListener;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.MeasureWidthUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SaveList;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the MealResultListener that receives a changed item, and as
 * the NetWorkListener for the detail and like requests; the card check uses a separate anonymous
 * listener.
 */
public class MealDeilActivity extends BaseActivity implements View.OnClickListener, MealResultListener, NetWorkListener {

    /**
     * yuanNumberText shows the cart's item count, countText the cart price and numberText the
     * current item's quantity, as set in initData and the total methods.
     */
    public TextView nameText, likeText, priceText, numberText, addCarText, countText, settleText, yuanNumberText;
    /**
     * The item this page shows; its quantity is what the stepper edits, and it is copied into the
     * cart entry with the same itemId.
     */
    public ShopChildVO currentItem;
    public RelativeLayout quantityLayout, carLayout;
    public CarAdapter carAdapter;
    public ImageView carImage;
    /**
     * statsNumberText is a badge counting this item in the cart, shown in place of the stepper for
     * items chosen through the specification screen.
     */
    public TextView bottomPriceText, statsNumberText;
    int index = 0;
    /**
     * Drink allowance read from the "drinklimit" preference: 0 and -1 each refuse drinks with
     * their own dialog, and any other value is compared with the total drink quantity in the cart.
     */
    int drinkLimit;
    /**
     * Holds whichever of the two tip dialogs was shown last, so its close button dismisses that
     * instance.
     */
    Dialog dialog;
    private MyPagerGalleryView galleryView;
    private LinearLayout navigationLayout;
    private TagMealAdapter tagMealAdapter;
    private MyListView assembleListView;
    /**
     * Parsed detail response; null until the detail request succeeds, and the like toggle does
     * nothing while it is null.
     */
    private SpecifcatonInfo mealDetail;
    /**
     * Gallery image URLs; bindDetail fills it from the detail icon or, failing that, from the
     * item's own icon.
     */
    private List<String> imageUrls = new ArrayList<>();
    private LinearLayout detailLayout, detailClickLayout, typeLayout;
    private TextView detailsText, typeText;
    private WebView detailWebView;
    private ListView carListView;
    /**
     * Order id from the intent; while it is empty, required items cannot go below one unit.
     */
    private String orderId;
    /**
     * Cart entries shared with CarAdapter, the specification screen and SaveList; initData
     * replaces this initial empty list with the one from the intent.
     */
    public List<ShopChildVO> cartItems = new ArrayList<>();
    private String price;
    private String shopName;
    private String telephone;
    private String cardId;
    private String shopId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered with ActivityTaskManager before the views are bound;
        // initViews must run before initData, which writes to the views that initViews finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_deil);
        ActivityTaskManager.putActivity("MealDeilActivity", this);
        initViews();
        initData();
    }


    /**
     * Reads the item and the cart from the intent, sets the item area and the bottom bar, then
     * requests the item detail.
     */
    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        // Defaults to 0 when unset, which makes addItemToCart refuse every drink with the tip
        // dialog.
        drinkLimit = PreferenceUtils.getPrefInt(this, "drinklimit", 0);
        currentItem = (ShopChildVO) getIntent().getSerializableExtra("ShopChildVO");
        cartItems = (List<ShopChildVO>) getIntent().getSerializableExtra("list");
        if (currentItem != null) {
            // Item type and assemble type choose the layout. Type 4 with assemble type 1, and SKU
            // items, go through the specification screen, so they show a count badge. Type 4 with
            // assemble type 0, and plain items, use the inline stepper, shown once the quantity is
            // above zero. Only type 4 shows the set-meal group list.
            if ("4".equals(currentItem.getItemType() + "") && "1".equals(currentItem.getAssembleType())) {
                addCarText.setText("选套餐");
                typeText.setVisibility(View.VISIBLE);
                assembleListView.setVisibility(View.VISIBLE);
                // For these items the badge reads getNumber, not getQuantity.
                if ((currentItem.getNumber()).intValue() > 0) {
                    statsNumberText.setVisibility(View.VISIBLE);
                    statsNumberText.setText((currentItem.getNumber()).toPlainString());
                }

            } else if ("4".equals(currentItem.getItemType() + "") && "0".equals(currentItem.getAssembleType())) {
                typeText.setVisibility(View.VISIBLE);
                assembleListView.setVisibility(View.VISIBLE);
                addCarText.setText("加入购物车");
                statsNumberText.setVisibility(View.GONE);
                if ((currentItem.getQuantity()).intValue() > 0) {
                    quantityLayout.setVisibility(View.VISIBLE);
                    addCarText.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                }

            } else if ("1".equals(currentItem.getIsSku())) {
                addCarText.setText("选规格");
                typeText.setVisibility(View.GONE);
                assembleListView.setVisibility(View.GONE);
                if ((currentItem.getNumber()).intValue() > 0) {
                    statsNumberText.setVisibility(View.VISIBLE);
                    statsNumberText.setText((currentItem.getNumber()).toPlainString());
                }
            } else {
                typeText.setVisibility(View.GONE);
                assembleListView.setVisibility(View.GONE);
                addCarText.setText("加入购物车");
                statsNumberText.setVisibility(View.GONE);
                if ((currentItem.getQuantity()).intValue() > 0) {
                    quantityLayout.setVisibility(View.VISIBLE);
                    addCarText.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                }
            }
        }
        // These item-level values stand only while the cart is empty; a non-empty cart overwrites
        // them below. Example: a quantity of 2 at a price of 12.5 gives 25.
        countText.setText("¥" + BigDecimalUtils.mul(currentItem.getQuantity(), currentItem.getOriginalPrice()).toPlainString());
        yuanNumberText.setText(currentItem.getQuantity().toPlainString());
        numberText.setText(currentItem.getQuantity().toPlainString());

        // Totals the incoming cart. A weighed entry adds price times catty and counts as one item
        // whatever its weight; any other entry adds price times quantity and adds its quantity.
        // Example: a weighed entry at 20 with catty 1.5, plus 3 at 4, gives 42 and a count of 4.
        BigDecimal count = BigDecimal.ZERO;
        BigDecimal price = BigDecimal.ZERO;
        for (int i = 0; i < cartItems.size(); i++) {
            if ("1".equals(cartItems.get(i).getIsWeigh())) {
                price = BigDecimalUtils.add(price, BigDecimalUtils.mul(cartItems.get(i).getOriginalPrice(), new BigDecimal(cartItems.get(i).getCatty())));
                count = BigDecimalUtils.add(count, BigDecimal.ONE);
            } else {
                count = BigDecimalUtils.add(count, cartItems.get(i).getQuantity());
                price = BigDecimalUtils.add(price, BigDecimalUtils.mul(cartItems.get(i).getOriginalPrice(), cartItems.get(i).getQuantity()));
            }
        }
        // A non-empty cart switches the bottom bar to its checkout state; an empty one shows the
        // empty-cart text and the grey button.
        if (cartItems.size() > 0) {
            countText.setText("¥" + price.toPlainString());
            carImage.setImageResource(R.mipmap.icon_shopping_v);
            yuanNumberText.setText(count.toPlainString());
            yuanNumberText.setVisibility(View.VISIBLE);
            settleText.setText("确定");
            bottomPriceText.setTextColor (Color.parseColor("#ffffff"));
            countText.setVisibility(View.VISIBLE);
            bottomPriceText.setText("需支付: ");
            settleText.setBackgroundResource(R.drawable.meal_select);
        } else {
            yuanNumberText.setVisibility(View.GONE);
            countText.setVisibility(View.INVISIBLE);
            bottomPriceText.setText("购物车空空如也");
            settleText.setText("请选择商品");
            countText.setVisibility(View.INVISIBLE);
            bottomPriceText.setTextColor (Color.parseColor("#999999"));
            settleText.setBackgroundResource(R.color.black99);
            carImage.setImageResource(R.mipmap.icon_shopping_n);
        }
        // The detail request is sent last because it reads currentItem's id; a JSON error only
        // prints the trace and leaves the page without detail.
        try {
            requestItemDetail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // The shopId kept here is used by checkUserCard, while the detail, like and specification
        // paths read the same extra straight from the intent.
        shopName = getIntent().getStringExtra("shopName");
        cardId = getIntent().getStringExtra("cardId");
        price = getIntent().getStringExtra("price");
        telephone = getIntent().getStringExtra("tel");
        shopId = getIntent().getStringExtra("shopId");
        detailLayout = findView(R.id.mll_deil);
        detailsText = findView(R.id.text_details);
        typeText = findView(R.id.text_type);
        typeLayout = findView(R.id.mLayoutType);
        statsNumberText = findView(R.id.text_number_stats);
        bottomPriceText = findView(R.id.text_price_bottom);
        carImage = findView(R.id.img_car);

        assembleListView = findView(R.id.mListView1);
        detailClickLayout = findView(R.id.mLinearLayout1);
        carLayout = findView(R.id.mLinearLayout);
        carListView = findView(R.id.mListView);
        settleText = findView(R.id.text_sumber);
        yuanNumberText = findView(R.id.text_number_yuan);
        countText = findView(R.id.text_count);
        quantityLayout = findView(R.id.mRelativeLayout);
        addCarText = findView(R.id.text_add_car);
        nameText = findView(R.id.text_name);
        likeText = findView(R.id.text_give);
        priceText = findView(R.id.text_price);
        numberText = findView(R.id.text_number);
        galleryView = findView(R.id.mGalleryView);
        navigationLayout = findView(R.id.ll_navigation);
        detailWebView = findView(R.id.mWebView);
        // The gallery gets a square size, with the measured value used as both its width and its
        // height.
        int h = MeasureWidthUtils.measure(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(h, h);
        galleryView.setLayoutParams(params);
        // Of the ids handled in onClick, only these five are given this listener here.
        settleText.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        detailClickLayout.setOnClickListener(this);
        carImage.setOnClickListener(this);
        likeText.setOnClickListener(this);
        // JavaScript and network images are enabled for the HTML description loaded in bindDetail;
        // the single-column layout and overview mode fit it to the screen width.
        detailWebView.getSettings().setBlockNetworkImage(false);
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        detailWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        detailWebView.getSettings().setBlockNetworkImage(false);
        detailWebView.getSettings().setJavaScriptEnabled(true);
    }


    @Override
    public void onClick(View v) {
        // Taps that NoFastClickUtils flags as too quick are dropped before any action runs.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // The cart icon and the detail area both open the cart panel; tapping the panel layout
            // itself closes it, and refreshCarList closes it again if the cart is empty.
            case R.id.img_car:
                carLayout.setVisibility(View.VISIBLE);
                refreshCarList();
                break;
            case R.id.text_give:
                try {
                    requestLike();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mLinearLayout:
                carLayout.setVisibility(View.GONE);
                break;
            case R.id.text_cleal_car:
                clearCart();
                break;

            case R.id.mLinearLayout1:
                carLayout.setVisibility(View.VISIBLE);
                refreshCarList();
                break;

            case R.id.text_return:
                exitWithAnimation();
                break;

            // Settling stores the cart first, then leaves the page.
            case R.id.text_sumber:
                saveOrderList();
                exitWithAnimation();
                break;

            case R.id.mLayout_reduce:
                reduceQuantity();
                break;

            case R.id.text_add_car:
                // numberText is reset before any check, so it reads 0 until addItemToCart or the
                // specification result sets it again.
                numberText.setText("0");
                // A discount item (isOse 1) is refused when the isCanBuy preference is 1 or when
                // the cart already holds a discount item. Otherwise the server decides through
                // checkUserCard, which adds the item itself on approval.
                if (1 == currentItem.getIsOse()) {
                    if (1 == PreferenceUtils.getPrefInt(this, "isCanBuy", 0)) {
                        ToastUtils.showToast(this, "权益已经使用完");
                        return;
                    }
                    for (ShopChildVO shopChildVO : cartItems) {
                        if (1 == shopChildVO.getIsOse()) {
                            Toast.makeText(this, "优惠菜品只可选取一份！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    checkUserCard(currentItem);
                    return;
                } else {

                    // SKU and set-meal items open SpecificationsActivity with request code 100 and
                    // the whole cart; its result with code 200 replaces the cart in
                    // onActivityResult.
                    if ("1".equals(currentItem.getIsSku()) || ("4".equals(currentItem.getItemType()) && "1".equals(currentItem.getAssembleType()))) {
                        Intent intent = new Intent(this, SpecificationsActivity.class);
                        intent.putExtra("shopChildVO", currentItem);
                        intent.putExtra("shopChildVOS", (Serializable) cartItems);
                        intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
                        startActivityForResult(intent, 100);
                        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                        return;
                    } else {
                        // Plain items switch the bottom bar to its non-empty state and show the
                        // stepper, then add one unit.
                        quantityLayout.setVisibility(View.VISIBLE);
                        addCarText.setVisibility(View.GONE);
                        countText.setVisibility(View.VISIBLE);
                        carImage.setImageResource(R.mipmap.icon_shopping_v);
                        yuanNumberText.setVisibility(View.VISIBLE);
                        settleText.setText("确定");
                        statsNumberText.setVisibility(View.GONE);
                        countText.setVisibility(View.VISIBLE);
                        bottomPriceText.setTextColor (Color.parseColor("#ffffff"));
                        bottomPriceText.setText("需支付: ");
                        settleText.setBackgroundResource(R.drawable.meal_select);
                        addItemToCart();
                    }
                }

                break;
            case R.id.mLayout_add:
                // The stepper's plus button repeats the add button's discount checks, but sends
                // every other item straight to addItemToCart without the specification screen.
                if (1 == currentItem.getIsOse()) {
                    if (1 == PreferenceUtils.getPrefInt(this, "isCanBuy", 0)) {
                        ToastUtils.showToast(this, "权益已经使用完");
                        return;
                    }

                    for (ShopChildVO shopChildVO : cartItems) {
                        if (1 == shopChildVO.getIsOse()) {
                            Toast.makeText(this, "优惠菜品只可选取一份！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    checkUserCard(currentItem);
                    return;
                } else {
                    addItemToCart();
                    return;
                }

            default:
                break;
        }
    }

    /**
     * Sends the like request for this item; onSucceed toggles the counter when the response comes
     * back with tag likeItemId, and any of the three callbacks dismisses the progress dialog shown
     * here.
     */
    public void requestLike() throws JSONException {
        showProgressDialog();
        JSONObject obj = NetworkTools.getParams();
        obj.put("shopId", getIntent().getStringExtra("shopId"));
        obj.put("itemId", currentItem.getItemId());
        NetworkTools.post("https://api.shop.example/qmsitem/c/likeItem", obj, Api.likeItemId, this, this);
    }


    /**
     * Takes the cart back from the specification screen and recomputes the count, the price and
     * this item's badge.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled, whatever the request code.
        if (resultCode == 200) {
            List<ShopChildVO> shopChildVOS = (List<ShopChildVO>) data.getSerializableExtra("list");
            // A non-empty list replaces the cart contents in place and keeps the same list object;
            // an empty or missing list empties the cart through clearCart.
            if (shopChildVOS != null && shopChildVOS.size() > 0) {
                cartItems.clear();
                cartItems.addAll(shopChildVOS);
                // number sums only the entries whose itemId matches this item's, for the badge.
                // Example: two weighed entries of this item plus one entry of quantity 3 give 5.
                BigDecimal count = BigDecimal.ZERO;
                BigDecimal price = BigDecimal.ZERO;
                BigDecimal number = BigDecimal.ZERO;
                for (int i = 0; i < cartItems.size(); i++) {
                    if ("1".equals(cartItems.get(i).getIsWeigh())) {
                        price = BigDecimalUtils.add(price, BigDecimalUtils.mul(cartItems.get(i).getOriginalPrice(), new BigDecimal(cartItems.get(i).getCatty())));
                        count = BigDecimalUtils.add(count, BigDecimal.ONE);
                        if (currentItem.getItemId().equals(cartItems.get(i).getItemId())) {
                            number = BigDecimalUtils.add(number, BigDecimal.ONE);
                        }
                    } else {
                        count = BigDecimalUtils.add(count, cartItems.get(i).getQuantity());
                        price = BigDecimalUtils.add(price, BigDecimalUtils.mul(cartItems.get(i).getOriginalPrice(), cartItems.get(i).getQuantity()));
                        if (currentItem.getItemId().equals(cartItems.get(i).getItemId())) {
                            number = BigDecimalUtils.add(number, cartItems.get(i).getQuantity());
                        }
                    }
                }
                if (!TextUtils.isEmpty(price.toPlainString())) {
                    countText.setText("¥" + price.toPlainString());
                    carImage.setImageResource(R.mipmap.icon_shopping_v);
                    settleText.setText("确定");
                    countText.setVisibility(View.VISIBLE);
                    bottomPriceText.setTextColor (Color.parseColor("#ffffff"));
                    bottomPriceText.setText("需支付： ");
                    yuanNumberText.setText(count.toPlainString());
                    yuanNumberText.setVisibility(View.VISIBLE);
                    settleText.setBackgroundResource(R.drawable.meal_select);
                    // When none of this item is left in the cart, the badge is hidden but still
                    // takes up its space.
                    if (number.intValue() > 0) {
                        statsNumberText.setText(number.toPlainString());
                        statsNumberText.setVisibility(View.VISIBLE);
                    } else {
                        statsNumberText.setText("0");
                        statsNumberText.setVisibility(View.INVISIBLE);
                    }

                }
                refreshCarList();
            } else {
                clearCart();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Storing the cart on every pause keeps SaveList in step with it when the page is left by
        // means other than the settle button.
        saveOrderList();
    }

    /**
     * Empties the cart. Because the list is cleared first, the view ends in the empty state set by
     * resetCartView.
     */
    public void clearCart() {
        cartItems.clear();
        if (cartItems != null && cartItems.size() > 0) {
            BigDecimal count = BigDecimal.ZERO;
            BigDecimal price = BigDecimal.ZERO;
            BigDecimal number = BigDecimal.ZERO;
            for (int i = 0; i < cartItems.size(); i++) {
                if ("1".equals(cartItems.get(i).getIsWeigh())) {
                    price = BigDecimalUtils.add(price, BigDecimalUtils.mul(cartItems.get(i).getOriginalPrice(), new BigDecimal(cartItems.get(i).getCatty())));
                    count = BigDecimalUtils.add(count, BigDecimal.ONE);
                    if (currentItem.getItemId().equals(cartItems.get(i).getItemId())) {
                        number = BigDecimalUtils.add(number, BigDecimal.ONE);
                    }
                } else {
                    count = BigDecimalUtils.add(count, cartItems.get(i).getQuantity());
                    price = BigDecimalUtils.add(price, BigDecimalUtils.mul(cartItems.get(i).getOriginalPrice(), cartItems.get(i).getQuantity()));
                    if (currentItem.getItemId().equals(cartItems.get(i).getItemId())) {
                        number = BigDecimalUtils.add(number, cartItems.get(i).getQuantity());
                    }
                }
            }
            countText.setText("¥" + price.toPlainString());
            yuanNumberText.setText(count.toPlainString());
            if (number.intValue() > 0) {
                statsNumberText.setText(number.toPlainString());
                statsNumberText.setVisibility(View.VISIBLE);
            } else {
                statsNumberText.setText("0");
                statsNumberText.setVisibility(View.INVISIBLE);
            }

            carAdapter.setData(cartItems);
            carAdapter.notifyDataSetChanged();
        } else {
            resetCartView();
        }

    }

    /**
     * Puts the page and the bottom bar back to the empty-cart state and sets this item's quantity
     * to zero, so the add button shows again in place of the stepper.
     */
    public void resetCartView() {
        statsNumberText.setText("0");
        statsNumberText.setVisibility(View.INVISIBLE);
        yuanNumberText.setText("0");
        countText.setText("¥0");
        numberText.setText("0");
        currentItem.setQuantity(BigDecimal.ZERO);
        addCarText.setVisibility(View.VISIBLE);
        quantityLayout.setVisibility(View.GONE);
        carLayout.setVisibility(View.GONE);
        yuanNumberText.setVisibility(View.GONE);
        countText.setVisibility(View.INVISIBLE);
        bottomPriceText.setText("购物车空空如也");
        settleText.setText("请选择商品");
        bottomPriceText.setTextColor (Color.parseColor("#999999"));
        settleText.setBackgroundResource(R.color.black99);
        carImage.setImageResource(R.mipmap.icon_shopping_n);

    }

    public void saveOrderList() {
        // Hands the cart list to SaveList, from which it is written back on settle and on pause.
        SaveList.setOrderList(cartItems);
    }


    /**
     * Builds a new CarAdapter on every call, so the panel shows the current list; an empty cart
     * hides the panel instead.
     */
    private void refreshCarList() {
        if (cartItems != null && cartItems.size() > 0) {
            carImage.setImageResource(R.mipmap.icon_shopping_v);
            carAdapter = new CarAdapter(MealDeilActivity.this, cartItems);
            carListView.setAdapter(carAdapter);
        } else {
            carLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Takes one unit off this item, mirrors the change into its cart entry, then recomputes the
     * totals.
     */
    private void reduceQuantity() {
        // A required item cannot drop below one while orderId is empty. Example: a required item
        // at quantity 1 shows the toast and nothing changes; at quantity 2 it drops to 1.
        if (Utility.isEmpty(orderId) && "1".equals(currentItem.getIsRequired()) && currentItem.getQuantity().intValue() <= 1) {
            ToastUtils.showToast(MealDeilActivity.this, "数量不能再少了");
            return;
        }
        BigDecimal count = BigDecimalUtils.sub(currentItem.getQuantity(), BigDecimal.ONE);
        // Reaching zero hides the stepper and shows the add button again.
        if (count.intValue() > 0) {
            numberText.setText(count.toPlainString());
            currentItem.setQuantity(count);
        } else {
            currentItem.setQuantity(BigDecimal.ZERO);
            numberText.setText("0");
            quantityLayout.setVisibility(View.GONE);
            addCarText.setVisibility(View.VISIBLE);
        }

        // Only the first entry with this itemId is touched: it is removed at zero, otherwise given
        // the new quantity. The break stops the loop once a removal has shifted the indices.
        for (int i = 0; i < cartItems.size(); i++) {
            if (currentItem.getItemId().equals(cartItems.get(i).getItemId())) {
                if (currentItem.getQuantity().intValue() == 0) {
                    cartItems.remove(i);
                } else {
                    cartItems.get(i).setQuantity(currentItem.getQuantity());
                }
                break;
            }
        }

        // An emptied cart closes the panel.
        if (cartItems.size() == 0) {
            carLayout.setVisibility(View.GONE);
        }

        // The totals are recomputed with the same rule as in initData; a zero count hides the
        // count badge.
        BigDecimal count1 = BigDecimal.ZERO;
        BigDecimal money = BigDecimal.ZERO;
        for (ShopChildVO shopBranch : cartItems) {
            if ("1".equals(shopBranch.getIsWeigh())) {
                money = BigDecimalUtils.add(money, BigDecimalUtils.mul(shopBranch.getOriginalPrice(), new BigDecimal(shopBranch.getCatty())));
                count1 = BigDecimalUtils.add(count1, BigDecimal.ONE);
            } else {
                count1 = BigDecimalUtils.add(count1, shopBranch.getQuantity());
                money = BigDecimalUtils.add(money, BigDecimalUtils.mul(shopBranch.getOriginalPrice(), shopBranch.getQuantity()));
            }
        }
        if (count1.intValue() == 0) {
            yuanNumberText.setVisibility(View.GONE);
            yuanNumberText.setText(BigDecimal.ZERO.toPlainString());
            countText.setText("¥" + money.toPlainString());
        } else {
            yuanNumberText.setText(count1.toPlainString());
            countText.setText("¥" + money.toPlainString());
        }
    }


    /**
     * Adds one unit of this item after the stock and drink checks, then syncs the cart and the
     * panel.
     */
    public void addItemToCart() {
        yuanNumberText.setVisibility(View.VISIBLE);
        addCarText.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.VISIBLE);
        BigDecimal count = BigDecimalUtils.add(currentItem.getQuantity(), BigDecimal.ONE);
        // Stock must cover the new quantity. Example: with stock 3, quantity 3 would become 4 and
        // is refused, while quantity 2 becomes 3 and passes.
        if (currentItem.getStock() <= 0 || currentItem.getStock() < count.intValue()) {
            ToastUtils.showToast(this, "库存不足，请选用其他菜品！");
            return;
        }

        // foodType "2" marks the entries that getDrinkQuantity totals; drinkLimit 0 and -1 each
        // refuse with a different dialog before the cap is checked.
        if ("2".equals(currentItem.getFoodType())) {
            if (drinkLimit == 0) {
                showDrinkTipDialog(MealDeilActivity.this);
                return;
            }
            if (drinkLimit == -1) {
                showDidntBuyDialog(MealDeilActivity.this);
                return;
            }
            // Compares the limit with the total quantity of drinks in the cart. For
            // example, with a limit of 2 and 2 already in the cart, the add is refused.
            if (getDrinkQuantity() >= drinkLimit) {
                showDrinkTipDialog(MealDeilActivity.this);
                return;
            }
        }
        // The quantity is stored only after every check passes, then copied into the cart by
        // updateCartTotals.
        numberText.setText(count.toPlainString());
        currentItem.setQuantity(count);
        updateCartTotals();
        refreshCarList();
    }


    @Override
    public void onLocationAddress(int currentPosition, ShopChildVO addressInfo) {
        if (addressInfo != null) {
            currentItem = addressInfo;
            numberText.setText(currentItem.getQuantity().toPlainString());
            if (currentItem.getQuantity().intValue() > 0) {
                yuanNumberText.setVisibility(View.VISIBLE);
            }
            updateCartTotals();
            refreshCarList();
        }
    }

    /**
     * Copies currentItem's quantity into the first cart entry with the same itemId, or appends
     * currentItem when none matches, then refreshes the count and the price.
     */
    public void updateCartTotals() {
        boolean isExistItem = false;
        for (ShopChildVO shopChildVO : cartItems) {
            if (currentItem.getItemId().equals(shopChildVO.getItemId())) {
                shopChildVO.setQuantity(currentItem.getQuantity());
                isExistItem = true;
                break;
            }
        }

        if (!isExistItem) {
            // The appended entry is the same object as currentItem, so later quantity changes on
            // currentItem also show up in the cart.
            cartItems.add(currentItem);
        }

        // Entries are summed with the same weighed/unweighed rule used in initData. For example,
        // 2 × 8 + 1 × 15 gives ¥31 with a count of 3.
        BigDecimal count = BigDecimal.ZERO;
        BigDecimal money = BigDecimal.ZERO;
        for (ShopChildVO shopBranch : cartItems) {
            if ("1".equals(shopBranch.getIsWeigh())) {
                money = BigDecimalUtils.add(money, BigDecimalUtils.mul(shopBranch.getOriginalPrice(), new BigDecimal(shopBranch.getCatty())));
                count = BigDecimalUtils.add(count, BigDecimal.ONE);
            } else {
                count = BigDecimalUtils.add(count, shopBranch.getQuantity());
                money = BigDecimalUtils.add(money, BigDecimalUtils.mul(shopBranch.getQuantity(), shopBranch.getOriginalPrice()));
            }
        }
        yuanNumberText.setText(count.toPlainString());
        countText.setText("¥" + money.toPlainString());
    }

    /**
     * Requests the full detail of this item for the shop; onSucceed parses and binds the response
     * when it comes back with tag MealDetailId.
     */
    public void requestItemDetail() throws JSONException {
        showProgressDialog();
        JSONObject obj = NetworkTools.getParams();
        obj.put("shopId", getIntent().getStringExtra("shopId"));
        obj.put("itemId", currentItem.getItemId());
        NetworkTools.post("https://api.shop.example/qmsitem/c/queryItemDetail", obj, Api.MealDetailId, this, this);
    }

    @Override
    public void onSucceed(JSONObject obj, int tag, CommonalityModel commonalityModel) {
        dismissProgressDialog();
        // Both requests are handled by tag. A null body or model, or a status other than "200", is
        // ignored apart from dismissing the progress dialog.
        if (obj != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
            switch (tag) {
                case Api.MealDetailId:
                    if ("200".equals(commonalityModel.getStatusCode())) {
                        mealDetail = JsonParse.getMealDetailJson(obj);
                        if (mealDetail != null) {
                            bindDetail();
                        }
                    }
                    break;

                case Api.likeItemId:
                    if ("200".equals(commonalityModel.getStatusCode())) {
                        // The like toggles locally from likeStatus: "0" adds one and marks the
                        // item liked, "1" takes one off and unmarks it. Example: likeNum 7 with
                        // status "0" shows 8.
                        if (mealDetail != null && "0".equals(mealDetail.getLikeStatus() + "")) {
                            BigDecimal count = BigDecimalUtils.add(new BigDecimal(mealDetail.getLikeNum()), BigDecimal.ONE);
                            mealDetail.setLikeStatus("1");
                            mealDetail.setLikeNum(count.intValue());
                            likeText.setText(count.toPlainString());
                            likeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_fabulous_1, 0, 0, 0);

                        } else if (mealDetail != null && "1".equals(mealDetail.getLikeStatus() + "")) {
                            BigDecimal count = BigDecimalUtils.sub(new BigDecimal(mealDetail.getLikeNum()), BigDecimal.ONE);
                            mealDetail.setLikeStatus("0");
                            mealDetail.setLikeNum(count.intValue());
                            likeText.setText(count.toPlainString());
                            likeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_praise, 0, 0, 0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Fills the page from mealDetail: the like counter and icon, the HTML description, the title,
     * the price, the gallery and the set-meal groups.
     */
    public void bindDetail() {
        likeText.setText(mealDetail.getLikeNum() + "");
        if ("0".equals(mealDetail.getLikeStatus() + "")) {
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_praise, 0, 0, 0);
        } else {
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_fabulous_1, 0, 0, 0);
        }
        if (!Utility.isEmpty(mealDetail.getDetailDesc())) {
            // "imgstyle" is split into "img style" before loading, so those img tags get a proper
            // style attribute; an empty description hides the whole detail block.
            String data = mealDetail.getDetailDesc().replaceAll("imgstyle", "img style");
            detailWebView.loadDataWithBaseURL("", data + "", "text/html", "utf-8", "");
        } else {
            detailLayout.setVisibility(View.GONE);
        }

        nameText.setText(mealDetail.getTitle() + "");

        priceText.setText("¥" + mealDetail.getOriginalPrice());
        // A detail icon replaces the gallery list; otherwise the item's own icon is appended.
        if (!Utility.isEmpty(mealDetail.getIcon())) {
            imageUrls.clear();
            imageUrls.add(mealDetail.getIcon());
        } else {
            imageUrls.add(currentItem.getIcon());
        }
        galleryView.start(this, null, imageUrls, 3500, navigationLayout, R.drawable.shape_select_main, R.drawable.shape_nomor, null, null);
        showAssembleGroup();
    }

    public void showAssembleGroup() {
        // A new TagMealAdapter is built from the detail's assemble groups each time the detail is
        // bound.
        tagMealAdapter = new TagMealAdapter(this, mealDetail.getAssembleGroup());
        assembleListView.setAdapter(tagMealAdapter);
    }

    @Override
    public void onFail() {
        // A network failure only closes the progress dialog, and the page keeps what it showed.
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        // An error is handled like a failure: only the progress dialog is closed.
        dismissProgressDialog();
    }


    /**
     * Returns the total quantity of cart entries with foodType "2", or 0 when there is none.
     */
    private int getDrinkQuantity() {
        int quantity = 0;
        for (ShopChildVO shopBranch : cartItems) {
            if ("2".equals(shopBranch.getFoodType())) {
                // Weighed drinks add their quantity here rather than counting as one entry, as
                // they do in the cart totals.
                quantity += shopBranch.getQuantity().intValue();
            }
        }
        return quantity;
    }

    //饮品限购提示弹窗

    private void showDrinkTipDialog(final Context context) {
        // Builds the drink-limit tip from dialog_drink_tip. Touches outside it do not close it,
        // only the cancel icon does, and the window background is made transparent so that only
        // the layout shows.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.dialog_drink_tip, null);
        ImageView iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    //drinkLimit 为 -1 时的提示弹窗
    private void showDidntBuyDialog(final Context context) {
        // Same setup as the drink tip, but with dialog_didnt_buy, closed by its confirm text.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.dialog_didnt_buy, null);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void checkUserCard(ShopChildVO currentItem) {
        // Asks the server whether the user's card allows adding this discount item, sending
        // itemId, shopId and the user id from the "id" preference. Body "2" adds the item; "1",
        // "3" and "4" only show toasts; any other body does nothing.
        Map<String, String> map = new HashMap<>(3);
        map.put("itemId", currentItem.getItemId());
        map.put("shopId", shopId);
        map.put("userId", PreferenceUtils.getPrefString(MealDeilActivity.this, "id", ""));
        // No progress dialog is shown for this request and the error and failure callbacks are
        // empty, so a failed check leaves the page unchanged.
        NetworkTools.get("https://api.shop.example/api-customer/qmsOse/getUserCardForAddOseItem", map, Api.CHECK_IS_OSE_ID, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject obj, int tag, CommonalityModel commonalityModel) {
                if (tag == Api.CHECK_IS_OSE_ID) {
                    if (obj != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                        if ("200".equals(commonalityModel.getStatusCode())) {
                            String body = obj.optString("body");
                            switch (body) {
                                case "1":
                                    Toast.makeText(MealDeilActivity.this, "请联系店家，购买168真香卡！", Toast.LENGTH_SHORT).show();
                                    break;
                                case "2":


                                    // Same state switch as the plain add in onClick; addItemToCart
                                    // still applies the stock and drink checks afterwards.
                                    quantityLayout.setVisibility(View.VISIBLE);
                                    addCarText.setVisibility(View.GONE);
                                    countText.setVisibility(View.VISIBLE);
                                    carImage.setImageResource(R.mipmap.icon_shopping_v);
                                    yuanNumberText.setVisibility(View.VISIBLE);
                                    settleText.setText("确定");
                                    statsNumberText.setVisibility(View.GONE);
                                    countText.setVisibility(View.VISIBLE);
                                    bottomPriceText.setTextColor (Color.parseColor("#ffffff"));
                                    bottomPriceText.setText("需支付: ");
                                    settleText.setBackgroundResource(R.drawable.meal_select);
                                    addItemToCart();

                                    break;
                                case "3"://每4个小时仅限使用一份！
                                    Toast.makeText(MealDeilActivity.this, "真香菜每4个小时仅限使用一份！", Toast.LENGTH_SHORT).show();
                                    break;
                                case "4":
                                    Toast.makeText(MealDeilActivity.this, "此菜的试吃次数已经用完了！", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onFail() {

            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
