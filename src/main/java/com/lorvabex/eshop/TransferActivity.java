/*
 * Lets the user transfer part of their coin balance to another account, named by a phone number
 * entered twice. The balance comes in as the "CoinNum" intent extra. A text watcher keeps the
 * amount field to a plain decimal with at most two fraction digits. The transfer button checks
 * both phones and the amount, then opens a confirm dialog. The dialog's positive button posts the
 * transfer as JSON. On success, every activity closed through ActivityTaskManager goes too, and
 * this one finishes.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.Views.ZpPhoneEditText;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账给别人
 */
public class TransferActivity extends BaseActivity implements View.OnClickListener,NetWorkListener {

    private TextView titleTextTv;
    private TextView titleLeftBtn;
    /**
     * The numbers are read through getPhoneText, and that value is what gets length-checked,
     * compared and sent.
     */
    private ZpPhoneEditText phoneEdit;//转入人的手机号码
    private ZpPhoneEditText repeatPhoneEdit;//重新输入手机号码
    private EditText coinNumberEdit,descEdit;//美贝数量,备注
    private TextView transferAllBtn,transferBtn;
    /**
     * The balance is kept as the intent string. It is shown in the hint, copied by "transfer all",
     * and parsed as a double only when the amount is checked.
     */
    private String balance;//当前可用美贝数
    /**
     * The dialog is kept in a field because the button listeners created before builder.create()
     * must dismiss it later.
     */
    private AlertDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        // Registers this screen with ActivityTaskManager, whose closeAllActivity is called after a
        // successful transfer.
        ActivityTaskManager.putActivity("TransferActivity", this);
        balance=getIntent().getStringExtra("CoinNum");
        initView();
    }

    private void initView() {
        titleTextTv = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        phoneEdit=(ZpPhoneEditText) findView(R.id.edt_tel);
        repeatPhoneEdit=(ZpPhoneEditText) findView(R.id.edt_tel_repeat);
        coinNumberEdit=(EditText) findView(R.id.edt_coinNumber);
        transferAllBtn=(TextView) findView(R.id.tv_transferAll);
        transferBtn=(TextView) findView(R.id.tv_transfer);
        descEdit=(EditText) findView(R.id.edt_desc);

        titleLeftBtn.setOnClickListener(this);
        transferAllBtn.setOnClickListener(this);
        transferBtn.setOnClickListener(this);

        // Long-press and text selection are turned off on both phone fields, so the selection menu
        // is not offered on them.
        phoneEdit.setLongClickable(false);
        phoneEdit.setTextIsSelectable(false);
        repeatPhoneEdit.setLongClickable(false);
        repeatPhoneEdit.setTextIsSelectable(false);

        coinNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This cuts the amount to two decimals. Example: for "12.345" the dot is at index
                // 2 and 6-1-2=3 is more than 2, so the text becomes subSequence(0,5) = "12.34"
                // with the cursor at the end. setText fires the watcher again with the shortened
                // text.
                if (s.toString().contains(".")) {
                    if (s.length() -1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2+ 1);
                        coinNumberEdit.setText(s);
                        coinNumberEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor goes after both characters.
                if (".".equals(s.toString().trim().substring(0))) {
                    s = "0" + s;
                    coinNumberEdit.setText(s);
                    coinNumberEdit.setSelection(2);
                }

                // A leading zero may only be followed by a dot. Example: "05" is cut back to "0",
                // while "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!".".equals(s.toString().substring(1, 2))) {
                        coinNumberEdit.setText(s.subSequence(0, 1));
                        coinNumberEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        titleTextTv .setText("转账");
        coinNumberEdit.setHint("当前余额 "+balance);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_transferAll:
                // "Transfer all" copies the balance string into the field, where it also goes
                // through the watcher.
                coinNumberEdit.setText(balance);
                break;
            case R.id.tv_transfer:
                String toTelphone=phoneEdit.getPhoneText();
                String toTelphoneRepeat=repeatPhoneEdit.getPhoneText();
                String coinNumber=coinNumberEdit.getText().toString();
                // The checks run in order: both phones filled in, both 11 characters, both equal,
                // then the amount. Each failure shows a toast and returns before any dialog
                // appears.
                if (TextUtils.isEmpty(toTelphone)|| TextUtils.isEmpty(toTelphoneRepeat)){
                    ToastUtils.showToast(TransferActivity.this,"请输入转入账户手机号！");
                    return;
                }

                if (11!=toTelphone.length()||11!=toTelphoneRepeat.length()){
                    ToastUtils.showToast(TransferActivity.this,"手机号码格式错误！");
                    return;
                }
                if (!toTelphone.equals(toTelphoneRepeat)){
                    ToastUtils.showToast(TransferActivity.this,"两次输入手机号不相同，请重新输入！");
                    return;
                }

                // The amount must be non-empty, must not parse to zero, and must not exceed the
                // balance. Example: "0.00" is rejected as a bad amount, and "50" against a balance
                // of "30.5" is rejected as too little balance.
                if(!TextUtils.isEmpty(coinNumber)&&0 !=Double.parseDouble(coinNumber)){
                if (Double.parseDouble(coinNumber)>Double.parseDouble(balance)) {//判断可用美贝数量是否足够
                    ToastUtils.showToast(TransferActivity.this,"当前可用美贝不足！");
                    return;
                }
            }else {
                ToastUtils.showToast(TransferActivity.this,"请输入正确的美贝数量！");
                return;
            }
                // The dialog opens only after every check has passed; the request itself waits for
                // its positive button.
                showConfirmDialog();
                break;
        }
    }



    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.common_dialog_layout, null);
        final Button positiveBtn = (Button) view.findViewById(R.id.positive);//确认支付
        final Button negatibeBtn = (Button) view.findViewById(R.id.negtive);//取消支付
        final TextView coinNumberText=(TextView)view.findViewById(R.id.tv_coinNumber);
        final TextView telText=(TextView)view.findViewById(R.id.tv_tel);
        builder.setView(view);
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        builder.setCancelable(false);
        positiveBtn.setText("确定");
        negatibeBtn.setText("取消");
        // The dialog repeats the amount and the first phone number as they are at this moment, for
        // the user to confirm.
        coinNumberText.setText(coinNumberEdit.getText().toString());
        telText.setText(phoneEdit.getPhoneText());

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // confirmDialog is assigned by create() before show(), so it is set by the
                    // time either button can be tapped.
                    transfer();
                confirmDialog.dismiss();

            }
        });

        negatibeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without sending anything.
                dismissProgressDialog();
                confirmDialog.dismiss();

            }
        });

        confirmDialog = builder.create();
        confirmDialog.show();
    }

