/*
 * Shows a live-stream author's profile: counts, avatar and follow state at the top, and three list
 * tabs below. onCreate decides from the Intent whether this is the current user's own page and
 * builds the tabs for that user id, while every onResume requests the author info again. All
 * network results arrive at onSucceed, which switches on the request id: it binds author info,
 * updates the follow state after a toggle, or opens LivePusherActivity once live permission is
 * confirmed. The follow button shows only on other users' pages, and the live-start area only on
 * the user's own page.
 */
package com.lorvabex.live;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.Views.MyTabLayout;
import com.lorvabex.Views.NoScrollViewPager;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.EventBean;
import com.lorvabex.bean.FocusResultBean;
import com.lorvabex.bean.LiveAuthorInfoBean;
import com.lorvabex.bean.LivePermissionResultBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.adapter.FragmentListAdapter;
import com.lorvabex.live.fragment.LiveCenterListFragment;
import com.lorvabex.util.Api;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.FoodBus;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCenterActivity extends BaseFragmentActivity implements NetWorkListener {
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_focus)
	TextView tvFocus;
	@BindView(R.id.iv_avator)
	ImageView ivAvator;
	@BindView(R.id.iv_live)
	ImageView ivLive;
	@BindView(R.id.rlt_live)
	RelativeLayout rltLive;
	@BindView(R.id.tv_phone)
	TextView tvPhone;
	@BindView(R.id.tv_user_name)
	TextView tvUserName;
	@BindView(R.id.tv_star)
	TextView tvStar;
	@BindView(R.id.tv_fans)
	TextView tvFans;
	@BindView(R.id.tv_focus_count)
	TextView tvFocusCount;
	@BindView(R.id.tab)
	MyTabLayout tab;
	@BindView(R.id.vp_main)
	NoScrollViewPager vpMain;

	private LiveAuthorInfoBean authorInfo;
	/**
	 * Defaults to true, so a page opened without an "isMine" extra shows the current user's own
	 * data.
	 */
	private boolean isMine = true;
	private String authorUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_center);
		ButterKnife.bind(this);

		// Reads isMine and authorUserId from the Intent; it must run before setupTabs, which picks
		// the user id from these fields.
		showPermissionDialog();
		setupTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume refreshes the counts and the follow state each time the page comes
		// back to the foreground.
		loadAuthorInfo();
	}

	private void showPermissionDialog() {
		isMine = getIntent().getBooleanExtra("isMine", true);
		authorUserId = getIntent().getStringExtra("authorUserId");

		if (authorUserId != null) {
			// An author id equal to the stored current user id forces isMine to true even when the
			// Intent said false. Nothing here sets isMine to false once the extra was true.
			if (authorUserId.equals(PreferenceUtils.getPrefString(this, "id", ""))) {
				isMine = true;
			}
		}
	}

	/**
	 * 获取作者信息
	 */
	private void loadAuthorInfo() {
		Map<String, String> params = new HashMap<>(1);
		if (isMine) {
			params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
		} else {
			params.put("userId", authorUserId);
		}
		// The activity itself is the listener, and its onSucceed tells this response apart by
		// Api.AUTHOR_INFO_ID.
		NetworkTools.get("https://app.shop.example/api-customer/shopQvs/liveInfo", params, Api.AUTHOR_INFO_ID, this, this);
	}

	/**
	 * 设置Tabs
	 */
	private void setupTabs() {
		String userId;
		if (isMine) {
			userId = PreferenceUtils.getPrefString(this, "id", "");
		} else {
			userId = authorUserId;
		}

		List<Fragment> data = new ArrayList<>();
		// Pages are added in the same order as the titles set below: index 0 全部 (all), 1 直播
		// (live), 2 小视频 (short video).
		data.add(LiveCenterListFragment.newInstance(userId, 0));
		data.add(LiveCenterListFragment.newInstance(userId, 1));
		data.add(LiveCenterListFragment.newInstance(userId, 2));
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), data);
		vpMain.setAdapter(adapter);

		tab.setupWithViewPager(vpMain);
		String[] titleStr = {"全部", "直播", "小视频"};
		tab.setTitle(Arrays.asList(titleStr));

		if (isMine) {
			tvFocus.setVisibility(View.INVISIBLE);
			rltLive.setVisibility(View.VISIBLE);
		} else {
			tvFocus.setVisibility(View.VISIBLE);
			rltLive.setVisibility(View.INVISIBLE);
		}
	}

	@OnClick({R.id.iv_back, R.id.tv_focus, R.id.iv_live, R.id.rlt_live, R.id.tv_focus_count})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_focus:
				toggleFocus();
				break;
			case R.id.iv_live:
			case R.id.rlt_live:
				requestLivePermission();
				break;
			case R.id.tv_focus_count:
				openFocusList();
				break;
		}
	}

	/**
	 * 切换关注状态
	 */
	private void toggleFocus() {
		// Nothing is sent until author info has loaded, because the request type depends on the
		// current follow state.
		if (authorInfo == null || authorInfo.getBody() == null) {
			return;
		}
		String uid = PreferenceUtils.getPrefString(this, "id", "");

		JSONObject params = NetworkTools.getParams();
		try {
			params.put("fid", authorUserId);
			// type 0 is sent when already following (focusOn 1) and type 1 otherwise, so each tap
			// asks for the state opposite to the current one.
			if (authorInfo.getBody().getFocusOn() == 1) {
				params.put("type", 0);
			} else {
				params.put("type", 1);
			}
			params.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply comes back to onSucceed under Api.FOCUS_ID.
		NetworkTools.post("https://app.shop.example/api-customer/shopQvs/focusOn", params, Api.FOCUS_ID, this, this);
	}

	/**
	 * 请求直播权限
	 */
	private void requestLivePermission() {
		String[] permissions = new String[]{
				Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO
		};
		// Request code 1 is the value that onPermissionGranted and onPermissionDenied check for
		// this camera and microphone request.
		checkAndRequestPermissions(permissions, 1);
	}

	/**
	 * 打开关注列表
	 */
	private void openFocusList() {
		Intent intent = new Intent(this, MyFocusActivity.class);
		if (!isMine) {
			intent.putExtra("userId", authorUserId);
		} else {
			intent.putExtra("userId", PreferenceUtils.getPrefString(this, "id", ""));
		}
		startActivity(intent);
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		super.onPermissionGranted(requestCode);

		if (requestCode == 1) {
			// Only the user's own page asks for live status, so on another author's page the grant
			// leads to nothing more. The account stored under "accout" is sent as userTel.
			if (isMine) {
				Map<String, String> params = new HashMap<>(1);
				params.put("userTel", PreferenceUtils.getPrefString(this, "accout", ""));
				NetworkTools.get("https://app.shop.example/api-customer/shopQvs/myLiveStatus", params, Api.LIVE_PERMISSION_ID, this, this);
			}
		}
	}

	@Override
	public void onPermissionDenied(int requestCode) {
		super.onPermissionDenied(requestCode);

		if (requestCode == 1) {
			ToastUtils.showToast(this, "权限不允许，请设置权限");
		}
	}

	private void bindAuthorInfo() {
		if (authorInfo == null || authorInfo.getBody() == null) {
			Logger.e("数据有误，无法设置");
			return;
		}

		String userName = authorInfo.getBody().getNick();
		String avator = authorInfo.getBody().getHeads();
		int star_count = authorInfo.getBody().getLikeNum();
		int fans_count = authorInfo.getBody().getFansNum();
		int focus_count = authorInfo.getBody().getFocusOnNum();
		int hasFocus = authorInfo.getBody().getFocusOn();
		String roomNum = authorInfo.getBody().getRoomNo();

		if (TextUtils.isEmpty(roomNum)) {
			tvPhone.setText("");
		} else {
			tvPhone.setText("房间号：" + roomNum);
		}

		if (hasFocus == 1) {
			tvFocus.setBackgroundResource(R.drawable.back_live_center_unfocus);
			tvFocus.setText("取消关注");
			tvFocus.setTextColor(0xffffffff);
		} else {
			tvFocus.setBackgroundResource(R.drawable.back_live_center_focus);
			tvFocus.setText("关注");
			tvFocus.setTextColor(0xffffffff);
		}

		tvUserName.setText(TextUtils.isEmpty(userName) ? "" : userName + "");

		// Counts of 10000 or more are shown in units of ten thousand with a "w" suffix. For
		// example, 12345 likes become 12345 / 10000.00 = 1.2345, which the "0.0" pattern shows
		// with one decimal, as in "1.2w 获赞"; 9999 stays "9999 获赞".
		if (star_count < 10000) {
			tvStar.setText(star_count + " 获赞");
		} else {
			tvStar.setText(DecimalFormatUtil.getInstance().format("0.0", star_count / 10000.00) + "w 获赞");
		}

		if (fans_count < 10000) {
			tvFans.setText(fans_count + " 粉丝");
		} else {
			tvFans.setText(DecimalFormatUtil.getInstance().format("0.0", fans_count / 10000.00) + "w 粉丝");
		}

		if (focus_count < 10000) {
			tvFocusCount.setText(focus_count + " 关注");
		} else {
			tvFocusCount.setText(DecimalFormatUtil.getInstance().format("0.0", focus_count / 10000.00) + "w 关注");
		}

		// The avatar is cropped by CircleTransform, and the default icon shows both while the
		// image loads and when loading fails.
		Glide.with(this)
				.load(avator)
				.transform(new BitmapTransformation[]{new CircleTransform(this)})
				.placeholder(R.mipmap.icon_avator_default)
				.error(R.mipmap.icon_avator_default)
				.into(ivAvator);
	}

	@Override
	public void onError(Exception error) {

	}

	@Override
	public void onSucceed(JSONObject json, int id, CommonalityModel model) {
		// Any status other than "200" stops here for every request id, so a failed follow toggle
		// or permission check leaves only a log line.
		if (!"200".equals(model.getStatusCode())) {
			Logger.e("接口返回出现问题");
			return;
		}

		switch (id) {
			case Api.LIVE_PERMISSION_ID:
				Logger.d("直播权限：" + json);
				LivePermissionResultBean liveInfo = new Gson().fromJson(json.toString(),
						LivePermissionResultBean.class);
				// Status 1 and status 2 both open LivePusherActivity; any other status, or a
				// missing body, is only logged.
				if (liveInfo != null && liveInfo.getBody() != null && liveInfo.getBody().getStatus() == 1) {
					startActivity(new Intent(this, LivePusherActivity.class));
				} else if (liveInfo != null && liveInfo.getBody() != null && liveInfo.getBody().getStatus() == 2) {
					startActivity(new Intent(this, LivePusherActivity.class));
				} else {
					Logger.e("返回信息有误：" + json);
				}
				break;
			case Api.AUTHOR_INFO_ID:
				Logger.d("个人信息：" + json);
				authorInfo = new Gson().fromJson(json.toString(), LiveAuthorInfoBean.class);
				bindAuthorInfo();
				break;
			case Api.FOCUS_ID:
				Logger.d("关注/取消结果：" + json);
				FocusResultBean result = new Gson().fromJson(json.toString(), FocusResultBean.class);

				// A body of 1 means the toggle succeeded. The local focusOn is flipped at once so
				// the button below updates right away, while loadAuthorInfo fetches fresh counts
				// and its response binds everything again. An EventBean with code 10003 (unfollow)
				// or 10002 (follow) is posted on the FoodBus bus.
				if (result.getBody() == 1) {
					if (authorInfo.getBody().getFocusOn() == 1) {
						authorInfo.getBody().setFocusOn(0);
						ToastUtils.showToast(this, "取消关注成功");
						loadAuthorInfo();
						FoodBus.getInstance().getBus().post(new EventBean(10003, "取消关注成功"));
					} else {
						authorInfo.getBody().setFocusOn(1);
						ToastUtils.showToast(this, "关注成功");
						loadAuthorInfo();
						FoodBus.getInstance().getBus().post(new EventBean(10002, "关注成功"));
					}

					if (authorInfo.getBody().getFocusOn() == 1) {
						tvFocus.setBackgroundResource(R.drawable.back_live_center_unfocus);
						tvFocus.setText("取消关注");
						tvFocus.setTextColor(0xffffffff);
					} else {
						tvFocus.setBackgroundResource(R.drawable.back_live_center_focus);
						tvFocus.setText("关注");
						tvFocus.setTextColor(0xffffffff);
					}
				} else {
					Logger.e("取消/关注出现错误");
				}
				break;
		}
	}

	@Override
	public void onFail() {

	}
}
