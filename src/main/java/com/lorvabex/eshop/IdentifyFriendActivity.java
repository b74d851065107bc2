/*
 * Shows the signed-in user's friends under one identity, with that user's recommender on a card
 * above the list and a dialog for switching identity. onCreate binds the views, then initView
 * reads the starting identity from the intent and sets up the list. showPermissionDialog then
 * sends three requests: the identity list, the recommender and the first page of friends. Every
 * answer comes back through onSucceed, which tells them apart by the Api request code and fills
 * the dialog, the list or the card. The fields identityCode, page and searchKey are read by each
 * friend request, so a search, a refresh or an identity switch first sets page back to 1.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvabex.adapter.IdentifyFriendAdapter;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.IdentifyFriendBean;
import com.lorvabex.bean.IdentifyInviteBean;
import com.lorvabex.bean.IdentifyQueryBean;
import com.lorvabex.dialog.IdentifyQueryDialog;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.keyboard.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyFriendActivity extends BaseFragmentActivity implements OnRefreshLoadMoreListener, NetWorkListener {
    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_identify)
    TextView tvIdentify;
    @BindView(R.id.ll_invite)
    LinearLayout llInvite;

    /**
     * Holds the visible friend rows; a page-1 answer replaces them and any later page is appended.
     */
    private IdentifyFriendAdapter adapter;
    /**
     * Collects every identity body returned by the identity-list request; the switch dialog is
     * built from this list.
     */
    private ArrayList<IdentifyQueryBean.BodyBean> identityList = new ArrayList<>();
    /**
     * Stays null until the identity list arrives, so the right title button shows nothing before
     * then.
     */
    private IdentifyQueryDialog queryDialog;
    private String identityCode;
    /**
     * One-based page number, sent as "current" in the friend request body.
     */
    private int page;
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_identify);
        ButterKnife.bind(this);
        initView();
        showPermissionDialog();
    }

    /**
     * Sends the three start-up requests; no permission is asked here. It needs initView to have
     * run first, because the recommender and friend requests read identityCode.
     */
    private void showPermissionDialog() {
        //获取身份列表
        String phone = PreferenceUtils.getPrefString(this, "accout", "");
        Map<String, String> map = new HashMap<>(1);
        map.put("userPhone", phone);
        // The answer reaches onSucceed under QUERY_MY_FRIENDS_QUERY_ID, where the switch dialog is
        // created.
        NetworkTools.get("https://app.shop.example/marketingserver/financial/getTsdIdentitys", map, Api.QUERY_MY_FRIENDS_QUERY_ID, this, this);
        //获取推荐人
        loadRecommender();
        // Reset before loading, since loadFriends sends the current page value and onSucceed
        // replaces rather than appends only when it is 1.
        page = 1;
        loadFriends();
    }

    /**
     * Asks for the recommender of the stored phone under the current identity; identityCode is put
     * as is, even when the intent carried none.
     */
    private void loadRecommender() {
        String phone = PreferenceUtils.getPrefString(this, "accout", "");
        Map<String, String> map = new HashMap<>(2);
        map.put("userPhone", phone);
        map.put("identity", identityCode);
        NetworkTools.get("https://app.shop.example/marketingserver/financial/getRecommender", map, Api.QUERY_MY_FRIENDS_TOP_ID, this, this);
    }

    private void loadFriends() {
        String myphone = PreferenceUtils.getPrefString(this, "accout", "");
        // With no stored phone no request is sent, and both refresh indicators are stopped so a
        // pull gesture does not keep spinning.
        if (TextUtils.isEmpty(myphone)) {
            Logger.e("手机号为空");
            srlContent.finishLoadMore();
            srlContent.finishRefresh();
            return;
        }
        // The search text is read again on every call, so load-more pages keep the same filter as
        // the first page.
        searchKey = edtSearch.getText().toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", myphone);
            jsonObject.put("identity", identityCode);
            jsonObject.put("searchInfo", searchKey);
            jsonObject.put("current", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://app.shop.example/promotion/promotion/getTsdMyFriend", jsonObject, Api.QUERY_MY_FRIENDS_ID, this, this);
    }

    private void initView() {
        // May be null when the starting intent has no "identifyId" extra.
        identityCode = getIntent().getStringExtra("identifyId");
        titleRightBtn.setText("切换身份");
        titleTextTv.setText("我的好友");
        // Both pull-to-refresh and load-more start switched off, although this activity is
        // registered as their listener.
        srlContent.setEnableLoadMore(false);
        srlContent.setEnableRefresh(false);
        srlContent.setOnRefreshLoadMoreListener(this);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a new search from page 1; other actions
                // return false and keep their default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    loadFriends();
                    KeyboardUtils.hideKeyboard(edtSearch);
                    return true;
                }
                return false;
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no rows, so empty_view1 shows until the first friend page arrives.
        adapter = new IdentifyFriendAdapter(new ArrayList());
        adapter.bindToRecyclerView(rvContent);
        adapter.setEmptyView(R.layout.empty_view1);
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int code, CommonalityModel model) {
        // Only a status code of "200" reaches any branch; other answers are logged and dropped.
        if (!"200".equals(model.getStatusCode())) {
            Logger.d("返回数据异常：" + model);
            Logger.d("返回数据异常：" + jsonObject);
            return;
        }
        switch (code) {
            case Api.QUERY_MY_FRIENDS_QUERY_ID:
                //身份列表
                Logger.d("查询条件：" + jsonObject);
                IdentifyQueryBean identifyQueryBean = new Gson().fromJson(jsonObject.toString(), IdentifyQueryBean.class);
                // Items are appended to the existing list rather than replacing it.
                identityList.addAll(identifyQueryBean.getBody());
                queryDialog = IdentifyQueryDialog.newInstance(identityList);
                queryDialog.setOnItemSelectedListener(new IdentifyQueryDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(IdentifyQueryBean.BodyBean selectItem) {
                        identityCode = selectItem.getIdentityCode();
                        page = 1;
                        edtSearch.setText("");
                        loadFriends();
                        loadRecommender();
                    }
                });
                break;
            case Api.QUERY_MY_FRIENDS_ID:
                //好友
                Logger.d("好友：" + jsonObject);
                IdentifyFriendBean identifyFriendBean = new Gson().fromJson(jsonObject.toString(), IdentifyFriendBean.class);
                // For example, a search sets page to 1 and its rows replace the list; a load-more
                // that raised page to 2 appends its rows.
                if (page == 1) {
                    adapter.setNewData(identifyFriendBean.getRows());
                } else {
                    adapter.addData(identifyFriendBean.getRows());
                }
                // Both are finished whichever gesture started the request.
                srlContent.finishRefresh();
                srlContent.finishLoadMore();
                break;
            case Api.QUERY_MY_FRIENDS_TOP_ID:
                //推荐人
                Logger.d("好友1：" + jsonObject);
                IdentifyInviteBean identifyInviteBean = new Gson().fromJson(jsonObject.toString(), IdentifyInviteBean.class);
                // A null body means no recommender, so the whole card is hidden.
                if (identifyInviteBean.getBody() == null) {
                    llInvite.setVisibility(View.GONE);
                } else {
                    llInvite.setVisibility(View.VISIBLE);
                    String headPic = identifyInviteBean.getBody().getHeadPic();
                    String identity = identifyInviteBean.getBody().getIdentity();
                    String identityName = identifyInviteBean.getBody().getIdentityName();
                    String name = identifyInviteBean.getBody().getName();
                    String phone = identifyInviteBean.getBody().getPhone();
                    //加载推荐人信息
                    ImageUtils.CreateImageCircle(headPic, ivAvator);
                    tvNick.setText(TextUtils.isEmpty(name) ? "" : name);
                    // Masks the middle digits: "12345678901" becomes "123" + "****" + "8901",
                    // giving "123****8901". A null or shorter number is shown unmasked.
                    if (phone != null && phone.length() >= 11) {
                        tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
                    } else {
                        tvPhone.setText(phone);
                    }
                    // An identity of "0" hides the identity tag; any other value shows
                    // identityName, or an empty string when it is empty.
                    if ("0".equals(identity)) {
                        tvIdentify.setVisibility(View.GONE);
                    } else {
                        tvIdentify.setVisibility(View.VISIBLE);
                        tvIdentify.setText(TextUtils.isEmpty(identityName) ? "" : identityName);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFail() {
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
    }

    @Override
    public void onError(Exception e) {
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
    }

    @OnClick({R.id.title_left_btn, R.id.title_right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finishWithAnim();
                break;
            case R.id.title_right_btn:
                // Because && binds tighter than ||, this reads as: a dialog exists and either its
                // Dialog is not yet created or it is not showing. That keeps a second tap from
                // showing it twice.
                if (queryDialog != null && queryDialog.getDialog() != null && !queryDialog.getDialog().isShowing() || (queryDialog != null && queryDialog.getDialog() == null)) {
                    queryDialog.show(getSupportFragmentManager(), "query");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Moves to the next page before loading; onSucceed then appends, because page is no longer
        // 1.
        page++;
        loadFriends();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadFriends();
    }
}