private void transfer(){
    showProgressDialog();
    try {
        // If any put throws, the request is never sent and only a stack trace is printed.
        JSONObject jsonObject= NetworkTools.getParams();
        jsonObject.put("coins",coinNumberEdit.getText().toString());
        jsonObject.put("remark",descEdit.getText().toString());
        jsonObject.put("transferOutTel",phoneEdit.getPhoneText());
        // The sender is the user id stored in preferences under "id", with "" if none is stored.
        jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));

        // The result is delivered to this activity's listener methods, tagged with
        // AddQmsMbTransferID.
        NetworkTools.post("https://app.shop.example/qmspromotion/mbTransfer/addQmsMbTransfer", jsonObject, Api.AddQmsMbTransferID, this, this);
    } catch (JSONException e) {
        e.printStackTrace();
    }

}

    @Override
    public void onSucceed(JSONObject result, int taskId, CommonalityModel baseModel) {
        dismissProgressDialog();
        if (result!=null&&baseModel!=null&&!Utility.isEmpty(baseModel.getStatusCode())) {
            // This endpoint reports success as "200". A status of "-5" shows the server's error
            // text, and any other status is ignored apart from closing the progress dialog.
            if ("200".equals(baseModel.getStatusCode())){
                    if (taskId == Api.AddQmsMbTransferID) {
                        ToastUtils.showToast(this,"转账成功！");
                        // Every activity registered with ActivityTaskManager is closed, and then
                        // this one finishes.
                        ActivityTaskManager.closeAllActivity();
                        finish();
                    }
                }

            else if ("-5".equals(baseModel.getStatusCode())){
                ToastUtils.showToast(this,baseModel.getErrorDesc());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }
}
