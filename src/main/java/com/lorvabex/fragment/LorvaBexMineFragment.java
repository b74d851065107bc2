/*
 * Builds the user's account screen and sends each tap to the matching page. The layout is inflated
 * once and its rows are wired to one click handler. Every onResume sends a user-home request and a
 * coin request, plus a coupon-count request when a session is stored. All replies return to
 * onSucceed, which routes them by request code. The user-home reply is written into preferences
 * before fillUserInfo reads those same keys back to draw the avatar and name. onClick later passes
 * values saved from the replies (userPic, hasBackCoin, backCoinNum) and the shown coin and name
 * text as extras.
 */
package com.lorvabex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.BespeakOrder.ReserveListActivity;
import com.lorvabex.CardModule.MyCardActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.HomeVo;
import com.lorvabex.bshweb.BshScoreShopActivity;
import com.lorvabex.charitable.CharitableIndexActivity;
import com.lorvabex.downloadService.AppUpdater;
import com.lorvabex.eshop.AboutActivity;
import com.lorvabex.eshop.AgentActivity;
import com.lorvabex.eshop.CollectionActivity;
import com.lorvabex.eshop.CustomerServiceActivity;
import com.lorvabex.eshop.MessageActivity;
import com.lorvabex.eshop.MyCoinActivity;
import com.lorvabex.eshop.MyCommentActivity;
import com.lorvabex.eshop.MyPayListActivity;
import com.lorvabex.eshop.MyStoresActivity;
import com.lorvabex.eshop.MyUserActivity;
import com.lorvabex.eshop.OpenInstallActivity;
import com.lorvabex.eshop.OrderManagerActivity;
import com.lorvabex.eshop.PromoterActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.LiveCenterActivity;
import com.lorvabex.storeCode.BalanceActivity;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.VipList2Activity;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class LorvaBexMineFragment extends BaseFragment implements View.OnClickListener, NetWorkListener {

    private RelativeLayout updateLayout, vipLayout, charityLayout, aboutLayout, userInfoLayout, orderLayout, balanceLayout, storeCodeLayout
            , incomeLayout, promoterLayout, openInstallLayout, tableManagerLayout, orderManagerLayout, takeOutLayout;
    private View payLayout, cardLayout, dividerView, customerServiceLayout, coinLayout, collectionLayout, commentLayout, bdLayout, liveLayout;
    private TextView cardCouponsText, redPacketText, pointText, commentCountText, nameText, coinText;
    private ImageView avatarImage, vipImage, messageImage;
    /**
     * hasBackCoin and backCoinNum are set only by the coin reply and are sent to MyCoinActivity.
     * userPic is set in fillUserInfo only when a picture URL is stored, and stays null until then.
     */
    private String hasBackCoin, userPic;
    private double backCoinNum;


    /**
     * The inflated view is kept, so a later onCreateView call returns the same tree without
     * inflating again or running initViews a second time.
     */
    private View rootView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user-home request is sent even without a session. The replies are handled
        // independently by request code, so no order between them is relied on.
        requestUserHome();
        String session = PreferenceUtils.getPrefString(getActivity(), "session", "");
        // Without a session the coupon count is not requested, and any count left from an earlier
        // login is cleared.
        if (!Utility.isEmpty(session)) {
            requestCouponCount();
        } else {
            cardCouponsText.setText("");
        }
        requestCoinNum();
        // The preference is cleared to an empty string on every resume.
        PreferenceUtils.setPrefString(BaseApplication.getAppContext(), "ISNOTSHOWPLATFEOMRED", "");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The views cast to RelativeLayout must have that type in fragment_mine, or the cast throws.
     * Every id looked up here must exist, or the setOnClickListener calls below throw on a null
     * view.
     */
    private void initViews() {
        orderLayout = (RelativeLayout) rootView.findViewById(R.id.mRelativeLayout_order);
        balanceLayout = (RelativeLayout) rootView.findViewById(R.id.mRelativeLayout_balance);
        storeCodeLayout = (RelativeLayout) rootView.findViewById(R.id.mRelativeLayout_storeCode);
        coinLayout = rootView.findViewById(R.id.mRelativeLayout_deliciousFoodCoin);
        tableManagerLayout = (RelativeLayout) rootView.findViewById(R.id.mRelativeLayout_TableManager);
        cardLayout = rootView.findViewById(R.id.mRelativeLayout_card);
        dividerView = rootView.findViewById(R.id.mView1);
        openInstallLayout = (RelativeLayout) rootView.findViewById(R.id.ll_OpenInstall);
        promoterLayout = (RelativeLayout) rootView.findViewById(R.id.ll_Promoter);
        incomeLayout = (RelativeLayout) rootView.findViewById(R.id.ll_income);
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.mRelativeLayout);
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.ll_about);
        updateLayout = (RelativeLayout) rootView.findViewById(R.id.ll_update);
        payLayout = rootView.findViewById(R.id.ll_pay);
        cardCouponsText = (TextView) rootView.findViewById(R.id.tv_CardCoupons);
        redPacketText = (TextView) rootView.findViewById(R.id.tv_RedPackage);
        pointText = (TextView) rootView.findViewById(R.id.tv_bd);
        commentCountText = (TextView) rootView.findViewById(R.id.tv_Comments);
        coinText = (TextView) rootView.findViewById(R.id.tv_deliciousFoodCoin);
        nameText = (TextView) rootView.findViewById(R.id.tv_mine_name);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_mine_pic);
        vipImage = (ImageView) rootView.findViewById(R.id.iv_vip);
        messageImage = (ImageView) rootView.findViewById(R.id.iv_mine_message);
        bdLayout = rootView.findViewById(R.id.ll_bd);
        collectionLayout = rootView.findViewById(R.id.mRelativeLayout_collection);
        commentLayout = rootView.findViewById(R.id.ll_comment);
        orderManagerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_manager);
        customerServiceLayout = rootView.findViewById(R.id.ll_customer_service);
        charityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cishan);
        vipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_vip);
        takeOutLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_take);
        liveLayout = rootView.findViewById(R.id.mRelativeLayout_live);
        messageImage.setOnClickListener(this);
        bdLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        messageImage.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        promoterLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        storeCodeLayout.setOnClickListener(this);
        tableManagerLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        orderManagerLayout.setOnClickListener(this);
        charityLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        takeOutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click that isFastClick(500) flags as too quick after the previous one is dropped
        // before any login check.
        if (NoFastClickUtils.isFastClick(500))
            return;
        boolean isLogin = !Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""));
        Intent intent = null;
        // Without a stored session, every row goes to login, including about and update, and
        // intent stays null.
        if (!isLogin){
            LoginUtils.login(getActivity(), null);
        } else {
            switch (v.getId()) {
                case R.id.iv_mine_message:
                    intent = new Intent(getContext(), MessageActivity.class);
                    break;
                case R.id.ll_about:
                    intent = new Intent(getContext(), AboutActivity.class);
                    break;
                case R.id.ll_comment:
                    intent = new Intent(getContext(), MyCommentActivity.class);
                    // userPic may still be null here if no picture URL was ever stored. The name
                    // extra is whatever text the name view currently shows.
                    intent.putExtra("USERPIC", userPic);
                    intent.putExtra("USERNAME", nameText.getText().toString() + "");
                    break;
                case R.id.ll_update:
                    // The update check runs directly, so intent stays null and no page is started
                    // below.
                    startUpdate();
                    break;
                case R.id.mRelativeLayout:
                    intent = new Intent(getContext(), MyUserActivity.class);
                    break;
                case R.id.mRelativeLayout_balance:
                    intent = new Intent(getContext(), BalanceActivity.class);
                    break;
                case R.id.ll_pay:
                    intent = new Intent(getContext(), MyPayListActivity.class);
                    break;
                case R.id.ll_customer_service:
                    intent = new Intent(getContext(), CustomerServiceActivity.class);
                    break;
                case R.id.mRelativeLayout_storeCode:
                    intent = new Intent(getContext(), MyStoresActivity.class);
                    break;
                case R.id.ll_income:
                    intent = new Intent(getContext(), AgentActivity.class);
                    intent.putExtra("type", "0");
                    break;
                case R.id.mRelativeLayout_deliciousFoodCoin:
                    intent = new Intent(getContext(), MyCoinActivity.class);
                    // The shown coin text is passed, so the next page gets the two-place truncated
                    // value or an empty string.
                    intent.putExtra("CoinNum", coinText.getText().toString());
                    // backCoinNum may be NaN when the coin reply lacked that key, because
                    // optDouble returns NaN for a missing value.
                    intent.putExtra("isHasBackCoin", hasBackCoin);
                    intent.putExtra("backCoinNum", backCoinNum);
                    break;
                case R.id.ll_OpenInstall:
                    intent = new Intent(getContext(), OpenInstallActivity.class);
                    intent.putExtra("userpic", userPic);
                    intent.putExtra("username", nameText.getText().toString() + "");
                    break;
                case R.id.ll_Promoter:
                    intent = new Intent(getContext(), PromoterActivity.class);
                    intent.putExtra("type", "1");
                    break;
                case R.id.mRelativeLayout_order:
                    intent = new Intent(getContext(), ReserveListActivity.class);
                    break;
                case R.id.mRelativeLayout_card:
                    intent = new Intent(getContext(), MyCardActivity.class);
                    break;
                case R.id.rl_cishan:
                    intent = new Intent(getContext(), CharitableIndexActivity.class);
                    break;
                case R.id.rl_order_manager:
                    intent = new Intent(getContext(), OrderManagerActivity.class);
                    // Both order rows open OrderManagerActivity; only the isPeiSong flag tells
                    // them apart.
                    intent.putExtra("isPeiSong", false);
                    break;
                case R.id.rl_order_take:
                    intent = new Intent(getContext(), OrderManagerActivity.class);
                    intent.putExtra("isPeiSong", true);
                    break;
                case R.id.ll_bd:
                    intent = new Intent(getContext(), BshScoreShopActivity.class);
                    break;
                case R.id.rl_vip:
                    intent = new Intent(getContext(), VipList2Activity.class);
                    break;
                case R.id.mRelativeLayout_collection:
                    intent = new Intent(getContext(), CollectionActivity.class);
                    break;
                case R.id.mRelativeLayout_TableManager:
                    // This row only shows a toast and leaves intent null.
                    ToastUtils.showToast(getActivity(), "桌台管理");
                    break;
                case R.id.mRelativeLayout_live:
                    intent = new Intent(getContext(), LiveCenterActivity.class);
                    break;

                default:
                    break;
            }
        }
        // Null here covers the not-logged-in case, the update row, the toast row and any unmatched
        // id.
        if (null != intent){
            startPage(intent, getContext(), false);
        }
    }

    private void startUpdate() {
        AppUpdater appUpdater = new AppUpdater(getActivity());
        // The argument 1 is passed to checkUpdate as given.
        appUpdater.checkUpdate(1);
    }
    @Override
    public void onPermissionGranted(int code) {
        super.onPermissionGranted(code);
        // Only code 1 is handled. It opens MyUserActivity, the same page the user-info row opens.
        if (code == 1){
            Intent intent = new Intent(getContext(), MyUserActivity.class);
            startPage(intent, getContext(), false);
        }
    }

    @Override
    public void onPermissionDenied(int code) {
        super.onPermissionDenied(code);
        ToastUtils.showToast(getActivity(), "权限获取失败");
    }

    /**
     * Draws the avatar and name from the preferences that the user-home reply just wrote. The
     * picture comes from picUrl first, then wechatPic, then a built-in image; in that last case
     * userPic keeps its old value. The name comes from nickName first, then wechatName. With
     * neither, it shows the login text when no session is stored and the new-user text when one
     * is.
     */
    private void fillUserInfo(){
        String session = PreferenceUtils.getPrefString(getContext(),"session", "");
        String name = PreferenceUtils.getPrefString(getContext(),"nickName", "");
        PreferenceUtils.getPrefString(getContext(), "isAgent","");
        PreferenceUtils.getPrefString(getContext(),"isSpreader","");
        PreferenceUtils.getPrefString(getContext(),"myRedPacketReadStatus","");

        String picUrl = PreferenceUtils.getPrefString(getContext(), "picUrl", "");
        String wechatPic = PreferenceUtils.getPrefString(getContext(), "wechatPic", "");
        String wechatName = PreferenceUtils.getPrefString(getContext(),"wechatName","");

        if(!Utility.isEmpty(picUrl)) {
            ImageUtils.CreateImageCircle(picUrl, avatarImage);
            userPic = picUrl;
        }  else if(!Utility.isEmpty(wechatPic)) {
            ImageUtils.CreateImageCircle(wechatPic,avatarImage);
            userPic = wechatPic;
        } else {
            avatarImage.setImageResource(R.mipmap.img_pic);
        }

        if(!Utility.isEmpty(name)) {
            nameText.setText(name);
            // Passing 0 removes the background, which is shown only in the logged-out branch
            // below.
            nameText.setBackgroundResource(0);
        } else if(!Utility.isEmpty(wechatName)){
            nameText.setBackgroundResource(0);
            nameText.setText(wechatName);
        }else {
            if (Utility.isEmpty(session)) {
                nameText.setText("请点击登录");
                nameText.setBackgroundResource(R.drawable.shape_me_bg);
            } else {
                nameText.setBackgroundResource(0);
                nameText.setText("新用户");
            }
        }
    }

    /**
     * Sends the stored user id with the shared base params. If building the JSON fails, the error
     * is printed and no request is sent. The reply comes back to onSucceed under
     * Api.UserCouponCountId.
     */
    private void requestCouponCount() {
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
            String url = "https://app.shop.example/order/activity/userCouponCount";
            NetworkTools.post(url, params, Api.UserCouponCountId, this, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like requestCouponCount but is tagged Api.CoinNumId, so its reply lands in the last
     * branch of onSucceed.
     */
    private void requestCoinNum() {
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
            String url = "https://app.shop.example/promotion/purse/coinNum";
            NetworkTools.post(url, params, Api.CoinNumId, this, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void requestUserHome() {
        // Goes through OkHttpModel with its base params and adds no user id, unlike the two
        // requests above.
        OkHttpModel.post("https://app.shop.example/api-customer/findUserMyHome.do", OkHttpModel.getParams(), Api.USERHOMEID, this, getContext());
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel bean) {
        // A reply with no result, no model or an empty status code changes nothing on screen.
        if(null == result || null == bean || Utility.isEmpty(bean.getStatusCode()))
            return;

        if (requestCode == Api.USERHOMEID){
            HomeVo homeVo = JsonParse.getHomeVo1(result);
            JSONObject myHome = result.optJSONObject("findUserMyHome");
            if(null != homeVo) {
                // These writes must come before fillUserInfo below, because it reads the same keys
                // to draw the avatar and name.
                PreferenceUtils.setPrefString(getContext(), "id", homeVo.getId());
                PreferenceUtils.setPrefString(getContext(), "picUrl", homeVo.getPicUrl());
                PreferenceUtils.setPrefString(getContext(), "nickName", homeVo.getNickName());
                PreferenceUtils.setPrefString(getContext(), "isBind",homeVo.getIsBindWX());
                PreferenceUtils.setPrefString(getContext(),"wechatName",homeVo.getWechatName());
                PreferenceUtils.setPrefString(getContext(), "wechatPic", homeVo.getWechatPic());
                PreferenceUtils.setPrefString(getContext(),"isAgent",homeVo.getIsAgent());
                PreferenceUtils.setPrefString(getContext(),"isSpreader",homeVo.getIsSpreader());
                PreferenceUtils.setPrefString(getContext(),"myRedPacketReadStatus",homeVo.getMyRedPacketReadStatus());
                PreferenceUtils.setPrefString(getContext(), "about", myHome.optString("aboutUs"));
                PreferenceUtils.setPrefString(getContext(),"birthday",homeVo.getBirthday());


                int informationCount = homeVo.getInformationCount();

                // Counts are shown through string concatenation, so a zero count shows "0".
                redPacketText.setText(homeVo.getRedCount() + "");
                homeVo.getCollectShopCount();
                commentCountText.setText(homeVo.getCommentCount() + "");

                // Only the exact string "1" shows the row. Any other value, null included, hides
                // it.
                if ("1".equals(homeVo.getIsHasMyShopCode())) {
                    storeCodeLayout.setVisibility(View.VISIBLE);
                } else {
                    storeCodeLayout.setVisibility(View.GONE);
                }
                if ("1".equals(homeVo.getTakeOutStaffRight())) {
                    takeOutLayout.setVisibility(View.VISIBLE);
                } else {
                    takeOutLayout.setVisibility(View.GONE);
                }
                // fillUserInfo runs only when homeVo parsed. Otherwise the else branch below sets
                // the logged-out look itself.
                fillUserInfo();
                // Any positive unread count switches the message icon. Zero or a negative count
                // shows the plain icon.
                if(informationCount > 0) {
                    messageImage.setImageResource(R.mipmap.icon_news_inf);
                } else {
                    messageImage.setImageResource(R.mipmap.icon_inf);
                }
                // The VIP badge is hidden in both branches, so nothing in this class ever shows
                // it.
                vipImage.setVisibility(View.GONE);
                // The VIP row shows only when isOseZone is non-empty and equals "1".
                if (!Utility.isEmpty(homeVo.getIsOseZone()) && "1".equals("" + homeVo.getIsOseZone())) {
                    vipLayout.setVisibility(View.VISIBLE);
                } else {
                    vipLayout.setVisibility(View.GONE);
                }
            } else {
                // With no parsed user, the screen mirrors fillUserInfo's no-session case: the
                // default avatar, the login text and the background drawable.
                avatarImage.setImageResource(R.mipmap.img_pic);
                nameText.setBackgroundResource(R.drawable.shape_me_bg);
                vipImage.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                nameText.setText("请点击登录");
            }
        }
        else if (requestCode == Api.UserCouponCountId) {
            // The coupon count changes only on status "200". optInt gives 0 when "count" is
            // missing, so a reply without it shows "0".
            if ("200".equals(bean.getStatusCode()) && null != result) {
                int count = result.optInt("count");
                cardCouponsText.setText(""+count);
            }
        } else {
            // Coin balance and points response
            if(TextUtils.isEmpty(result.optString("coinNum"))) {
                // An empty or missing coinNum blanks the balance and leaves hasBackCoin and
                // backCoinNum at their previous values.
                coinText.setText("");
            } else {
                hasBackCoin = result.optString("isHasBackCoin");
                backCoinNum = result.optDouble("backCoinNum");
                // coinNum is truncated to two places, not rounded, so "12.349" shows "12.34" and
                // "5" shows "5.00".
                BigDecimal bigDecimal;
                try {
                    bigDecimal = new BigDecimal(result.optString("coinNum"));
                } catch (NumberFormatException e) {
                    // A coinNum that does not parse as a decimal, such as "abc", falls through to
                    // the blank branch below.
                    bigDecimal = null;
                }
                // The balance is shown only while coinNum parses and an "id" pref is stored.
                if(null != bigDecimal && !TextUtils.isEmpty(PreferenceUtils.getPrefString(getContext(), "id", ""))) {
                    // ROUND_DOWN truncates toward zero for negative values too, so "-1.239" shows
                    // "-1.23".
                    coinText.setText(bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
                } else {
                    coinText.setText("");
                }
            }
                // A missing "point" leaves the text empty.
                Long point = result.isNull("point") ? null : result.optLong("point");
                pointText.setText(point == null ? "" : point + "");
        }
    }

    /**
     * A failed request leaves every view as it was.
     */
    @Override
    public void onFail() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onError(Exception e) {

    }
}
