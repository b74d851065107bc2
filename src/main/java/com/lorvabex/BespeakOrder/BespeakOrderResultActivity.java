/*
 * Shows one reservation's details for the reserveId and status passed in the launching Intent.
 * onCreate wires the views, draws the header from the passed status at once, then posts a
 * getReserve request. onSucceed routes each reply by its request id, and bindReserve fills the
 * shop, time, party, table and payment rows. The title cancel button opens a confirm dialog whose
 * confirm button posts cancelReserveForC; on a 200 reply the status field becomes "5", the header
 * is redrawn and the details are fetched again. The status, shopId, shopName and shopPhone fields
 * are shared between the network callbacks and the click handlers.
 */
package com.lorvabex.BespeakOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks and receives its own network callbacks, so every post passes this twice:
 * as context and as listener.
 */
public class BespeakOrderResultActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private String reserveId;
    private String status;
    private TextView rightTitleText, leftTitleBtn, laterButton;
    private TextView orderResultText, aboutText;
    private TextView phoneCallText;
    private TextView shopNameText;
    private TextView timeText, numberText, contentText, phoneText, remarkText;
    private TextView seatNumberText, seatNameText, roomPriceText, payStatusText;
    private TextView refuseReasonText;
    private ImageView imageView;
    private LinearLayout tableLayout;
    private View layout1, layout2, layout3, layout4, layout5, line2, line3, line4, line5;
    private TextView remindContactText;
    private String shopPhone;
    private String shopId;
    private String shopName;
    private TextView cancelButton;
    /**
     * keepTime starts as "" but reserveTime starts null; each is only reassigned when the server
     * value is longer than 10 characters.
     */
    String reserveTime,keepTime="";
    private Dialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bespeak_result);
        // Registers under the name other screens use, so ActivityTaskManager can find this screen
        // by that key.
        ActivityTaskManager.putActivity("BespeakOrderResultActivity", this);
        // initViews must run first: it reads the Intent extras and finds the views that
        // updateStatusView writes to.
        initViews();
        // The header is drawn from the Intent status before any network reply, so the screen is
        // not blank while getReserve is pending.
        updateStatusView();
        requestReserve();
    }

    private void initViews() {
        reserveId = getIntent().getStringExtra("reserveId");
        status = getIntent().getStringExtra("status");
        shopNameText = (TextView) findView(R.id.text_shopName);
        tableLayout = (LinearLayout) findView(R.id.mLinearLayout);
        orderResultText = (TextView) findView(R.id.text_order_result);
        aboutText = (TextView) findView(R.id.text_about);
        phoneCallText = (TextView) findView(R.id.text_phonecall);
        timeText = (TextView) findView(R.id.text_time);
        numberText = (TextView) findView(R.id.text_number);
        contentText = (TextView) findView(R.id.text_content);
        seatNumberText = (TextView) findView(R.id.tv_Number);
        seatNameText = (TextView) findView(R.id.tv_btn_reseatOne);
        roomPriceText = (TextView) findView(R.id.tv_roomPrice);
        payStatusText = (TextView) findView(R.id.text_roomPriceStatus);
        remindContactText = (TextView) findView(R.id.tv_remindContact);
        rightTitleText = (TextView) findView(R.id.title_right_tv);
        leftTitleBtn = (TextView) findView(R.id.title_left_btn);
        cancelButton = (TextView) findView(R.id.title_right_cancel);
        laterButton = (TextView) findView(R.id.tv_result_later);
        phoneText = (TextView) findView(R.id.text_phone);
        remarkText = (TextView) findView(R.id.text_remark);
        refuseReasonText = (TextView) findView(R.id.tv_refuseReason);
        imageView = (ImageView) findView(R.id.image_image);
        layout1 = findView(R.id.mRelativeLayout1);
        layout2 = findView(R.id.mRelativeLayout2);
        line2 = findView(R.id.v_line2);
        layout3 = findView(R.id.mRelativeLayout3);
        line3 = findView(R.id.v_line3);
        layout4 = findView(R.id.mRelativeLayout4);
        line4 = findView(R.id.v_line4);
        layout5 = findView(R.id.mRelativeLayout5);
        line5 = findView(R.id.v_line5);

        leftTitleBtn.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rightTitleText.setText("订单详情");
        phoneCallText.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    /**
     * Fetches the full reservation by reserveId; the reply comes back in onSucceed under
     * Api.GetReserveId. Any exception while building the params skips the request silently.
     */
    private void requestReserve() {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("reserveId", reserveId);
            NetworkTools.post("https://app.shop.example/qmsorder/c/getReserve", jsonObject, Api.GetReserveId, this, this);
        } catch (Exception e) {
        }
    }

    /**
     * shopId is only set by bindReserve, so a cancel sent before the getReserve reply has arrived
     * carries a null shopId. createUser is the stored "id" preference, or "" if none is stored.
     */
    private void requestCancel() {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("createUser", PreferenceUtils.getPrefString(this, "id", ""));
            jsonObject.put("reserveId", reserveId);
            jsonObject.put("shopId", shopId);
            NetworkTools.post("https://app.shop.example/qmsorder/c/cancelReserveForC", jsonObject, Api.CancelReserveId, this, this);
        } catch (Exception e) {
        }
    }

    /**
     * Each known status value picks the heading text, its icon and which rows show; any other
     * value leaves the layout defaults. Only cancelButton is reset here, so visibilities set by an
     * earlier call stay in place when it runs again after a cancel.
     */
    private void updateStatusView() {
        // Cancel is offered only for statuses "0" and "1", which turn it back on below.
        cancelButton.setVisibility(View.GONE);
        if ("0".equals(status)) {
            orderResultText.setText("您的订单提交成功");
            aboutText.setText("请稍后，正在为您通知商家确认");
            orderResultText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_success_v2, 0, 0, 0);
            cancelButton.setVisibility(View.VISIBLE);
        } else if ("1".equals(status)) {
            orderResultText.setText("您的预订商家已确认");
            // For status "1" this text is replaced by bindReserve once the real reserve and keep
            // times arrive.
            aboutText.setText("您的预订时间是1月6日21:52 \n商家将为您保留至1月6日21:52");
            orderResultText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_confirm, 0, 0, 0);
            cancelButton.setVisibility(View.VISIBLE);
        } else if ("8".equals(status)) {
            orderResultText.setText("商家拒绝了您的预订");
            aboutText.setText("很抱歉，可致电商家询问详情");
            aboutText.setTextColor(Color.parseColor("#999999"));
            orderResultText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.img_refuse, 0, 0);
            layout5.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);
            laterButton.setVisibility(View.GONE);
        } else if ("7".equals(status)) {
            orderResultText.setText("您的预订已完成");
            aboutText.setText("感谢您使用好味道预订，欢迎再次使用");
            orderResultText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            laterButton.setText("再次预订");
        } else if ("5".equals(status)) {
            orderResultText.setText("您的预定订单已取消");
            aboutText.setText("欢迎您再次使用好味道预订");
            orderResultText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            remindContactText.setVisibility(View.VISIBLE);
            laterButton.setText("再次预订");
        }else if ("9".equals(status)) {
            orderResultText.setText("您的预订订单已过期");
            aboutText.setText("欢迎您再次使用好味道预订");
            orderResultText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            remindContactText.setVisibility(View.VISIBLE);
            laterButton.setText("再次预订");
        }
    }

    /**
     * Copies the getReserve reply into the fields and views; shopPhone, shopName and shopId are
     * kept for the dial, rebook and cancel actions.
     */
    private void bindReserve(JSONObject jsonObject) {
        shopPhone = jsonObject.optString("shopPhone");
        shopName = jsonObject.optString("shopName");
        shopId = jsonObject.optString("shopId");
        String reserveTime1 = jsonObject.optString("reserveTime");
        String keepTime1 = jsonObject.optString("keepTime");
        // Insert a space between the date part and the time part
        if(!Utility.isEmpty(reserveTime1)&& reserveTime1.length()>10){
            reserveTime = reserveTime1.substring(0,10) +" "+ reserveTime1.substring(10,reserveTime1.length());
        }
        if(!Utility.isEmpty(keepTime1)&& keepTime1.length()>10) {
            keepTime = keepTime1.substring(0,10) +" "+ keepTime1.substring(10,keepTime1.length());
        }
        shopNameText.setText(jsonObject.optString("shopName"));
        timeText.setText(reserveTime);
        // Only status "1" shows the times in the header, replacing the text set by
        // updateStatusView.
        if("1".equals(status)){
            aboutText.setText("您的预订时间是 " + reserveTime + "\n商家将为您保留至 " + keepTime);
        }
        numberText.setText(jsonObject.optString("reservePerson") + "人");
        contentText.setText(jsonObject.optString("userName"));
        phoneText.setText(jsonObject.optString("userPhone"));
        remarkText.setText(jsonObject.optString("remark"));
        refuseReasonText.setText(jsonObject.optString("refuseReason"));
        try {
            // shopTables arrives as a JSON array in string form; only its first element is shown.
            // If a key such as name or useMoney is missing, getString throws, the rest of this
            // block is skipped, and payment status is still handled below.
            JSONArray jsonArray = new JSONArray(jsonObject.optString("shopTables"));
            if (jsonArray.length() > 0) {
                tableLayout.setVisibility(View.VISIBLE);
                seatNameText.setText(jsonArray.optJSONObject(0).getString("name"));
                seatNumberText.setText(jsonArray.optJSONObject(0).getString("maxPerson") + "人");
                ImageUtils.CreateImageRound(jsonArray.optJSONObject(0).getString("pic"), imageView);
                roomPriceText.setText("¥" + jsonArray.optJSONObject(0).getString("useMoney"));
                // useMoney is parsed as a number: "0" or "-5" hide the two price rows and their
                // lines, while "30" keeps them with roomPriceText showing ¥30.
                if (Double.parseDouble(jsonArray.optJSONObject(0).getString("useMoney")) <= 0) {
                    layout3.setVisibility(View.GONE);
                    layout4.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    line4.setVisibility(View.GONE);
                }
            } else {
                // With no tables, both the table block and the price rows are hidden.
                tableLayout.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Any payStatus other than 0, 1, 3, 4 or 5 leaves payStatusText unchanged.
        String payStatus = jsonObject.optString("payStatus");
        if ("0".equals(payStatus)) {
            payStatusText.setText("未支付");
        } else if ("1".equals(payStatus)) {
            payStatusText.setText("已支付");
        } else if ("3".equals(payStatus)) {
            payStatusText.setText("已退(原路返回)");
        } else if ("4".equals(payStatus)) {
            payStatusText.setText("无法退还");
        } else if ("5".equals(payStatus)) {
            payStatusText.setText("已抵扣餐费");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The cases that set intent start it once after the switch; the back and cancel cases
        // leave it null.
        switch (v.getId()) {
            case R.id.title_left_btn:
                // Asks ActivityTaskManager to drop the screens registered under these names before
                // leaving, the same as the hardware back key does.
                ActivityTaskManager.removeActivity("ReservedSeatActivity");
                ActivityTaskManager.removeActivity("PayMentActivity");
                exitWithAnimation();
                break;
            case R.id.tv_result_later:
                // Statuses "0" and "1" open MealAllActivity for this shop; all other statuses open
                // ReservedSeatActivity to book again. Both use the shop values from bindReserve,
                // so they are null if pressed before the reply.
                if ("0".equals(status) || "1".equals(status)) {
                    intent = new Intent(this, MealAllActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("shopName", shopName);
                } else {
                    intent = new Intent(this, ReservedSeatActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("shopName", shopName);
                }
                break;
            case R.id.text_phonecall:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; before bindReserve the number is "null".
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopPhone));
                break;
            case R.id.title_right_cancel:
                showCancelDialog(this);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same cleanup as the title back button but finishes without the exit
        // animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityTaskManager.removeActivity("ReservedSeatActivity");
            ActivityTaskManager.removeActivity("PayMentActivity");
            finish();
        }
        return false;
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int what, CommonalityModel commonalityModel) {
        // A reply is acted on only when the JSON, the model and its status code are all present;
        // otherwise it is ignored with no message.
        if (what == Api.GetReserveId) {
            if (jsonObject != null && commonalityModel != null
                    && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    bindReserve(jsonObject);
                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            }
        } else if (what == Api.CancelReserveId) {
            if (jsonObject != null && commonalityModel != null
                    && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    ToastUtils.showToast(this, "订单取消成功");
                    // The local status is set to "5" so the header switches to the cancelled
                    // layout right away, before the refetch returns.
                    status = "5";
                    updateStatusView();
                    // The refetch refreshes the detail rows; with status now "5", the header text
                    // is not overwritten by bindReserve.
                    requestReserve();
                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            }
        }
    }

    /**
     * Builds a new Dialog on each call and keeps it in cancelDialog so both button listeners can
     * dismiss it.
     */
    private void showCancelDialog(final Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_commemt, null);
        cancelDialog = new Dialog(activity, R.style.FullHeightDialog);
        // Not cancelable, so back or an outside tap cannot close it; only its two buttons can.
        cancelDialog.setCancelable(false);
        cancelDialog.cancel();
        cancelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancelDialog.show();
        // The content view is set after show(), on the dialog window, with the transparent
        // background applied above.
        cancelDialog.getWindow().setContentView(inflate);
        TextView mTvRemind = (TextView) inflate.findViewById(R.id.tv_remind);
        TextView mTvSure = (TextView) inflate.findViewById(R.id.tv_dialog_sure_btn);
        TextView mTvCancle = (TextView) inflate.findViewById(R.id.tv_dialog_cancel_btn);
        mTvRemind.setText("确认取消订单？");
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                // The dialog closes before the request is sent; the result arrives in onSucceed
                // under Api.CancelReserveId.
                requestCancel();
            }
        });
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
