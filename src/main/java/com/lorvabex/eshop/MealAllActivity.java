/*
 * Shows a shop's whole menu as a category list on the left kept in step with a flat item list on
 * the right, with pinyin search and a cart bar. onCreate requests the items and the take-out
 * rules, and onSucceed handles each reply by its request id. The item reply flattens categories
 * into allItems and originalItems, builds categoryStartIndexes and both adapters, then
 * refreshSelection rebuilds counts and totals from the selection held in SaveList. The right
 * adapter's map is the live selection: getSelectedItems reads it, and saveOrderList stores a deep
 * copy in SaveList on pause, on back and before search. Checkout needs a login and a minimum spend
 * before it starts PlaceOrderActivity with the selection and forwarded extras.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.Views.SimpleDialog;
import com.lorvabex.adapter.CarAllAdapter;
import com.lorvabex.adapter.LeftAdapter;
import com.lorvabex.adapter.RightAllAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.MealCardListResultBean;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.bean.ShopListVo;
import com.lorvabex.interfaces.AnimationChange;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PinyinUtil;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SaveList;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network replies arrive through onSucceed, onFail or onError, with the request id in nWhat;
 * onChangeAnimation is empty, so AnimationChange callbacks do nothing here.
 */
public class MealAllActivity extends BaseActivity implements View.OnClickListener, AnimationChange, NetWorkListener {
    public TextView titleLeftButton;
    public TextView titleRightButton;
    public TextView titleRightCloseButton;
    /**
     * Index in allItems where each category's run of items starts; entry k belongs to row k of the
     * left list. For category ids A, A, B, C, C it is [0, 2, 3]. It is null until setupAdapters,
     * and setupAdapters, filterItems and exitSearchMode rebuild it.
     */
    public ArrayList<Integer> categoryStartIndexes;
    public RelativeLayout cartPanel;
    /**
     * Mirrors whether cartPanel is shown; toggleCart flips it and resetCartView clears it.
     */
    public boolean cartVisible;
    public RelativeLayout headerLayout, listLayout, bottomLayout;
    public ListView categoryListView, itemListView, cartListView;
    public LeftAdapter leftAdapter;
    public RightAllAdapter rightAdapter;
    public CarAllAdapter carAdapter;
    public ImageView carImage;
    public TextView countTextView, numbersView, countView, carTextView, selectButton, titleTextView, priceBottomView;
    public FrameLayout goOrderListLayout;
    /**
     * Left row last highlighted by the scroll listener; it starts at 0, and the listener compares
     * against it so it does not highlight the same row twice.
     */
    public int currentCategoryIndex;
    /**
     * Categories parsed from the item reply; the left adapter uses them outside search mode.
     */
    public List<ShopListVo> shopCategories = new ArrayList<ShopListVo>();
    /**
     * Categories of the current search hits, in first-hit order; rebuilt by each filterItems call.
     */
    public List<ShopListVo> searchCategories = new ArrayList<ShopListVo>();
    /**
     * Flat item list handed to the right adapter. filterItems and exitSearchMode change it in
     * place and then only notify the adapter.
     */
    public List<ShopChildVO> allItems = new ArrayList<ShopChildVO>();
    /**
     * Unfiltered flat list used to restore allItems. Its elements are the same objects as in
     * allItems, so pinyin and quantities set on one show through the other.
     */
    public List<ShopChildVO> originalItems = new ArrayList<ShopChildVO>();
    /**
     * Selection read from SaveList.getShopChildVO(), and replaced with an empty list when that is
     * null.
     */
    public List<ShopChildVO> selectedItems = new ArrayList<ShopChildVO>();
    public String shopId, shopName, orderId, isScan;
    public String initialCount = "0", initialPrice = "0";
    /**
     * Set just before the search screen opens, so the next onResume skips refreshSelection once
     * and then clears the flag.
     */
    public boolean returningFromSearch = false;
    /**
     * Set when the cart text is tapped.
     */
    public boolean cartOpenedByText = false;
    /**
     * itemId of each row mapped to the selected entries that share that itemId; refreshSelection
     * fills it and updateItemNumbers sums it.
     */
    public Map<String, List<ShopChildVO>> itemGroups = new LinkedHashMap<String, List<ShopChildVO>>();
    /**
     * Used as the request code for the search screen, and also compared with the result code in
     * onActivityResult.
     */
    public static int searchRequestCode = 100;
    /**
     * While true, the back button and the title back button only leave search instead of leaving
     * the screen.
     */
    private boolean inSearchMode = false;
    public boolean isTakeOut = false;
    /**
     * Filled from the take-out rules reply and forwarded to the order page; the value is read from
     * the key takeOutFeeArray.
     */
    public double takeOutFee = 0;
    /**
     * Minimum amount for take-out delivery, shown on the checkout button when the cart is empty.
     */
    public double takeOutLimitFee = 0;
    private TextView goOrderListButton, drinksTipView;
    private RelativeLayout listContainer;
    private String qrCodeId;
    private SimpleDialog simpleDialog;
    private String cardId, price, tel;
    /**
     * True after onCreate so that the first onResume skips requestSurpCard; the item reply already
     * requests the card list.
     */
    private boolean skipResumeRefresh;
    /**
     * Taken from the first card's orderLimitUse in the card reply; it stays null until a reply
     * with at least one card arrives, and placeOrder skips the minimum check while it is null.
     */
    private BigDecimal minOrderAmount;
    /**
     * Card reply body kept for placeOrder, which forwards it only when it is set.
     */
    private MealCardListResultBean.BodyBean vipCardBody;
    public double takeOutRange=0;
    private String shopLat,shopLng;

