/*
 * Lets the user choose which drink vouchers to apply and how many bottles of each. On create it
 * posts a request for the first page of vouchers, using the stored user id and the shop id from
 * the intent. The success callback fills cardList, which the list adapter shares by reference.
 * Type id "3" vouchers toggle on a tap, while other types open a bottom dialog listing one to the
 * balance in bottles. Picks are kept in each item's selectNums. Leaving by the title button or the
 * Back key saves them to preferences as a JSON array under "beerRights" and a total under
 * "beerNums".
 */
package com.lorvabex.ShopMovements;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.adapter.DialogAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CardOrderInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.MeasureWidthUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用酒水代金券
 */
public class UseWineVoucherActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

    private TextView titleText;
    private TextView titleLeftBtn;
    private LinearLayout contentLayout;
    private RelativeLayout noUseLayout;
    private TextView noUseButton;
    private ListView listView;
    private CardOrderAdapter cardAdapter;
    /**
     * Decides in showCards whether a page replaces the list or is appended to it.
     */
    private boolean isLoadMore;
    /**
     * Sent as "current" with each request, alongside "offset" "10".
     */
    private int currentPage = 1;
    /**
     * Shared with cardAdapter by reference, so edits here are what the adapter draws after
     * notifyDataSetChanged.
     */
    private List<CardOrderInfo> cardList = new ArrayList<CardOrderInfo>();
    Dialog dialog;
    DialogAdapter dialogAdapter;
    /**
     * False while the no-use toggle shows its selected icon; picking any voucher sets it back to
     * true with the unselected icon.
     */
    boolean selectAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usewine_voucher);
        ActivityTaskManager.putActivity("UseWineVoucherActivity", this);
        initViews();
        loadCoupons();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findView(R.id.mLinearLayout);
        noUseLayout = (RelativeLayout) findView(R.id.re_noUse);
        noUseButton = (TextView) findView(R.id.tv_noUseBtn);
        listView = (ListView)findView(R.id.swipe_target);
        
        titleText = (TextView)findView(R.id.title_text_tv);
        titleLeftBtn = (TextView)findView(R.id.title_left_btn);
        
        titleLeftBtn.setOnClickListener(this);
        noUseLayout.setOnClickListener(this);
        titleText.setText("使用卡券");

        // Type "3" items flip selectNums between "1" and empty; turning one on also clears the
        // no-use toggle. Other types open the count picker, bounded by the item's balance.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if("3".equals(cardList.get(position).getRightsTypeId())){
                    if(Utility.isEmpty(cardList.get(position).getSelectNums())){
                        cardList.get(position).setSelectNums("1");
                        selectAll = true;
                        noUseButton.setBackgroundResource(R.mipmap.icon_unselected);
                    }else {
                        cardList.get(position).setSelectNums("");
                    }
                    cardAdapter.notifyDataSetChanged();
                }else{
                    showNumberPicker(cardList.get(position).getBalanceValue(), position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_noUse:
                toggleSelectAll();
                break;
            case R.id.title_left_btn:
                // 保存所选卡券
                PreferenceUtils.setPrefString(UseWineVoucherActivity.this, "beerRights", buildRightsJson());
                PreferenceUtils.setPrefString(UseWineVoucherActivity.this,"beerNums",countSelectedNums());
                exitWithAnimation();
                break;
        }
    }

    /**
     * 切换"不使用"状态并清空所选数量
     */
    private void toggleSelectAll() {
        // Flips the flag and the icon together, keeping the two in step.
        if(selectAll){
            selectAll = false;
            noUseButton.setBackgroundResource(R.mipmap.icon_selected);
        }else {
            selectAll = true;
            noUseButton.setBackgroundResource(R.mipmap.icon_unselected);
        }
        // Every item's selection is cleared whichever way the toggle went, so both states start
        // with nothing picked.
        for (int i = 0; i < cardList.size(); i++) {
            cardList.get(i).setSelectNums("");
            cardAdapter.notifyDataSetChanged();
        }
    }

    //获取优惠券
    private void loadCoupons() {
        showProgressDialog();
        try {
            // The request is tagged Api.CouponsId, and onSucceed uses that tag to route the
            // response back here.
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(UseWineVoucherActivity.this, "id", ""));
            params.put("rightsType", "1");
            params.put("current", currentPage + "");
            params.put("shopId",getIntent().getStringExtra("shopId"));
            params.put("offset", "10");
            NetworkTools.post("https://shop.example/order/activity/coupons", params, Api.CouponsId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(JSONObject jsonData, int showTAG, CommonalityModel model) {
        // Only a non-null body with status code "200" is used. Any other response just closes the
        // progress dialog.
        if (jsonData != null && model != null && !Utility.isEmpty(model.getStatusCode()) && "200".equals(model.getStatusCode())) {
            switch (showTAG) {
                case Api.CouponsId: //优惠券
                    List<CardOrderInfo> cardList = JsonParse.getOrderCardList(jsonData);
                    LogUtils.e("contentJsonBeans.size()===" + cardList.size());

                    // An empty or missing page leaves the list shown so far unchanged.
                    if (cardList != null && cardList.size() > 0) {
                        showCards(cardList);
                    } else {
                        if (!isLoadMore) {
                        }
                    }
                    break;

            }

        }
        // The progress dialog is closed on every path, whether or not the response was used.
        dismissProgressDialog();
    }

    /**
     * 显示折扣券
     */
    private void showCards(List<CardOrderInfo> cardList) {
        // A first load refills the shared list and attaches a new adapter. Later loads append to
        // the list and redraw the existing adapter.
        if(!isLoadMore){
            this.cardList.clear();
            this.cardList.addAll(cardList);
            cardAdapter = new CardOrderAdapter(this,this.cardList);
            listView.setAdapter(cardAdapter);
        }else{
            this.cardList.addAll(cardList);
            cardAdapter.setList(this.cardList);
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();

    }

    @Override
    public void onError(Exception exception) {
        dismissProgressDialog();

    }

    /**
     * 选择数量
     */
    public void showNumberPicker(final String num, final int position) {

        View dialogWindow = LayoutInflater.from(this).inflate(R.layout.number_dialog, null);
        dialog = new Dialog(this, R.style.Theme_Light_Dialog);

        dialog.cancel();
        Window window = dialog.getWindow();
        // 设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyleTest);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half of what MeasureWidthUtils.measureHi returns; the multiplication happens first, so
        // 1921 gives 960.
        wl.height = MeasureWidthUtils.measureHi(this) * 1/2;
        window.setAttributes(wl);


        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setContentView(dialogWindow);

        ListView listView = (ListView)dialogWindow.findViewById(R.id.mListView);

        TextView closeBtn = (TextView)dialogWindow.findViewById(R.id.title_close_btn);
        TextView titleText = (TextView)dialogWindow.findViewById(R.id.title_top_btn);

        titleText.setText("请选择酒水数量");
        final List<String> labels = new ArrayList<String>();
        // One label per bottle from 1 to num: "3" gives 1瓶, 2瓶 and 3瓶, and "0" gives none. A
        // non-integer num throws.
        for(int i = 1;i<Integer.parseInt(num) + 1; i++){
            labels.add(i + "瓶");
        }
        dialogAdapter = new DialogAdapter(this,labels);
        listView.setAdapter(dialogAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int subPosition, long id) {

                // A count pick also clears the no-use toggle, as the type "3" taps do.
                selectAll = true;
                noUseButton.setBackgroundResource(R.mipmap.icon_unselected);
                // Stores the count by stripping the bottle suffix, so "2瓶" becomes "2".
                cardList.get(position).setSelectNums(labels.get(subPosition).replace("瓶",""));
                cardAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * 构建折扣券
     */
    private String buildRightsJson() {
        // One object per item with a non-empty selectNums, holding rightsId, useValue and
        // cardType. With nothing selected the result is "[]", and any exception yields an empty
        // string.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject object;
            for(int i = 0; i < cardList.size(); i++){
                if(!Utility.isEmpty(cardList.get(i).getSelectNums())){
                    object = new JSONObject();
                    object.put("rightsId",cardList.get(i).getRightsId());
                    object.put("useValue",cardList.get(i).getSelectNums());
                    object.put("cardType",cardList.get(i).getCardType());
                    jsonArray.put(object);
                }
            }
            return jsonArray.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sums every non-empty selectNums into a decimal string: "2" and "3" give "5", and no
     * selection gives "0". A non-numeric selectNums throws.
     */
    private String countSelectedNums(){
        int nums = 0;
        for (int i = 0; i < cardList.size(); i++){
            if(!Utility.isEmpty(cardList.get(i).getSelectNums())){
                nums = nums + Integer.parseInt(cardList.get(i).getSelectNums());
            }
        }
        return nums + "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key saves the same two preferences as the title button before finishing.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            PreferenceUtils.setPrefString(UseWineVoucherActivity.this, "beerRights", buildRightsJson());
            PreferenceUtils.setPrefString(UseWineVoucherActivity.this, "beerNums", countSelectedNums());
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
