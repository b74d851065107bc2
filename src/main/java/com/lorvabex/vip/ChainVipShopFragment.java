/*
 * Lists the shops of a chain that a member card can use, in a RecyclerView whose pull refresh and
 * load-more are both turned off. The fragment arguments choose the mode ("BUY" or "BIND"), the
 * group, the shop name and the id of an option view in the host activity. initView wires the list
 * and sends a single request. Its success fills the shared item list, marks shops that are already
 * bound, and writes the allowed count both to the screen and to static fields of ChainVipActivity.
 * The detail link depends on ChainVipInfoFragment having published its card id first.
 */
package com.lorvabex.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.orhanobut.logger.Logger;
import com.lorvabex.adapter.RVChainVipShopAdapter;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.base.ItemInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SpaceItemDecoration;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChainVipShopFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    Unbinder unbinder;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_detail)
    TextView tvDetail;


    private View rootView;
    private String shopName;
    /**
     * Defaults to "BUY" when the fragment has no arguments. The adapter receives it too, so it
     * must be set before the adapter is created.
     */
    private String flag = "BUY";
    private String groupId;
    /**
     * Set once the view is bound and the first request is sent.
     */
    public boolean isReady;
    private List<ItemInfo> shopList;
    private RVChainVipShopAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView tvOpt;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept, so shops are loaded only on the first onCreateView. onDestroyView
        // unbinds, so a kept view is bound again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vip_china_shop, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
            isReady = true;
            loadData();
        } else {
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }


    @Override
    protected void loadData() {
        if (isReady && userVisible) {
            return;
        }
    }

    private void initView() {
        // Without arguments, the group id stays null, tvOpt is never looked up, and the shop name
        // label is not set.
        if (getArguments() != null) {
            flag = getArguments().getString("flag");
            shopName = getArguments().getString("shopName");
            groupId = getArguments().getString("groupId");
            // The argument holds a view id that is looked up in the host activity, not in this
            // fragment's layout. It is later recoloured when binding is no longer allowed.
            tvOpt = (TextView) getActivity().findViewById(getArguments().getInt("tvOpt"));
            tvShopName.setText(shopName+"");
            // "BUY" hides the remaining-count row and "BIND" shows it. Any other mode leaves the
            // layout's default visibility.
            switch (flag) {
                case "BUY":
                    //隐藏绑定剩余个数
                    rlNum.setVisibility(View.GONE);
                    break;
                case "BIND":
                    rlNum.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // With both gestures disabled, onRefresh and onLoadMore are never triggered, so the single
        // load in loadShops is the only source of items.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        // The adapter keeps this same list instance, and onSucceed appends to it before handing it
        // back.
        shopList = new ArrayList<>();
        adapter = new RVChainVipShopAdapter(shopList, flag);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeTarget.addItemDecoration(new SpaceItemDecoration(0, 1));
        swipeTarget.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(swipeTarget);
        loadShops();

    }

    /**
     * The user id comes from preferences under "id" and is sent as an empty string when no user is
     * stored.
     */
    private void loadShops() {
        Map<String, String> params = new HashMap<>(2);
        params.put("groupId", groupId);
        params.put("userId", PreferenceUtils.getPrefString(getActivity(), "id", ""));

        NetworkTools.get("https://app.shop.example/api-customer/qmsOse/getChainAllowShop", params, Api.GET_ALL_SHOP_ID, this, getActivity());
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onError(Exception paramException) {
    }

    @Override
    public void onFail() {
    }

    @Override
    public void onSucceed(JSONObject object, int code, CommonalityModel model) {
        // tvNum is nulled by unbind in onDestroyView. A response arriving after the view is gone
        // is dropped here.
        if (tvNum == null) {
            return;
        }
        if (object == null || model == null || Utility.isEmpty(model.getStatusCode())) {
            return;
        }
        // Unlike ChainVipInfoFragment, a non-200 status is shown to the user as a toast with the
        // server's error text.
        if (!"200".equals(model.getStatusCode())) {
            Toast.makeText(getActivity(), model.getErrorDesc(), Toast.LENGTH_SHORT).show();
        } else if (code == Api.GET_ALL_SHOP_ID) {

            JSONObject body = object.optJSONObject("body");

            JSONArray array = body.optJSONArray("oseChainShop");
            if (array == null) {
                return;
            }
            // Each JSON field goes into an ItemInfo setter whose name differs from the field, for
            // example shopName into type, logo into value and statues into unit. The adapter must
            // read them through the same setters.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                ItemInfo item = new ItemInfo();
                item.setName(jo.optString("cardId"));
                item.setCode(jo.optString("shopId"));
                item.setType(jo.optString("shopName"));
                item.setValue(jo.optString("logo"));
                item.setDesc(jo.optString("address"));
                item.setStatus(jo.optString("groupId"));
                item.setRemark(jo.optString("avgMoney"));
                item.setExtra(jo.optString("categoryTitle"));
                item.setUrl(jo.optString("userCardId"));
                item.setUnit(jo.optString("statues"));
                // "-1" marks a shop that can still be chosen, so it starts unchecked and enabled.
                // Any other value, for example "0", is shown checked and locked, and it sets
                // ChainVipActivity.hasShop.
                if ("-1".equals(jo.optString("statues"))) {
                    item.setChecked(false);
                    item.setEnabled(true);
                } else {
                    ChainVipActivity.hasShop=true;
                    item.setChecked(true);
                    item.setEnabled(false);
                }
                shopList.add(item);
            }
            // The list is the same instance the adapter was built with, so it now holds the
            // appended items.
            adapter.setNewData(shopList);
            // A missing allowCount reads as 0. In "BIND" mode that recolours the host's option
            // view to black99.
            int allowCount = body.optInt("allowCount");
            if("BIND".equals(flag)&&allowCount==0){
                tvOpt.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.black99));
            }
            // The allowed count is shared with the activity through a static field as well as
            // being shown in tvNum.
            ChainVipActivity.selectedIndex=allowCount;
            tvNum.setText(allowCount + "");
        }
    }


    @OnClick(R.id.tv_detail)
    public void onViewClicked() {
        // The card id is filled only after ChainVipInfoFragment's status response. Before that the
        // click is logged and ignored.
        if(TextUtils.isEmpty(ChainVipInfoFragment.cardId)){
            Logger.e("cardId异常");
            return;
        }
        Intent intent = new Intent(getActivity(),SameCityCardDetailActivity.class);
        intent.putExtra("type",2);
        intent.putExtra("cartId",ChainVipInfoFragment.cardId);
        startActivity(intent);
    }
}
