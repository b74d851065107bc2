/*
 * Shows the cards of the user whose id is stored in preferences in a vertical list. A header above
 * the list shows a service explanation and a phone number that can be tapped. The fragment also
 * handles refund requests for listed cards. After the activity is created it sends two independent
 * GET requests; each reply comes back through onSucceed and is routed by its request id. A refund
 * starts from the adapter's onRefund callback, passes a confirmation dialog and is posted by
 * refundCard. Its reply shows a toast, empties the list and asks for the card list again. The root
 * view is inflated once and kept, while the binding, adapter and list are rebuilt on each
 * onCreateView.
 */
package com.lorvabex.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.adapter.VipAllCreateAdapterV2;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SpaceItemDecoration;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's cards of type "8" and offers a refund on them. The onLoadMore/onRefresh
 * callbacks stay empty because refresh and load-more are turned off in initViews.
 */
public class VipAllCreateFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener,
        VipAllCreateAdapterV2.OnOperationListener, NetWorkListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;


    Unbinder unbinder;
    /**
     * Reassigned to the parsed list on each card-list reply, then cleared in place after a refund
     * reply.
     */
    private List<VipChildBean> vipList;
    private VipAllCreateAdapterV2 adapter;

    public boolean viewCreated;
    private View rootView;
    private LinearLayoutManager layoutManager;

    public VipAllCreateFragment() {
        // Required empty public constructor
    }


    /**
     * Stores param1 under the key "type" in the fragment arguments, which the framework keeps when
     * it re-creates the fragment.
     */
    public static VipAllCreateFragment newInstance(String param1) {
        VipAllCreateFragment fragment = new VipAllCreateFragment();
        Bundle args = new Bundle();
        args.putString("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Later calls return the kept rootView instead of inflating the layout again.
        if (rootView == null) {
            //缓存view,防止重复加载
            rootView = inflater.inflate(R.layout.fragment_vip_all_create, container, false);
            viewCreated = true;
            loadData();
        }
        // Bound on every call because onDestroyView unbinds, which nulls both view fields.
        unbinder = ButterKnife.bind(this, rootView);
        // initViews builds a new empty list and adapter each time, so rows held by an earlier
        // adapter are not carried over.
        initViews();
        return rootView;
    }

    // 懒加载
    @Override
    protected void loadData() {
        if (viewCreated && userVisible) {
            return;
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The two requests run independently, so the tip header and the card rows may arrive in
        // either order; each reply touches only its own part of the adapter.
        requestOseResource();
        requestMyCardList();
    }

    private void requestOseResource() {
        HashMap<String, String> map = new HashMap<>(1);
        NetworkTools.get("https://api.shop.example/api-customer/qmsOse/getOseResource", map, Api.GET_OSE_RESOURCE_ID, this, getActivity());
    }

    private void initViews() {
        // These lookups repeat what ButterKnife.bind just did on the same root and return the same
        // views.
        swipeTarget = rootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        vipList = new ArrayList<>();
        adapter = new VipAllCreateAdapterV2(vipList);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The view is kept across onDestroyView, so its spacing is added only once.
        if (swipeTarget.getItemDecorationCount() == 0) {
            swipeTarget.addItemDecoration(new SpaceItemDecoration(0, 1));
        }
        swipeTarget.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(swipeTarget);
        adapter.setOnOperationListener(this);
    }

    /**
     * 获取数据
     */
    private void requestMyCardList() {
        HashMap<String, String> map = new HashMap<>(2);
        // A missing stored id is sent as an empty userId.
        map.put("userId", PreferenceUtils.getPrefString(getActivity(), "id", ""));
        map.put("type", "8");
        NetworkTools.get("https://api.shop.example/api-customer/qmsOse/myOseCardsList", map, Api.GET_OSE_CARD_LIST_ID, this, getActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSucceed(JSONObject result, int what, CommonalityModel commonalityModel) {
        // A reply that lands after onDestroyView finds this field nulled by unbind and is dropped,
        // so nothing touches a released view.
        if (swipeToLoadLayout == null)
            return;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Only a status code of exactly "200" passes; a missing, empty or other code ends here,
        // with the indicators already stopped.
        if (result == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())
                || !"200".equals(commonalityModel.getStatusCode()))
            return;

        switch (what) {
            case Api.GET_OSE_CARD_LIST_ID:

                // The parsed list replaces the old one wholesale; there is no paging or merging.
                vipList = JsonParse.getVipList(result);
                adapter.setNewData(vipList);

                break;

            case Api.GET_OSE_RESOURCE_ID:
                showServiceTips(result);
                break;


            case Api.SPECIAL_OSE_REFUND_ID:
                // optString gives an empty string when refuseReason is absent, so the toast can be
                // blank.
                String reason = result.optString("refuseReason");
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                // The list is emptied at once and then filled again by the card-list reply that
                // requestMyCardList triggers.
                vipList.clear();
                adapter.setNewData(vipList);
                requestMyCardList();
                break;


        }

    }

    private void showServiceTips(JSONObject result) {
        String tips_empty = result.optJSONObject("body").optString("oseExplain");
        final String telephone = result.optJSONObject("body").optString("oseServiceTelephone");
        SpannableString spannableString = new SpannableString(tips_empty + ":" + telephone);
        // The color span covers only the phone number: it starts right after the text plus colon
        // and runs to the end. With oseExplain "Help" and a phone "555", the text is "Help:555"
        // and the span covers indexes 5 to 8.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#156DD3")), (tips_empty + ":").length(),
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Inflated without a parent, since the adapter attaches it as a header.
        View eview = getLayoutInflater().inflate(R.layout.view_tips, null);
        TextView tvTips = eview.findViewById(R.id.tv_tips);
        tvTips.setText(spannableString);

        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + telephone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        // Shown above the cards; old headers are removed so a repeated reply keeps one tip view.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(eview);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onRefund(final VipChildBean bean, final int position) {
        // Only cards whose isRefuse value is "3" get the dialog; any other value ignores the tap.
        if (!"3".equals(bean.getIsRefuse()))
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("确定要申请退款？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //当取消的时候调用
                dialog.dismiss();
            }
        });
        // Confirming hands the card to refundCard, which sends the request; cancelling only closes
        // the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //当确定的时候调用
                refundCard(bean, position);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's buttons exist only once it is shown, so their colors are set after show().
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    private void refundCard(VipChildBean bean, int position) {
        // If building the parameters throws JSONException, the stack trace is printed and no
        // request is sent.
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
            params.put("userCardId", bean.getUserCardId());
            NetworkTools.post("https://api.shop.example/api-customer/qmsOse/oseZKRefund", params, Api.SPECIAL_OSE_REFUND_ID, this, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
