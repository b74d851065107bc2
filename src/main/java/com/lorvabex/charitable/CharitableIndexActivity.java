/*
 * Shows the user's charity home screen: a header with balance, donation amount and donation count,
 * two ranking tabs each backed by a CharitableIndexFragment, and a rank row for the current user.
 * All view lookup and wiring run once from onCreate. Every onResume posts a home-info request, and
 * its reply reaches onSucceed, is kept in homeInfo and fills the header and rank row. The tab
 * listener and onSucceed both read homeInfo and the nickname resolved at setup, so the rank row
 * can follow tab switches only after the first reply has arrived. Clicks on the three entry
 * layouts open list or start screens, but only once a session is stored.
 */
package com.lorvabex.charitable;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvabex.Views.CircleImageView;
import com.lorvabex.Views.NoScrollViewPager;
import com.lorvabex.adapter.MyPagerAdapter;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CharitableHomeInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonUtilComm;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的公益
 */

public class CharitableIndexActivity extends BaseFragmentActivity implements View.OnClickListener, NetWorkListener {
    /**
     * These view fields are assigned by findViewById calls in showPermissionDialog, so they stay
     * null until onCreate has run it.
     */
    TextView titleText;
    TextView titleLeftButton;
    CircleImageView headImage;
    TextView accountText;
    TextView donationText;
    TextView timesText;
    LinearLayout startLayout;
    LinearLayout startedLayout;
    LinearLayout startingLayout;
    TabLayout tabLayout;
    TextView numberText;
    TextView rankingText;
    TextView nameText;
    NoScrollViewPager viewPager;
    RelativeLayout rankLayout;
    AppBarLayout appBarLayout;

