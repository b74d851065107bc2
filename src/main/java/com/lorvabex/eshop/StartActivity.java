/*
 * Shows a launch splash screen. On first run it asks the user to accept a protocol dialog and
 * closes if they refuse. Otherwise it loads the cached splash image, duration and skip setting,
 * runs a one-second countdown on the skip label and posts a delayed jump to MainActivity. It also
 * fetches fresh splash settings, which only go into preferences for a later launch, and tries an
 * IM login from stored session data. The Timer, countdown task and Handler are shared by
 * initViews, the skip button and onDestroy, which cancels both so neither fires after the activity
 * is gone.
 */
package com.lorvabex.eshop;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.imsdk.TIMManager;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.im.chat.UserSigManager;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.ProtocolDialogListListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.DialogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity implements NetWorkListener{
	private Handler handler;
	ImageView logoImage;
	TextView skipButton;
	TextView timesText;
	/**
	 * Seconds left on the splash. initViews reads it from preference "ad_times" (default 2), and
	 * each countdown tick decrements it.
	 */
	int adSeconds;
	/**
	 * Skip setting from preference "ad_skip". Only the exact value "1" makes the skip button
	 * clickable and adds the skip wording to its label.
	 */
	String adSkip;


	
	Timer countdownTimer = new Timer();
	/**
	 * Runs on the timer's thread, so the label updates are posted to the UI thread. With adSeconds
	 * 3, the ticks at 1 s, 2 s and 3 s show 2, 1 and 0. At 0 the timer is cancelled, the final
	 * label is set and timesText is hidden.
	 */
	TimerTask countdownTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adSeconds--;
					if(!TextUtils.isEmpty(adSkip)&&"1".equals(adSkip)){
						skipButton.setText(adSeconds+"S跳过");
					}else{
						skipButton.setText(adSeconds+"S");
					}
					timesText.setText(adSeconds+" S");
					if(adSeconds<=0){
						countdownTimer.cancel();
						if(!TextUtils.isEmpty(adSkip)&&"1".equals(adSkip)){
							skipButton.setText("点击跳过");
						}else{
							skipButton.setText("0S");
						}
						timesText.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		ActivityTaskManager.putActivity("StartActivity",StartActivity.this);
		SharedPreferences settings = getSharedPreferences("default", MODE_PRIVATE);

		// Read
		if (!settings.getBoolean("isFirst", false)) {
			DialogUtils.showProtocolDialog(this, new ProtocolDialogListListener() {
				@Override
				public void onAgree(Dialog dialog) {
					// Write
					settings.edit().putBoolean("isFirst", true).apply();
					initViews();
					requestOpenScreenInfo();
					autoLogin();

				}

				@Override
				public void onDisagree() {
					finish();
				}
			});
		}else {
			initViews();
			requestOpenScreenInfo();
			autoLogin();

		}

	}

	private void autoLogin(){
		String session = PreferenceUtils.getPrefString(this, "session", "");

		// An IM login is attempted only when a stored session exists and the IM SDK reports login
		// status 3; otherwise nothing happens.
		if(!TextUtils.isEmpty(session) && TIMManager.getInstance().getLoginStatus() == 3){
			String userId = PreferenceUtils.getPrefString(this, "id", "");
			String userName = PreferenceUtils.getPrefString(this, "nickName", "");
			String userIcon = PreferenceUtils.getPrefString(this, "wechatPic", "");
			// An empty or null nickname is replaced by a default display name before the signature
			// request.
			if(userName == null || userName.isEmpty()){
				userName = "新用户";
			}
			imLogin(userId, userName, userIcon);

		}
	}

	private void imLogin(String userId, String userName, String userIconUrl) {
		UserSigManager.getInstance().fetchUserSig(this, userId, userName, userIconUrl);
	}
	private void initViews(){
		logoImage = findView(R.id.iv_logo);
		skipButton = findView(R.id.tv_skip);
		timesText = findView(R.id.tv_times);
		String adImage = PreferenceUtils.getPrefString(this, "ad_image", "");
		// These values are what onSucceed stored on an earlier launch. The request sent from
		// onCreate does not change this launch's splash.
		adSeconds = PreferenceUtils.getPrefInt(this, "ad_times", 2);
		adSkip = PreferenceUtils.getPrefString(this,"ad_skip","0");
		// If the stored image URL is empty or fails to load, the bundled welcome image is shown
		// instead.
		Glide.with(BaseApplication.getAppContext())
				.load(adImage)
				.error(R.mipmap.ic_welcome)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.priority(Priority.HIGH)
				.into(logoImage);
		if(!TextUtils.isEmpty(adSkip)&&"1".equals(adSkip)){
			skipButton.setText("点击跳过");
			skipButton.setVisibility(View.VISIBLE);
			skipButton.setEnabled(true);
			skipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Removes the pending delayed navigation so MainActivity is not started a
					// second time after the user skips.
					handler.removeCallbacksAndMessages(null);
					Intent intent = new Intent(StartActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}else{
			skipButton.setVisibility(View.VISIBLE);
			skipButton.setEnabled(false);
		}
		// timesText stays invisible in both branches; the countdown ticks still update its text.
		if(adSeconds>0){
			timesText.setText(adSeconds+"S");
			if(!TextUtils.isEmpty(adSkip)&&"1".equals(adSkip)){
				skipButton.setText(" "+adSeconds+"S跳过");
			}else{
				skipButton.setText(" "+adSeconds+"S");
			}
			timesText.setVisibility(View.INVISIBLE);
		}else{
			timesText.setVisibility(View.INVISIBLE);
		}
		// The first tick comes after one second, then one every second. A TimerTask can be
		// scheduled only once, so initViews must run only once per activity instance.
		countdownTimer.schedule(countdownTask, 1000, 1000);
		handler = new Handler();
		// Navigation is timed separately from the countdown. With adSeconds 2 it fires after 2000
		// ms, about when the label reaches 0; a stored value of 0 posts it with no delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
					Intent intent = new Intent(StartActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
			}
		}, adSeconds * 1000);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		super.onPermissionGranted(requestCode);
		// Only request code 1 re-sends the splash request on a grant, while a denial of any
		// request code re-sends it.
		if(requestCode == 1){

			requestOpenScreenInfo();
		}
	}

	private void requestOpenScreenInfo(){
			String url = "https://app.store.example/api-customer/banner/getOpenScreenInfo";
			NetworkTools.get(url, OkHttpModel.getParams(), Api.OpenScreenId, this, this);
	}

	@Override
	public void onPermissionDenied(int requestCode) {
		super.onPermissionDenied(requestCode);
		requestOpenScreenInfo();


	}

	@Override
	public void onFail() {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commonalityModel) {
		// Only a non-null body with status "200" for the splash request id is stored.
		if (jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())
				&& "200".equals(commonalityModel.getStatusCode()) && requestCode == Api.OpenScreenId) {
			try {
				JSONObject resultData = jsonObject.getJSONObject("body");
				String pic = resultData.optString("picUrl");
				// optInt yields 0 when openTime is missing, which makes the next launch navigate
				// at once.
				int times = resultData.optInt("openTime");
				String isSkip = resultData.optString("isSkip");
				PreferenceUtils.setPrefString(this, "ad_image", pic);
				PreferenceUtils.setPrefInt(this, "ad_times", times);
				PreferenceUtils.setPrefString(this,"ad_skip",isSkip);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		ActivityTaskManager.removeActivity("StartActivity");
		// Stops the countdown and removes any pending navigation so neither runs against a
		// destroyed activity.
		countdownTimer.cancel();
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
