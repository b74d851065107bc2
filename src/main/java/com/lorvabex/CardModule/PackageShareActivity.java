/*
 * Shows the user's shareable red packets in a vertical list and opens ShareActivity for the one
 * whose child view is tapped. onCreate sets up the title bar and an empty adapter, then requests
 * the list, sending the user id stored in preferences. The reply reaches onSucceed, which parses
 * each element of "body" with Gson and replaces the adapter's data. The adapter field is shared by
 * the click handler and the network callback, so it must exist before loadShareList() runs.
 */
package com.lorvabex.CardModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorvabex.adapter.PackageShareAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.PackageShareBean;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShareActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ApiConfig;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享红包：列出可分享的红包，点“分享”经分享页发给微信好友或朋友圈
 */
public class PackageShareActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    private PackageShareAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_share);
        TextView titleLeftBtn = findView(R.id.title_left_btn);
        TextView titleText = findView(R.id.title_text_tv);
        RecyclerView rvContent = findView(R.id.rv_content);
        titleText.setText("分享红包");
        titleLeftBtn.setOnClickListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list starts empty and stays so until a successful reply arrives.
        adapter = new PackageShareAdapter(new ArrayList<PackageShareBean.BodyBean>());
        adapter.bindToRecyclerView(rvContent);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Fires for any child view the adapter registers for clicks; the item at the
                // clicked position becomes the share content.
                share(adapter.getItem(position));
            }
        });
        loadShareList();
    }

    private void loadShareList() {
        JSONObject jsonBody = new JSONObject();
        try {
            // Falls back to an empty user id when none is stored.
            jsonBody.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag 600041 passed here is the only one onSucceed accepts, which ties each reply to
        // this request.
        NetworkTools.postJsonSpace("https://app.example/api-customer/qmsOse/getRedPackageShareList", jsonBody, 600041, this, this);
    }

    private void share(PackageShareBean.BodyBean item) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shopName", "送你一个红包");
        // The amount is put in as the bean returns it; for example a value of 5 gives
        // "¥5红包，快来领取吧".
        intent.putExtra("shopConTent", "¥" + item.getRedpackageMoney() + "红包，快来领取吧");
        // The shared link carries the current user's id, not anything taken from the tapped item.
        intent.putExtra("sharedUrl", ApiConfig.getBaseUrl() + "activity-app/activity-app.html?userId="
                + PreferenceUtils.getPrefString(this, "id", ""));
        startActivity(intent);
        // Must follow startActivity to replace the default transition with the fade.
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int tag, CommonalityModel commonalityModel) {
        // Replies with another tag, no model, or a status code other than "200" leave the list
        // untouched.
        if (tag != 600041 || commonalityModel == null || !"200".equals(commonalityModel.getStatusCode())) {
            return;
        }
        List<PackageShareBean.BodyBean> items = new ArrayList<>();
        JSONArray body = jsonObject.optJSONArray("body");
        // A missing "body" array yields an empty list, so setNewData then clears whatever was
        // shown.
        for (int i = 0; body != null && i < body.length(); i++) {
            items.add(new Gson().fromJson(body.optJSONObject(i).toString(), PackageShareBean.BodyBean.class));
        }
        adapter.setNewData(items);
    }

    /**
     * Failures and errors are ignored, so the list keeps its previous contents, which is empty on
     * first load.
     */
    @Override
    public void onFail() {
    }

    @Override
    public void onError(Exception e) {
    }
}