    /**
     * Reused by onClick for both list launches; it holds only the intent of the last list screen
     * started.
     */
    Intent intent;
    /**
     * fragments and titles are parallel lists handed together to MyPagerAdapter. Position 0 pairs
     * the type "1" fragment with the donation-amount title, and position 1 pairs the type "2"
     * fragment with the donation-count title.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * Stays null when both stored names are empty, and the rank row then gets no name text.
     */
    String nickname;
    /**
     * Last parsed home-info reply. It is null until the first successful request, and while it is
     * null the tab listener changes nothing.
     */
    CharitableHomeInfo homeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charitable_index);
        ButterKnife.bind(this);
        // Performs all view lookup, pager and tab setup and listener wiring, and may open the
        // protocol dialog, so it must run after setContentView has inflated the layout.
        showPermissionDialog();
    }

    private void showPermissionDialog() {
        titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        accountText = (TextView) findViewById(R.id.tv_account);
        donationText = (TextView) findViewById(R.id.tv_donation);
        timesText = (TextView) findViewById(R.id.tv_times);
        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        startedLayout = (LinearLayout) findViewById(R.id.ll_started);
        startingLayout = (LinearLayout) findViewById(R.id.ll_starting);
        tabLayout = (TabLayout) findViewById(R.id.tabList);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        numberText = (TextView) findViewById(R.id.tv_number);
        rankingText = (TextView) findViewById(R.id.tv_ranking);
        nameText = (TextView) findViewById(R.id.tv_name);
        headImage = (CircleImageView) findViewById(R.id.iv_head);
        rankLayout = (RelativeLayout) findViewById(R.id.rl_rank);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        titleText.setText("我的公益");
        // The type strings "1" and "2" are sent by each fragment as rankType in its ranking
        // request and are passed to its adapter.
        fragments.add(CharitableIndexFragment.newInstance("1"));
        fragments.add(CharitableIndexFragment.newInstance("2"));
        titles.add("爱心捐款榜单");
        titles.add("献爱心次数榜单");
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), this, fragments, titles));
        // setupWithViewPager builds one tab per adapter page, so the tab views exist before
        // setTabIndicatorPadding walks them further down.
        tabLayout.setupWithViewPager(viewPager);
        // The stored "nickName" wins and "wechatName" is the fallback. For example, nickName ""
        // and wechatName "A" give nickname "A".
        String name = PreferenceUtils.getPrefString(this, "nickName", "");
        String nick = PreferenceUtils.getPrefString(this, "wechatName", "");
        if (!Utility.isEmpty(name)) {
            nickname = name;
        } else if (!Utility.isEmpty(nick)) {
            nickname = nick;
        }
        // Tab switches only redraw the rank row from the cached homeInfo and never send a request.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        // Position 0 takes rank, counter and head picture from getCm() and shows
                        // the counter with the 元 suffix. The row hides only when getCm() is null.
                        if (homeInfo != null) {
                            if (homeInfo.getCm() == null) {
                                rankLayout.setVisibility(View.GONE);
                            } else {
                                rankLayout.setVisibility(View.VISIBLE);
                                nameText.setText(nickname);
                                rankingText.setText("第" + homeInfo.getCm().getRankingNo() + "名");
                                numberText.setText("捐款" + homeInfo.getCm().getUserCounter() + "元");
                                // Glide loads through the application context, so the load is tied
                                // to the application lifecycle rather than to this activity; the
                                // img_pic placeholder shows until the picture arrives.
                                Glide.with(BaseApplication.getAppContext()).load(homeInfo.getCm().getUserHeadPic()).placeholder(R.mipmap.img_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(headImage);
                            }
                        }
                        break;
                    case 1:
                        if (homeInfo != null) {
                            // Position 1 takes rank and counter from getCn() and shows them with
                            // the 次 suffix, while the head picture still comes from getCm(). The
                            // row therefore hides when either value is null.
                            if (homeInfo.getCm() == null || homeInfo.getCn() == null) {
                                rankLayout.setVisibility(View.GONE);
                            } else {
                                rankLayout.setVisibility(View.VISIBLE);
                                nameText.setText(nickname);
                                rankingText.setText("第" + homeInfo.getCn().getRankingNo() + "名");
                                numberText.setText("捐款" + homeInfo.getCn().getUserCounter() + "次");
                                Glide.with(BaseApplication.getAppContext()).load(homeInfo.getCm().getUserHeadPic()).placeholder(R.mipmap.img_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(headImage);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // All four click targets go through onClick, which checks for a stored session first,
        // except for the back button.
        startLayout.setOnClickListener(this);
        startedLayout.setOnClickListener(this);
        startingLayout.setOnClickListener(this);
        titleLeftButton.setOnClickListener(this);
        // Gives each tab 40dp of margin on both sides. For example, at density 3.0 each margin
        // becomes 120px.
        setTabIndicatorPadding(tabLayout, 40, 40);
        // The protocol dialog opens on every creation of this screen until its tv_opt button
        // stores false under isShowProtocol, which defaults to true.
        if (PreferenceUtils.getPrefBoolean(this, "isShowProtocol", true)) {
            showProtocolDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click but the back button requires a stored session. Without one the login flow
        // starts and the click is dropped.
        String id = PreferenceUtils.getPrefString(this, "session", "");
        if (TextUtils.isEmpty(id) && v.getId() != R.id.title_left_btn) {
            LoginUtils.login(this, null);
            return;
        }
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.ll_start:
                // Both list entries open CharitableListActivity; the "index" extra "0" or "1"
                // decides which list it loads and which titles it shows.
                intent = new Intent(this, CharitableListActivity.class);
                intent.putExtra("index", "0");
                startActivity(intent);
                break;
            case R.id.ll_started:
                intent = new Intent(this, CharitableListActivity.class);
                intent.putExtra("index", "1");
                startActivity(intent);
                break;
            case R.id.ll_starting:
                startActivity(new Intent(this, CharitableStartActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here refreshes the header and rank row each time the screen returns to the
        // foreground, not only on first open.
        loadHomeInfo();
    }

    //加载我的公益首页信息
    private void loadHomeInfo() {
        // An empty stored id is still sent as userId; the request is not skipped.
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        // The progress dialog is hidden again in onSucceed, onFail or onError, or in the catch
        // block below if building the parameters throws.
        showProgressDialog();
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("userId", userId);
            // Api.GET_CHARITABLE_HOME_INFO_ID comes back as catheter in onSucceed, where it
            // selects the parsing branch. This activity is passed as both the listener and the
            // context.
            NetworkTools.post("https://app.charity-shop.example/charity/item/getMyCharityHomeInfo", object, Api.GET_CHARITABLE_HOME_INFO_ID, this, this);
        } catch (JSONException e) {
            hideProgressDialog();
            Log.e("CharitableCreate", e.getMessage());
        }
    }

    //显示开启捐款协议弹框
    private void showProtocolDialog() {
        // The dialog is final so that the two click listeners below can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialoag, null, false);
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        TextView see = (TextView) view.findViewById(R.id.tv_opt);
        see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button stores the choice. Closing the dialog with iv_close leaves the
                // flag true, so the dialog shows again the next time the screen is created.
                PreferenceUtils.setPrefBoolean(CharitableIndexActivity.this, "isShowProtocol", false);
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onSucceed(JSONObject data, int catheter, CommonalityModel commonalityModel) {
        hideProgressDialog();
        // A reply with null data or model, or an empty status code, only hides the progress
        // dialog. Status "200" is parsed, and any other status shows getErrorDesc() as a toast.
        if (data != null && commonalityModel != null) {
            if (!Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    switch (catheter) {
                        case Api.GET_CHARITABLE_HOME_INFO_ID:
                            // homeInfo is replaced on every reply, so both the header below and
                            // later tab switches use the latest data.
                            homeInfo = JsonUtilComm.jsonToBean(data.toString(), CharitableHomeInfo.class);
                            // An empty balance or donation amount is shown as 0.00元 instead of a
                            // bare suffix.
                            if (!TextUtils.isEmpty(homeInfo.getUserBalance())) {
                                accountText.setText(homeInfo.getUserBalance() + "元");
                            } else {
                                accountText.setText("0.00元");
                            }
                            if (!TextUtils.isEmpty(homeInfo.getBeingMoney())) {
                                donationText.setText(homeInfo.getBeingMoney() + "元");
                            } else {
                                donationText.setText("0.00元");
                            }
                            // The count is concatenated as returned, with no empty-value fallback.
                            timesText.setText(homeInfo.getCharityNum() + "次");
                            // The rank row hides unless both getCm() and getCn() are present, and
                            // the app bar elevation drops to 0 so that no shadow shows without the
                            // row.
                            if (homeInfo.getCm() == null || homeInfo.getCn() == null) {
                                rankLayout.setVisibility(View.GONE);
                                appBarLayout.setElevation(0);
                            } else {
                                rankLayout.setVisibility(View.VISIBLE);
                                appBarLayout.setElevation(2);
                                // The row text follows whichever tab is selected when the reply
                                // arrives; later switches are handled by the tab listener.
                                if (tabLayout.getSelectedTabPosition() == 0) {
                                    nameText.setText(nickname);
                                    rankingText.setText("第" + homeInfo.getCm().getRankingNo() + "名");
                                    numberText.setText("捐款" + homeInfo.getCm().getUserCounter() + "元");
                                } else {
                                    nameText.setText(nickname);
                                    rankingText.setText("第" + homeInfo.getCn().getRankingNo() + "名");
                                    numberText.setText("捐款" + homeInfo.getCn().getUserCounter() + "次");
                                }
                                // The head picture comes from getCm() on both tabs. Here it loads
                                // through ImageUtils, while the tab listener uses Glide directly.
                                ImageUtils.setImageUrl(homeInfo.getCm().getUserHeadPic(), headImage);
                            }
                            break;
                    }
                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            }
        }
    }

    @Override
    public void onFail() {
        hideProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        // String.valueOf turns a null exception message into "null", because Log.e does not accept
        // a null message.
        Log.e(getLocalClassName(), String.valueOf(e.getMessage()));
        hideProgressDialog();
    }

    /**
     * 设置tab间隔
     *
     * @param padding      左间距(dp)
     * @param rightPadding 右间距(dp)
     */
    public void setTabIndicatorPadding(TabLayout tabLayout, int padding, int rightPadding) {
        // Reaches the private slidingTabIndicator field of TabLayout through reflection. It holds the
        // LinearLayout whose children are the tab views.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        Object layout = null;
        try {
            layout = tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        LinearLayout tablayout = (LinearLayout) layout;
        // Converts dp to pixels with the system display density, and the int cast truncates. For
        // example, 40dp at density 1.33 gives 53.2, stored as 53px.
        int dPadding = (int) (padding * Resources.getSystem().getDisplayMetrics().density);
        int dRightPadding = (int) (rightPadding * Resources.getSystem().getDisplayMetrics().density);
        for (int i = 0; i < tablayout.getChildCount(); i++) {
            View tabView = tablayout.getChildAt(i);
            // Clearing each tab's own padding and giving every tab zero width with weight 1 splits
            // the strip evenly, so the margins become the only gaps between tabs.
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.leftMargin = dPadding;
            layoutParams.rightMargin = dRightPadding;
            tabView.setLayoutParams(layoutParams);
            tabView.invalidate();
        }

    }

}
