/*
 * Shows a dialog-style screen where a shopper picks the options and count of one shop item and
 * then hands the updated cart list back to the caller. The item and the cart list arrive as intent
 * extras. initData requests either a set-meal detail (item type "4") or a spec detail, and
 * onSucceed sends the parsed reply to showMealDetail or showSpecDetail, which fill the list with
 * SpecTypeAdapter or TagAclAdapter. Both adapters are given this activity as their
 * SelectedTagListener, and onSelectedTagResults stores the chosen associationId. The add, reduce
 * and submit handlers use that id to update, insert or remove cart entries. finishWithResult
 * returns the list under "list" with result code 200.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.MoneyTextWatcher;
import com.lorvabex.Views.MyListView;
import com.lorvabex.adapter.SpecTypeAdapter;
import com.lorvabex.adapter.TagAclAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.FixedItems;
import com.lorvabex.bean.FlavorInfo;
import com.lorvabex.bean.LabelsBeanX;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.bean.SpecifcatonInfo;
import com.lorvabex.bean.SpecificationInfo;
import com.lorvabex.interfaces.EditTextListener;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.SelectedTagListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规格
 */
public class SpecificationsActivity extends BaseActivity implements View.OnClickListener, EditTextListener, NetWorkListener, SelectedTagListener {
    public ImageView addImage, reduceImage;
    public TextView submitText, closeText, priceText, unitText, aboutPriceText;
    public EditText numberInput;
    public ShopChildVO shopChild;
    public MyListView listView;
    public RelativeLayout addLayout, reduceLayout, quantityLayout;
    /**
     * Replaced in initData by the "shopChildVOS" extra. Entries are matched by associationId, and
     * the whole list is sent back by finishWithResult.
     */
    public List<ShopChildVO> cartItems = new ArrayList<>();
    /**
     * Option groups shown by TagAclAdapter in the spec path: the returned flavor groups, followed
     * by at most one group built from the specification labels.
     */
    public List<SpecificationInfo.FlavorListBean> flavorBeans = new ArrayList<>();
    /**
     * Set-meal groups from mealDetail, shown by SpecTypeAdapter. The custom-set submit check needs
     * one selection per group.
     */
    public List<SpecifcatonInfo.AssembleGroupBean> assembleGroups=new ArrayList<>();
    /**
     * Created only in the spec path, and only when there is at least one group; otherwise it stays
     * null, which the submit checks test for.
     */
    public TagAclAdapter tagAdapter;
    public SpecifcatonInfo mealDetail;
    /**
     * Set by increaseQuantity when an existing cart entry matches both associationId and itemId;
     * reset at the start of each call.
     */
    boolean found;
    /**
     * Holds the current option choice as reported by onSelectedTagResults and is never null. It is
     * the key for matching cart entries in finishWithResult and decreaseQuantity.
     */
    public String tagAssociationName = "", associationId = "";
    /**
     * Scratch lists that increaseQuantity clears and refills from the TagAclAdapter selection
     * before setting them on shopChild.
     */
    public List<FlavorInfo> flavorInfos = new ArrayList<>();
    public List<LabelsBeanX> labelBeans = new ArrayList<>();
    private EditText amountInput;
    private SpecificationInfo specInfo;
    private RelativeLayout optionLayout;
    private LinearLayout weighLayout;
    private NestedScrollView nestScrollView;
    private SpecTypeAdapter specTypeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meal_dialog);
        // Views must be bound first, because initData writes price and unit text into them.
        initViews();
        initData();
    }

    private void initViews() {
        weighLayout = (LinearLayout) findView(R.id.mLinearLayout1);
        optionLayout = (RelativeLayout) findView(R.id.mRelativeLayout1);
        aboutPriceText = (TextView) findView(R.id.text_about_price);
        quantityLayout = (RelativeLayout) findView(R.id.mRelativeLayout);
        submitText = (TextView) findView(R.id.text_sumber);
        unitText = (TextView) findView(R.id.text_unit);
        addLayout = (RelativeLayout) findView(R.id.mLayout_add);
        nestScrollView = (NestedScrollView) findView(R.id.nest_view);
        reduceLayout = (RelativeLayout) findView(R.id.mLayout_reduce);
        submitText = (TextView) findView(R.id.text_sumber);
        closeText = (TextView) findView(R.id.text_close);
        priceText = (TextView) findView(R.id.text_price);
        addImage = (ImageView) findView(R.id.text_add);
        reduceImage = (ImageView) findView(R.id.text_reduce);
        numberInput = (EditText) findView(R.id.text_number);
        listView = (MyListView) findView(R.id.mListView);
        amountInput = (EditText) findView(R.id.et_amount);
        // The watcher is given this activity as its EditTextListener, which is how weight entries
        // reach onSucceedStr.
        amountInput.addTextChangedListener(new MoneyTextWatcher(amountInput, this));
        addLayout.setOnClickListener(this);
        reduceLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        optionLayout.setOnClickListener(this);
        // Typing a count and pressing Done sets shopChild's quantity directly. Cart entries pick
        // up the typed count only later, when finishWithResult reads the field.
        numberInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (Utility.isEmpty(textView.getText().toString())) {
                        return false;
                    }
                    // intValue truncates, so with a stock of 5 a typed "5.9" passes and "6" is
                    // refused. Returning false leaves the Done action unhandled.
                    BigDecimal quantity = new BigDecimal(textView.getText().toString());
                    if (quantity.intValue() > shopChild.getStock()) {
                        ToastUtils.showToast(SpecificationsActivity.this, "库存不足，请选用其他菜品！");
                        return false;
                    }
                    shopChild.setQuantity(quantity);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Returning true after hiding the keyboard marks the Done action as handled.
                    imm.hideSoftInputFromWindow(SpecificationsActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * 计算秤菜的价格变化
     *
     * @param raw 重量
     */
    @Override
    public void onSucceedStr(String raw) {
        // An empty weight resets the shown price and puts the submit button in its
        // meal_deil_shape_un state. Any other text becomes the catty on shopChild, and the price
        // shown is weight times original price rounded to two places; for example, "1.5" at a
        // price of 12 gives 18.
        if (Utility.isEmpty(raw)) {
            submitText.setBackgroundResource(R.drawable.meal_deil_shape_un);
            priceText.setText("¥0");
        } else {
            shopChild.setCatty("" + raw);
            priceText.setText("¥" + BigDecimalUtils.round(BigDecimalUtils.mul(new BigDecimal(raw), shopChild.getOriginalPrice()), 2).toPlainString());
            submitText.setBackgroundResource(R.drawable.meal_deil_shape);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The cart list and the item both come from the caller's intent. With no item, nothing is
        // requested and the views keep their layout defaults.
        cartItems = (List<ShopChildVO>) getIntent().getSerializableExtra("shopChildVOS");
        shopChild = (ShopChildVO) getIntent().getSerializableExtra("shopChildVO");
        if (shopChild != null) {
            priceText.setText("¥" + shopChild.getOriginalPrice());
            unitText.setText("(" + shopChild.getUnit() + ")");
            try {
                // The "" + prefix turns any value, null included, into text, so the test works
                // whatever type getItemType returns. A null type becomes "null" and takes the spec
                // path.
                if ("4".equals("" + shopChild.getItemType())) {
                    loadItemDetail();
                } else {
                    loadSpecDetail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both requests send the same shopId and itemId and differ only in endpoint and request code.
     * This activity is the listener, so the reply arrives through onSucceed, onFail or onError,
     * and each of them dismisses the progress dialog.
     */
    private void loadSpecDetail() throws JSONException {
        showProgressDialog();
        JSONObject jsonObject = NetworkTools.getParams();
        jsonObject.put("shopId", getIntent().getStringExtra("shopId"));
        jsonObject.put("itemId", shopChild.getItemId());
        NetworkTools.post("https://app.shop.example/shopitem/c/itemSpecDetail", jsonObject, Api.SpecDetailId, this, this);
    }

    /**
     * 加载商品详情
     *
     * @throws JSONException
     */
    public void loadItemDetail() throws JSONException {
        showProgressDialog();
        JSONObject jsonObject = NetworkTools.getParams();
        jsonObject.put("shopId", getIntent().getStringExtra("shopId"));
        jsonObject.put("itemId", shopChild.getItemId());
        NetworkTools.post("https://app.shop.example/shopitem/c/queryItemDetail", jsonObject, Api.MealDetailId, this, this);
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel commom) {
        // A reply is used only when the model's status code is the string "200". A null parse
        // result leaves the screen unchanged.
        if (result != null && null != commom && !Utility.isEmpty(commom.getStatusCode()) && "200".equals(commom.getStatusCode())) {
            switch (requestCode) {
                case Api.MealDetailId:
                    mealDetail = JsonParse.getMealDetailJson(result);
                    if (mealDetail != null) {
                        showMealDetail();
                    }
                    break;
                case Api.SpecDetailId:
                    specInfo = JsonParse.getSpecDetailId(result);
                    if (specInfo != null)
                        showSpecDetail();
                    break;
            }
        }
        // Dismissed whatever the outcome, to match the showProgressDialog call made before each
        // request.
        dismissProgressDialog();
    }

    /**
     * 显示整套信息
     */
    private void showMealDetail() {
        listView.setVisibility(View.VISIBLE);
        String isWeigh = shopChild.getIsWeigh();
        if(!Utility.isEmpty(shopChild.getUnit())){
            unitText.setText("("+shopChild.getUnit()+")");
        }else{
            unitText.setText("");
        }

        // A weighed set starts at ¥0, with submit in its meal_deil_shape_un state until
        // onSucceedStr receives a weight. aboutPriceText shows the per-unit price.
        if ("1".equals("" + isWeigh)) {
            priceText.setText("¥0");
            weighLayout.setVisibility(View.VISIBLE);
            aboutPriceText.setVisibility(View.VISIBLE);
            submitText.setBackgroundResource(R.drawable.meal_deil_shape_un);
            aboutPriceText.setText("本商品售价为¥" + shopChild.getOriginalPrice().toPlainString().trim() + "/" + shopChild.getUnit());
        } else {
            weighLayout.setVisibility(View.GONE);
            aboutPriceText.setVisibility(View.GONE);
        }
        // The groups are kept so the custom-set submit check can compare their count with the
        // adapter's selections.
        assembleGroups = mealDetail.getAssembleGroup();

        // With no groups no adapter is set, so specTypeAdapter stays null and the custom-set
        // submit check shows its prompt.
        if (assembleGroups != null && assembleGroups.size() > 0) {
            specTypeAdapter = new SpecTypeAdapter(this, this, assembleGroups);
            listView.setAdapter(specTypeAdapter);
        }
    }

    /**
     * 显示规格
     */
    private void showSpecDetail() {
        // Flavor groups go first. The specification's labels are then turned into one extra
        // FlavorListBean group, so TagAclAdapter can show both kinds the same way.
        List<SpecificationInfo.FlavorListBean> flavorList = specInfo.getFlavorList();
        SpecificationInfo.SpecificationBean label = specInfo.specification;
        if (flavorList != null && flavorList.size() > 0) {
            flavorBeans.addAll(flavorList);
        }
        if (label != null && label.getLabels() != null && label.getLabels().size() > 0) {
            SpecificationInfo.FlavorListBean flavor = new SpecificationInfo.FlavorListBean();
            flavor.setGroupId(label.getGroupId());
            flavor.setGroupName(label.getGroupName());
            List<SpecificationInfo.FlavorListBean.LabelsBeanX> xes = new ArrayList<>();
            // Each label is copied field by field into the flavor label type, and its prices are
            // turned into text with "" +.
            for (int k = 0; k < label.getLabels().size(); k++) {
                SpecificationInfo.FlavorListBean.LabelsBeanX beanX = new SpecificationInfo.FlavorListBean.LabelsBeanX();
                beanX.setLabelId(label.getLabels().get(k).getLabelId());
                beanX.setLabelName(label.getLabels().get(k).getLabelName());
                beanX.setHoursId(label.getLabels().get(k).getHoursId());
                beanX.setOriginalPrice("" + label.getLabels().get(k).getOriginalPrice());
                beanX.setPrice("" + label.getLabels().get(k).getPrice());
                beanX.setSpecId(label.getLabels().get(k).getSpecId());
                beanX.setPriceId(label.getLabels().get(k).getPriceId());
                xes.add(beanX);
            }
            flavor.setLabels(xes);
            flavorBeans.add(flavor);
        }
        if (flavorBeans != null && flavorBeans.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            tagAdapter = new TagAclAdapter(SpecificationsActivity.this, this, flavorBeans);
            listView.setAdapter(tagAdapter);
            // With more than three groups, the scroll view is capped at a quarter of the screen
            // height; three or fewer keep the layout's own height.
            if (flavorBeans.size() > 3) {
                adjustListHeight();
            }
        } else {
            listView.setVisibility(View.GONE);
        }
        // Weighed items hide the unit label and show the weight field and per-unit price. Submit
        // starts in its meal_deil_shape_un state until a weight is entered.
        if ("1".equals("" + shopChild.getIsWeigh())) {
            submitText.setBackgroundResource(R.drawable.meal_deil_shape_un);
            weighLayout.setVisibility(View.VISIBLE);
            aboutPriceText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            aboutPriceText.setText("本商品售价为¥" + shopChild.getOriginalPrice().toPlainString().trim() + "/" + shopChild.getUnit());
        } else {
            unitText.setVisibility(View.VISIBLE);
            weighLayout.setVisibility(View.GONE);
            aboutPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * 调整列表的高度
     */
    private void adjustListHeight() {
        // The layout params are cast to LinearLayout.LayoutParams, so the scroll view's parent
        // must be a LinearLayout. On a screen 1920 pixels high, the height becomes 480.
        int height = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nestScrollView.getLayoutParams();
        params.height = height / 4;
        nestScrollView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLayout_add:
                this.increaseQuantity();
                break;
            // Closing through the close text or optionLayout goes through finishWithResult. The
            // caller therefore gets the cart list back, with entries for the current associationId
            // updated or removed according to the field's count.
            case R.id.text_close:
            case R.id.mRelativeLayout1:
                this.finishWithResult();
                break;
            case R.id.mLayout_reduce:
                this.decreaseQuantity();
                break;
            //选好了
            case R.id.text_sumber:
                // Submit does nothing until initData has an item.
                if (shopChild == null)
                    return;

                // A weighed item needs a weight. When option groups are shown, it also needs one
                // selection per group and a non-empty associationId. It is then added once and the
                // screen closes at once.
                if ("1".equals("" + shopChild.getIsWeigh())) {
                    if (Utility.isEmpty(amountInput.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入称斤数量");
                        return;
                    }
                    if (tagAdapter != null && flavorBeans != null && tagAdapter.map.size() != flavorBeans.size()) {
                        ToastUtils.showToast(this, "请选择商品属性");
                        return;
                    }
                    if (tagAdapter != null && Utility.isEmpty(associationId)) {
                        ToastUtils.showToast(this, "请选择商品属性");
                        return;
                    }
                    // finishWithResult runs even if increaseQuantity stopped at the stock check,
                    // so the screen closes either way.
                    this.increaseQuantity();
                    this.finishWithResult();

                } else {
                    /** 判断是否是规格商品 */
                    if ("1".equals("" + shopChild.getIsSku())) {
                        // A SKU item needs at least one TagAclAdapter selection and a non-empty
                        // associationId.
                        if (tagAdapter == null || tagAdapter.map.size() <= 0) {
                            ToastUtils.showToast(this, "请选择商品属性");
                            return;
                        }
                        if (Utility.isEmpty(associationId)) {
                            ToastUtils.showToast(this, "请选择商品属性");
                            return;
                        }
                        // The count is reset to "0" before increaseQuantity, so the first
                        // confirmation yields a count of 1 and swaps the submit button for the
                        // stepper.
                        quantityLayout.setVisibility(View.VISIBLE);
                        submitText.setVisibility(View.GONE);
                        numberInput.setText("0");
                        this.increaseQuantity();
                    } else if("4".equals(""+shopChild.getItemType())&&"1".equals(""+shopChild.getAssembleType())){
                        /**自定义组套*/
                        if (specTypeAdapter == null || specTypeAdapter.map.size() !=assembleGroups.size()) {
                            // Reached when the custom set has no adapter, or its number of
                            // selections differs from the number of groups.
                            ToastUtils.showToast(this, "请选择商品属性");
                            return;
                        }
                        if (Utility.isEmpty(associationId)) {
                            ToastUtils.showToast(this, "请选择商品属性");
                            return;
                        }
                        quantityLayout.setVisibility(View.VISIBLE);
                        submitText.setVisibility(View.GONE);
                        numberInput.setText("0");
                        this.increaseQuantity();
                    } else {
                        // Plain items need no choice: the stepper appears with a count of 1.
                        quantityLayout.setVisibility(View.VISIBLE);
                        submitText.setVisibility(View.GONE);
                        numberInput.setText("0");
                        this.increaseQuantity();
                    }
                }

                break;
        }
    }

    /**
     * 完成选择，带结果返回.
     */
    public void finishWithResult() {
        // intValue drops the fraction, so "0.5" counts as zero and takes the removal branch, as an
        // empty field does. "3" keeps the count and updates the matching cart entries.
        BigDecimal m = enteredQuantity();
        if (m.intValue() > 0) {
            numberInput.setText(m.toPlainString());
            shopChild.setQuantity(m);
            // Every cart entry whose associationId equals the current one gets the count. The "" +
            // prefix turns a null id into "null", so equals never sees null.
            for (int i = 0; i < cartItems.size(); i++) {
                String id = cartItems.get(i).getAssociationId();
                if (associationId.equals("" + id)) {
                    cartItems.get(i).setQuantity(m);
                }
            }
        } else {
            shopChild.setQuantity(BigDecimal.ZERO);
            quantityLayout.setVisibility(View.GONE);
            submitText.setVisibility(View.VISIBLE);
            numberInput.setText("0");
            for (int i = 0; i < cartItems.size(); i++) {
                String id = cartItems.get(i).getAssociationId();
                if (associationId.equals("" + id)) {
                    // Stepping i back after a removal keeps the entry that slid into slot i from
                    // being skipped when several entries share the id.
                    cartItems.remove(cartItems.get(i));
                    i--;
                }
            }
        }
        // The list goes back under "list" with result code 200, and the exit animation replaces
        // the default transition.
        Intent intent = new Intent();
        intent.putExtra("list", (Serializable) cartItems);
        setResult(200, intent);
        finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    /**
     * The count in the number field; an empty field counts as zero.
     */
    private BigDecimal enteredQuantity() {
        // Any non-empty text is parsed as a decimal number.
        return Utility.isEmpty(numberInput.getText().toString()) ? BigDecimal.ZERO : new BigDecimal(numberInput.getText().toString());
    }

    /**
     * 减少商品数量.
     */
    private void decreaseQuantity() {
        // Anything below 2 takes the removal branch: "1" gives 0 and "1.9" gives 0.9, which
        // truncates to 0. That branch hides the stepper, shows submit again and drops cart entries
        // with the current associationId.
        BigDecimal carCount = BigDecimalUtils.sub(enteredQuantity(), BigDecimal.ONE);
        if (carCount.intValue() > 0) {
            numberInput.setText(carCount.toPlainString());
            shopChild.setQuantity(carCount);
            for (int i = 0; i < cartItems.size(); i++) {
                String id = cartItems.get(i).getAssociationId();
                if (associationId.equals("" + id)) {
                    cartItems.get(i).setQuantity(carCount);
                }
            }
        } else {
            shopChild.setQuantity(BigDecimal.ZERO);
            quantityLayout.setVisibility(View.GONE);
            submitText.setVisibility(View.VISIBLE);
            numberInput.setText("0");
            for (int i = 0; i < cartItems.size(); i++) {
                String id = cartItems.get(i).getAssociationId();
                if (associationId.equals("" + id)) {
                    cartItems.remove(cartItems.get(i));
                    i--;
                }
            }
        }
    }

    /**
     * 增加购物车数量.
     * 添加属性逻辑
     */
    private void increaseQuantity() {

        // The scratch lists and the found flag are reset so nothing carries over from the previous
        // call.
        flavorInfos.clear();
        labelBeans.clear();
        found = false;
        String ids = "";
        // Adds one to the field and checks the truncated result against stock before changing
        // anything. With a stock of 3, a field of "3" gives 4 and is refused, which leaves the
        // count and the cart as they were.
        BigDecimal carCount = BigDecimalUtils.add(enteredQuantity(), BigDecimal.ONE);
        if (carCount.intValue() > shopChild.getStock()) {
            ToastUtils.showToast(this, "库存不足，请选用其他菜品！");
            return;
        }
        numberInput.setText(carCount.toPlainString());
        shopChild.setQuantity(carCount);

        // An existing entry counts as the same line only when both associationId and itemId match,
        // and every such entry takes the new count.
        for (int i = 0; i < cartItems.size(); i++) {
            if (shopChild.getAssociationId().equals(cartItems.get(i).getAssociationId()) && shopChild.getItemId().equals(cartItems.get(i).getItemId())) {
                cartItems.get(i).setQuantity(carCount);
                found = true;
            }
        }

        // With no match, the chosen options are copied onto shopChild so the clones made below
        // carry them: the set structure for custom sets, or the TagAclAdapter selections for SKU
        // items.
        if (!found) {
            if("4".equals(""+shopChild.getItemType())&&"1".equals(""+shopChild.getAssembleType())){
                // Needs a set adapter, a chosen id and the loaded set detail; otherwise shopChild
                // is cloned without set items.
                if (specTypeAdapter !=null && !Utility.isEmpty(associationId)&&mealDetail!=null){
                    // For a custom set, the association id holds the chosen detail ids joined by
                    // "、". Groups with optional type "0" (fixed, as SpecTypeAdapter shows them)
                    // copy every item into both the fixed and the optional lists. Groups with
                    // optional type "1" copy only the items whose detail id is among the chosen
                    // ids, and only into the optional list. Groups with any other type are skipped.
                    String[] specialIds = shopChild.getAssociationId().split("、");
                    List<FixedItems> fixedItems=new ArrayList<>();
                    List<FixedItems> itemsList=new ArrayList<>();
                    for(int i=0;i<mealDetail.getAssembleGroup().size();i++){
                        SpecifcatonInfo.AssembleGroupBean bean = mealDetail.getAssembleGroup().get(i);
                        List<FixedItems.ItemsBean> beanList=new ArrayList<>();
                        if("0".equals(""+bean.getOptionalType())){
                            for(int j=0;j<bean.getItems().size();j++){
                              FixedItems.ItemsBean itemsBean = new FixedItems.ItemsBean();
                              itemsBean.setUnit(bean.getItems().get(j).getUnit());
                              itemsBean.setDetailId(bean.getItems().get(j).getDetailId());
                              itemsBean.setItemId(bean.getItems().get(j).getItemId());
                              itemsBean.setItemNum(bean.getItems().get(j).getItemNum());
                              itemsBean.setTitle(bean.getItems().get(j).getTitle());
                              beanList.add(itemsBean);
                            }
                            FixedItems fixedItem=new FixedItems();
                            fixedItem.setGroupId(bean.getGroupId());
                            fixedItem.setGroupName(bean.getGroupName());
                            fixedItem.setOptionalNum(bean.getOptionalNum());
                            fixedItem.setOptionalType(bean.getOptionalType());
                            fixedItem.setItems(beanList);
                            fixedItems.add(fixedItem);
                            itemsList.add(fixedItem);
                        }else if("1".equals(""+bean.getOptionalType())){
                            for (int j=0;j<specialIds.length;j++){
                                for (int k=0;k<bean.getItems().size();k++){
                                    // A fresh ItemsBean is made for each pair of id and item, but
                                    // only a match is filled and kept. Because ids form the outer
                                    // loop, kept items follow the order of the chosen ids.
                                    FixedItems.ItemsBean itemsBean = new FixedItems.ItemsBean();
                                    if(specialIds[j].equals(bean.getItems().get(k).getDetailId())){
                                        itemsBean.setUnit(bean.getItems().get(k).getUnit());
                                        itemsBean.setDetailId(bean.getItems().get(k).getDetailId());
                                        itemsBean.setItemId(bean.getItems().get(k).getItemId());
                                        itemsBean.setItemNum(bean.getItems().get(k).getItemNum());
                                        itemsBean.setTitle(bean.getItems().get(k).getTitle());
                                        beanList.add(itemsBean);
                                    }
                                }
                            }
                            FixedItems fixedItem=new FixedItems();
                            fixedItem.setGroupId(bean.getGroupId());
                            fixedItem.setGroupName(bean.getGroupName());
                            fixedItem.setOptionalNum(bean.getOptionalNum());
                            fixedItem.setOptionalType(bean.getOptionalType());
                            fixedItem.setItems(beanList);
                            itemsList.add(fixedItem);
                        }
                    }

                    // Each list is set only when it is non-empty, so an empty result leaves
                    // whatever shopChild already held.
                    if(fixedItems.size()>0){
                        shopChild.setFixedItems(fixedItems);
                    }
                    if(itemsList.size()>0){
                        shopChild.setOptionalItems(itemsList);
                    }
                }
            }else{
                // Copies both selection maps from TagAclAdapter. FlavorInfo values go in as they
                // are, while each LabelsBeanX is copied field by field into a new object. Both
                // lists are then set on shopChild.
                if ("1".equals("" + shopChild.getIsSku()) && tagAdapter != null) {
                    Map<String, FlavorInfo> infoMap = tagAdapter.infoMap;
                    Map<String, LabelsBeanX> labelsBeanXMap = tagAdapter.labelsBeanXMap;
                    if (infoMap != null && infoMap.size() > 0) {
                        for (Map.Entry<String, FlavorInfo> entry : infoMap.entrySet()) {
                            flavorInfos.add(entry.getValue());
                        }
                        shopChild.setInfoList(flavorInfos);
                    }
                    if (labelsBeanXMap != null && labelsBeanXMap.size() > 0) {
                        for (Map.Entry<String, LabelsBeanX> entry : labelsBeanXMap.entrySet()) {
                            LabelsBeanX labelsBeanX = new LabelsBeanX();
                            labelsBeanX.setHoursId(entry.getValue().getHoursId());
                            labelsBeanX.setLabelId(entry.getValue().getLabelId());
                            labelsBeanX.setLabelName(entry.getValue().getLabelName());
                            labelsBeanX.setOriginalPrice(entry.getValue().getOriginalPrice());
                            labelsBeanX.setPrice(entry.getValue().getPrice());
                            labelsBeanX.setPriceId(entry.getValue().getPriceId());
                            labelsBeanX.setSpecId(entry.getValue().getSpecId());
                            labelsBeanX.setGroupName(entry.getValue().getGroupName());
                            labelsBeanX.setGroupId(entry.getValue().getGroupId());
                            labelBeans.add(labelsBeanX);
                        }
                        shopChild.setArrayList(labelBeans);
                    }
                }
            }
            // A non-weighed item gets a clone of shopChild as a new cart entry, keyed by the
            // current associationId. The clone keeps the options set above.
            if (!"1".equals("" + shopChild.getIsWeigh())) {
                ShopChildVO cart = StringUtils.cloneTo(shopChild);
                cart.setAssociationId(associationId);
                cartItems.add(cart);
            }
        }
        // A weighed item always gets a new entry, even when an existing one matched above. The
        // clone keeps the new count, and then shopChild's quantity drops back to 1.
        if ("1".equals("" + shopChild.getIsWeigh())) {
            ShopChildVO cart = StringUtils.cloneTo(shopChild);
            shopChild.setQuantity(BigDecimal.ONE);
            // If the clone's associationId is already in the cart, the current time in
            // milliseconds is appended to it, so two weighings with the same options stay separate
            // entries.
            for (int i = 0; i < cartItems.size(); i++) {
                if (cart.getAssociationId().equals(cartItems.get(i).getAssociationId())) {
                    ids = shopChild.getAssociationId();
                }
            }
            if (!Utility.isEmpty(ids)) {
                cart.setAssociationId(ids + System.currentTimeMillis());
            }
            cartItems.add(cart);
        }
    }

    @Override
    public void onSelectedTagResults(final String id, final String name) {
        // A null id or name is stored as an empty string on the activity. shopChild gets the name
        // as passed and the id with null turned into an empty string.
        associationId = (id == null) ? "" : id;
        tagAssociationName = (name == null) ? "" : name;
        shopChild.setAssociationName(name);
        shopChild.setAssociationId(id == null ? "" : id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the cart through finishWithResult before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFail() {
        // A failed request only closes the progress dialog; nothing else on the screen changes.
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception ex) {
        dismissProgressDialog();
    }
}
