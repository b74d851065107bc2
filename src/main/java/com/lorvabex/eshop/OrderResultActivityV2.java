/*
 * Shows the screen after an order is placed and lets the user attach the order to a table, either
 * by scanning a code or by choosing from a table list the server returns. onCreate reads the
 * order, shop and type extras, requests the table list and builds a two-level picker. Every server
 * reply comes back through onSucceed and is routed by its request code. Pattern "1" offers the
 * table choices, and pattern "2" shows the take-meal number straight away. Each successful table
 * notice, and the pattern "2" reply, then requests hot coupons, which can open a dialog leading to
 * HotFoodActivity.
 */
package com.lorvabex.eshop;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.HotFoodDropBean;
import com.lorvabex.bean.TableBean;
import com.lorvabex.dialog.HotFoodDialog;
import com.lorvabex.easyCode.CaptureOrderActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.orderManagement.OnlinePointMealActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下单成功页面
 */
public class OrderResultActivityV2 extends BaseFragmentActivity implements NetWorkListener {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate through the generated
     * binding class, so each id must exist in the layout.
     */
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_table)
    TextView tvTable;
    @BindView(R.id.rl_opt)
    LinearLayout rlOpt;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_tableNumber)
    TextView tvTableNumber;
    @BindView(R.id.tv_later)
    TextView tvLater;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    /**
     * shopId and orderId come from the launching intent and go into the request bodies sent from
     * this screen.
     */
    private String shopId;
    private String orderId;
    /**
     * Selects the branch in closeOrderPage: "1", "2", or anything else, null included.
     */
    private String orderType;

    private String isScan;
    /**
     * Filled from orderInfo in the table-list reply and shown only for pattern "2".
     */
    private String takeMealNum;
    private AlertDialog tipDialog;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    /**
     * Built in initPicker and given its data by setPicker when the table-list reply arrives.
     */
    private OptionsPickerView pickerView;
    //桌号种类
    private List<TableBean> typeList;
    /**
     * Runs parallel to typeList: entry i holds the tables of type i, so the picker's first-column
     * index also picks the inner list.
     */
    private List<List<TableBean>> tableChildLists;
    /**
     * "1" means the user picks or is given a table, and "2" means no table step and only a
     * take-meal number.
     */
    private String pattern;//模式
    /**
     * Counts child tables across all types and decides what tv_table does: above 1 opens the
     * picker, exactly 1 sends the notice directly, and 0 does nothing.
     */
    private int tableCount = 0;
    /**
     * Reassigned for every parsed child, so after parsing it holds the last table; it is used only
     * when tableCount is 1, where that is the only table.
     */
    private TableBean selectedTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_result_v2);
        ButterKnife.bind(this);

        ActivityTaskManager.putActivity("OrderResultActivityV2", this);
        // Must run before fetchTables, because it sets shopId and orderId for the request and
        // creates the lists that onSucceed appends to.
        showPermissionDialog();
        fetchTables();
        // The table-list reply calls pickerView.setPicker, so the picker has to be built by the
        // time that reply is handled.
        initPicker();
    }

    /**
     * 读取页面参数并初始化数据
     */
    private void showPermissionDialog() {
        // getStringExtra gives null for a missing extra, and a null orderType falls into the last
        // branch of closeOrderPage.
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        orderType = getIntent().getStringExtra("type");
        isScan = getIntent().getStringExtra("isScan");

        typeList = new ArrayList<>();
        tableChildLists = new ArrayList<>();

        ImageUtils.setImageUrl("http://images.orders.example/PublicNumberQRCode/qr_code.png", ivImage, R.mipmap.img);
    }

    private void initPicker() {
        // options1 is the table type column and options2 the table within it, because setLinkage
        // ties the second column to the first.
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                List<TableBean> children = tableChildLists.get(options1);
                // Types are stored even with no children, so the inner list can be empty; for
                // example, size 0 rejects every options2 and no notice is sent.
                if (options2 >= 0 && options2 < children.size()) {
                    notifyTable(children.get(options2).getTableId());
                }
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("桌台选择")
                .setSubCalSize(16)
                .setTitleSize(20)
                .setTitleColor(ContextCompat.getColor(this, R.color.red_42))
                .setSubmitColor(ContextCompat.getColor(this, R.color.red_42))
                .setCancelColor(ContextCompat.getColor(this, R.color.black99))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setLinkage(true)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    /**
     * 提示dialog
     */
    private void showTipDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.order_result_dialog, null);
        TextView sureButton = (TextView) view.findViewById(R.id.tv_sure);
        TextView tvContext = (TextView) view.findViewById(R.id.tv_context);
        SpannableString msp = new SpannableString("需要进行上菜时，请在“我的”\n- “订单管理”-“待消费”中选择“立即上菜”");
        tvContext.setText(msp);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only a dialog that is still showing, so tapping the button on an
                // already closed dialog does nothing.
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        });
        // A new dialog is built on every tv_later tap, and the field always points to the most
        // recent one, which is what the button closes.
        tipDialog = new AlertDialog.Builder(this).create();
        tipDialog.setView(view);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.setCancelable(true);
        tipDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_corner);
        tipDialog.show();
    }

    /**
     * 开始扫描二维码
     */
    private void startScan() {
        // Camera permission is checked at runtime only from API 23; on older versions it is
        // granted at install, so the scanner opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                Intent intent = new Intent(OrderResultActivityV2.this, CaptureOrderActivity.class);
                // The scanner is started with request code 1000, and its result is read in
                // onActivityResult.
                intent.putExtra("scanNotify", "1");
                startActivityForResult(intent, 1000);
            }
        } else {
            Intent intent = new Intent(OrderResultActivityV2.this, CaptureOrderActivity.class);
            intent.putExtra("scanNotify", "1");
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * The generated binding routes clicks on all five ids to this method.
     */
    @OnClick({R.id.title_left_btn, R.id.title_right_btn, R.id.tv_scan, R.id.tv_table, R.id.tv_later})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                closeOrderPage();

                break;
            case R.id.title_right_btn:
                closeOrderPage();

                break;
            case R.id.tv_scan:
                startScan();
                break;
            case R.id.tv_table:
                // With several tables the user picks from the picker; with exactly one, the notice
                // goes out for selectedTable without asking.
                if (tableCount > 1) {
                    pickerView.show();
                } else if (tableCount == 1) {
                    notifyTable(selectedTable.getTableId());
                }
                break;
            case R.id.tv_later:
                showTipDialog();

                break;
        }
    }

    //扫码结果通过该方法回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is tested, so the scanner has to finish with
        // result code 1000 and a qrCodeId extra.
        if (resultCode == 1000) {
            // Appending "" turns the extra into a String, and a null value becomes the text
            // "null".
            String result = data.getExtras().get("qrCodeId") + "";
            // Stored until a successful scan notice clears it in onSucceed.
            PreferenceUtils.setPrefString(OrderResultActivityV2.this, "qrCodeId", result);
            notifyScan(result);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back takes the same path as the title buttons. Super is not called, so the default
            // finish does not run here.
            closeOrderPage();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 获取桌号，桌号种类
     */
    private void fetchTables() {
        try {
            // Common parameters come from getParams, and the reply arrives in onSucceed under
            // GET_TABLES_ID; a thrown exception is only logged, and nothing changes on screen.
            JSONObject object = NetworkTools.getParams();
            object.put("shopId", shopId);
            object.put("orderId", orderId);
            //桌台列表
            NetworkTools.post("https://app.orders.example/api-customer/shop/getTableAndType", object, Api.GET_TABLES_ID, this, this);

        } catch (Exception e1) {
            LogUtils.e(e1.getMessage());
        }
    }

    /**
     * 扫码之后的通知
     */
    private void notifyScan(String qrCodeId) {
        try {
            JSONObject object = NetworkTools.getParams();
            // The stored session is sent, or "" when none is saved.
            object.put("session", PreferenceUtils.getPrefString(this, "session", ""));
            object.put("id", orderId);
            object.put("scanId", qrCodeId);
            object.put("scanType", "3");
            //扫码之后的通知
            NetworkTools.post("https://app.orders.example/order/c/notifyByScan", object, Api.NOTIFY_BY_SCAN_ID, this, this);

        } catch (Exception e1) {
            LogUtils.e(e1.getMessage());
        }
    }

    /**
     * 按所选桌号发送通知
     */
    private void notifyTable(String tableId) {
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("id", orderId);
            object.put("tableId", tableId);
            //选桌之后的通知
            NetworkTools.post("https://app.orders.example/order/c/notify", object, Api.NOTIFY_BY_PV_ID, this, this);

        } catch (Exception e1) {
            LogUtils.e(e1.getMessage());
        }
    }


    /**
     * 获取掉落的爆品菜
     */
    private void fetchHotCoupons() {
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("shopId", shopId);
            object.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            // Unlike the other requests, this one goes through postJson; the reply is handled
            // under HOT_FOOD_FULL_ID.
            NetworkTools.postJson("https://app.orders.example/node/card/fallDownHotCoupons", object, Api.HOT_FOOD_FULL_ID, this, this);

        } catch (Exception e1) {
            LogUtils.e(e1.getMessage());
        }
    }

    /**
     * 刷新热卖菜品弹框
     */
    private void refreshHotCoupons() {
        fetchHotCoupons();
    }

    /**
     * 显示热卖菜品弹框
     */
    private void showHotFoodDialog(String id) {
        // The id is captured by the listener, so a confirm opens HotFoodActivity for the coupon
        // this dialog was created for.
        HotFoodDialog dialog = HotFoodDialog.newInstance();
        dialog.setOnConfirmListener(new HotFoodDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                //进入热菜页面
                Intent intent = new Intent(OrderResultActivityV2.this, HotFoodActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);

            }
        });
        dialog.show(getSupportFragmentManager(), "try");
    }


    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel cm) {
        // A null body, a null model or an empty status code is dropped silently; a status other
        // than "200" shows the server's error text in a toast.
        if (null != jsonObject) {
            if (null != cm && !Utility.isEmpty(cm.getStatusCode())) {
                if ("200".equals(cm.getStatusCode())) {
                    switch (requestCode) {
                        case Api.GET_TABLES_ID:
                            //获取桌号成功
                            pattern = jsonObject.optString("pattern");
                            // The take-meal number is read from the nested orderInfo object.
                            takeMealNum = jsonObject.optJSONObject("orderInfo").optString("takeMealNum");
                            JSONArray tableList = jsonObject.optJSONArray("tableList");

                            if (!TextUtils.isEmpty(pattern) && "1".equals(pattern)) {

                                if (tableList != null && tableList.length() > 0) {
                                    // Each type entry becomes a TableBean whose id and name hold
                                    // typeId and typeName. For example, type A with tables t1 and
                                    // t2 and type B with none give typeList [A, B],
                                    // tableChildLists [[t1, t2], []] and tableCount 2, so the
                                    // picker opens.
                                    for (int i = 0; i < tableList.length(); i++) {
                                        JSONObject object = tableList.optJSONObject(i);
                                        TableBean bean = new TableBean();
                                        bean.setTableId(object.optString("typeId"));
                                        bean.setTableName(object.optString("typeName"));

                                        JSONArray jsonArray = object.optJSONArray("children");
                                        List<TableBean> list = new ArrayList<>();
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int k = 0; k < jsonArray.length(); k++) {
                                                JSONObject child = jsonArray.optJSONObject(k);
                                                selectedTable = new TableBean();
                                                selectedTable.setTableId(child.optString("tableId"));
                                                selectedTable.setTableName(child.optString("tableName"));
                                                list.add(selectedTable);
                                                tableCount++;
                                            }
                                        }
                                        // Added even when empty, so tableChildLists stays
                                        // index-aligned with typeList.
                                        tableChildLists.add(list);
                                        typeList.add(bean);
                                    }
                                }
                                // With tableCount 0, the label keeps its layout text while the
                                // option row is still shown.
                                if (tableCount > 1) {
                                    tvTable.setText("选择桌号上菜");
                                } else if (tableCount == 1) {
                                    tvTable.setText("立即上菜");
                                }
                                rlOpt.setVisibility(View.VISIBLE);
                                llTips.setVisibility(View.GONE);
                                // Two levels: types in the first column and their tables in the
                                // second.
                                pickerView.setPicker(typeList, tableChildLists);
                            } else if (!TextUtils.isEmpty(pattern) && "2".equals(pattern)) {
                                rlOpt.setVisibility(View.GONE);
                                llTips.setVisibility(View.VISIBLE);
                                tvNumber.setText("取餐号: " + takeMealNum);
                                // Only the take-meal number is shown for this pattern, so the
                                // second line is cleared.
                                tvTableNumber.setText("");
                                refreshHotCoupons();
                            }
                            break;
                        case Api.NOTIFY_BY_SCAN_ID:
                            //扫码通知成功
                            PreferenceUtils.setPrefString(this, "qrCodeId", "");
                            PreferenceUtils.setPrefString(this, "orderId", "");
                            // Shown as "typeName:tableName", with the take-meal number on the next
                            // line.
                            tvNumber.setText(jsonObject.optString("typeName") + ":" + jsonObject.optString("tableName"));
                            tvTableNumber.setText("取餐号: " + jsonObject.optString("takeMealNum"));
                            rlOpt.setVisibility(View.GONE);
                            llTips.setVisibility(View.VISIBLE);
                            refreshHotCoupons();
                            break;
                        case Api.HOT_FOOD_FULL_ID:
                            //获取掉落的爆品菜成功
                            Logger.d("掉落爆品菜:" + jsonObject);
                            // The whole reply is parsed with Gson, and the dialog opens only when
                            // the body carries a non-empty id.
                            HotFoodDropBean bean = new Gson().fromJson(jsonObject.toString(), HotFoodDropBean.class);
                            if (bean != null && bean.getBody() != null && !TextUtils.isEmpty(bean.getBody().getId())) {
                                showHotFoodDialog(bean.getBody().getId());
                            }
                            break;
                        case Api.NOTIFY_BY_PV_ID:
                            //选桌通知成功
                            tvNumber.setText(jsonObject.optString("typeName") + ":" + jsonObject.optString("tableName"));
                            tvTableNumber.setText("取餐号: " + jsonObject.optString("takeMealNum"));
                            rlOpt.setVisibility(View.GONE);
                            llTips.setVisibility(View.VISIBLE);
                            refreshHotCoupons();
                            break;
                    }
                } else {
                    Toast.makeText(this, cm.getErrorDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onFail() {
        // Failures and errors are only logged, and the screen stays as it was.
        Logger.e("onFail->" + this.getClass().getSimpleName());
    }

    @Override
    public void onError(Exception e) {
        Logger.e("onError->" + this.getClass().getSimpleName() + "\ne->" + e.getMessage());
    }

    /**
     * 关闭当前界面
     */
    private void closeOrderPage() {
        // Every branch removes registered screens by name and then finishes. Type "1" and the
        // fallback branch also reopen OnlinePointMealActivity with the current orderId, while type
        // "2" only closes.
        if (!Utility.isEmpty(orderType) && "1".equals(orderType)) {
            ActivityTaskManager.removeActivity("ReserveListActivity");
            ActivityTaskManager.removeActivity("OnlinePointMealActivity");
            ActivityTaskManager.removeActivity("ScanCodePointMealActivity");
            ActivityTaskManager.removeActivity("RefundApplyActivity");
            ActivityTaskManager.removeActivity("BespeakOrderResultActivity");
            ActivityTaskManager.removeActivity("ReservedSeatActivity");
            ActivityTaskManager.removeActivity("PayMentActivity");

            Intent intent = new Intent(this, OnlinePointMealActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finishWithAnim();
        } else if (!Utility.isEmpty(orderType) && "2".equals(orderType)) {
            //只关闭当前页面
            ActivityTaskManager.removeActivity("ReserveListActivity");
            ActivityTaskManager.removeActivity("OnlinePointMealActivity");
            ActivityTaskManager.removeActivity("ScanCodePointMealActivity");
            ActivityTaskManager.removeActivity("RetreatApplyActivity");
            ActivityTaskManager.removeActivity("BespeakOrderResultActivity");
            ActivityTaskManager.removeActivity("ReservedSeatActivity");
            ActivityTaskManager.removeActivity("PayMentActivity");

            finishWithAnim();
        } else {
            ActivityTaskManager.removeActivity("ReserveListActivity");
            ActivityTaskManager.removeActivity("OnlinePointMealActivity");
            ActivityTaskManager.removeActivity("ScanCodePointMealActivity");
            ActivityTaskManager.removeActivity("PayMentActivity");
            ActivityTaskManager.removeActivity("PlaceOrderActivity");
            ActivityTaskManager.removeActivity("MealAllActivity");
            ActivityTaskManager.removeActivity("ShopDetailsActivity");
            ActivityTaskManager.removeActivity("ReservedSeatActivity");
            ActivityTaskManager.removeActivity("PayMentActivity");
            ActivityTaskManager.removeActivity("BespeakOrderResultActivity");
            Intent intent = new Intent(this, OnlinePointMealActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finishWithAnim();
        }
    }
}
