/*
 * Shows a "discover" tab with two entries. Tapping the online mart opens the shop web screen when
 * a session is stored, and otherwise starts login. The games entry is given a listener, but
 * onClick has no case for its id. The fragment registers the WXAPI SDK with the configured app id
 * when its view is first built. It refreshes the bind flag and user id from preferences on each
 * resume.
 */
package com.lorvabex.eshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bshweb.BshShopActivity;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

public class OnlineMartFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Taken from WxConfig once, when the class is loaded.
     */
    public static String appId = WxConfig.appId;
    private IWXAPI wxApi;
    private TextView titleLeftView, titleText;
    private RelativeLayout onlineMartLayout, gamesLayout;
    private Activity activity;
    private String isBind,userId;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls return the same rootView, so
        // initViews does not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_onlinemart, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    protected void loadData() {

    }

    private void initViews() {
        activity = getActivity();
        // Creates the SDK handle and registers the app id before any click can use it.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), appId, false);
        wxApi.registerApp(appId);
        titleText = (TextView) rootView.findViewById(R.id.title_text_tv);
        titleLeftView = (TextView) rootView.findViewById(R.id.title_left_btn);
        onlineMartLayout = (RelativeLayout) rootView.findViewById(R.id.rl_olinemart);
        gamesLayout = (RelativeLayout) rootView.findViewById(R.id.rl_games);
        titleLeftView.setVisibility(View.GONE);
        titleText.setText("发现");

        onlineMartLayout.setOnClickListener(this);
        gamesLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so changes made on other screens show up here.
        isBind = PreferenceUtils.getPrefString(activity, "isBind", "");
        userId = PreferenceUtils.getPrefString(activity, "id", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.rl_olinemart:
                // An empty stored session means the user is not logged in, so login is started
                // instead of the shop screen.
                if (Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""))) {
                    LoginUtils.login(activity, null);
                } else {
                    startActivity(new Intent(activity, BshShopActivity.class));
                }
                break;
        }
    }
}
