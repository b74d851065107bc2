/*
 * Runs the cash-withdrawal screen. On creation it reads the available total and the withdrawal
 * type from the launching Intent. It then sends three POST requests: the bank name list, any saved
 * withdrawal account, and the current withholding rate. Their replies all arrive in onSucceed,
 * which tells them apart by the Api tag. The rate reply sets shared state that the amount watcher
 * and the check and max-amount clicks use to show the tax (amount × rate, rounded to 2 places) and
 * the net amount. Submitting validates the form, checks the amount against the total, then posts
 * the application; a successful reply saves the amount and closes the screen.
 */
package com.lorvabex.eshop;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.Views.MyWatcher;
import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.BankInfo;
import com.lorvabex.bean.CashRecord;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.SysParam;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.PopuListener4;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ButtonUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PopuWindowsUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements PopuListener4 so that the bank picker popup can hand the chosen bank and the popup
 * itself back through onSucceedReflect.
 */
public class ReflectActivity extends BaseActivity implements View.OnClickListener, NetWorkListener,PopuListener4 {

    private EditText nameEdit, cardNumberEdit, openBankEdit, amountEdit;
    private TextView titleText, backButton, bankNameText, totalAmountText, checkText, taxesText,withdrawalText,withdrawDescText;
    private Button submitButton;
    /**
     * Replaced only by a successful bank-name-list reply; while it is empty, tapping the bank
     * field does nothing.
     */
    private List<BankInfo> bankInfos = new ArrayList<>();//银行卡列表
    private CashRecord cashRecord;//银行卡信息
    private SupportPopupWindow bankPopup = null;
    private String totalAmount;
    /**
     * Set either by a popup pick or by the saved account in fillAccountInfo; when neither has
     * happened, applyCash sends the text "null", because a null String concatenated with "" gives
     * that.
     */
    private String bankId;//银行卡id
    private boolean checked = true;
    private String withdrawType; //提现类型
    /**
     * A fraction, not a percentage: a server value of 6 becomes 0.06. It stays 0.0 until the rate
     * reply arrives, so any tax computed before then shows as 0.00.
     */
    private double withholdingRate;//提现费率
    private SysParam sysParam;
    private int selectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reflect);
        ActivityTaskManager.putActivity("ReflectActivity", this);
        // Must run before the loads below, because loadWithdrawAccount and loadWithHoldingRate
        // read withdrawType, which is set here, and their replies write into the views bound here.
        initViews();
        loadBankNames();
        loadWithdrawAccount();
        loadWithHoldingRate();
    }

    public void initViews() {
        // A type of "0" selects targetType "3" in both account and rate requests; any other value,
        // including a missing extra, selects "11".
        withdrawType = getIntent().getStringExtra("type");
        withdrawDescText = (TextView) findViewById(R.id.text_withddesc);
        withdrawalText = (TextView) findViewById(R.id.text_withdrawal);
        taxesText = (TextView) findViewById(R.id.text_taxes);
        checkText = (TextView) findViewById(R.id.text_check);
        totalAmountText = (TextView) findViewById(R.id.text_total_rt);
        amountEdit = (EditText) findViewById(R.id.text_total);
        openBankEdit = (EditText) findViewById(R.id.mClearEditText_address);
        cardNumberEdit = (EditText) findViewById(R.id.mClearEditText_number);
        bankNameText = (TextView) findViewById(R.id.text_Card);
        nameEdit = (EditText) findViewById(R.id.mClearEditText);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        backButton = (TextView) findViewById(R.id.title_left_btn);
        submitButton = (Button) findViewById(R.id.mbtn_sumber);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        checkText.setOnClickListener(this);
        bankNameText.setOnClickListener(this);
        titleText.setText("我要提现");
        totalAmount = getIntent().getStringExtra("total");
        // Defaults to "0" so that the BigDecimal parsing in checkBalance and the max-amount case
        // always gets a number string.
        if (Utility.isEmpty(totalAmount)) {
            totalAmount = "0";
        }
        // Registered before the tax watcher below, so on each edit it is called first.
        amountEdit.addTextChangedListener(new MyWatcher(-1,2));
        withdrawDescText.setText(getIntent().getStringExtra("title"));
        totalAmountText.setText("¥"+totalAmount);
        // 自定义textWatcher 动态计算税金和提现金额
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Strips the ¥ prefix that the max-amount case writes into the field. Example:
                    // "100" with a rate of 0.06 gives tax 6.00, shown as "-¥6.00", and net
                    // "¥94.00". An empty field or a lone "." makes new BigDecimal throw, and the
                    // catch leaves both labels unchanged.
                    String money = amountEdit.getText().toString().replaceAll("¥", "");
                    BigDecimal tax = BigDecimalUtils.round(BigDecimalUtils.mul(new BigDecimal(money), new BigDecimal(withholdingRate)), 2);
                    taxesText.setText("-¥" + tax.toPlainString());
                    withdrawalText.setText("¥"+(BigDecimalUtils.sub(new BigDecimal(money), tax)));
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onSucceedReflect(BankInfo bankInfo, SupportPopupWindow bankPopup) {
        // Kept so that a later tap on the bank field reopens this popup instead of building a new
        // one.
        this.bankPopup = bankPopup;
        if(bankInfo!=null) {
            bankNameText.setText(bankInfo.getName()+"");
            bankId = bankInfo.getCode();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:  //返回
                exitWithAnimation();
                break;
            case R.id.mbtn_sumber: //提交
                submitWithdraw();
                break;
            case R.id.text_Card://选择银行卡对话框
                if(bankInfos!=null&&bankInfos.size()>0) {
                    // Reuses the stored popup when it exists and is hidden; if there is none yet,
                    // or it is already showing, a new one is built through PopuWindowsUtils.
                    if (bankPopup != null && !bankPopup.isShowing()) {
                        bankPopup.showAsDropDown(view);
                    } else {
                        PopuWindowsUtils.showBankInfo(ReflectActivity.this, bankInfos, view, ReflectActivity.this);
                    }
                }
                break;
            case R.id.text_check://点击校验按钮,税额自动填充
                // Same tax and net computation as the watcher, but an empty field shows a prompt
                // toast instead.
                String money = amountEdit.getText().toString().replaceAll("¥", "");
                if(!Utility.isEmpty(money)) {
                    BigDecimal tax=BigDecimalUtils.round(BigDecimalUtils.mul(new BigDecimal(money),new BigDecimal(withholdingRate)),2);
                    taxesText.setText("-¥" + tax);
                    withdrawalText.setText("¥"+BigDecimalUtils.sub(new BigDecimal(money), tax).toPlainString());
                    checked = false;
                }else{
                    ToastUtils.showToast(ReflectActivity.this,"请输入提现金额");
                }
                break;
            // Fills the field with the whole available total, which fires the watcher as well.
            // Example: total "50.5" at 0.06 gives tax 3.03 and net "¥47.47".
            case R.id.text_allPrice: //最大提现金额
                amountEdit.setText("¥"+totalAmount);
                BigDecimal tax=BigDecimalUtils.round(BigDecimalUtils.mul(new BigDecimal(totalAmount),new BigDecimal(withholdingRate)),2);
                taxesText.setText("-¥" + tax.toPlainString());
                withdrawalText.setText("¥"+BigDecimalUtils.sub(new BigDecimal(totalAmount),tax));
                break;
        }
    }

    /**
     * 提交提现申请
     */
    public void submitWithdraw() { //提交申请
        // The text here is the bank's opening location, sent as "bankOpen".
        String openBankId = openBankEdit.getText().toString().trim();  //开户所在地
        String money = amountEdit.getText().toString().trim().replace("¥", "");  //提现金额
        String bankNo = cardNumberEdit.getText().toString().trim();   //提款卡号
        String bankName = bankNameText.getText().toString().trim();  //所属银行
        // The checks run in order: name, card number, opening bank, card length, bank name,
        // amount. The first one that fails shows its toast and stops the chain.
        if (Utility.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showToast(this, "姓名不能为空!");
        } else if (Utility.isEmpty(bankNo)) {
            ToastUtils.showToast(this, "银行卡号不能为空!");
        } else if (Utility.isEmpty(openBankId)) {
            ToastUtils.showToast(this, "开户行不能为空!");
        } else if (bankNo.length() <= 15) {
            ToastUtils.showToast(this, "银行卡号不合法，请重新输入!");
        } else if (Utility.isEmpty(bankName)) {
            ToastUtils.showToast(this, "所属银行不能为空!");
        } else if (Utility.isEmpty(money)) {
            ToastUtils.showToast(this, "提现金额不能为空!");
        } else if (checkBalance() && !ButtonUtils.isFastDoubleClick(R.id.mbtn_sumber)) { //防止重复提交
            applyCash();
        }
    }

    /**
     * 检查余额是否充足
     *
     * @return 返回true 余额充足
     */
    public boolean checkBalance() {
        String amount = amountEdit.getText().toString().trim().replace("¥", "");
        // Fails only when the total is strictly below the amount: total 100 against amount 100.01
        // shows the dialog, while equal values pass. The ¥ is stripped first because the
        // max-amount case writes it into the field.
        if(!Utility.isEmpty(totalAmount)&&new BigDecimal(totalAmount).compareTo(new BigDecimal(amount))<0) {
            showMessageDialog("余额不足,无法提现!");
            return false;
        }
        return true;
    }

    /**
     *  银行卡列表
     */
    public void loadBankNames() {
        // Only this request opens the progress dialog; onSucceed, onFail and onError each dismiss
        // it, whatever the tag.
        showProgressDialog();
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/getBankNameList.do",
                OkHttpModel.getParams(), Api.BankNameListId, this, this);
    }

    /**
     *  提现账号查询
     */
    public void loadWithdrawAccount() {
        Map<String, String> params = OkHttpModel.getParams();
        // Same targetType mapping as loadWithHoldingRate, so both requests refer to the same kind
        // of withdrawal.
        if ("0".equals(withdrawType)) {
            params.put("targetType", "3");
        } else {
            params.put("targetType", "11");
        }
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/getCashWithdrawalAccount",
                params, Api.WithdrawalAccountId, this, this);
    }

    /**
     *  查询当前提现费率
     */
    public void loadWithHoldingRate() {
        Map<String, String> params = OkHttpModel.getParams();
        if ("0".equals(withdrawType)) {
            params.put("targetType", "3");
        } else {
            params.put("targetType", "11");
        }
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/getGetWithHoldingRate",
                params, Api.WithHoldingRateId, this, this);
    }

    /**
     * 用户提现申请
     */
    public void applyCash() {
        showProgressDialog();
        // "cashTotal" carries the available total, while "cash" carries the entered amount without
        // ¥. "type" is fixed at "1", and "code" is passed through from the Intent.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("bankNo", cardNumberEdit.getText().toString().trim());
        params.put("bankId", bankId + "");
        params.put("cashTotal", totalAmount + "");
        params.put("bankName", bankNameText.getText().toString() + "");
        params.put("bankOpen", openBankEdit.getText().toString().trim());
        params.put("cash", amountEdit.getText().toString().trim().replace("¥",""));
        params.put("bankOwner", nameEdit.getText().toString().trim());
        params.put("code", getIntent().getStringExtra("code"));
        params.put("type", "1");
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/getApplyCash.do", params,
                Api.ApplyCashId, this, this);
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int tag, CommonalityModel model) {
        // Runs for every tag, so the first of the start-up replies to arrive already hides the
        // dialog opened by loadBankNames.
        dismissProgressDialog();
        if (tag == Api.BankNameListId) { //加载银行列表
            // Each branch accepts the payload only when the status code is "1"; any other reply
            // leaves the earlier state untouched.
            if (jsonObject != null && model != null && !Utility.isEmpty(model.getStatusCode()) && "1".equals(model.getStatusCode())) {
                bankInfos = JsonParse.getBankNameList(jsonObject);
            }
        } else if (tag == Api.WithdrawalAccountId) { // 提现账号查询
            if (jsonObject != null && model != null && !Utility.isEmpty(model.getStatusCode()) && "1".equals(model.getStatusCode())) {
                cashRecord = JsonParse.getBankNameListRecord(jsonObject);
                if (cashRecord != null) { //账户信息自动填充
                    fillAccountInfo();
                }
            }
        } else if (tag == Api.WithHoldingRateId) { // 查询当前提现费率
            if (jsonObject != null && model != null && !Utility.isEmpty(model.getStatusCode()) && "1".equals(model.getStatusCode())) {
                sysParam = JsonParse.getHoldingRate(jsonObject);
                if(sysParam!=null){
                    // Divides by 100.0 to turn the percentage into a fraction, e.g. 6 becomes
                    // 0.06.
                    withholdingRate=(sysParam.getDefValue()/100.0);
                }
            }
        } else if (tag == Api.ApplyCashId) { //提现申请
            if (jsonObject != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                if ("1".equals(model.getStatusCode())) {
                    String message = jsonObject.optString("info");
                    // The screen closes only when the success reply carries a non-empty "info";
                    // without it, nothing happens and the form stays open.
                    if (!Utility.isEmpty(message)) {
                        // Saves the submitted amount, without ¥, under the "money" preference key.
                        PreferenceUtils.setPrefString(this,"money",amountEdit.getText().toString().trim().replace("¥",""));
                        ToastUtils.showToast(this, message);
                        finish();
                    }
                } else {
                    // Any status other than "1" shows the server's error description in the
                    // message dialog.
                    showMessageDialog("" + model.getErrorDesc());
                }
            }
        }
    }

    /**
     * 账户信息填充
     */
    private void fillAccountInfo() {
        // Each non-empty saved field is filled and then disabled or made unclickable, so the user
        // cannot change the saved account. Empty fields stay editable.
        if (!Utility.isEmpty(cashRecord.getBankOwner())) {
            nameEdit.setText(cashRecord.getBankOwner() + "");
            nameEdit.setEnabled(false);
        }
        if (!Utility.isEmpty(cashRecord.getBankName())) {
            bankNameText.setText(cashRecord.getBankName() + "");
            bankNameText.setClickable(false);
        }
        if (!Utility.isEmpty(cashRecord.getBankOpen())) {
            openBankEdit.setText(cashRecord.getBankOpen() + "");
            openBankEdit.setEnabled(false);
        }
        if (!Utility.isEmpty(cashRecord.getBankNo())) {
            cardNumberEdit.setText(cashRecord.getBankNo() + "");
            cardNumberEdit.setEnabled(false);
        }
        // Taken from the saved record even when every other field was empty, replacing any earlier
        // popup choice.
        bankId = cashRecord.getBankId();
    }

    public void showMessageDialog(String string) {
        // Builds a new centered, wrap-content dialog on each call; its OK view only dismisses it.
        final View v = LayoutInflater.from(ReflectActivity.this).inflate(R.layout.dialog_pay_money, null);
        final Dialog dialog = new Dialog(ReflectActivity.this, R.style.CustomDialog1);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.getWindow().setContentView(v);
        dialog.show();
        TextView confirm = (TextView) v.findViewById(R.id.text_ok);
        TextView message = (TextView) v.findViewById(R.id.text_massage);
        message.setText("" + string);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onFail() {
        // Failures and errors only hide the progress dialog; the user gets no message.
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }

}