    /**
     * initViews must run before the requests, because the replies write to the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal);
        // Registers this activity with ActivityTaskManager under the name MealAllActivity.
        ActivityTaskManager.putActivity("MealAllActivity", this);
        initViews();
        requestShopItems();
        requestTakeOutInfo();
        skipResumeRefresh = true;
    }

    /**
     * Reads every launch extra used later and binds the views. A missing extra leaves its field
     * null, and qrCodeId is stored in preferences even when it is null.
     */
    public void initViews() {
        isScan = getIntent().getStringExtra("isScan");
        orderId = getIntent().getStringExtra("orderId");
        qrCodeId = getIntent().getStringExtra("qrCodeId");
        PreferenceUtils.setPrefString(this, "qrCodeId", qrCodeId);
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        cardId = getIntent().getStringExtra("cardId");
        price = getIntent().getStringExtra("price");
        tel = getIntent().getStringExtra("tel");
        isTakeOut = getIntent().getBooleanExtra("isTakeOut", false);
        // listContainer and headerLayout bind the same view id, so adjustBottomMargin also changes
        // the layout of headerLayout.
        listContainer = (RelativeLayout) findView(R.id.mRelativeLayout2);
        goOrderListButton = (TextView) findView(R.id.tv_goOrderList);
        drinksTipView = (TextView) findView(R.id.tv_drinksTip);
        titleRightButton = (TextView) findView(R.id.title_right_btn);
        titleRightCloseButton = (TextView) findView(R.id.title_right_btn_close);
        countTextView = (TextView) findView(R.id.text_count);
        carTextView = (TextView) findView(R.id.text_car);
        priceBottomView = (TextView) findView(R.id.text_price_bottom);
        numbersView = (TextView) findView(R.id.text_numbers);
        selectButton = (TextView) findView(R.id.text_sumber);
        countView = (TextView) findView(R.id.text_number);
        cartPanel = (RelativeLayout) findView(R.id.mLinearLayout);
        listLayout = (RelativeLayout) findView(R.id.mRelativeLayout1);
        headerLayout = (RelativeLayout) findView(R.id.mRelativeLayout2);
        bottomLayout = (RelativeLayout) findView(R.id.mRelativeLayout_bottom);
        goOrderListLayout = (FrameLayout) findView(R.id.fl_goOrderList);

        carImage = (ImageView) findView(R.id.img_car);
        itemListView = (ListView) findView(R.id.mListView1);
        categoryListView = (ListView) findView(R.id.mListView);
        cartListView = (ListView) findView(R.id.mListView_add);
        titleTextView = (TextView) findView(R.id.title_text_tv);
        titleLeftButton = (TextView) findView(R.id.title_left_btn);

        titleLeftButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        titleRightCloseButton.setOnClickListener(this);
        carTextView.setOnClickListener(this);
        numbersView.setOnClickListener(this);
        cartPanel.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        carImage.setOnClickListener(this);
        drinksTipView.setOnClickListener(this);
        goOrderListButton.setOnClickListener(this);

        titleTextView.setText("全部菜品");
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                // Jumps the item list to the first item of the tapped category. This needs
                // categoryStartIndexes to be built and to have one entry per left row, in the same
                // order.
                itemListView.setSelection(categoryStartIndexes.get(location));
                leftAdapter.setSelectItem(location);
                leftAdapter.notifyDataSetInvalidated();
            }

        });
        // String concatenation turns a null shopId into the text "null" here.
        PreferenceUtils.setPrefString(this, "SHOPID", shopId + "");
        // The dialog is built once, cannot be closed by touching outside it, and its cancel button
        // only dismisses it.
        simpleDialog = new SimpleDialog.Builder(this).cancelTouchout(false).view(R.layout.dialog_simple)
                .style(R.style.Dialog).heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width).addViewOnclick(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        simpleDialog.dismiss();
                    }
                }).build();
    }

    /**
     * Rebuilds cart state from the stored selection. Weighed entries (isWeigh "1") add price times
     * catty and count as 1; other entries add price times quantity and count their quantity. For
     * example, a weighed 12.5 at 0.8 plus two of a 6.00 item gives a total of 22.00 and a count of
     * 3. An empty selection goes to refreshCartDisplay instead.
     */
    public void refreshSelection() {
        itemGroups.clear();
        selectedItems = SaveList.getShopChildVO() != null ? SaveList.getShopChildVO() : new ArrayList<ShopChildVO>();
        if (selectedItems != null && selectedItems.size() > 0) {
            BigDecimal totalPrice = BigDecimal.ZERO;
            BigDecimal selectNum = BigDecimal.ZERO;
            for (int i = 0; i < selectedItems.size(); i++) {
                ShopChildVO childVO = selectedItems.get(i);
                if ("1".equals(childVO.getIsWeigh())) {
                    totalPrice = BigDecimalUtils.add(totalPrice,
                            BigDecimalUtils.mul(childVO.getOriginalPrice(), new BigDecimal(childVO.getCatty())));
                    selectNum = BigDecimalUtils.add(selectNum,
                            BigDecimal.ONE);
                } else {
                    selectNum = BigDecimalUtils.add(selectNum, childVO.getQuantity());
                    totalPrice = BigDecimalUtils.add(totalPrice,
                            BigDecimalUtils.mul(childVO.getOriginalPrice(), childVO.getQuantity()));
                }
            }
            countView.setVisibility(View.VISIBLE);
            countTextView.setVisibility(View.VISIBLE);
            countView.setText(selectNum.toPlainString());
            countTextView.setText(selectNum.toPlainString());
            // countTextView ends up showing the total price, because this write replaces the count
            // set just before it; placeOrder later reads this text as the total.
            countTextView.setText(totalPrice.toPlainString());
            selectButton.setBackgroundResource(R.drawable.meal_select);
            carImage.setImageResource(R.mipmap.icon_shopping_v);
            selectButton.setText("选好了");
            priceBottomView.setTextColor(Color.WHITE);
            priceBottomView.setText("需支付： ¥");
            // Every row is zeroed first, so rows dropped from the selection do not keep old
            // quantities.
            for (int n = 0; n < allItems.size(); n++) {
                allItems.get(n).setNumber(BigDecimal.ZERO);
                allItems.get(n).setQuantity(BigDecimal.ZERO);
            }
            // The adapter map is emptied so that it is rebuilt only from the stored selection.
            if (rightAdapter != null)
                rightAdapter.map.clear();
            for (int i = 0; i < allItems.size(); i++) {
                List<ShopChildVO> childVOList = new ArrayList<ShopChildVO>();

                // 刷新统计，统计到大分类上
                for (int j = 0; j < selectedItems.size(); j++) {
                    // 刷新商品分类后的表现，数量
                    if (allItems.get(i).getAssociationId().equals(selectedItems.get(j).getAssociationId())) {
                        // A selected entry whose associationId equals the row's associationId (the
                        // row's itemId, set in setupAdapters) copies its quantity, name and catty
                        // onto the row and becomes that row's map value.
                        allItems.get(i).setQuantity(selectedItems.get(j).getQuantity());
                        allItems.get(i).setAssociationName(selectedItems.get(j).getAssociationName());
                        allItems.get(i).setCatty(selectedItems.get(j).getCatty());
                        // 相当于重新赋值
                        if (rightAdapter != null)
                            rightAdapter.map.put(allItems.get(i).getAssociationId(), selectedItems.get(j));
                    }

                    // Every selected entry with the row's itemId joins that row's group, whatever
                    // its associationId, so the row's number can add up several entries.
                    if (allItems.get(i).getItemId().equals(selectedItems.get(j).getItemId())) {
                        childVOList.add(selectedItems.get(j));
                    }
                }
                itemGroups.put(allItems.get(i).getItemId(), childVOList);
            }
            if (rightAdapter != null) {
                // Entries whose associationId matched no row are still put in the map, so they
                // stay in the cart even though no list row shows them.
                for (int i = 0; i < selectedItems.size(); i++) {
                    ShopChildVO shopChildVO = selectedItems.get(i);
                    if (Utility.isEmpty(rightAdapter.map.get(shopChildVO.getAssociationId()))) {
                        rightAdapter.map.put(shopChildVO.getAssociationId(), shopChildVO);
                    }
                }
                // addMustMeal is called only when the map holds at least one entry.
                if (rightAdapter.map.size() > 0) {
                    rightAdapter.addMustMeal();
                }
            }
            // This must run after itemGroups is filled, because updateItemNumbers reads the
            // groups.
            updateItemNumbers();
            if (rightAdapter != null) {
                rightAdapter.setData(allItems);
                rightAdapter.notifyDataSetChanged();
            }
        } else {
            refreshCartDisplay();
        }
    }

    /**
     * Sets each row's number to the sum of the quantities in its itemId group; a group with
     * quantities 1 and 2 gives 3. Rows without a group keep their current number, which
     * refreshSelection has already set to zero. The cost is rows times groups.
     */
    public void updateItemNumbers() {
        for (int i = 0; i < allItems.size(); i++) {
            ShopChildVO currentItem = allItems.get(i);
            for (Map.Entry<String, List<ShopChildVO>> entry : itemGroups.entrySet()) {
                if (entry.getKey().equals(currentItem.getItemId())) {
                    List<ShopChildVO> selectedList = entry.getValue();
                    BigDecimal totalQty = BigDecimal.ZERO;
                    for (ShopChildVO childItem : selectedList) {
                        totalQty = BigDecimalUtils.add(totalQty,childItem.getQuantity());
                    }
                    allItems.get(i).setNumber(totalQty);
                }
            }
        }
    }

    /**
     * Flattens the categories in order into allItems and originalItems. Category starts are found
     * where categoryId changes from one item to the next, so a category with no items adds no
     * start index, and items of one category must sit next to each other.
     */
    private void setupAdapters() {
        allItems.clear();
        originalItems.clear();
        itemGroups.clear();
        if (shopCategories != null && shopCategories.size() > 0) {
            for (int i = 0; i < shopCategories.size(); i++) {
                allItems.addAll(shopCategories.get(i).getItems());
                originalItems.addAll(shopCategories.get(i).getItems());
            }
        }
        // Example: categoryIds A, A, B gives [0, 2]; an empty allItems gives an empty list.
        categoryStartIndexes = new ArrayList<Integer>();
        for (int i = 0; i < allItems.size(); i++) {
            if (i == 0) {
                categoryStartIndexes.add(i);
                continue;
            }
            if (!TextUtils.equals(allItems.get(i).getCategoryId(), allItems.get(i - 1).getCategoryId())) {
                categoryStartIndexes.add(i);
            }
        }
        if (shopCategories != null && shopCategories.size() > 0) {
            if (shopCategories != null && shopCategories.size() > 0) {
                leftAdapter = new LeftAdapter(this, shopCategories);
                for (int i = 0; i < allItems.size(); i++) {
                    // Each row's associationId becomes its itemId; refreshSelection and the
                    // adapter map key rows by this value.
                    allItems.get(i).setAssociationId(allItems.get(i).getItemId());
                    allItems.get(i).setNumber(BigDecimal.ZERO);
                    allItems.get(i).setQuantity(BigDecimal.ZERO);
                }
                // Seeds row quantities from selectedItems and records one group per itemId.
                // onSucceed calls refreshSelection right after this, and when a stored selection
                // exists it rebuilds both.
                for (int i = 0; i < allItems.size(); i++) {
                    List<ShopChildVO> childVOList = new ArrayList<ShopChildVO>();
                    for (int j = 0; j < selectedItems.size(); j++) {
                        if (allItems.get(i).getAssociationId().equals(selectedItems.get(j).getAssociationId())) {
                            allItems.get(i).setQuantity(selectedItems.get(j).getQuantity());
                        }
                        childVOList.add(selectedItems.get(j));
                    }
                    itemGroups.put(allItems.get(i).getItemId(), childVOList);
                }
                // 传入选中的商品数据
            }
            // The adapter gets the same allItems list and the selection, plus the shop and card
            // extras it uses.
            rightAdapter = new RightAllAdapter(this, allItems, this, selectedItems, shopId, shopName, cardId, price,
                    tel);
            categoryListView.setAdapter(leftAdapter);
            itemListView.setAdapter(rightAdapter);
            updateItemNumbers();
        }
        // Only user scrolls move the left highlight: onScroll returns while the state is idle (0),
        // and a setSelection from a category tap happens while idle.
        itemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (0 == scrollState) {
                    return;
                }
                // indexOf gives -1 unless the first visible row is exactly a category's first
                // item, and the -1 case is skipped.
                int location = categoryStartIndexes.indexOf(firstVisibleItem);
                if (currentCategoryIndex != location && location >= 0) {
                    currentCategoryIndex = location;
                    leftAdapter.setSelectItem(currentCategoryIndex);
                    leftAdapter.notifyDataSetInvalidated();
                }
            }
        });
    }

    /**
     * Applies the minimum spend only when the selection holds an item with isOse 1. The sum uses
     * price times quantity for every entry. With a minimum of 30 and a sum of 25 it shows a toast
     * and stops; a sum of exactly 30 passes, because compareTo must be greater than zero to block.
     */
    private void placeOrder(List<ShopChildVO> selectedList) {
        // 最低消费限制
        if (minOrderAmount != null) {
            boolean hasTeM = false;
            BigDecimal totalPrice = BigDecimal.ZERO;
            for (ShopChildVO com : selectedList) {
                if (com.getIsOse() == 1) {
                    hasTeM = true;
                }
                totalPrice = BigDecimalUtils.add(totalPrice,
                        BigDecimalUtils.mul(com.getOriginalPrice(), com.getQuantity()));
            }
            if (hasTeM && minOrderAmount.compareTo(totalPrice)>0) {
                ToastUtils.showToast(this, "真香菜需最低消费" + DensityUtil.doubleToString(minOrderAmount.doubleValue()) + "元");
                return;
            }
        }
        Intent intent = new Intent(this, PlaceOrderActivity.class);
        // getSelectedItems returns an ArrayList, which is Serializable, so the cast holds for the
        // list passed in from onClick.
        intent.putExtra("list", (Serializable) selectedList);
        // Passes the total price shown in countTextView, as text, rather than a recomputed value.
        intent.putExtra("total", countTextView.getText().toString());
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("qrCodeId", qrCodeId);
        intent.putExtra("isScan", isScan);
        // These extras are forwarded unchanged from this activity's own launch intent.
        intent.putExtra("type", getIntent().getStringExtra("type"));
        intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
        intent.putExtra("notifyItemFlag", getIntent().getStringExtra("notifyItemFlag"));
        intent.putExtra("eatMealPersons", getIntent().getStringExtra("eatMealPersons"));
        intent.putExtra("remark", getIntent().getStringExtra("remark"));
        intent.putExtra("preferentialMoney", getIntent().getStringExtra("preferentialMoney"));
        intent.putExtra("takeOutFee", takeOutFee);
        intent.putExtra("isTakeOut", isTakeOut);
        intent.putExtra("shopLat",shopLat);
        intent.putExtra("shopLng",shopLng);
        intent.putExtra("takeOutRange",takeOutRange);
        // The card body is added only if the card reply has already arrived.
        if (vipCardBody != null) {
            intent.putExtra("vipCardList", vipCardBody);
        }
        startActivity(intent);
    }

    /**
     * Stores a deep copy so later edits to the live rows do not change the saved list. An empty
     * selection leaves SaveList untouched; if the copy throws, orderList2 stays null and null is
     * stored.
     */
    public void saveOrderList() {
        List<ShopChildVO> orderList = getSelectedItems();
        List<ShopChildVO> orderList2 = null;
        if (orderList != null && orderList.size() > 0) {
            try {
                orderList2 = StringUtils.deepCopy(orderList);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            SaveList.setOrderList(orderList2);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_left_btn:
                // In search mode the title back button only leaves search and skips saving.
                if (inSearchMode) {
                    exitSearchMode();
                    return;
                }
                saveOrderList();
                exitWithAnimation();
                break;
            case R.id.title_right_btn:
                // Set before saving and launching, so the onResume after the search screen closes
                // does not overwrite the selection that onActivityResult handles.
                returningFromSearch = true;
                saveOrderList();
                Intent intent_search = new Intent(this, SearchMealsActivity.class);
                startActivityForResult(intent_search, searchRequestCode);
                break;
            case R.id.title_right_btn_close:
                exitSearchMode();
                break;
            // The cart icon, the cart panel and listLayout all toggle the cart panel the same way.
            case R.id.img_car:
                toggleCart();
                break;
            case R.id.mLinearLayout:
                toggleCart();
                break;
            case R.id.mRelativeLayout1:
                toggleCart();
                break;

            case R.id.text_car:
                cartOpenedByText = true;
                // refreshCartDisplay clears the adapter map and zeroes every row before it reads
                // the selection back from that map, so unless the adapter refills its map the
                // selection read is empty and the bar resets.
                refreshCartDisplay();
                break;
            case R.id.text_sumber:
                // An empty session preference counts as logged out; the login flow starts and no
                // order is placed.
                if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "session", ""))) {
                    LoginUtils.login(this, null);
                    return;
                }
                List<ShopChildVO> list = getSelectedItems();
                if (list != null && list.size() > 0) {
                    // A selection made up of a single isOse 1 item is rejected with a toast.
                    boolean onlyTeM = (list.size() == 1) && (list.get(0).getIsOse() == 1);
                    if (onlyTeM) {
                        Toast.makeText(MealAllActivity.this, "不能仅仅选择特惠菜品！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //红包兑换标识
                    judgeRedPackageType();
                    saveOrderList();
                    placeOrder(list);
                } else {
                    Toast.makeText(MealAllActivity.this, "请选择您所需的菜品", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_goOrderList:
                // Stores the list type preference before opening the order list; startPage below
                // opens it, because only this case sets intent.
                PreferenceUtils.setPrefString(this, "orderListResultType", "2");
                intent = new Intent(this, OrderManagerActivity.class);
                break;
        }
        if (intent != null) {
            startPage(intent, MealAllActivity.this, false);
        }
    }

    /**
     * 查询红包类型标识
     */
    private void judgeRedPackageType(){
        // Posts the userId from preferences; onSucceed stores the reply's redPackageFlag in
        // preferences. A JSONException can only come from building the params.
        showProgressDialog();
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://app.shop.example/qmsorder/c/judgeRedPackageType", params, Api.IsRedPakageId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes every row, empties the adapter map, then reads the selection from the map and saves
     * it. A non-empty result updates the count, the total and the cart list; an empty one calls
     * resetCartView.
     */
    private void refreshCartDisplay() {
        if (rightAdapter != null) {
            rightAdapter.map.clear();
            for (int i = 0; i < allItems.size(); i++) {
                allItems.get(i).setQuantity(BigDecimal.ZERO);
                allItems.get(i).setNumber(BigDecimal.ZERO);
            }
            rightAdapter.setData(allItems);
            rightAdapter.notifyDataSetChanged();
            BigDecimal totalPrice = BigDecimal.ZERO;
            List<ShopChildVO> refreshedList = getSelectedItems();
            SaveList.setOrderList(refreshedList);
            if (refreshedList != null && refreshedList.size() > 0) {
                for (int i = 0; i < refreshedList.size(); i++) {
                    totalPrice = BigDecimalUtils.add(totalPrice,
                            BigDecimalUtils.mul(refreshedList.get(i).getQuantity(),refreshedList.get(i).getOriginalPrice()));
                }
                // Shows the number of distinct entries, not summed quantities: two of one dish and
                // one of another shows 2, while refreshSelection would show 3.
                countView.setText("" + refreshedList.size());
                countTextView.setText(totalPrice.toPlainString());
                if (carAdapter != null) {
                    carAdapter.setData(refreshedList);
                    carAdapter.notifyDataSetChanged();
                }
            } else {
                resetCartView();
            }
        }
    }

    /**
     * Hides the cart panel and the counters and sets the bar to its empty state. For take-out the
     * button shows takeOutLimitFee as a double, such as 20.0, which is NaN if the rules reply
     * lacked that key.
     */
    public void resetCartView() {
        cartVisible = false;
        cartPanel.setVisibility(View.GONE);
        countTextView.setVisibility(View.GONE);
        countView.setVisibility(View.INVISIBLE);
        countTextView.setText("0");
        countView.setText("0");
        countTextView.setVisibility(View.GONE);
        if (isTakeOut) {
            selectButton.setText("¥  " + takeOutLimitFee + "起送");//起送费
        } else {
            selectButton.setText("请选择商品");
        }
        selectButton.setBackgroundResource(R.color.black99);
        priceBottomView.setText("购物车空空如也");

        priceBottomView.setTextColor(Color.parseColor("#999999"));
        carImage.setImageResource(R.mipmap.icon_shopping_n);
    }

    /**
     * Refreshes the buy-allowance preference on every resume. The stored selection is reapplied
     * unless the user is returning from search, and the card list is reloaded on every resume
     * except the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestUserCardAdd();
        if (!returningFromSearch) {
            refreshSelection();
        } else {
            returningFromSearch = false;
        }
        if (skipResumeRefresh) {
            skipResumeRefresh = false;
        } else {
            requestSurpCard();
        }
    }

    /**
     * Saves on every pause, so the selection is stored before any other screen opens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveOrderList();
    }

    /**
     * In search mode, back only leaves search and returns before super.onKeyDown. Otherwise the
     * selection is saved and exitWithAnimation runs before the key is passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inSearchMode) {
                exitSearchMode();
                return false;
            }
            saveOrderList();
            exitWithAnimation();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An empty selection shows a toast and leaves the panel as it is. The cart adapter is created
     * on first use and refreshed after that, before the panel's visibility is flipped.
     */
    public void toggleCart() {
        List<ShopChildVO> orderList = getSelectedItems();
        if (orderList == null || orderList.size() == 0) {
            Toast.makeText(MealAllActivity.this, "请选择您所需的菜品", Toast.LENGTH_SHORT).show();
            return;
        }
        if (carAdapter == null) {
            carAdapter = new CarAllAdapter(this, orderList);
            cartListView.setAdapter(carAdapter);
        } else {
            carAdapter.setData(orderList);
            carAdapter.notifyDataSetChanged();
        }
        if (!cartVisible) {
            cartVisible = true;
            cartPanel.setVisibility(View.VISIBLE);
        } else {
            cartVisible = false;
            cartPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new list from the adapter map's values on every call, in the map's iteration order.
     * It never returns null, and it returns an empty list while rightAdapter is null.
     */
    public List<ShopChildVO> getSelectedItems() {
        List<ShopChildVO> selectedList = new ArrayList<ShopChildVO>();
        if (rightAdapter != null) {
            if (rightAdapter.map.size() > 0) {
                for (Map.Entry<String, ShopChildVO> entry : rightAdapter.map.entrySet()) {
                    selectedList.add(entry.getValue());
                }
            }
        }
        return selectedList;
    }

    /**
     * Sends the shopId from the launch intent and isTakeOut as 1 or 0; the reply is handled under
     * Api.ShopItemAllId.
     */
    public void requestShopItems() {
        try {
            showProgressDialog();
            JSONObject params = NetworkTools.getParams();
            params.put("shopId",getIntent().getStringExtra("shopId"));
            params.put("isTakeOut",isTakeOut==true?1:0);
            NetworkTools.post("https://app.shop.example/qmsitem/c/queryShopItemAll", params, Api.ShopItemAllId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 外卖信息
     */
    public void requestTakeOutInfo(){
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("shopId", getIntent().getStringExtra("shopId"));
        NetworkTools.get("https://app.shop.example/api-customer/userinfo/getTakeOutShopInfoForC", params, Api.TAKE_OUT_RULES_ID, this, this);
    }

    /**
     * The reply's integer body is stored as the isCanBuy preference.
     */
    public void requestUserCardAdd() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>(2);
        params.put("shopId", getIntent().getStringExtra("shopId"));
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        NetworkTools.get("https://app.shop.example/api-customer/qmsOse/getUserCardAddItemCurrent", params, Api.GET_CARD_NUMBER_ID, this, this);
    }

    /**
     * The reply supplies the card list, vipCardBody and minOrderAmount.
     */
    public void requestSurpCard() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("shopId", getIntent().getStringExtra("shopId"));
        NetworkTools.get("https://app.shop.example/api-customer/qmsOse/getSurpUserCard", params, Api.GET_SURP_USER_CARD_ID, this, this);
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int nWhat, CommonalityModel datas) {
        if (jsonObject != null) {
            if (datas != null && !Utility.isEmpty(datas.getStatusCode())) {
                if (TextUtils.equals("200", datas.getStatusCode())) {

                    if (nWhat == Api.ShopItemAllId) {
                        Logger.d("菜品：" + jsonObject);
                        // Runs only when both counts are present, and stores availabelNum as the
                        // drinklimit preference. There are four cases: neither count hides the
                        // bar; unpaid orders alone show the order-list button; free drinks alone
                        // show the drinks tip with the count; both show the order-list button and
                        // hide the tip.
                        if(!Utility.isEmpty(jsonObject.optString("notPayCount"))&&!TextUtils.isEmpty(jsonObject.optString("availabelNum"))) {
                            int notPayCount = Integer.parseInt(jsonObject.optString("notPayCount"));
                            int availabelNum = jsonObject.optInt("availabelNum", 0);
                            PreferenceUtils.setPrefInt(this, "drinklimit", availabelNum);
                            if (notPayCount <= 0 && availabelNum <= 0) {//都没有
                                this.goOrderListLayout.setVisibility(View.INVISIBLE);
                            } else if (notPayCount > 0 && availabelNum <= 0) {//只有未支付订单
                                this.goOrderListLayout.setVisibility(View.VISIBLE);
                                goOrderListButton.setVisibility(View.VISIBLE);
                                drinksTipView.setVisibility(View.GONE);
                                adjustBottomMargin();
                            } else if (notPayCount <= 0 && availabelNum > 0) {//只有饮料
                                this.goOrderListLayout.setVisibility(View.VISIBLE);
                                goOrderListButton.setVisibility(View.GONE);
                                drinksTipView.setVisibility(View.VISIBLE);
                                drinksTipView.setText("可享用免费酒水" + availabelNum + "瓶");
                                adjustBottomMargin();
                            } else {
                                this.goOrderListLayout.setVisibility(View.VISIBLE);
                                goOrderListButton.setVisibility(View.VISIBLE);
                                drinksTipView.setVisibility(View.GONE);
                                adjustBottomMargin();
                            }
                        }
                        // An empty or null category list skips the rebuild, but the card list is
                        // still requested.
                        shopCategories = JsonParse.getShopItem(jsonObject);
                        if (shopCategories != null && shopCategories.size() > 0) {
                            // The order matters: setupAdapters builds the rows and adapters,
                            // computePinyin fills the search keys that filterItems needs, and
                            // refreshSelection applies the stored selection to the new rows.
                            setupAdapters();
                            computePinyin();
                            refreshSelection();
                        }
                        // Requested after rightAdapter exists, so the card info can be passed to
                        // it when the reply arrives.
                        requestSurpCard();
                    }else if (nWhat == Api.IsRedPakageId){
                        PreferenceUtils.setPrefString(this, "redPackageFlag", jsonObject.optString("redPackageFlag"));
                    }else if (nWhat == Api.TAKE_OUT_RULES_ID){
                        // optDouble yields NaN for a missing key, so an absent field turns into
                        // NaN rather than 0.
                        takeOutLimitFee = jsonObject.optJSONObject("body").optDouble("takeOutLimitFee");
                        takeOutRange = jsonObject.optJSONObject("body").optDouble("takeOutRange");
                        takeOutFee = jsonObject.optJSONObject("body").optDouble("takeOutFeeArray");
                        shopLat = jsonObject.optJSONObject("body").optString("shopLat");
                        shopLng = jsonObject.optJSONObject("body").optString("shopLng");
                    }else if (nWhat == Api.GET_CARD_NUMBER_ID){
                        // optInt gives 0 when body is missing or not numeric.
                        PreferenceUtils.setPrefInt(this, "isCanBuy", jsonObject.optInt("body"));
                    }else if (nWhat == Api.GET_SURP_USER_CARD_ID){
                        Logger.d("168卡列表：" + jsonObject);
                        MealCardListResultBean cardListResultBean = new Gson().fromJson(jsonObject.toString(), MealCardListResultBean.class);
                        if (cardListResultBean != null && cardListResultBean.getBody() != null) {
                            // If the card reply arrives before the item reply, rightAdapter is
                            // still null and only vipCardBody is kept.
                            if (rightAdapter != null) {
                                rightAdapter.setVipCardInfo(cardListResultBean.getBody());
                            }
                            vipCardBody = cardListResultBean.getBody();
                            // Only the first card's limit is used; a reply with no cards leaves
                            // the earlier minOrderAmount in place.
                            if(cardListResultBean.getBody().getListCards()!=null&&cardListResultBean.getBody().getListCards().size()>0){
                                minOrderAmount = cardListResultBean.getBody()
                                        .getListCards().get(0).getOrderLimitUse();
                            }
                        }
                    }
                }
            }
        }
        dismissProgressDialog();
    }

    @Override
    public void onChangeAnimation() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen signals a keyword with result code 100. The keyword is converted to
        // lowercase pinyin and matched against each item's pinyin and initials.
        if (resultCode == searchRequestCode) {
            inSearchMode = true;
            titleTextView.setText("搜索菜品");
            titleRightButton.setVisibility(View.GONE);
            titleRightCloseButton.setVisibility(View.VISIBLE);
            Bundle bundle = data.getExtras();
            String keywordRaw = bundle.getString("serchContent");

            // 使用转换后的拼音来进行匹配
            String keyword = PinyinUtil.HanZi2PinYin(keywordRaw).toLowerCase();
            filterItems(keyword);

            return;
        }
        // Result code 200 carries an updated selection. It is stored and reapplied only when the
        // list is non-empty, so an empty list leaves the cart unchanged.
        if (resultCode == 200) {
            if (data != null) {
                List<ShopChildVO> aftersearchList = (List<ShopChildVO>) data.getSerializableExtra("list");

                for(int i=0;i<aftersearchList.size();i++){
                    String name=aftersearchList.get(i).toString();
                }
                if (aftersearchList != null && aftersearchList.size() > 0) {
                    SaveList.setOrderList(aftersearchList);
                    refreshSelection();
                }
            }
        }
    }

    /**
     * Fills the full pinyin and the initials for every title; filterItems calls contains on both,
     * so this must run before any search.
     */
    private void computePinyin() {
        for (int i = 0; i < allItems.size(); i++) {
            String pinyin = PinyinUtil.HanZi2PinYin(allItems.get(i).getTitle());
            String jianpin = PinyinUtil.getJianPin(allItems.get(i).getTitle());
            allItems.get(i).setPinyin(pinyin);
            allItems.get(i).setJianpin(jianpin);
        }
    }

    /**
     * Restores the full list, records the categories of the hits in first-hit order, removes the
     * non-hits from the end backwards so that removals do not shift indexes still to be visited,
     * then rebuilds the category starts. For categories A, A, B, C with hits at positions 1 and 3,
     * allItems keeps two items, searchCategories is [A, C] and the starts are [0, 1].
     */
    private void filterItems(String keyword) {
        allItems.clear();
        allItems.addAll(originalItems);
        searchCategories.clear();
        Map<String,ShopListVo> map = new LinkedHashMap<>();
        for (int i=0;i<allItems.size();i++){
            if(allItems.get(i).getPinyin().contains(keyword)||
                    allItems.get(i).getJianpin().contains(keyword)){
                ShopChildVO childVO = allItems.get(i);
                map.put(childVO.getCategoryId(),new ShopListVo(childVO.getCategoryId(),childVO.getCategoryTitle()));
            }
        }
        for (int n = allItems.size() - 1; n >= 0; n--) {
            if (!allItems.get(n).getPinyin().contains(keyword)
                    && !allItems.get(n).getJianpin().contains(keyword)) {
                allItems.remove(n);
            }
        }
        for (Map.Entry<String, ShopListVo> entry : map.entrySet()) {
            ShopListVo galleryPics = entry.getValue();
            searchCategories.add(galleryPics);
        }

        categoryStartIndexes = new ArrayList<Integer>();
        for (int n = 0; n < allItems.size(); n++) {
            if (n == 0) {
                categoryStartIndexes.add(n);
                continue;
            }
            if (!TextUtils.equals(allItems.get(n).getCategoryId(), allItems.get(n - 1).getCategoryId())) {
                categoryStartIndexes.add(n);
            }
        }
        leftAdapter = new LeftAdapter(this, searchCategories);
        categoryListView.setAdapter(leftAdapter);
        // The left list gets a new adapter over the hit categories; the right adapter is only
        // notified, because allItems was changed in place.
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the full list, the category starts and the left adapter over shopCategories, and
     * resets the title bar to its normal state.
     */
    private void exitSearchMode() {
        inSearchMode = false;
        titleTextView.setText("全部菜品");
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightCloseButton.setVisibility(View.GONE);
        allItems.clear();
        allItems.addAll(originalItems);
        categoryStartIndexes = new ArrayList<Integer>();
        for (int n = 0; n < allItems.size(); n++) {
            if (n == 0) {
                categoryStartIndexes.add(n);
                continue;
            }
            if (!TextUtils.equals(allItems.get(n).getCategoryId(), allItems.get(n - 1).getCategoryId())) {
                categoryStartIndexes.add(n);
            }
        }
        rightAdapter.notifyDataSetChanged();
        leftAdapter = new LeftAdapter(this, shopCategories);
        categoryListView.setAdapter(leftAdapter);
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }

    /**
     * Sets an 80dp bottom margin on listContainer, converted to pixels. It is called only in the
     * branches that show goOrderListLayout.
     */
    private void adjustBottomMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
        params.setMargins(0, 0, 0, dpToPx(80));  // bottomMargin=80dp
        listContainer.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SaveList.clear();
    }
}
