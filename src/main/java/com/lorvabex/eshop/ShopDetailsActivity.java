/*
 * Shows one shop's detail page. On creation the activity reads a shopId from its intent and asks
 * the server for the shop's IM account. On every resume it also requests the full shop details and
 * whether the shop is open now. All server replies come back through onSucceed, which dispatches
 * on the request tag, stores results in fields such as storeDetailInfo, imUsername and
 * isBusinessOpen, and then hides the progress dialog. bindStoreInfo and showCommentSummary turn
 * the stored details into banner, video, membership, comment and web description views, while
 * click handlers mostly check for a login session before starting other screens or sending like,
 * collect, report and quick-order requests.
 */
package com.lorvabex.eshop;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lorvabex.CardModule.CardConfirmActivity;
import com.lorvabex.CardModule.CardDeilActivity;
import com.lorvabex.Views.MyPagerGalleryView;
import com.lorvabex.Views.MyVideo;
import com.lorvabex.Views.NoScrollWebView;
import com.lorvabex.Views.RatingBars;
import com.lorvabex.Views.TaobaoHeadline;
import com.lorvabex.Views.TimeTaskScroll;
import com.lorvabex.adapter.CardViewAdapter;
import com.lorvabex.adapter.HeaderAdapter2;
import com.lorvabex.adapter.HeaderTagAdapter;
import com.lorvabex.adapter.StoreDetialAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.base.ItemInfo;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CommentBarrageInfo;
import com.lorvabex.bean.CommentTAGInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.bean.ShopRecommendInfo;
import com.lorvabex.bean.StoreDeatilInfo;
import com.lorvabex.bean.UserSpotsInfo;
import com.lorvabex.bean.VideoBean;
import com.lorvabex.easyCode.CaptureOrderActivity;
import com.lorvabex.im.activity.ChatActivity;
import com.lorvabex.im.domain.ImShopInfoDomain;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NetworkUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SaveList;
import com.lorvabex.util.SpeechUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.ChainVipActivity;
import com.lorvabex.vip.ChainVipBindActivity;
import com.lorvabex.vip.CzkProtocolActivity;
import com.lorvabex.vip.CzkRechargeActivity;
import com.lorvabex.vip.bean.IsOpenCzkBean;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/** 商家详情 */
public class ShopDetailsActivity extends BaseActivity implements
		View.OnClickListener, NetWorkListener {

	/**
	 * recommendRecyclerView holds the horizontal recommended-dish strip built by setupPhotoList.
	 * tagRecyclerView and userRecyclerView become five-column grids filled from the comment
	 * summary and from the support services.
	 */
	private RecyclerView recommendRecyclerView, cardRecyclerView, userRecyclerView,
			tagRecyclerView;
	private TextView mealText, locationText, txt_card_all;
	private NoScrollWebView detailWebView, briefWebView;

	private ImageView shareIcon, reportIcon, returnIcon, collection_icon;
	private TextView storeNameText, avgPriceText, callTxt;
	private MyPagerGalleryView galleryView;
	private TaobaoHeadline taobaoHeadline;
	private LinearLayout mLinearLayout;
	/**
	 * Rebuilt from the shop's red-package list on each bind, and given a single empty entry when
	 * the shop has none.
	 */
	private ArrayList<String> redPackageTitles = new ArrayList<String>();
	private List<String> videoList = new ArrayList<String>();
	/**
	 * Reassigned to the shop's own banner list in bindStoreInfo. The empty default means an
	 * unbound page has no gallery images.
	 */
	private List<String> bannerImages = new ArrayList<String>();

	/**
	 * Cleared and refilled on every bind so repeated resumes do not duplicate items. The same list
	 * instance is handed to StoreDetialAdapter and to NewPhotoActivity.
	 */
	private List<ShopRecommendInfo> recommendList = new ArrayList<ShopRecommendInfo>();
	private LinearLayout cardLayout, detailDescLayout, userLayout, briefDescLayout, eazyPayLayout;
	private RatingBars mRatingBar;
	private TextView mTextView_commentPersonNum, likeCountText, flexibleText, redSignText,
			businessHoursText, mTextView_orderLine, mTextView_subscribe;
	private ListView mListView_danmu;

	/**
	 * Fallback map coordinates used by the navigation handlers until bindStoreInfo replaces them
	 * with the shop's parsed lng and lat.
	 */
	private double latitude = 34.249828, longitude = 108.968548;
	/**
	 * Strings copied out of the shop info in bindStoreInfo. collectFlag and likeFlag are also
	 * changed locally by the collect and like handlers before the server replies.
	 */
	private String pattern, commentRating, commentSum, likeFlag, collectFlag,
			shopName, address, packageTypeNum;
	/**
	 * Both hold the shop's phone after binding and stay null before the details arrive. phone
	 * feeds the call button, and shopPhone feeds the chat fallback.
	 */
	private String phone, shopPhone;
	private String platformRedNum;
	private List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
	private List<CardContentJsonBean> cardList = new ArrayList<CardContentJsonBean>();
	private StoreDetialAdapter storeAdapter;
	/**
	 * Each dialog is created anew every time it is shown. The field keeps the latest instance so
	 * that the dialog's own buttons can dismiss it.
	 */
	Dialog tinyDialog, redSignDialog, reportDialog;
	private CardViewAdapter cardAdapter;
	private LinearLayout oseLayout;
	private TextView isOseText;
	private ImageView iv_vip_zhuan, iv_vip_tong, iv_vip_lian, iv_vip_zhong, iv_vip_chu;
	private String reserveFlag;
	private View flexibleView;
	private View goCommentView;
	private RelativeLayout bindRl;
	private View dividerView;
	private LinearLayout navigationLayout;
	/**
	 * Drives the scrolling of the barrage list. It is replaced on each rebind and cancelled in
	 * onDestroy.
	 */
	private Timer scrollTimer;
	private FrameLayout videoLayout;
	/**
	 * Shared by many click handlers. Each one assigns a new intent here before starting it, so a
	 * previous value is never started again.
	 */
	private Intent launchIntent;
	private TextView cardNameText, priceText, shopNameText, timesText, endTimeText;
	private TextView vipCardName;
	private ImageView mImageView_is_czk;
	/**
	 * shopId comes from the launching intent and is sent with nearly every request. reserveStatus
	 * is copied from the shop info when binding.
	 */
	private String shopId, reserveStatus;
	/**
	 * Parsed reply of the shop-details request. It stays null until the first successful reply,
	 * which is why most handlers return early when it is missing.
	 */
	private StoreDeatilInfo storeDetailInfo;

	// 声音合成服务
	private SpeechUtils speech;

	// 外卖模式
	private boolean takeOut = false;
	private String imUsername;
	/**
	 * Becomes true on any 200 reply to the IM lookup, even one without a data object, so
	 * imUsername must still be checked for null.
	 */
	private boolean imLoaded = false;

	/**
	 * First video of the shop, kept so the empty-view click can pass it to
	 * ShopVideoDetailActivity.
	 */
	VideoBean videoBean;
	MyVideo videoPlayer;
	View emptyView;
	private RelativeLayout payedLayout;
	private RelativeLayout noPayLayout;

	/**
	 * Created only when a video is set up and null otherwise, hence the null checks in onDestroy
	 * and onBackPressed.
	 */
	OrientationUtils orientationUtils;

	/**
	 * Defaults to true, so ordering opens without the closed-shop dialog until the business-hours
	 * reply says otherwise. A 200 reply without a result key sets it to false, because optBoolean
	 * defaults to false.
	 */
	private boolean isBusinessOpen = true;

	/**
	 * Text of the report option last tapped. submitOpinion sends it as adviceTypeCode.
	 */
	private String adviceType;

	/**
	 * Set at the end of onCreate and read by initVideoPlayer for its Wi-Fi check, which only runs
	 * after a network reply has arrived.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);
		// Registers this instance in ActivityTaskManager under a fixed name.
		ActivityTaskManager.putActivity("ShopDetailsActivity", this);
		detailDescLayout = (LinearLayout) findView(R.id.mLinearLayout2);
		mTextView_orderLine = (TextView) findView(R.id.tv_orderline);
		mTextView_subscribe = (TextView) findView(R.id.tv_subscribe);
		briefDescLayout = (LinearLayout) findView(R.id.mLinearLayout1);
		userLayout = (LinearLayout) findView(R.id.mLinearLayout_user);
		cardLayout = (LinearLayout) findView(R.id.mLinearLayoutCard);
		eazyPayLayout = (LinearLayout) findView(R.id.ll_eazyPay);
		userRecyclerView = (RecyclerView) findView(R.id.mRecyclerViewUser);
		txt_card_all = (TextView) findView(R.id.text_card_all);
		cardRecyclerView = (RecyclerView) findView(R.id.mRecyclerView1);
		mLinearLayout = (LinearLayout) findView(R.id.mLinearLayout);
		detailWebView = (NoScrollWebView) findView(R.id.mWebView);
		briefWebView = (NoScrollWebView) findView(R.id.mWebView0);
		mealText = (TextView) findView(R.id.text_meal);
		mRatingBar = (RatingBars) findView(R.id.mRatingBar);
		bindRl = (RelativeLayout) findView(R.id.rl_bind);
		dividerView = findView(R.id.view_divider);
		mTextView_commentPersonNum = (TextView) findView(R.id.tv_commentPersonNum);
		mListView_danmu = (ListView) findView(R.id.list_comment_danmu);
		flexibleView = findView(R.id.v_flexible);
		goCommentView = findView(R.id.rl_goComment);
		locationText = (TextView) findView(R.id.tv_goBaiduLocation);
		storeNameText = (TextView) findView(R.id.tv_storeDetail_name);
		avgPriceText = (TextView) findView(R.id.tv_storeDetail_onePersonPrice);
		likeCountText = (TextView) findView(R.id.text_zan_room);
		businessHoursText = (TextView) findView(R.id.tv_do_business_time);
		flexibleText = (TextView) findView(R.id.tv_goFlexible);
		redSignText = (TextView) findView(R.id.tv_pl_red_sign);
		collection_icon = (ImageView) findView(R.id.iv_home_collection);
		shareIcon = (ImageView) findView(R.id.iv_home_share);
		reportIcon = (ImageView) findView(R.id.iv_home_report);
		returnIcon = (ImageView) findView(R.id.iv_home_return);
		callTxt = (TextView) findView(R.id.iv_call);
		collection_icon = (ImageView) findView(R.id.iv_home_collection);
		tagRecyclerView = (RecyclerView) findView(R.id.mRecyclerViewTag);
		recommendRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
		galleryView = (MyPagerGalleryView) findView(R.id.mGalleryView);
		navigationLayout = (LinearLayout) findView(R.id.ll_navigation);
		taobaoHeadline = (TaobaoHeadline) findView(R.id.mTaobaoHeadline);
		emptyView = findViewById(R.id.view_empt);
		videoPlayer = (MyVideo) findViewById(R.id.video_player);
		videoLayout = (FrameLayout) findViewById(R.id.fl_video);
		noPayLayout = (RelativeLayout) findViewById(R.id.rl_noPay);
		payedLayout = (RelativeLayout) findViewById(R.id.rl_Payed);
		cardNameText = (TextView) findViewById(R.id.tv_name);
		vipCardName = (TextView) findViewById(R.id.tv_vip_name);
		priceText = (TextView) findViewById(R.id.tv_price);
		shopNameText = (TextView) findViewById(R.id.tv_vip_shopName);
		timesText = (TextView) findViewById(R.id.tv_times);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		oseLayout = (LinearLayout) findViewById(R.id.ll_ose);
		iv_vip_zhuan = (ImageView) findViewById(R.id.iv_vip_zhuan);
		iv_vip_tong = (ImageView) findViewById(R.id.iv_vip_tong);
		iv_vip_lian = (ImageView) findViewById(R.id.iv_vip_lian);
		iv_vip_zhong = (ImageView) findViewById(R.id.iv_vip_zhong);
		iv_vip_chu = (ImageView) findViewById(R.id.iv_vip_chu);
		isOseText = (TextView) findViewById(R.id.tv_isOse);
		// 充值卡
		mImageView_is_czk = (ImageView) findViewById(R.id.iv_czk);
		// All these views route to onClick, which dispatches on the view id.
		collection_icon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		returnIcon.setOnClickListener(this);
		callTxt.setOnClickListener(this);
		likeCountText.setOnClickListener(this);
		reportIcon.setOnClickListener(this);
		redSignText.setOnClickListener(this);
		locationText.setOnClickListener(this);
		flexibleText.setOnClickListener(this);
		goCommentView.setOnClickListener(this);
		mealText.setOnClickListener(this);
		eazyPayLayout.setOnClickListener(this);
		mTextView_orderLine.setOnClickListener(this);
		mTextView_subscribe.setOnClickListener(this);
		noPayLayout.setOnClickListener(this);
		payedLayout.setOnClickListener(this);
		bindRl.setOnClickListener(this);
		// The launching intent must carry a shopId string extra, because it is dereferenced
		// unconditionally further down in onCreate.
		shopId = getIntent().getStringExtra("shopId");
		// Defaults to dine-in when the extra is absent. The flag is only forwarded to
		// MealAllActivity.
		takeOut = getIntent().getBooleanExtra("isTakeOut", false);

		findViewById(R.id.to_chat).setOnClickListener(view -> {
			if (TextUtils.isEmpty(PreferenceUtils.getPrefString(
					ShopDetailsActivity.this, "session", ""))) {
				Bundle bundle = new Bundle();
				LoginUtils.login(ShopDetailsActivity.this, bundle);
			} else {
				// Chat needs the IM account from the tag 90002 response and the shop details.
				// Until both arrive the button dials the shop instead, and it does nothing while
				// shopPhone is still null.
				if (imLoaded && imUsername != null && storeDetailInfo != null) {
					openChat(storeDetailInfo.getShopInfo().getShopName(), imUsername, shopId);
				} else {
					if (shopPhone != null)
						dialPhone(shopPhone);
				}
			}
		});

		// Only the IM lookup starts here. Shop details and business hours are requested in
		// onResume, which always follows onCreate.
		requestShopInfo(shopId);

		setGalleryHeight(galleryView, this);
		this.txt_card_all
				.setOnClickListener(this);

		// A failure to obtain the speech helper is swallowed and leaves speech null.
		try {
			speech = SpeechUtils.getInstance(BaseApplication.getAppContext());
		} catch (Exception e) {
		}

		// When this shop differs from the one saved under the SHOPID preference, the saved order
		// list is reset.
		if (!shopId.equals(PreferenceUtils.getPrefString(this, "SHOPID", ""))) {
			SaveList.setOrderList(null);
		}
		context = this;
	}

	/**
	 * Uses the system dialer rather than placing the call, so no call permission is needed. An
	 * empty number only shows a toast, and the tel: URI is built by plain concatenation without
	 * encoding.
	 */
	private void dialPhone(String shopPhone) {
		if (shopPhone.isEmpty()) {
			ToastUtils.showToast(this, "当前店铺未设置电话");
			return;
		}
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopPhone)));
	}

	/**
	 * Falls back to dialing when the IM SDK does not report login status 1. Otherwise it opens a
	 * one-to-one conversation titled with the shop name, addressed to targetId, and passes the
	 * shop id on to ChatActivity.
	 */
	private void openChat(String shopName, String targetId, String id) {
		if (TIMManager.getInstance().getLoginStatus() != 1) {
			dialPhone(shopPhone);
			return;
		}
		ChatInfo info = new ChatInfo();
		info.setChatName(shopName);
		info.setType(TIMConversationType.C2C);
		info.setTopChat(false);
		info.setId(targetId);
		ChatActivity.start(ShopDetailsActivity.this, info, id);
	}

	/**
	 * 获取店铺IM信息
	 *
	 * @param shopId
	 */
	private void requestShopInfo(String shopId) {
		// Sent as a JSON body. The reply arrives in onSucceed under Api.IM_SHOP_INFO_ID.
		JSONObject params = new JSONObject();
		try {
			// Concatenating with an empty string sends a null shopId as the text null instead of
			// dropping the key.
			params.put("shopId", shopId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetworkTools.postJsonSpace("https://app.catering.example/catering/client/base/getShopInfo", params, Api.IM_SHOP_INFO_ID, this, this);
	}

	/** 加载商家信息 */
	private void requestShopDetails() {
		// The progress dialog is closed by onSucceed, onFail or onError, whichever the network
		// layer calls.
		showProgressDialog();
		Map<String, String> map = OkHttpModel.getParams();
		map.put("shopId", shopId + "");
		// userId is the stored id preference, not the session token that the login checks use.
		map.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
		// Form-style post through OkHttpModel. The reply is handled under Api.STOREINFOId.
		OkHttpModel.post("https://app.catering.example/api-customer/getShopInfoAndItemType.do", map, Api.STOREINFOId, this, this);
	}

	/** 请求结果回调 */
	@Override
	public void onSucceed(JSONObject result, int tag, final CommonalityModel cm) {
		// Every case leaves the switch with break and reaches the shared dismissProgressDialog
		// call at the end, so the dialog closes whatever tag arrives.
		switch (tag) {
		// The shop, like and collection endpoints report success as status 1. The card, hours,
		// quick-order, recharge-card and IM endpoints use 200.
		case Api.STOREINFOId: // 加载商家信息
			if (result != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
				if ("1".equals(cm.getStatusCode())) {
					storeDetailInfo = JsonParse.getStoreInfoVo(result);
					com.orhanobut.logger.Logger.d("店铺信息:" + result);
					// bindStoreInfo must run first, because it sets commentRating and commentSum,
					// which showCommentSummary reads.
					bindStoreInfo();
					showCommentSummary();
				}
			}
			break;
		// Both like replies redraw the count and icon from the server's likeSize. likeFlag was
		// already flipped in onClick before the request went out.
		case Api.UserSpotNumberId: // 点赞
			if (result != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
				if ("1".equals(cm.getStatusCode())) {
					UserSpotsInfo info = JsonParse.getSpots(result);
					likeCountText.setText(" " + info.getLikeSize() + "人");
					likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_fabulous_1, 0, 0, 0);
				}
			}
			break;
		case Api.DeleteUserSpotNumberId: // 取消点赞
			if (result != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
				if ("1".equals(cm.getStatusCode())) {
					UserSpotsInfo info = JsonParse.getDeleteSpots(result);
					likeCountText.setText(" " + info.getLikeSize() + "人");
					likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_praise, 0, 0, 0);
				}
			}
			break;
		// A toast appears only for a non-null saveShopTable object carrying a non-empty info
		// message. The icon was already switched in collect.
		case Api.ADDCOLLECTIONSHOPId: // 收藏商铺
			if (result != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
				if ("1".equals(cm.getStatusCode())) {
					if (!result.isNull("saveShopTable")) {
						JSONObject mShopTen;
						mShopTen = result.optJSONObject("saveShopTable");
						String result_str = mShopTen.optString("info");
						if (!Utility.isEmpty(result_str)) {
							ToastUtils.showToast(this, result_str);
						}
					}
				}
			}
			break;

		// Any non-empty success text is shown as returned. Otherwise a generic failure toast
		// appears.
		case Api.USEROINIONID: // 提交反馈信息
			if (result != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
				String success = result.optString("success");
				if (!Utility.isEmpty(success)) {
					ToastUtils.showToast(this, success + "");
				} else {
					ToastUtils.showToast(this, "提交失败,请重新操作!");
				}
			}
			break;
		// A null or empty card list hides the whole card section instead of building the adapter.
		case 20032:
			if (result != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
				if ("200".equals(cm.getStatusCode())) {
					cardList = JsonParse.getListCardId(result);
					if (cardList != null && cardList.size() > 0) {
						setupCardList();
					} else {
						cardLayout.setVisibility(View.GONE);
					}
				}
			}
			break;

		// 判断是否在营业时间
		case Api.BusinessHoursID:
			if (result != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
				if ("200".equals(cm.getStatusCode())) {
					isBusinessOpen = result.optBoolean("result");
				}
			}
			break;

		// 获取快捷支付订单号
		case Api.AddQuickOrderID:
			if (result != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
				// Without loaded details no payment screen opens. The break still reaches the
				// dialog dismissal below.
				if (storeDetailInfo == null)
					break;
				if ("200".equals(cm.getStatusCode())) {
					Log.e("快捷支付", result.toString());
					// Opens the payment screen with the new order's id and number, plus the shop's
					// name, logo and quick-order flag.
					Intent intent = new Intent(this, EazePayActivity.class);
					intent.putExtra("orderId", result.optString("orderId"));
					intent.putExtra("orderNo", result.optString("orderNo"));
					intent.putExtra("shopId", shopId);
					intent.putExtra("shopName",
							storeDetailInfo.getShopInfo().getShopName());
					intent.putExtra("shopPic",
							storeDetailInfo.getShopInfo().getLogo());
					intent.putExtra("isShow",
							storeDetailInfo.getShopInfo().getIsQuickOrderMb());
					startPage(intent, this, false);
				}
			}
			break;

		// 检测是否开通充值卡
		case Api.IS_OPEN_CZK_ID:
			com.orhanobut.logger.Logger.d("消费卡信息：" + result);
			// ifOpenRechargeCard 0 leads to the protocol screen with the server's protocol text,
			// and 1 leads to the recharge screen. Other values and a null body do nothing.
			if ("200".equals(cm.getStatusCode())) {
				IsOpenCzkBean isOpenCzkBean = new Gson().fromJson(result.toString(), IsOpenCzkBean.class);
				IsOpenCzkBean.BodyBean body = isOpenCzkBean.getBody();
				if (body != null) {
					if (body.getIfOpenRechargeCard() == 0) {
						Intent intent = new Intent(this, CzkProtocolActivity.class);
						intent.putExtra("shopId", shopId);
						intent.putExtra("protocol", isOpenCzkBean.getBody().getProtocol());
						intent.putExtra("shopName", shopName);
						intent.putExtra("isFromShopDetail", true);
						startActivity(intent);
					} else if (body.getIfOpenRechargeCard() == 1) {
						Intent intent = new Intent(this, CzkRechargeActivity.class);
						intent.putExtra("shopId", shopId);
						intent.putExtra("shopName", shopName);
						intent.putExtra("isFromShopDetail", true);
						startActivity(intent);
					}
				}
			}
			break;
		case Api.IM_SHOP_INFO_ID:
			if ("200".equals(cm.getStatusCode())) {
				// Marked loaded as soon as the status is 200. imUsername is only set when a data
				// object is present.
				imLoaded = true;
				JSONObject imData = result.optJSONObject("data");
				if (imData != null) {
					ImShopInfoDomain imShopInfoDomain = new Gson().fromJson(imData.toString(), ImShopInfoDomain.class);
					imUsername = imShopInfoDomain.getImUsername();
				}
			}
			break;
		}
		dismissProgressDialog();
	}

	/**
	 * Builds a vertical list over cardList. A tap needs loaded shop details and a session, then
	 * opens CardDeilActivity with the tapped card as a Serializable extra.
	 */
	public void setupCardList() {
		PreferenceUtils.getPrefString(this, "session", "");
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		cardRecyclerView.setLayoutManager(manager);
		cardAdapter = new CardViewAdapter(this, cardList);
		cardRecyclerView.setAdapter(cardAdapter);
		cardAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (storeDetailInfo == null) {
					return;
				}
				boolean notLoggedIn = Utility.isEmpty(PreferenceUtils.getPrefString(
						ShopDetailsActivity.this, "session", ""));
				Intent intent = null;
				if (notLoggedIn) {
					LoginUtils.login(ShopDetailsActivity.this, null);
					return;
				}
				if (Utility.isEmpty(PreferenceUtils.getPrefString(
						ShopDetailsActivity.this, "session", ""))) {
					LoginUtils.login(ShopDetailsActivity.this, null);
				} else {
					intent = new Intent(ShopDetailsActivity.this,
							CardDeilActivity.class);
					// The bean is modified in place inside cardList, so the shop id, name, type
					// and address stay on it for later taps too.
					CardContentJsonBean cardContentJsonBean = cardList.get(position);
					cardContentJsonBean.setShopId(shopId);
					cardContentJsonBean.setShopName(storeDetailInfo.getShopInfo().getShopName());
					cardContentJsonBean.setShopType(storeDetailInfo.getShopInfo().getCateringTypeName());
					cardContentJsonBean.setShopAddr(storeDetailInfo.getShopInfo().getAddress());
					intent.putExtra("CardContentJsonBean",
							(Serializable) cardList.get(position));
				}
				if (intent != null) {
					startPage(intent, ShopDetailsActivity.this, false);
				}
			}
		});
	}

	/** 填充照片墙 */
	private void setupPhotoList() {
		// Recreates the horizontal layout manager and adapter on every bind, over the same
		// recommendList instance.
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recommendRecyclerView.setLayoutManager(manager);
		storeAdapter = new StoreDetialAdapter(this, recommendList);
		recommendRecyclerView.setAdapter(storeAdapter);
		storeAdapter
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(ShopDetailsActivity.this,
								NewPhotoActivity.class);
						// Passes the whole list plus the tapped index as text. For example,
						// tapping the third item sends "2".
						intent.putExtra("list", (Serializable) recommendList);
						intent.putExtra("position", position + "");
						startActivity(intent);
						overridePendingTransition(R.anim.dialog_enter,
								R.anim.dialog_exit);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The login state is the session preference. This local value is only reused by the
		// quick-pay case.
		String userId = PreferenceUtils.getPrefString(ShopDetailsActivity.this,
				"session", "");
		switch (v.getId()) {
		// 分享
		case R.id.iv_home_share:
			shareShop();
			break;
		// 举报
		case R.id.iv_home_report:
			if (Utility.isEmpty(PreferenceUtils.getPrefString(
					ShopDetailsActivity.this, "session", ""))) {
				LoginUtils.login(ShopDetailsActivity.this, null);
			} else {
				showReportDialog();
			}
			break;
		// 收藏
		case R.id.iv_home_collection:
			collect();
			break;
		// 检测消费卡
		case R.id.iv_czk:
			queryRechargeCardStatus();
			break;
		case R.id.tv_pl_red_sign:
			showRedSignDialog();
			break;
		// 返回
		case R.id.iv_home_return:
			exitWithAnimation();
			break;
		// Dials whatever phone holds at the time of the tap. ACTION_DIAL only fills in the dialer.
		case R.id.iv_call:
			launchIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			startActivity(launchIntent);
			break;
		case R.id.tv_subscribe:
			contactShop();
			break;
		case R.id.tv_orderline:
			// A closed shop gets a confirm dialog. Confirming opens the menu with the same extras
			// as the open-shop branch below.
			if (!isBusinessOpen) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ShopDetailsActivity.this);
				builder.setTitle("店铺已经打烊");
				builder.setMessage("现在无法上菜，是否继续点餐？");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog can outlive a failed details load, so both storeDetailInfo
						// and its shop info are checked again when the user confirms.
						if (storeDetailInfo == null)
							return;
						if (storeDetailInfo.getShopInfo() == null)
							return;
						launchIntent = new Intent(ShopDetailsActivity.this, MealAllActivity.class);
						launchIntent.putExtra("shopId", shopId);
						launchIntent.putExtra("shopName",
								storeDetailInfo.getShopInfo().getShopName());
						launchIntent
								.putExtra("cardId", storeDetailInfo.getShopUserOseInfo().getCardId());
						launchIntent
								.putExtra("price", storeDetailInfo.getShopUserOseInfo().getPrice());
						launchIntent
								.putExtra("tel", storeDetailInfo.getShopInfo().getTel());
						launchIntent.putExtra("isTakeOut", takeOut);
						startPage(launchIntent,
								ShopDetailsActivity.this, false);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				// The buttons are recolored after show() because AlertDialog only creates them
				// when shown, and getButton returns null before that.
				Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				negativeButton.setTextColor(Color.BLACK);
				Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				positiveButton.setTextColor(Color.BLACK);
			} else {
				// Without loaded details the tap is ignored, and return leaves onClick directly.
				if (storeDetailInfo == null)
					return;
				launchIntent = new Intent(ShopDetailsActivity.this, MealAllActivity.class);
				launchIntent.putExtra("shopId", shopId);
				launchIntent.putExtra("shopName", storeDetailInfo.getShopInfo()
						.getShopName());
				launchIntent.putExtra("cardId", storeDetailInfo
						.getShopUserOseInfo().getCardId());
				launchIntent.putExtra("price", storeDetailInfo
						.getShopUserOseInfo().getPrice());
				launchIntent
						.putExtra("tel", storeDetailInfo.getShopInfo().getTel());
				launchIntent.putExtra("isTakeOut", takeOut);
				startPage(launchIntent, this, false);
			}
			break;
		// 导航
		case R.id.tv_goBaiduLocation:
			navigate();
			break;
		// 进入评论页面
		case R.id.rl_goComment:
			launchIntent = new Intent(ShopDetailsActivity.this,
					CommentActivity.class);
			launchIntent.putExtra("shopId", shopId);
			startActivity(launchIntent);
			break;

		// 进入门店活动
		case R.id.tv_goFlexible:
			// Stores shopId and userId in preferences before opening the store-activities web page
			// in GoToNextActivity.
			if (Utility.isEmpty(PreferenceUtils.getPrefString(
					ShopDetailsActivity.this, "session", ""))) {
				LoginUtils.login(ShopDetailsActivity.this, null);
			} else {
				PreferenceUtils.setPrefString(ShopDetailsActivity.this,
						"shopId", shopId);
				PreferenceUtils.setPrefString(ShopDetailsActivity.this,
						"userId",
						PreferenceUtils.getPrefString(ShopDetailsActivity.this,
								"id", ""));
				launchIntent = new Intent(ShopDetailsActivity.this,
						GoToNextActivity.class);
				launchIntent
						.putExtra("url",
								"https://app.catering.example/w/activity-app/activity-app.html");
				launchIntent.putExtra("title", "店铺活动");
				startActivity(launchIntent);
			}
			break;
		// 点赞
		case R.id.text_zan_room:
			if (Utility.isEmpty(PreferenceUtils.getPrefString(
					ShopDetailsActivity.this, "session", ""))) {
				LoginUtils.login(ShopDetailsActivity.this, null);
			} else {
				// The flag flips before the request goes out. Any value other than "0", including
				// null before the details load, is treated as liked and sends an unlike.
				if ("0".equals(likeFlag)) {
					likeFlag = "1";
					addLike();
				} else {
					likeFlag = "0";
					removeLike();
				}
			}
			break;
		// 卡
		case R.id.text_card_all:
			if (Utility.isEmpty(PreferenceUtils.getPrefString(
					ShopDetailsActivity.this, "session", ""))) {
				LoginUtils.login(ShopDetailsActivity.this, null);
			} else if (storeDetailInfo != null && storeDetailInfo.getShopInfo() != null) {
				launchIntent = new Intent(this, CardConfirmActivity.class);
				launchIntent.putExtra("shopId", shopId);
				launchIntent.putExtra("shopName", storeDetailInfo.getShopInfo().getShopName());
				launchIntent.putExtra("shopType", storeDetailInfo.getShopInfo().getCateringTypeName());
				startPage(launchIntent, this, false);
			}
			break;

		// 未加入会员
		case R.id.rl_noPay:
			if (Utility.isEmpty(PreferenceUtils.getPrefString(
					ShopDetailsActivity.this, "session", ""))) {
				LoginUtils.login(ShopDetailsActivity.this, null);
			} else if (storeDetailInfo != null) {
				launchIntent = new Intent(ShopDetailsActivity.this,
						VipCardActivity.class);
				launchIntent.putExtra("cardId", storeDetailInfo.getShopUserOseInfo().getCardId());
				launchIntent.putExtra("price", storeDetailInfo.getShopUserOseInfo().getPrice());
				launchIntent.putExtra("shopId", shopId);
				launchIntent.putExtra("tel", storeDetailInfo.getShopInfo().getTel());
				launchIntent.putExtra("cardName", storeDetailInfo.getShopUserOseInfo().getCardName());
				launchIntent.putExtra("title", storeDetailInfo.getShopInfo().getShopName());
				startActivity(launchIntent);
			}
			break;

		// 已经加入会员，点击进入会员详情
		case R.id.rl_Payed:
			if (Utility.isEmpty(PreferenceUtils.getPrefString(
					ShopDetailsActivity.this, "session", ""))) {
				LoginUtils.login(ShopDetailsActivity.this, null);
			} else {
				launchIntent = new Intent(ShopDetailsActivity.this,
						VipCardDetailActivity.class);
				launchIntent.putExtra("shopId", shopId);
				startActivity(launchIntent);
			}
			break;

		// 快捷支付
		case R.id.ll_eazyPay:
			// userId here holds the session value read at the top of onClick.
			if (Utility.isEmpty(userId)) {
				LoginUtils.login(this, null);
			} else {
				submitQuickOrder();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 快捷支付
	 */
	private void submitQuickOrder() {
		// Adds shopId, an empty remark, the android source tag and the user id to the base params.
		// The reply under Api.AddQuickOrderID opens the payment screen.
		showProgressDialog();
		try {
			JSONObject jsonObject = NetworkTools.getParams();
			jsonObject.put("shopId", shopId + "");// 商家ID
			jsonObject.put("remark", "");// 备注信息
			jsonObject.put("src", "android");
			jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
			NetworkTools.post("https://app.catering.example/order/c/addQuickOrder", jsonObject,
					Api.AddQuickOrderID, ShopDetailsActivity.this,
					ShopDetailsActivity.this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 点赞 */
	private void addLike() {
		// Authenticated by the session token. The reply under UserSpotNumberId updates the count
		// and the icon.
		Map<String, String> map = OkHttpModel.getParams();
		map.put("session",
				PreferenceUtils.getPrefString(ShopDetailsActivity.this,
						"session", ""));
		map.put("shopId", shopId);
		OkHttpModel.post("https://app.catering.example/api-customer/addUserLikeShop.do", map,
				Api.UserSpotNumberId, this, ShopDetailsActivity.this);
	}

	/** 取消点赞 */
	private void removeLike() {
		// Mirror of addLike against the delete endpoint. Its reply restores the plain praise icon.
		Map<String, String> map = OkHttpModel.getParams();
		map.put("session",
				PreferenceUtils.getPrefString(ShopDetailsActivity.this,
						"session", ""));
		map.put("shopId", shopId + "");
		OkHttpModel.post("https://app.catering.example/api-customer/deleteUserLikeShop.do", map,
				Api.DeleteUserSpotNumberId, this, ShopDetailsActivity.this);
	}

	/** 收藏店铺 */
	private void collection(String flag) {
		// Sends the flag as it was before the tap, because collect only updates collectFlag after
		// calling this.
		Map<String, String> params = OkHttpModel.getParams();
		params.put("shopId", shopId + "");
		params.put("userId",
				PreferenceUtils.getPrefString(ShopDetailsActivity.this, "id",
						""));
		params.put("userCollectShopFlag", flag + "");
		OkHttpModel.post("https://app.catering.example/api-customer/addUserCollectShop.do", params,
				Api.ADDCOLLECTIONSHOPId, this,
				ShopDetailsActivity.this);
	}

	/**
	 * Flags 2 and 3 cannot be undone and only show a toast. Flag 4 means collected, so a tap sends
	 * 4, switches to the collection icon and marks the flag 1. Any other value, null included, is
	 * sent as is, switches to collection1 and marks the flag 4.
	 */
	private void collect() {
		if (Utility.isEmpty(PreferenceUtils.getPrefString(
				ShopDetailsActivity.this, "session", ""))) {
			LoginUtils.login(ShopDetailsActivity.this, null);
		} else {
			if ("2".equals(collectFlag) || "3".equals(collectFlag)) {
				collection_icon.setBackgroundResource(R.mipmap.collection);
				ToastUtils.showToast(ShopDetailsActivity.this, "属于扫码收藏，不能取消");
			} else if ("4".equals(collectFlag)) {
				collection_icon.setBackgroundResource(R.mipmap.collection);
				collection(collectFlag);
				collectFlag = "1";
			} else {
				collection_icon.setBackgroundResource(R.mipmap.collection1);
				collection(collectFlag);
				collectFlag = "4";
			}
		}
	}

	private void shareShop() {
		// The share extras come from the share info in the details reply, so nothing happens
		// before that reply.
		if (storeDetailInfo == null)
			return;
		launchIntent = new Intent(ShopDetailsActivity.this, ShareActivity.class);
		launchIntent.putExtra("shopName", storeDetailInfo.getShareInfo()
				.getTitle());
		launchIntent.putExtra("shopId", shopId);
		launchIntent.putExtra("shopConTent", storeDetailInfo.getShareInfo()
				.getText());
		launchIntent.putExtra("sharedImgPath", storeDetailInfo.getShareInfo()
				.getImagePath());
		launchIntent.putExtra("sharedUrl", storeDetailInfo.getShareInfo()
				.getUrl());
		launchIntent.putExtra("shareShortMessage",
				storeDetailInfo.getShareMessage());
		ShopDetailsActivity.this.startActivity(launchIntent);
		ShopDetailsActivity.this.overridePendingTransition(R.anim.fade,
				R.anim.hold);
	}

	/** 联系店铺 */
	private void contactShop() {
		// Makes the same choice as the chat button set up in onCreate: chat when the IM account
		// and details are ready, otherwise dial if a phone is known.
		if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this,
				"session", ""))) {
			Bundle bundle = new Bundle();
			LoginUtils.login(ShopDetailsActivity.this, bundle);
		} else {
			if (imLoaded && imUsername != null && storeDetailInfo != null) {
				openChat(storeDetailInfo.getShopInfo().getShopName(), imUsername, shopId);
			} else {
				if (shopPhone != null)
					dialPhone(shopPhone);
			}
		}
	}

	private void navigate() {
		try {
			// When the map app package is installed, it opens that app's map view at the stored
			// coordinates, using the URI-encoded title text as both source and place name.
			// Otherwise it makes a permission request with code 1, and the result decides the next
			// step.
			if (StringUtils.isAvilible(this, "com.autonavi.minimap")) {
				launchIntent = Intent
						.getIntent("androidamap://viewMap?sourceApplication="
								+ Uri.encode(storeNameText.getText().toString())
								+ "&poiname="
								+ Uri.encode(storeNameText.getText().toString()) + "&lat=" + latitude
								+ "&lon=" + longitude + "&dev=0");
				startActivity(launchIntent);
			} else {
				checkAndRequestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code 1 comes from navigate and leads to openAmapNavigation. Code 2 opens
	 * CaptureOrderActivity for the intent's shopId.
	 */
	@Override
	public void onPermissionGranted(int requestCode) {
		super.onPermissionGranted(requestCode);
		switch (requestCode) {
			case 1:
				openAmapNavigation();
				break;
			case 2:
				launchIntent = new Intent(ShopDetailsActivity.this, CaptureOrderActivity.class);
				launchIntent.putExtra("shopId", getIntent().getStringExtra("shopId"));
				startPage(launchIntent, this, false);
				break;
			default:
				break;
		}
	}

	/**
	 * Starts navigation to the stored coordinates in the map app if it is present, and otherwise
	 * shows a toast. Intent.getIntent parses the URI string and may throw URISyntaxException,
	 * which is only logged.
	 */
	public void openAmapNavigation()
	{
		if(StringUtils.isAvilible(this,"com.autonavi.minimap"))
		{
			try
			{
				startActivity(Intent.getIntent("androidamap://navi?sourceApplication=" + Uri.encode(shopName) + "&lat=" + latitude
						+ "&lon=" + longitude + "&dev=0"));
			}
			catch(URISyntaxException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			ToastUtils.showToast(this, "您尚未安装高德地图或地图版本过低");
		}
	}

	/**
	 * Denial also ends in openAmapNavigation, so request code 1 leads there either way.
	 */
	@Override
	public void onPermissionDenied(int requestCode) {
		super.onPermissionDenied(requestCode);
		openAmapNavigation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes whichever player is on screen, including the full-window copy. The two requests
		// below run on every resume, so changes made in screens opened from here appear on return.
		currentPlayer().onVideoResume();
		requestShopDetails();
		judgeBusinessHours();
	}

	/**
	 *  判断是否营业时间
	 */
	private void judgeBusinessHours() {
		// The reply under Api.BusinessHoursID sets isBusinessOpen, which the order button checks.
		try {
			JSONObject params = NetworkTools.getParams();
			params.put("shopId", shopId + "");
			NetworkTools.post("https://app.catering.example/api-customer/shop/judgeIsBusinessHours", params,
					Api.BusinessHoursID, this, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Pauses whichever player is currently on screen, full-window or inline.
		currentPlayer().onVideoPause();
		super.onPause();
	}

	/** 绑定商家信息 */
	private void bindStoreInfo() {
		// Everything below reads storeDetailInfo.getShopInfo(). The method only returns early when
		// storeDetailInfo itself is null.
		if (storeDetailInfo == null)
			return;
		commentRating = storeDetailInfo.getShopInfo().getComment_rating();
		commentSum = storeDetailInfo.getShopInfo().getComment_sum();
		platformRedNum = storeDetailInfo.getShopInfo().getPlatformRedNum();
		pattern = storeDetailInfo.getShopInfo().getPattern();
		reserveStatus = storeDetailInfo.getShopInfo().getReserveStatus();
		reserveFlag = storeDetailInfo.getShopInfo().getReserveFlag();
		// lng and lat arrive as strings and are parsed with Double.valueOf, replacing the default
		// coordinates.
		longitude = Double.valueOf(storeDetailInfo.getShopInfo().getLng());
		latitude = Double.valueOf(storeDetailInfo.getShopInfo().getLat());
		collectFlag = storeDetailInfo.getShopInfo().getUserCollectShopFlag();
		likeFlag = storeDetailInfo.getShopInfo().getUserLikeShopFlag();
		phone = storeDetailInfo.getShopInfo().getTel();
		// shopPhone mirrors phone. The chat fallbacks check it for null before dialing.
		shopPhone = phone;
		bannerImages = storeDetailInfo.getShopInfo().getImages_banner();
		shopName = storeDetailInfo.getShopInfo().getShopName();

		// icon加载
		String isOse = storeDetailInfo.getShopInfo().getIsOse();
		String isOseZ = storeDetailInfo.getShopInfo().getIsOseZ();
		String isOseT = storeDetailInfo.getShopInfo().getIsOseT();
		String isOseL = storeDetailInfo.getShopInfo().getIsOseL();
		String isOseC = storeDetailInfo.getShopInfo().getIsOseC();
		String isOseR = storeDetailInfo.getShopInfo().getIsOseR();
		int czkCardStatus = storeDetailInfo.getShopUserOseInfo().getCzkCardStatus();
		// isOse "1" shows the member section and each tier icon whose own flag is "1". Any other
		// value hides the section and every icon.
		if ("1".equals(isOse)) {
			isOseText.setVisibility(View.VISIBLE);
			oseLayout.setVisibility(View.VISIBLE);
			/// 判断支持哪些等级的会员
			if ("1".equals(isOseZ)) {
				iv_vip_zhuan.setVisibility(View.VISIBLE);
			} else {
				iv_vip_zhuan.setVisibility(View.GONE);
			}
			if ("1".equals(isOseT)) {
				iv_vip_tong.setVisibility(View.VISIBLE);
			} else {
				iv_vip_tong.setVisibility(View.GONE);
			}
			if ("1".equals(isOseL)) {
				iv_vip_lian.setVisibility(View.VISIBLE);
			} else {
				iv_vip_lian.setVisibility(View.GONE);
			}
			if ("1".equals(isOseC)) {
				iv_vip_zhong.setVisibility(View.VISIBLE);
			} else {
				iv_vip_zhong.setVisibility(View.GONE);
			}
			if ("1".equals(isOseC)) {
				iv_vip_zhong.setVisibility(View.VISIBLE);
			} else {
				iv_vip_zhong.setVisibility(View.GONE);
			}
			if ("1".equals(isOseR)) {
				iv_vip_chu.setVisibility(View.GONE);
			} else {
				iv_vip_chu.setVisibility(View.GONE);
			}

			// 消费卡入口
			if (czkCardStatus == 1) {
				mImageView_is_czk.setVisibility(View.GONE);
			} else {
				mImageView_is_czk.setVisibility(View.GONE);
			}

		} else {
			isOseText.setVisibility(View.GONE);
			oseLayout.setVisibility(View.GONE);
			iv_vip_zhuan.setVisibility(View.GONE);
			iv_vip_tong.setVisibility(View.GONE);
			iv_vip_lian.setVisibility(View.GONE);
			iv_vip_zhong.setVisibility(View.GONE);
			iv_vip_chu.setVisibility(View.GONE);
			mImageView_is_czk.setVisibility(View.GONE);
		}

		// A non-empty banner list starts the auto-scrolling gallery with a 3500 ms interval and
		// dot indicators in navigationLayout. An empty list shows the default banner image
		// instead.
		if (bannerImages.size() > 0) {
			galleryView.setBackgroundResource(0);
			galleryView.start(ShopDetailsActivity.this, null, bannerImages, 3500, navigationLayout, R.drawable.shape_select_main,
					R.drawable.shape_nomor, null, null);
		}else
		{
			galleryView.setBackgroundResource(R.mipmap.img_default_banner);
		}
		if (storeDetailInfo != null
				&& storeDetailInfo.getShopInfo() != null) {
			// Either reserve status leaves the call and order buttons and the divider visible with
			// the same label.
			if ("0".equals(storeDetailInfo.getShopInfo().getReserveStatus()
					+ "")) {
				mTextView_subscribe.setVisibility(View.VISIBLE);
				mTextView_subscribe.setText("呼店");
				mTextView_orderLine.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.VISIBLE);
			} else {
				mTextView_subscribe.setText("呼店");
				mTextView_subscribe.setVisibility(View.VISIBLE);
				mTextView_orderLine.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.VISIBLE);
			}
		}
		// Only the first video is used. The video frame is shown whenever a video exists, but the
		// player is set up only when it has a URL.
		if (storeDetailInfo != null && storeDetailInfo.getVideoBeans() != null && storeDetailInfo.getVideoBeans().size() > 0) {
			videoLayout.setVisibility(View.VISIBLE);
			videoBean = storeDetailInfo.getVideoBeans().get(0);
			if (!TextUtils.isEmpty(videoBean.getVideoUrl())) {
					initVideoPlayer(videoBean);
			}
		} else {
			videoLayout.setVisibility(View.GONE);
		}
		galleryView.setFocusable(false);
		packageTypeNum = storeDetailInfo.getPackageTypeNum();
		// "4" is the collected state and gets collection1. Every other value shows the collection
		// icon, matching what collect sets after a tap.
		if ("4".equals(collectFlag)) {
			collection_icon.setBackgroundResource(R.mipmap.collection1);
		} else {
			collection_icon.setBackgroundResource(R.mipmap.collection);
		}
		// The red sign only becomes visible when the count parses above zero. Nothing here hides
		// it again.
		if (!Utility.isEmpty(platformRedNum)) {
			if (Integer.parseInt(platformRedNum) > 0) {
				redSignText.setVisibility(View.VISIBLE);
			}
		}
		likeCountText.setText(" "
				+ storeDetailInfo.getShopInfo().getLikeSize() + "人");
		// Title, type with average price, and address come straight from the shop info. The
		// address is also kept in a field.
		storeNameText.setText(storeDetailInfo.getShopInfo().getShopName()); // 标题，店铺名称
		avgPriceText.setText(storeDetailInfo.getShopInfo().getCateringTypeName() +
				" 人均" + storeDetailInfo.getShopInfo().getAvg_money() + "元"); // 店铺类型，人均价格
		locationText.setText(" "
				+ storeDetailInfo.getShopInfo().getAddress()); // 店铺地址
		address = storeDetailInfo.getShopInfo().getAddress();
		// 营业时间，结束不晚于开始时显示为次日
		long timeStart = Long.parseLong(storeDetailInfo.getShopInfo()
				.getBusinessStart().split(":")[0])
				* 60
				+ Long.parseLong(storeDetailInfo.getShopInfo()
				.getBusinessStart().split(":")[1]);
		// Each time is split on ':' and its hour and minute parts parsed as numbers. A value
		// without a colon throws when index 1 is read.
		long timeEnd = Long.parseLong(storeDetailInfo.getShopInfo()
				.getBusinessEnd().split(":")[0])
				* 60
				+ Long.parseLong(storeDetailInfo.getShopInfo()
				.getBusinessEnd().split(":")[1]);
		// Both times are minutes since midnight. For example, start 22:00 gives 1320 and end 02:00
		// gives 120, and since 120 <= 1320 the end is labelled as the next day. Equal times such
		// as 09:00-09:00 also get the next-day label.
		if (timeEnd <= timeStart) {
			businessHoursText.setText("营业时间 "
					+ storeDetailInfo.getShopInfo().getBusinessStart() + "-次日"
					+ storeDetailInfo.getShopInfo().getBusinessEnd());
		} else {
			businessHoursText.setText("营业时间 "
					+ storeDetailInfo.getShopInfo().getBusinessStart() + "-"
					+ storeDetailInfo.getShopInfo().getBusinessEnd());
		}

		// Cleared first so that repeated binds on resume do not append the titles twice.
		redPackageTitles.clear();
		for (int i = 0; i < storeDetailInfo.getShopRedPackageList().size(); i++) {
			redPackageTitles.add(storeDetailInfo.getShopRedPackageList().get(i)
					.getTitle());
		}

		recommendList.clear();
		// Copies only the title, icon and original price into fresh ShopRecommendInfo objects.
		for (int i = 0; i < storeDetailInfo.getShopRecommendList().size(); i++) {
			ShopRecommendInfo info = new ShopRecommendInfo();
			info.setTitle(storeDetailInfo.getShopRecommendList().get(i)
					.getTitle());
			info.setIcon(storeDetailInfo.getShopRecommendList().get(i)
					.getIcon());
			info.setOriginal_price((storeDetailInfo.getShopRecommendList()
					.get(i)).getOriginal_price());
			recommendList.add(info);
		}

		// With titles present the headline receives them. With none, a single empty title is
		// appended and the headline is left as it was. The flexible view is hidden either way.
		if (redPackageTitles.size() > 0) {
			flexibleView.setVisibility(View.GONE);
			taobaoHeadline.setData(redPackageTitles);
		} else {
			flexibleView.setVisibility(View.GONE);
			redPackageTitles.add("");
		}

		// Runs after recommendList is refilled so the new adapter shows the current items.
		setupPhotoList();

		// Wraps each banner path as a PhotoInfo with an empty title for the full-screen viewer
		// opened from the gallery.
		photoList.clear();

		for (int i = 0; i < bannerImages.size(); i++) {
			PhotoInfo photoInfo = new PhotoInfo();
			photoInfo.setImgPath(bannerImages.get(i));
			photoInfo.setTitle("");
			photoList.add(photoInfo);
		}
		// The listener ignores the list argument and opens PhotoActivity with photoList and the
		// tapped index as text.
		galleryView.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
					@Override
					public void onItemClick(int position, List<String> list) {
						launchIntent = new Intent(ShopDetailsActivity.this,
								PhotoActivity.class);
						launchIntent.putExtra("list", (Serializable) photoList);
						launchIntent.putExtra("position", position + "");
						startActivity(launchIntent);
						overridePendingTransition(R.anim.my_scale_action,
								R.anim.my_alpha_action);
					}
				});

		// 简介
		if (Utility.isEmpty(storeDetailInfo.getShopInfo().getShopBriefDescription())) {
			briefDescLayout.setVisibility(View.GONE);
		}

		// 详情
		if (Utility.isEmpty(storeDetailInfo.getShopInfo().getShopDetailDescription())) {
			detailDescLayout.setVisibility(View.GONE);
		}

		briefWebView.getSettings().setBlockNetworkImage(false);// 解决图片不显示
		briefWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// On API 26 and up Safe Browsing is turned off. Below 26 JavaScript is turned on, so only
		// older devices run scripts in these descriptions.
		if (Build.VERSION.SDK_INT >= 26) {
			briefWebView.getSettings().setSafeBrowsingEnabled(false);
		}
		else {
			briefWebView.getSettings().setJavaScriptEnabled(true);
		}
		if (storeDetailInfo.getShopInfo().getShopBriefDescription() != null) {
			// The description is HTML. Every "imgstyle" is rewritten to "img style" so those tags
			// parse as img elements with a style attribute, and the result is loaded as UTF-8 with
			// no base URL.
			String imgstyle = "" + storeDetailInfo.getShopInfo().getShopBriefDescription()
					.replaceAll("imgstyle", "img style");
			// Runs before each load and returns at once when a WebView provider already exists.
			fixWebViewProvider();
			briefWebView.loadDataWithBaseURL(null, imgstyle, "text/html", "utf-8", null);
		}

		detailWebView.getSettings().setBlockNetworkImage(false);// 解决图片不显示
		detailWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		if (Build.VERSION.SDK_INT >= 26) {
			detailWebView.getSettings().setSafeBrowsingEnabled(false);
		}
		else {
			detailWebView.getSettings().setJavaScriptEnabled(true);
		}
		if (storeDetailInfo.getShopInfo().getShopDetailDescription() != null) {
			String string = storeDetailInfo.getShopInfo().getShopDetailDescription().replaceAll("imgstyle",
					"img style");
			fixWebViewProvider();
			detailWebView.loadDataWithBaseURL(null, string, "text/html", "utf-8", null);
		}

		// When member info is present, both member-card rows are hidden. Without it, their
		// visibility is left as the layout sets it.
		if (storeDetailInfo.getShopUserOseInfo() != null) {
			noPayLayout.setVisibility(View.GONE);
			payedLayout.setVisibility(View.GONE);
		}

		if (storeDetailInfo.getShopUserOseInfo() != null) {
			if (storeDetailInfo.getShopUserOseInfo().getUserCardId() != null) {
				bindRl.setVisibility(View.GONE);
				// Replaces the onClick listener set in onCreate. It fills the static
				// ChainVipActivity.selectedShop, whose value outlives this screen, and passes that
				// same object as an extra.
				bindRl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ChainVipActivity.selectedShop = new ItemInfo();
						ChainVipActivity.selectedShop.setUrl(storeDetailInfo.getShopUserOseInfo().getUserCardId());
						ChainVipActivity.selectedShop.setType(shopName);
						ChainVipActivity.selectedShop.setRemark(storeDetailInfo.getShopInfo().getAvg_money());
						ChainVipActivity.selectedShop.setExtra(storeDetailInfo.getShopInfo().getCateringTypeName());
						ChainVipActivity.selectedShop.setDesc(storeDetailInfo.getShopInfo().getAddress());
						ChainVipActivity.selectedShop.setCode(shopId);

						launchIntent = new Intent(ShopDetailsActivity.this, ChainVipBindActivity.class);

						launchIntent.putExtra("ChainVipShopBean", ChainVipActivity.selectedShop);
						startActivity(launchIntent);
					}
				});
			} else {
				bindRl.setVisibility(View.GONE);

			}
		}
	}

	@Override
	public void onFail() {
		// A failure only closes the progress dialog. The fields keep their previous values and no
		// message is shown.
		dismissProgressDialog();
	}

	@Override
	public void onError(Exception e) {
		// Handles errors the same way as onFail: only the progress dialog closes.
		dismissProgressDialog();
	}

	/**
	 * Sends a report with the tapped option text as adviceTypeCode, an empty opinion, the OS, the
	 * app version and type C1. shopId is read from the intent again rather than from the field,
	 * and the reply is handled under USEROINIONID.
	 */
	public void submitOpinion() {
		Map<String, String> params = OkHttpModel.getParams();
		params.put("userId",
				PreferenceUtils.getPrefString(ShopDetailsActivity.this,
						"id", ""));
		params.put("shopId",
				getIntent().getStringExtra("shopId") + "");
		params.put("adviceTypeCode", adviceType + "");
		params.put("opinion", "");
		params.put("osType", "android");
		params.put("appVersion",
				StringUtils.getVersionName(ShopDetailsActivity.this));
		params.put("type", "C1");
		OkHttpModel.post("https://app.catering.example/api-customer/advice/insertUserOpinion", params,
				Api.USEROINIONID, this, ShopDetailsActivity.this);
	}

	/**
	 * Fills the comment header from commentSum and commentRating, which bindStoreInfo must already
	 * have set. A null commentSum is shown as the text null.
	 */
	public void showCommentSummary() {
		mTextView_commentPersonNum.setText("用户评价(" + commentSum
				+ "人)");
		if (!Utility.isEmpty(commentRating)) {
			mRatingBar.setClickable(false);
			// A fractional commentRating such as "4.5" fills part of a star.
			mRatingBar.setStar(Float.parseFloat(commentRating));
		}
		List<CommentTAGInfo> summaryList = storeDetailInfo.getCommentShopSsummaryList();

		// Tags are laid out five per row. For example, seven tags give a row of five and a row of
		// two.
		if (summaryList != null && summaryList.size() > 0) {
			GridLayoutManager manager = new GridLayoutManager(this, 5);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			tagRecyclerView.setLayoutManager(manager);
			HeaderTagAdapter adapter = new HeaderTagAdapter(this, summaryList);
			tagRecyclerView.setAdapter(adapter);
		}
		// Permission 1 starts the barrage and the service grid and shows the barrage list. Any
		// other value hides the list and skips both.
		if (1 == storeDetailInfo.getCommentPermission()) {
			setupBarrageAndServices();
			mListView_danmu.setVisibility(View.VISIBLE);
		} else {
			mListView_danmu.setVisibility(View.GONE);
		}
	}

	public void setupBarrageAndServices() {
		// 弹幕
		List<CommentBarrageInfo> commentShopBarrageList = storeDetailInfo
				.getCommentShopBarrageList();
		if (commentShopBarrageList != null && commentShopBarrageList.size() != 0) {
			// Cancelling the old timer first keeps repeated resumes from running several scroll
			// tasks at once.
			if (scrollTimer != null) {
				scrollTimer.cancel();
			}
			scrollTimer = new Timer();// 设置评论滚动的定时器
			// TimeTaskScroll runs on the timer's own background thread every 20 ms, after an
			// initial 20 ms delay.
			scrollTimer.schedule(new TimeTaskScroll(ShopDetailsActivity.this,
					mListView_danmu, commentShopBarrageList), 20L, 20L);
		} else {
			mListView_danmu.setVisibility(View.GONE);
		}

		// A null or empty service list hides the whole user layout.
		if (storeDetailInfo.getShopInfo().getShopSupportServiceJson() != null
				&& storeDetailInfo.getShopInfo().getShopSupportServiceJson().size() > 0) {
			GridLayoutManager manager = new GridLayoutManager(this, 5);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			userRecyclerView.setLayoutManager(manager);
			HeaderAdapter2 adapter = new HeaderAdapter2(this,
					storeDetailInfo.getShopInfo().getShopSupportServiceJson());
			userRecyclerView.setAdapter(adapter);
			dismissProgressDialog();
		} else {
			userLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the barrage timer, the gallery timer and the video player. orientationUtils only
		// exists if a video was set up.
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
		galleryView.stopTimer();
		currentPlayer().release();
		if (orientationUtils != null)
			orientationUtils.releaseListener();
	}

	/** 一般举报Dialog */
	private void showDialogByType(int type) {
		// Types 0, 1 and 2 select the wrong-phone, wrong-address and shop-closed confirmation
		// texts; other values leave the text unchanged. Confirming dismisses the dialog and calls
		// submitOpinion.
		LayoutInflater dialogInflater = LayoutInflater.from(this);
		View inflaterView = dialogInflater.inflate(R.layout.dialog_tiny, null);
		tinyDialog = new Dialog(this, R.style.FullHeightDialog);
		// With setCancelable(false), only the dialog's own buttons close it, not back presses or
		// outside touches.
		tinyDialog.setCancelable(false);
		tinyDialog.cancel();
		tinyDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		tinyDialog.show();
		tinyDialog.getWindow().setContentView(inflaterView);
		TextView mTextView_information = (TextView) inflaterView
				.findViewById(R.id.tv_information);
		TextView mTextView_tinySure = (TextView) inflaterView
				.findViewById(R.id.tv_tinySure);
		TextView mTextView_tinyCancel = (TextView) inflaterView
				.findViewById(R.id.tv_tinyCancel);
		if (type == 0) {
			mTextView_information.setText("确定商家的电话号码是错误的吗？");
		} else if (type == 1) {
			mTextView_information.setText("确定商家地址显示错误？");
		} else if (type == 2) {
			mTextView_information.setText("确定商家门店已经关闭？");
		}
		mTextView_tinySure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tinyDialog.dismiss();
				submitOpinion();
			}
		});
		mTextView_tinyCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tinyDialog.dismiss();
			}
		});
	}

	/** 查看平台优惠 */
	private void showRedSignDialog() {
		// A static information dialog that only its cancel text can close.
		LayoutInflater dialogInflater = LayoutInflater.from(this);
		View inflaterView = dialogInflater.inflate(
				R.layout.dialog_platfrom_redsign, null);
		redSignDialog = new Dialog(this, R.style.FullHeightDialog);
		redSignDialog.setCancelable(false);
		redSignDialog.cancel();
		redSignDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		redSignDialog.show();
		redSignDialog.getWindow().setContentView(inflaterView);
		TextView canncel = (TextView) inflaterView
				.findViewById(R.id.tv_canncel);
		canncel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redSignDialog.dismiss();
			}
		});
	}

	/** 举报商家 */
	private void showReportDialog() {
		// Offers four options. The business report opens ReportActivity with the share title and
		// the address, and the other three open a confirmation through showDialogByType.
		LayoutInflater dialogInflater = LayoutInflater.from(this);
		View inflaterView = dialogInflater.inflate(R.layout.dialog_report,
				null);
		reportDialog = new Dialog(this, R.style.FullHeightDialog);
		reportDialog.setCancelable(false);
		reportDialog.cancel();
		reportDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		reportDialog.show();
		reportDialog.getWindow().setContentView(inflaterView);
		TextView mTextView_reportBusiness = (TextView) inflaterView
				.findViewById(R.id.tv_reportBusiness);
		TextView mTextView_reportNoTell = (TextView) inflaterView
				.findViewById(R.id.tv_reportNoTell);
		TextView mTextView_reportMapError = (TextView) inflaterView
				.findViewById(R.id.tv_reportMapError);
		TextView mTextView_reportStoreClose = (TextView) inflaterView
				.findViewById(R.id.tv_reportStoreClose);

		TextView canncel = (TextView) inflaterView
				.findViewById(R.id.tv_canncel);

		mTextView_reportBusiness
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reportDialog.dismiss();
						// The dialog closes first, so a tap before the details load simply ends
						// with nothing opened.
						if (storeDetailInfo == null)
							return;
						launchIntent = new Intent(ShopDetailsActivity.this,
								ReportActivity.class);
						launchIntent.putExtra("shopName",
								storeDetailInfo.getShareInfo().getTitle());
						launchIntent.putExtra("shopId", shopId);
						launchIntent.putExtra("shopAddr",
								storeDetailInfo.getShopInfo().getAddress());
						startActivity(launchIntent);

					}
				});
		mTextView_reportNoTell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportDialog.dismiss();
				// adviceType is set right after the confirmation opens but before the user can
				// confirm it, so submitOpinion always sees the tapped option's text.
				showDialogByType(0);
				adviceType = mTextView_reportNoTell.getText().toString();
			}
		});
		mTextView_reportMapError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportDialog.dismiss();
				showDialogByType(1);
				adviceType = mTextView_reportMapError.getText().toString();
			}
		});
		mTextView_reportStoreClose
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reportDialog.dismiss();
						showDialogByType(2);
						adviceType = mTextView_reportStoreClose.getText()
								.toString();
					}
				});
		canncel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportDialog.dismiss();
			}
		});
	}

	private void initVideoPlayer(VideoBean bean) {
		// Configures the inline player with the video URL and a center-cropped thumbnail, hides
		// its title, back, progress, fullscreen and time views, and disables rotation handling.
		// Taps on emptyView open the video detail screen.
		videoPlayer.setTag("ShopDetailsActivity");
		videoPlayer.setUp(bean.getVideoUrl(), true, "");
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Loads from the field videoBean, which bindStoreInfo set to the same object passed in as
		// bean.
		Glide.with(this).load(videoBean.getFacePicUrl()).into(imageView);
		videoPlayer.setThumbImageView(imageView);
		videoPlayer.getTitleTextView().setVisibility(View.GONE);
		videoPlayer.getBackButton().setVisibility(View.GONE);
		videoPlayer.getmProgressBar().setVisibility(View.GONE);
		videoPlayer.getFullscreenButton().setVisibility(View.GONE);
		videoPlayer.getmCurrentTimeTextView().setVisibility(View.GONE);
		videoPlayer.getmTotalTimeTextView().setVisibility(View.GONE);
		orientationUtils = new OrientationUtils(this, videoPlayer);
		orientationUtils.setEnable(false);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchIntent = new Intent(ShopDetailsActivity.this, ShopVideoDetailActivity.class);
				launchIntent.putExtra("VideoBean", videoBean);
				launchIntent.putExtra("ShopeName", storeNameText.getText()
						.toString());
				startActivity(launchIntent);
			}
		});
		// 仅在Wi-Fi下静音自动播放
		if (NetworkUtils.isWifiConnected(context)) {
			GSYVideoManager.instance().setNeedMute(true);
			videoPlayer.startPlayLogic();
		}
	}

	@Override
	public void onBackPressed() {
		// Returns to portrait first, then lets GSYVideoManager leave window full screen. When it
		// did, the back press is consumed and the activity stays open.
		if (orientationUtils != null) {
			orientationUtils.backToProtVideo();
		}
		if (GSYVideoManager.backFromWindowFull(this)) {
			return;
		}
		super.onBackPressed();
	}

	/**
	 * 查询充值卡状态
	 */
	private void queryRechargeCardStatus() {
		// Without a session it shows a toast and opens login. Otherwise it posts shopId and the
		// user id, and the reply under IS_OPEN_CZK_ID picks the protocol or recharge screen.
		if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "session", ""))) {
			ToastUtils.showToast(this, "请先登录");
			LoginUtils.login(this, null);
			return;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("shopId", shopId);
			params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetworkTools.postJsonSpace("https://app.catering.example/api-customer/ose/queryIfOpenRechargeCard", params, Api.IS_OPEN_CZK_ID, this, this);
	}

	private GSYVideoPlayer currentPlayer() {
		// While a full-window player exists, lifecycle calls go to it instead of the inline
		// player, so pause, resume and release act on the player on screen.
		if (videoPlayer.getFullWindowPlayer() != null) {
			return  videoPlayer.getFullWindowPlayer();
		}
		return videoPlayer;
	}

	public static void fixWebViewProvider() {
		// Ensures WebViewFactory holds a provider instance by creating one through reflection when
		// none exists yet. Any failure, including a missing hidden member, is caught as Throwable
		// at the end and logged as a warning.
		int sdkVersion = Build.VERSION.SDK_INT;
		try {
			Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
			Field providerField = factoryClass.getDeclaredField("sProviderInstance");
			providerField.setAccessible(true);
			// Access static member without providing instance.
			Object sProviderInstance = providerField.get(null);
			// An existing provider means there is nothing to do.
			if (sProviderInstance != null) {
				Log.i("ShopDetailsActivity", "sProviderInstance isn't null");
				return;
			}

			Method getProviderClassMethod;
			// API 23 and up expose the provider-class lookup as getProviderClass, and API 22 as
			// getFactoryClass. Below 22 the method returns without changes.
			if (sdkVersion > 22) {
				getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
			} else if (sdkVersion == 22) {
				getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
			} else {
				Log.i("ShopDetailsActivity", "Don't need to Hook WebView");
				return;
			}
			getProviderClassMethod.setAccessible(true);
			// The lookup method is static, so the receiver passed to invoke is ignored.
			Class<?> factoryProviderClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
			Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
			Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
			delegateConstructor.setAccessible(true);
			// Below API 26 the provider is built through its constructor that takes a
			// WebViewDelegate. From 26 on, the static factory method named by
			// CHROMIUM_WEBVIEW_FACTORY_METHOD is invoked with a delegate, and the name "create" is
			// used when that field is null.
			if (sdkVersion < 26) {
				Constructor<?> providerConstructor = factoryProviderClass.getConstructor(delegateClass);
				if (providerConstructor != null) {
					providerConstructor.setAccessible(true);
					sProviderInstance = providerConstructor.newInstance(delegateConstructor.newInstance());
				}
			} else {
				Field chromiumMethodName = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
				chromiumMethodName.setAccessible(true);
				String chromiumMethodNameStr = (String) chromiumMethodName.get(null);
				if (chromiumMethodNameStr == null) {
					chromiumMethodNameStr = "create";
				}
				Method staticFactory = factoryProviderClass.getMethod(chromiumMethodNameStr, delegateClass);
				if (staticFactory != null) {
					sProviderInstance = staticFactory.invoke(null, delegateConstructor.newInstance());
				}
			}
			if (sProviderInstance != null) {
				// Because the field is static, Field.set ignores its first argument and stores the
				// new provider for the whole process.
				providerField.set("sProviderInstance", sProviderInstance);
				Log.i("ShopDetailsActivity", "Hook success!");
			} else {
				Log.i("ShopDetailsActivity", "Hook failed!");
			}
		}
		catch (Throwable e) {
			Log.w("ShopDetailsActivity", e);
		}
	}
}
