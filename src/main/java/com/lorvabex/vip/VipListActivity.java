/*
 * Shows the user's zone cards in an expandable list grouped under two parent rows. initView wires
 * an empty list into VipExpandableAdapter and requests the zones with the stored user id. The
 * activity is its own NetWorkListener, so onSucceed turns the response body into VipChildBean rows
 * under the parents and hands the filled items list back to the adapter. Failure and error
 * callbacks do nothing, leaving the list empty.
 */
package com.lorvabex.vip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorvabex.adapter.VipExpandableAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.bean.VipParentBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipListActivity extends BaseActivity implements NetWorkListener {


    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    ImageView titleRightBtn;
    @BindView(R.id.rl_balance)
    RecyclerView rlBalance;

    /**
     * Backing list for the adapter: it holds only the parent rows, with the children nested inside
     * them, and is the same instance passed to the constructor and to setNewData.
     */
    private ArrayList<MultiItemEntity> items;
    private VipExpandableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_zhuanqu);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleTextTv.setText("188专区");
        items = new ArrayList<>();
        adapter = new VipExpandableAdapter(items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlBalance.setAdapter(adapter);
        rlBalance.setLayoutManager(linearLayoutManager);
        // Expands the still-empty list; onSucceed expands again once groups exist.
        adapter.expandAll();
        requestZones();
    }

    private void requestZones() {
        // Capacity 1 because the request carries only the user id.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("userId", PreferenceUtils.getPrefString(VipListActivity.this, "id", ""));
        NetworkTools.get("https://app.shop.example/api-customer/shopOse/getMyOseZone", params, Api.GET_OSE_ZONE_ID, this, this);
    }


    @OnClick({R.id.title_left_btn, R.id.title_right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject result, int what, CommonalityModel commonalityModel) {
        // Requires a non-null result and model and a status code of exactly "200"; anything else
        // returns silently and the list stays as it was.
        if (result == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())) {
            return;
        }
        if (!"200".equals(commonalityModel.getStatusCode())) {
            return;
        }
        switch (what) {
            case Api.GET_OSE_ZONE_ID:
                // A parent is added to items only when its first child arrives, so a group with no
                // cards never shows, and the contains check stops it being added again for later
                // children.
                VipParentBean parent1 = new VipParentBean("188通卡", "");
                VipParentBean parent2 = new VipParentBean("188专卡", "");
                JSONArray body = result.optJSONArray("body");
                if (body != null && body.length() > 0) {
                    for (int i = 0; i < body.length(); i++) {
                        JSONObject body_item = body.optJSONObject(i);
                        // Entries with no zoneCards array, or an empty one, add nothing.
                        JSONArray zoneCards = body_item.optJSONArray("zoneCards");
                        if (zoneCards != null && zoneCards.length() > 0) {
                            String zoneType = body_item.optString("zoneType");
                            for (int j = 0; j < zoneCards.length(); j++) {
                                JSONObject zoneCard_item = zoneCards.optJSONObject(j);

                                VipChildBean child = new VipChildBean();
                                child.setShopId(zoneCard_item.optString("shopId"));
                                child.setShopName(zoneCard_item.optString("shopName"));
                                child.setLogo(zoneCard_item.optString("logo"));
                                child.setQrCodePicUrl(zoneCard_item.optString("qrCodePicUrl"));
                                child.setCardPicUrl(zoneCard_item.optString("cardPicUrl"));
                                // optInt yields 0 when cardType is missing or not a number.
                                child.setCardType(zoneCard_item.optInt("cardType"));
                                child.setUserCardId(zoneCard_item.optString("userCardId"));
                                // Grouping rule: a zoneType equal to the first parent's label goes
                                // under parent1; any other value, including a missing one, goes
                                // under parent2.
                                if ("188通卡".equals(zoneType)) {
                                    parent1.addSubItem(child);
                                    if (!items.contains(parent1)) items.add(parent1);
                                } else {
                                    parent2.addSubItem(child);
                                    if (!items.contains(parent2)) items.add(parent2);
                                }
                            }
                        }
                    }
                }

                // Passes the same list back, then expands all groups so the new children are
                // visible.
                adapter.setNewData(items);
                adapter.expandAll();

                break;
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception error) {

    }
}
