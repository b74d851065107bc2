/*
 * Shows the users a given user follows and lets each one be followed or unfollowed from the list.
 * onCreate reads the userId extra, sets up the list and requests it, and onSucceed fills the
 * adapter with the reply. Tapping an item's focus button records its position, and toggleFocus
 * then posts a follow or unfollow through a listener that stores the item in focusItem before
 * delegating to onSucceed. There, a successful reply flips the item's state and redraws its row.
 * The adapter is also told whether the listed user is the one stored as logged in.
 */
package com.lorvabex.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.FocusResultBean;
import com.lorvabex.bean.MyFocusBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.adapter.MyFocusUserAdapter;
import com.lorvabex.util.Api;
import com.lorvabex.util.GrideDecoration;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 */
public class MyFocusActivity extends BaseActivity implements OnRefreshLoadMoreListener, NetWorkListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;

    private MyFocusUserAdapter adapter;
    /**
     * Taken from the launching intent; if it is empty, no list request is made.
     */
    private String userId;
    /**
     * Position of the last tapped focus button. toggleFocus sends the request for the item at
     * this position.
     */
    private int clickedPosition;
    /**
     * The item whose 600007 request the reply now in onSucceed answers.
     */
    private MyFocusBean.BodyBean focusItem;
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_focus);
        ButterKnife.bind(this);

        userId = getIntent().getStringExtra("userId");

        initViews();

        requestFocusList();
    }

    /**
     * 请求关注人员列表
     */
    private void requestFocusList() {
        // Without a user id nothing is requested, and the list keeps its empty view.
        if (TextUtils.isEmpty(userId)) {
            Logger.e("userId异常");
            return;
        }

        Map<String, String> params = new HashMap<>(1);
        params.put("userId", userId);

        NetworkTools.get("https://app.shop.example/api-customer/qmsQvs/myfocusOn", params, Api.MY_FOCUS_ON_ID, MyFocusActivity.this, this);
    }

    private void initViews() {
        // Both pull gestures are off, so the user can't trigger onRefresh or onLoadMore.
        srlContent.setEnableRefresh(false);
        srlContent.setEnableLoadMore(false);
        srlContent.setOnRefreshLoadMoreListener(this);

        rvContent.setLayoutManager(new LinearLayoutManager(MyFocusActivity.this, LinearLayoutManager.VERTICAL, false));
        // Draws 1dp separators in colorf3f3f3 between rows, with none after the last row.
        RecyclerView.ItemDecoration decoration = new GrideDecoration.Builder(MyFocusActivity.this)
                .setColorResource(R.color.colorf3f3f3)
                .setHorizontalSpan(R.dimen.dp_1)
                .setVerticalSpan(R.dimen.dp_1)
                .setShowLastLine(false)
                .build();
        rvContent.addItemDecoration(decoration);

        String currentUserId = PreferenceUtils.getPrefString(MyFocusActivity.this, "id", "");
        // True only when the stored "id" equals the userId extra; a null extra never matches.
        boolean isSelf = null != currentUserId && currentUserId.equals(userId);
        adapter = new MyFocusUserAdapter(new ArrayList<MyFocusBean.BodyBean>(), isSelf);
        adapter.bindToRecyclerView(rvContent);
        adapter.setEmptyView(R.layout.empty_my_live_focus);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_focus:
                        // The position at tap time; toggleFocus reads the item at once, so later
                        // list changes don't alter which item is sent.
                        clickedPosition = position;

                        //关注或者取消关注主播
                        toggleFocus();

                        break;
                }
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true; other actions return
                // false and keep their default behaviour.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        //点击搜索

                        search(v.getText().toString());
                        return true;
                }
                return false;
            }
        });
    }

    private void toggleFocus() {
        JSONObject params = NetworkTools.getParams();

        // The type is 0 when the item is currently followed and 1 when it is not, so tapping a
        // followed user sends type 0.
        final MyFocusBean.BodyBean data = (MyFocusBean.BodyBean) adapter.getItem(clickedPosition);
        try {
            params.put("fid", data.getFid());
            if (data.isFocus()) {
                params.put("type", 0);
            } else {
                params.put("type", 1);
            }
            params.put("uid", PreferenceUtils.getPrefString(MyFocusActivity.this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 600007 routes the reply to the toggle branch of onSucceed, with the item this request was
        // sent for.
        NetworkTools.post("https://app.shop.example/api-customer/qmsQvs/focusOn", params, Api.FOCUS_ID, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject result, int id, CommonalityModel commonality) {
                // data is captured per request, so when two toggles are in flight, each reply
                // updates its own item.
                focusItem = data;
                MyFocusActivity.this.onSucceed(result, id, commonality);
            }

            // On failure the item is left untouched, so the button keeps its old state.
            @Override
            public void onFail() {
            }

            @Override
            public void onError(Exception e) {
            }
        }, this);
    }

    private void search(String keywrod) {
        ToastUtils.showToast(MyFocusActivity.this, "搜索：" + keywrod);
    }

    /**
     * Bound with no ids here; the binding attaches it to the iv_back view, so tapping back closes
     * the screen.
     */
    @OnClick
    public void onClick() {
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        //加载更多

        pageIndex++;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        //刷新

        pageIndex = 0;
    }

    @Override
    public void onSucceed(JSONObject result, int id, CommonalityModel commonality) {
        // A null commonality or any status other than "200" is only logged.
        if (null != commonality && "200".equals(commonality.getStatusCode())) {
            switch (id) {
                case Api.FOCUS_ID:
                    //关注或者取消关注

                    FocusResultBean resultBean = new Gson().fromJson(result.toString(), FocusResultBean.class);
                    // Only a body of 1 flips the state: a followed item whose reply body is 1
                    // becomes unfollowed, and any other body leaves it as it is.
                    if (resultBean.getBody() == 1) {
                        focusItem.setFocus(!focusItem.isFocus());
                        // The row is found by looking up focusItem in the current data rather than
                        // by clickedPosition, which a later tap may already have changed.
                        adapter.notifyItemChanged(adapter.getData().indexOf(focusItem));
                    }

                    break;
                case Api.MY_FOCUS_ON_ID:
                    //请求关注人员列表

                    Logger.d("我的关注：" + result);

                    MyFocusBean focusBean = new Gson().fromJson(result.toString(), MyFocusBean.class);

                    // Replaces the whole list with the reply body; nothing is appended or paged.
                    adapter.setNewData(focusBean.getBody());

                    break;
            }

        } else {
            Logger.e("服务器数据异常");
        }
    }

    @Override
    public void onError(Exception ex) {

    }

    @Override
    public void onFail() {

    }
}
