/*
 * Shows and edits the signed-in user's profile. Rows are filled from stored preferences, and each
 * click in onClick opens another screen, a picker or a dialog, or starts a request. An avatar
 * change runs from the permission check to the choose dialog, then camera or album, cropping in
 * onActivityResult, the file upload in uploadPhoto, and finally uploadAvatarUrl. WeChat binding
 * runs from sendWxAuth to the broadcast caught by wxCodeReceiver and then loginAndBindWx. Every
 * OkHttpModel reply returns to onSucceed, which tells the replies apart by task id and writes
 * accepted values back to preferences and views.
 */
package com.lorvabex.eshop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.privezo.imlib.util.TxIMSdkHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.Views.CustomProgressDialog;
import com.lorvabex.Views.PriorityThreadFactory;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.LoginModel;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.im.chat.IMUserInfoUpdater;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.CropImageUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WebViewUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every profile row and as the NetWorkListener for all three
 * OkHttpModel posts it sends, so their replies come back to this instance.
 */
public class MyUserActivity extends BaseActivity implements OnClickListener,
		NetWorkListener {
	/**
	 * Created in initViews and toggled only through showProgressDialog and dismissProgressDialog,
	 * which check its state first so repeated calls do nothing.
	 */
	public CustomProgressDialog progressDialog2;
	private TextView titleText;
	private ImageView imageView;
	private TextView textName, textPhone;
	private TextView mtextname;
	private RelativeLayout mtabname, mphoto, mtabpassword, mTabBinds;
	private Button mbtnok;
	private TextView titleLeftButton;
	public static String wxAppId = WxConfig.appId;
	/**
	 * Created and registered in onCreate; sendWxAuth depends on it being set before the bind row
	 * can be clicked.
	 */
	private IWXAPI wxApi;

	// 选头像相关
	private View avatarDialogView = null;
	/**
	 * Built lazily with avatarDialogView on the first showAvatarDialog call and reused after that.
	 */
	private Dialog avatarDialog = null;
	/**
	 * Set from the file upload reply and read again in onSucceed once the server accepts the
	 * address, so it carries the image address between the two avatar requests.
	 */
	String uploadedPicUrl;
	// 生日，推送
	private TextView birthdayTv, notifyTv;
	private RelativeLayout birthdayLayout, notifyLayout;
	TimePickerView timePicker;//时间选择器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		ActivityTaskManager.putActivity("MyUserActivity", this);
		// Views must exist before the receiver or picker can touch birthdayTv, imageView or
		// mtextname.
		initViews();
		// Registered here and unregistered in onDestroy, so it lives exactly as long as the
		// activity.
		registerWxReceiver();
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
		// 将应用的appId注册到微信
		wxApi.registerApp(wxAppId);
		// Must run in onCreate because the birthday row's click calls timePicker.show() with no
		// null check.
		initBirthdayPicker();
	}

	/**
	 * Looks up every view, wires the clickable rows to onClick, then fills phone, birthday, avatar
	 * and bind state from preferences; the nickname is left to onResume so it refreshes on every
	 * return.
	 */
	@SuppressLint("CutPasteId")
	private void initViews(){
		birthdayLayout = findViewById(R.id.tab_Birthday);
		notifyLayout = findViewById(R.id.tab_notify);
		birthdayTv = findViewById(R.id.text_Birthday);
		notifyTv = findViewById(R.id.tv_notify);
		mtextname = (TextView) findViewById(R.id.mtext_name);
		mbtnok = (Button) findViewById(R.id.mbtn_ok);
		mtabpassword = (RelativeLayout) findViewById(R.id.mRelativeLayoutpass);
		mtabname = (RelativeLayout) findViewById(R.id.mRelativeLayoutName);
		mphoto = (RelativeLayout) findViewById(R.id.mRelativeLayout_photo);
		progressDialog2 = new CustomProgressDialog(this);
		mTabBinds = (RelativeLayout) findViewById(R.id.mRelativeLayout);
		titleText = (TextView) findViewById(R.id.title_text_tv);
		titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
		imageView = (ImageView) findViewById(R.id.iv_mine_pic);
		textName = (TextView) findViewById(R.id.text_username);
		textPhone = (TextView) findViewById(R.id.text_phone);
		titleText.setText("资料设置");
		titleLeftButton.setOnClickListener(this);
		mtabname.setOnClickListener(this);
		mTabBinds.setOnClickListener(this);
		mphoto.setOnClickListener(this);
		mbtnok.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		notifyLayout.setOnClickListener(this);
		mtabpassword.setOnClickListener(this);

		String phone = PreferenceUtils.getPrefString(this, "accout", "未绑定");
		textPhone.setText(phone);

		String picUrl = PreferenceUtils.getPrefString(this, "picUrl", "");
		String wxPicUrl = PreferenceUtils.getPrefString(this, "wechatPic", "");

		String isBinds = PreferenceUtils.getPrefString(this, "isBind", "");

		String birthday = PreferenceUtils.getPrefString(this, "birthday", "");
		birthdayTv.setText(birthday);
		// Avatar priority: a stored picUrl wins, then wechatPic, and if both are empty the
		// layout's default image stays.
		if (!Utility.isEmpty(picUrl)) {
			ImageUtils.CreateImageCircle(picUrl, imageView);
		} else {
			if (!Utility.isEmpty(wxPicUrl)) {
				ImageUtils.CreateImageCircle(wxPicUrl, imageView);
			}
		}
		// Any non-empty value other than "0" counts as bound, so "1" or "2" show bound and "" or
		// "0" show not bound; onClick only refuses a rebind when the value is exactly "1".
		if (!Utility.isEmpty(isBinds) && !"0".equals(isBinds)) {
			mtextname.setText("已绑定");
		} else {
			mtextname.setText("未绑定");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String isBinds;
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.exitWithAnimation();
			break;
			case R.id.mRelativeLayoutName:
				intent = new Intent(this, UserActivity.class);
				intent.putExtra("name", textName.getText().toString());
				startPage(intent, this, false);
				break;
			case R.id.mRelativeLayoutPhone:
				startPage(new Intent(this, BindPhoneActivity.class), this, false);
				break;
			// Logout clears Glide's memory cache here on the main thread and hands the disk cache
			// clear to a background thread, since Glide requires disk clearing off the main
			// thread.
			case R.id.mbtn_ok:
				Glide.get(BaseApplication.getAppContext()).clearMemory();
				ScheduledExecutorService logreport_Executor = new ScheduledThreadPoolExecutor(
						2, new PriorityThreadFactory("MyUserActivity",
						Thread.MIN_PRIORITY));
				logreport_Executor.execute(new Runnable() {
					@Override
					public void run() {
						Glide.get(BaseApplication.getAppContext()).clearDiskCache();
					}
				});
				// shutdown still runs the queued clear but accepts no new tasks, so the pool's
				// threads end once it is done.
				logreport_Executor.shutdown();
				PreferenceUtils.clealCacheMassage(this);
				WebViewUtils.clearWebViewCache(this);
				// Sign-out is not awaited; the login screen opens and this activity finishes
				// whatever the IM result.
				logoutIm();
				LoginUtils.login(this,null);
				this.finish();
				break;
			case R.id.mRelativeLayout_photo:// 更换头像
				// Request code 1 is the only code onPermissionGranted acts on, so the dialog opens
				// only once all three permissions are granted.
				checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},1);
				break;
			case R.id.mRelativeLayout:// 绑定微信
				boolean isInstall = StringUtils.isWeixinAvilible(this);
				if (isInstall){
					isBinds = PreferenceUtils.getPrefString(this, "isBind", "");
					if (!Utility.isEmpty(isBinds) && "1".equals(isBinds)) {
						ToastUtils.showToast(this, "不能重复绑定");
					} else {
						sendWxAuth();
					}
				}else {
					ToastUtils.showToast(this,"您未安装微信，请安装后再试");
				}
				break;

			case R.id.mRelativeLayoutpass:
				// Started directly rather than through startPage, so this screen gets no slide
				// animation.
				intent = new Intent(this, UpDateActivity.class);
				intent.putExtra("title", "修改密码");
				startActivity(intent);
				break;
			case R.id.tab_Birthday:////////////时间选择器
				timePicker.show();
				break;
			case R.id.tab_notify:////////////推送
				// The notification status is re-read in onResume, so it updates when the user
				// comes back from system settings.
				openAppSettings2();
				break;
			default:
				break;
		}
	}

	/**
	 * Both callbacks are empty, so a failed IM sign-out is ignored and never blocks logout.
	 */
	private void logoutIm() {
		TxIMSdkHelper.logout2(new V2TIMCallback() {
			@Override
			public void onError(int code, String desc) {

			}

			@Override
			public void onSuccess() {

			}
		});
	}

	private void openAppSettings2() {
		// The package: scheme with this app's name makes the settings intent open this app's own
		// details page.
		Uri packageURI = Uri.parse("package:" + getPackageName());
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
		startActivity(intent);
	}

	@Override
	public void onPermissionGranted(int code) {
		super.onPermissionGranted(code);
		// Other request codes fall through with only the base class handling.
		if(code==1){
			showAvatarDialog();
		}
	}
	@Override
	public void onPermissionDenied(int code) {
		super.onPermissionDenied(code);
		ToastUtils.showToast(this,"权限获取失败，请获取相机及文件权限后在使用该功能");
		LogUtils.e("权限获取失败code="+code);
	}

	@Override
	protected void onResume() {
		// Re-reading the nickname here shows an edit made in UserActivity as soon as the user
		// returns.
		super.onResume();
		String userName = PreferenceUtils.getPrefString(this, "nickName", "");
		textName.setText(userName);
		boolean isOpen = NotificationManagerCompat.from(MyUserActivity.this).areNotificationsEnabled();
		if (isOpen) notifyTv.setText("已开启");
		else
			notifyTv.setText("已关闭-去开启");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void sendWxAuth() {
		// The three preference is set to "2" before the request and reset to empty when
		// wxCodeReceiver gets a code.
		PreferenceUtils.setPrefString(this, "three", "2");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		// The reply is expected as a com.wx.code.result broadcast, handled by wxCodeReceiver.
		wxApi.sendReq(req);
	}

	private void registerWxReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wx.code.result");
		// Outside apps cannot deliver com.wx.code.result to it.
		ReceiverUtils.registerAppReceiver(this, wxCodeReceiver, filter);
	}

	private String wxCode = "";

	private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing or empty code is ignored, so nothing is stored and no bind request is
			// sent.
			wxCode = intent.getStringExtra("code");
			if (!Utility.isEmpty(wxCode)) {
				PreferenceUtils.setPrefString(MyUserActivity.this, "three", "");
				// The code is stored under token before the bind request, and the reply comes back
				// to onSucceed as Api.AndBindId.
				PreferenceUtils.setPrefString(MyUserActivity.this, "token", wxCode);
				loginAndBindWx(wxCode);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; the field is nulled afterwards.
		this.unregisterReceiver(this.wxCodeReceiver);
		wxCodeReceiver = null;
	}

	private void loginAndBindWx(String code) {
		Map<String, String> params = OkHttpModel.getParams();
		params.put("loginType", "1");
		params.put("code", code);
		// The stored account is sent as mobile, or an empty string when none is stored.
		params.put("mobile", PreferenceUtils.getPrefString(this, "accout", ""));
		String url = "https://api.shop.example/api-customer/user/thirdParty/loginAndBind.do";
		OkHttpModel.post(url, params, Api.AndBindId, this, this);
	}

	private void uploadAvatarUrl(String avatarUrl) {
		Map<String, String> params = OkHttpModel.getParams();
		params.put("loginId", PreferenceUtils.getPrefString(this, "accout", ""));
		params.put("imagesUrl", avatarUrl);
		String url = "https://api.shop.example/api-customer/user/images/imagesUpload.do";
		// The reply comes back to onSucceed as Api.UploadUserId, where uploadedPicUrl is saved
		// only if the server accepts it.
		OkHttpModel.post(url, params, Api.UploadUserId, this, this);
	}

	/**
	 * 修改生日
	 *
	 * @param birthday 生日
	 */
	private void editBirthday(String birthday) {
		// Unlike the two map posts, this sends a JSON body; a JSONException can come only from
		// put, and if one is thrown no request goes out.
		try {
			JSONObject object = new JSONObject();
			object.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
			object.put("birthday", birthday);
			String url = "https://api.shop.example/api-customer/user/editBirthday";
			OkHttpModel.post(url, object, Api.editBirthdayId, this, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Exception e) {// 网络错误

	}

	/**
	 * Each branch needs a non-null object, a non-null common and a non-empty status code; "1"
	 * counts as success, any other status shows the server's error text, and a missing status
	 * shows nothing.
	 */
	@Override
	public void onSucceed(JSONObject object, int taskId,
						  CommonalityModel common) {// 操作成功

		if (taskId == Api.AndBindId) {
			if (object != null && common != null
					&& !Utility.isEmpty(common.getStatusCode())) {
				if ("1".equals(common.getStatusCode())) {
					// A null model means no toast and no change to preferences or views.
					LoginModel model = JsonParse.getWxLoginB(object);
					if (model != null) {

						ToastUtils.showToast(this, "绑定成功");
						PreferenceUtils.setPrefString(this, "wechatName", ""
								+ model.getUserName());
						// The bound account's picture is saved as picUrl, which initViews prefers
						// over wechatPic on the next open.
						PreferenceUtils.setPrefString(this, "picUrl", ""
								+ model.getWechatPic());
						ImageUtils.CreateImageCircle(model.getWechatPic(),
								imageView);
						mtextname.setText("已绑定");
					}

				} else {
					ToastUtils.showToast(this, "" + common.getErrorDesc());
				}
			}
		} else if (taskId == Api.UploadUserId) {
			if (object != null && common != null
					&& !Utility.isEmpty(common.getStatusCode())) {
				if ("1".equals(common.getStatusCode())) {
					ToastUtils.showToast(this, "头像上传成功");
					// Re-checked because uploadedPicUrl is a shared field, not the value this
					// reply was for.
					if (!Utility.isEmpty(uploadedPicUrl)) {
						PreferenceUtils.setPrefString(this, "picUrl", uploadedPicUrl);
						ImageUtils.CreateImageCircle(uploadedPicUrl, imageView);
						IMUserInfoUpdater.updateAvatar(uploadedPicUrl);
					}
				} else {
					ToastUtils.showToast(this, "" + common.getErrorDesc());
				}
			}
		} else if (taskId == Api.editBirthdayId) {
			if (object != null && common != null
					&& !Utility.isEmpty(common.getStatusCode())) {
				if ("1".equals(common.getStatusCode())) {
					ToastUtils.showToast(this, "修改成功");
					// Saved from the text view, which the picker already updated before sending;
					// after a failure the view keeps the new date while the preference keeps the
					// old one.
					PreferenceUtils.setPrefString(this, "birthday", birthdayTv.getText().toString());
				} else {
					ToastUtils.showToast(this, "" + common.getErrorDesc());
				}
			}
		}
	}

	@Override
	public void onFail() {// 操作失败

	}

	/**
	 * Sends the stored session and the cropped file as a multipart post, tagged with this
	 * activity, then reads the image address from the reply's body.url.
	 */
	private void uploadPhoto(String path) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("session", PreferenceUtils.getPrefString(this, "session", ""));
		PostRequest request = (PostRequest) ((PostRequest) com.lzy.okgo.OkGo.post("https://api.shop.example/api-customer/photo/upload")
				.params(params)
				.params("photo", new File(path))).tag(this);
		request.execute(new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				try {
					// An empty reply body is skipped and uploadedPicUrl keeps its earlier value.
					if (!Utility.isEmpty(response.body())) {
						JSONObject object = new JSONObject(response.body());
						JSONObject bodyObject = object.optJSONObject("body");
						// When the reply has no body.url, uploadedPicUrl is cleared and no avatar
						// request is sent.
						uploadedPicUrl = null;
						// isNull covers both a missing key and a JSON null, either of which would
						// otherwise let optString return a non-empty placeholder string.
						if (bodyObject != null && !bodyObject.isNull("url")) {
							uploadedPicUrl = bodyObject.optString("url");
						}
						if (!Utility.isEmpty(uploadedPicUrl)) {
							uploadAvatarUrl(uploadedPicUrl);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
			}
		});
	}

	private void showAvatarDialog() {
		// The view and dialog are built once, so later calls only show the same dialog.
		if (avatarDialogView == null) {
			avatarDialogView = LayoutInflater.from(this).inflate(
					R.layout.choose_avatar, (ViewGroup) findViewById(R.id.dialog));
			avatarDialog = new Dialog(this,
					R.style.CustomDialog);
			avatarDialog.setContentView(avatarDialogView);
			TextView tvTakePhoto = (TextView) avatarDialogView
					.findViewById(R.id.choose_cam);
			TextView tvSelectPicture = (TextView) avatarDialogView
					.findViewById(R.id.choose_album);
			TextView cancel = (TextView) avatarDialogView
					.findViewById(R.id.choose_cancel);
			tvTakePhoto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CropImageUtils.getInstance().takePhoto(MyUserActivity.this);
					avatarDialog.dismiss();
				}
			});
			tvSelectPicture.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					CropImageUtils.getInstance().openAlbum(MyUserActivity.this);
					avatarDialog.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					avatarDialog.dismiss();
				}
			});
		}
		avatarDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so a cancelled camera, album or crop does nothing; a finished
		// photo or album pick goes to cropping, and a finished crop goes to uploadPhoto.
		if (resultCode == -1) {
			CropImageUtils.getInstance().onActivityResult(MyUserActivity.this,
					requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
						@Override
						public void takePhotoFinish(String filePath) {
							CropImageUtils.getInstance().cropPicture(
									MyUserActivity.this, filePath);
						}

						@Override
						public void selectPictureFinish(String filePath) {
							CropImageUtils.getInstance().cropPicture(
									MyUserActivity.this, filePath);
						}

						@Override
						public void cropPictureFinish(String filePath) {
							uploadPhoto(filePath);
						}
					});
		}
	}

	// 页面跳转
	@Override
	public void startPage(Intent intent, Context currActivity, boolean isClose) {
		// Both branches start the intent and slide right to left; isClose also finishes this
		// screen before the animation is set.
		if (isClose) {
			currActivity.startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.page_in_rightleft,
					R.anim.page_out_rightleft);
		} else {
			currActivity.startActivity(intent);
			this.overridePendingTransition(R.anim.page_in_rightleft,
					R.anim.page_out_rightleft);
		}
	}

	// 退出页面动画
	@Override
	public void exitWithAnimation() {
		MyUserActivity.this.finish();
		overridePendingTransition(R.anim.page_in_leftright,
				R.anim.page_out_leftright);
	}

	// 启动加载动画
	@Override
	public void showProgressDialog() {
		if (progressDialog2 != null && !progressDialog2.isShowing()) {
			progressDialog2.show();
		}
	}

	// 关闭加载动画
	@Override
	public void dismissProgressDialog() {
		if (progressDialog2 != null && progressDialog2.isShowing()) {
			progressDialog2.dismiss();
			// onStopDialog runs only when the dialog was actually showing.
			progressDialog2.onStopDialog();
		}
	}

	//生日选择器初始化
	private void initBirthdayPicker() {
		//时间选择器
		//控制时间范围
		Calendar calendar = Calendar.getInstance();
		Calendar startCalendar = Calendar.getInstance();
		// Calendar months are zero-based, so this is 1 January 1900; the range ends at the current
		// date and the picker starts on today.
		startCalendar.set(1900, 0, 1);
		Calendar endCalendar = Calendar.getInstance();
		// On confirm the date is formatted with TimeUtil.getTime2, shown at once and sent to
		// editBirthday, which saves it to preferences only on success.
		timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				String time = TimeUtil.getTime2(date.getTime());
				birthdayTv.setText(time);
				editBirthday(time);
			}
		}).setType(new boolean[]{true, true, true, false, false, false})
				.setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(false)
				.setDividerColor(Color.parseColor("#999999"))
				.setContentTextSize(17)
				.setTextColorOut(Color.parseColor("#666666"))
				.setDate(calendar)
				.setRangDate(startCalendar,endCalendar)
				.setOutSideColor(0x00FFFFFF)
				.setDecorView((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content))
				.build();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitWithAnimation();
	}
}
