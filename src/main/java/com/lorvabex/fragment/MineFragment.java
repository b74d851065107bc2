/*
 * Provides the user-center tab. It inflates fragment_usercenter the first time a view is asked for
 * and reuses that view afterwards. initViews looks up the header views and the clickable rows and
 * registers the fragment as the click listener on each row. An EventBean with code 1001 leads to
 * refreshData.
 */
package com.lorvabex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.Views.CircleImageView;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.EventBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener, NetWorkListener {

    /**
     * Cached so later onCreateView calls return the same view tree and initViews runs only once.
     */
    private View rootView;

    private CircleImageView headImage;
    private TextView userNameText, cardNumText, coinNumText;
    private FrameLayout notifyLayout;
    private ImageView pointImage;

    private LinearLayout collectLayout, commentsLayout, balanceLayout, storeLayout, serviceLayout, settingLayout, cardLayout, coinLayout;
    private LinearLayout toInfoLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_usercenter, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        // Each lookup is cast to the type the layout must use for that id, and a mismatch throws
        // ClassCastException.
        headImage = (CircleImageView) findChildView(view, R.id.civ_head);
        userNameText = (TextView) findChildView(view, R.id.tv_userName);
        cardNumText = (TextView) findChildView(view, R.id.tv_card_num);
        coinNumText = (TextView) findChildView(view, R.id.tv_coin_num);

        notifyLayout = (FrameLayout) findChildView(view, R.id.fl_notify);
        pointImage = (ImageView) findChildView(view, R.id.iv_point);

        collectLayout = (LinearLayout) findChildView(view, R.id.ll_collect);
        commentsLayout = (LinearLayout) findChildView(view, R.id.ll_comments);
        balanceLayout = (LinearLayout) findChildView(view, R.id.ll_balance);
        storeLayout = (LinearLayout) findChildView(view, R.id.ll_store);
        serviceLayout = (LinearLayout) findChildView(view, R.id.ll_service);
        settingLayout = (LinearLayout) findChildView(view, R.id.ll_setting);
        cardLayout = (LinearLayout) findChildView(view, R.id.ll_card);
        coinLayout = (LinearLayout) findChildView(view, R.id.ll_coin);
        toInfoLayout = (LinearLayout) findChildView(view, R.id.ll_toInfo);

        // All ten clickable layouts share this one listener, so onClick can tell them apart only
        // by v.getId().
        notifyLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        toInfoLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus delivers an EventBean here only while the fragment is registered with it. A null
     * bean is ignored, and only code 1001 triggers refreshData.
     */
    @Subscribe
    public void getEventBus(EventBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getCode() == 1001) {
            refreshData();
        }
    }

    private void refreshData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int reqeustCode, CommonalityModel commonalityModel) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }
}
