/*
 * Shows the user's account balance, frozen amount and income, and leads to the withdrawal,
 * earnings, record and member screens. Each time the screen comes to the front, onResume sends two
 * requests: one for the balances and one for the member flags. onSucceed tells the replies apart
 * by request code. The raw balance from the first reply is kept in accountBalance, and it later
 * decides whether the withdraw button may open WithdrawalsActivity. The member flags are kept so
 * the vip row can pass them on when tapped.
 */
package com.lorvabex.storeCode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.OpenInstallRecordActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.StoresEarningActivity;
import com.lorvabex.eshop.VipBalanceListActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 账户余额
 *
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

	private TextView leftButton,modifyButton,moneyText,freezeText,myMoneyText,
	 helpButton,helpContentText,sureButton;
	private View profitDetailsLayout,presentRecordLayout,storeIncomeLayout,friendSupportLayout;
	private RelativeLayout vipLayout;
	/**
	 * Unrounded balance string from the last balance reply. It is null until that reply arrives,
	 * and the withdraw check reads it.
	 */
	private String accountBalance;
	/**
	 * Filled by the user-right reply; a flag counts as set when it is "1". All three are forwarded
	 * to VipBalanceListActivity.
	 */
	String dlbFlag,fxrFlag,tdrFlag;//是否是会员以及有哪些会员的标志
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		ActivityTaskManager.putActivity("BalanceActivity", this);
		initViews();
	}
	
	private void initViews(){
		leftButton = (TextView) findView(R.id.title_left_btn);
		modifyButton = (TextView) findView(R.id.title_right_modify);
		leftButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		moneyText = (TextView) findView(R.id.tv_money);
		freezeText = (TextView) findView(R.id.tv_freeze);
		myMoneyText = (TextView) findView(R.id.tv_myMoney);
		helpButton = (TextView) findView(R.id.tv_help);
		helpContentText = (TextView) findView(R.id.tv_helpContent);
		helpButton.setOnClickListener(this);
		profitDetailsLayout = findView(R.id.rl_profitDetails);
		presentRecordLayout = findView(R.id.rl_presentRecord);
		profitDetailsLayout.setOnClickListener(this);
		presentRecordLayout.setOnClickListener(this);
		storeIncomeLayout = findView(R.id.re_storeIncome);
		friendSupportLayout = findView(R.id.re_friendSupportRecord);
		sureButton = (TextView) findView(R.id.tv_sure);
		vipLayout = (RelativeLayout) findView(R.id.re_vip);
		storeIncomeLayout.setOnClickListener(this);
		friendSupportLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both queries run on every resume, not only on creation, so figures changed on a screen
		// opened from here are reloaded when the user comes back.
		queryAccount();
		queryUserRight();
	}
	
	/**
	 * 查询账户余额
	 */
	private void queryAccount() {
		try {
			JSONObject params = NetworkTools.getParams();
			// The user id comes from the "id" preference, or an empty string when none is stored.
			// If building the params throws, the exception is dropped and no request goes out.
			params.put("bodyId", PreferenceUtils.getPrefString(this,"id", ""));
			NetworkTools.post("https://app.shop.example/promotion/account/query/account", params,
					Api.FindBalanceId, this, this);
		} catch (Exception e) {

		}
	}
	
	/**
	 * 获取账户身份
	 */
	private void queryUserRight(){
		try {
			HashMap<String, String> params = new HashMap<>(1);
			params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
			// Sent as a GET with the user id as its only parameter; the reply comes back under
			// Api.GET_OSE_IS_ID.
			NetworkTools.get("https://app.shop.example/api-customer/ose/getOseUserRightForC", params, Api.GET_OSE_IS_ID, this, this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onSucceed(JSONObject result, int requestCode,CommonalityModel restate) {
		// Closes the progress dialog for any reply, before the request code is checked.
		dismissProgressDialog();
		if (requestCode == Api.FindBalanceId) {// 查询账户余额
			if (result != null && restate != null && !Utility.isEmpty(restate.getStatusCode())) {
				if ("200".equals(restate.getStatusCode())) {
					accountBalance=result.optString("accountBalance");
					// An empty accountBalance leaves the shown balance as it is. Otherwise it must
					// be numeric, and it is shown rounded to two decimals.
					if(!Utility.isEmpty(accountBalance)){
						moneyText.setText(""+ BigDecimalUtils.round(new BigDecimal(accountBalance), 2));
					}
					// The frozen amount is shown as received, without rounding. It becomes an
					// empty string when the field is missing.
					freezeText.setText("" + result.optString("freezingBalance"));
					String income = result.optString("income");
					// Income, like the balance, is replaced only when non-empty, and it must then
					// parse as a number.
					if(!Utility.isEmpty(income)){
						myMoneyText.setText(""+BigDecimalUtils.round(new BigDecimal(income), 2));
					}
				}
			}
		} else if (requestCode == Api.GetUserWithdrawAccountId) {// 查询收益账户
			if (result != null && restate != null && !Utility.isEmpty(restate.getStatusCode())) {
				if ("200".equals(restate.getStatusCode())) {
					// This is the reply to the withdraw tap. optString gives "" for a missing
					// field, so an unbound account reaches the else branch with withdrawAccount
					// equal to "".
					String withdrawAccount=result.optString("withdrawAccount");
					String withdrawName=result.optString("nickname");
					if(!Utility.isEmpty(withdrawAccount)){
						// Withdrawal opens only when the stored balance is above zero: "0.00"
						// gives 0.0 and shows the insufficient-balance toast, while "0.01" opens
						// WithdrawalsActivity. The amount passed is the shown, rounded text, not
						// accountBalance.
						if(!Utility.isEmpty(accountBalance)&&(new BigDecimal(accountBalance).doubleValue()>0)){
							Intent intent = new Intent(this, WithdrawalsActivity.class);
							intent.putExtra("accountMoney", moneyText.getText().toString());
							intent.putExtra("WxName", withdrawName);
							intent.putExtra("withdrawAccount", withdrawAccount);
							startActivity(intent);
						}else{
							ToastUtils.showToast(this, "余额不足，无法提现");
						}
						
					}else{
						// Same check and same extras as above, so an unbound account still reaches
						// WithdrawalsActivity, with an empty withdrawAccount.
						if(!Utility.isEmpty(accountBalance)&&(new BigDecimal(accountBalance).doubleValue()>0)){
							Intent intent = new Intent(this, WithdrawalsActivity.class);
							intent.putExtra("accountMoney", moneyText.getText().toString());
							intent.putExtra("WxName", withdrawName);
							intent.putExtra("withdrawAccount", withdrawAccount);
							startActivity(intent);
						}else{
							ToastUtils.showToast(this, "余额不足，无法提现");
						}
					}
				}
			}
		}else if (requestCode == Api.GET_OSE_IS_ID) {
			if (result != null && restate != null && !Utility.isEmpty(restate.getStatusCode())) {
				if ("200".equals(restate.getStatusCode())) {
					// A missing "body" object counts as empty, so no flag is "1" and the vip row
					// is hidden.
					JSONObject body = result.optJSONObject("body");
					if (body == null) {
						body = new JSONObject();
					}
					dlbFlag= body.optString("dlb");
					fxrFlag= body.optString("fxr");
					tdrFlag= body.optString("tdr");
					// Any one flag equal to "1" is enough. For example, dlb "0", fxr "1" and tdr
					// "" show the row.
					if("1".equals(dlbFlag)	||	"1".equals(fxrFlag)	||	"1".equals(tdrFlag)){
						vipLayout.setVisibility(View.VISIBLE);
					}else{
						vipLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onClick(View view) {
		// Stays null for back, withdraw and help, which act in place. Only the cases that set it
		// open a screen at the end.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.title_left_btn://左边按钮，返回
			// Each navigating case hides the help text first so it is closed on return; the vip
			// case leaves it as it is.
			helpContentText.setVisibility(View.GONE);
			exitWithAnimation();
			break;
		case R.id.title_right_modify://右边按钮，修改，点击进入手机验证页面
			helpContentText.setVisibility(View.GONE);
			intent = new Intent(this, MobilePhoneVerificationActivity.class);
			break;
		case R.id.rl_profitDetails://收益明细
			helpContentText.setVisibility(View.GONE);
			intent = new Intent(this, MyEarningsActivity.class);
			break;
		case R.id.rl_presentRecord://提现记录
			helpContentText.setVisibility(View.GONE);
			intent = new Intent(this, PresentRecordActivity.class);
			break;
		case R.id.re_vip://会员收益
			intent = new Intent(this, VipBalanceListActivity.class);
			// Passes the flags from the last user-right reply; they are null if that reply has not
			// arrived.
			intent.putExtra("dlb",dlbFlag);
			intent.putExtra("fxr",fxrFlag);
			intent.putExtra("tdr",tdrFlag);
			break;
		case R.id.re_storeIncome://门店收益
			helpContentText.setVisibility(View.GONE);
			intent = new Intent(this, StoresEarningActivity.class);
			break;
		case R.id.re_friendSupportRecord://好友支持记录
			helpContentText.setVisibility(View.GONE);
			intent = new Intent(this, OpenInstallRecordActivity.class);
			break;
		case R.id.tv_sure://提现
			helpContentText.setVisibility(View.GONE);
			// Withdrawal first asks the server for the bound account. The decision is made in
			// onSucceed under Api.GetUserWithdrawAccountId.
			queryWithdrawAccount();
			break;
		case R.id.tv_help://帮助
			// Each tap flips the help text between shown and hidden.
			if (helpContentText.getVisibility() == View.VISIBLE) {
				helpContentText.setVisibility(View.GONE);
			} else {
				helpContentText.setVisibility(View.VISIBLE);
			}
			break;
		}
		if (intent != null) {
			startPage(intent, this, false);
		}
	}
	
	/**
	 * 查询收益帐户
	 */
	private void queryWithdrawAccount() {
		try {
			JSONObject params = NetworkTools.getParams();
			params.put("userId", PreferenceUtils.getPrefString(this,"id", ""));
			// The reply comes back as Api.GetUserWithdrawAccountId and goes through the balance
			// check in onSucceed.
			NetworkTools.post("https://app.shop.example/api-customer/user/getUserWithdrawAccount", params,
					Api.GetUserWithdrawAccountId, this, this);
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * Failures are ignored here, and the screen keeps the figures it last showed.
	 */
	@Override
	public void onFail() {
	}

	@Override
	public void onError(Exception e) {
		
	}

}
