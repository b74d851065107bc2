/*
 * Shows the user's VIP cards in a list with a tappable service-phone header, and lets the user ask
 * for a refund on eligible cards. Once the activity exists, two GET requests run: one for the VIP
 * explanation and phone number, one for the card list. A later POST handles refunds. Every
 * response comes back through onSucceed, which picks a branch by request code. A successful refund
 * clears the list and fetches the cards again. The root view is kept across view teardowns, but
 * views are bound again and the adapter is rebuilt on each onCreateView.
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
import com.lorvabex.adapter.VipSpecialAdapterV2;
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
 * VIP专享fragment
 */
public class VipSpecialFragment extends BaseFragment implements OnLoadMoreListener,
        OnRefreshListener, VipSpecialAdapterV2.OnOperationListener, NetWorkListener {
    /**
     * Set true only when the root view is first inflated; loadData needs it together with
     * userVisible before it does anything.
     */
    public boolean viewCreated;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private View rootView;
    Unbinder unbinder;
    private List<VipChildBean> vipList;
    private VipSpecialAdapterV2 adapter;
    private LinearLayoutManager layoutManager;
    public VipSpecialFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the given type into the fragment arguments under the key "type".
     */
    public static VipSpecialFragment newInstance(String type) {
        VipSpecialFragment fragment = new VipSpecialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a later onCreateView reuses it instead of
        // inflating again; only that first pass calls loadData.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vip_special, container, false);
            viewCreated = true;
            loadData();
        }
        // Binding runs on every onCreateView because onDestroyView unbinds, which nulls
        // swipeTarget and swipeToLoadLayout.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void loadData() {
        if (viewCreated && userVisible) {

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests go out together; their responses can arrive in either order because
        // onSucceed handles each one by its request code.
        loadOseResource();
        loadVipCards();
    }

    /**
     * 获取vip介绍
     */
    private void loadOseResource() {
        HashMap<String, String> params = new HashMap<>(1);
        NetworkTools.get("https://app.foodmall.example/api-customer/qmsOse/getOseResource",
                params, Api.GET_OSE_RESOURCE_ID, this, getActivity());
    }


    private void initViews() {

        // Looks the views up again in rootView, on top of what the binder set, so the fields point
        // at the cached view's children.
        swipeTarget = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh and load-more are both turned off, so no gesture triggers onRefresh or
        // onLoadMore.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        // Each call builds a fresh list and adapter, so any cards shown before are dropped until
        // the card list response arrives again.
        vipList = new ArrayList<>();
        adapter = new VipSpecialAdapterV2(vipList);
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
     * 加载vip卡列表
     */
    private void loadVipCards() {
        HashMap<String, String> params = new HashMap<>(2);
        // The user id comes from preferences under "id"; if it was never saved, an empty string is
        // sent.
        params.put("userId", PreferenceUtils.getPrefString(getActivity(), "id", ""));
        params.put("type", "2");
        NetworkTools.get("https://app.foodmall.example/api-customer/qmsOse/myOseCardsList",
                params, Api.GET_OSE_CARD_LIST_ID, this, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSucceed(JSONObject json, int requestCode, CommonalityModel commonalityModel) {
        // After onDestroyView the unbinder has nulled this field, so a response that arrives once
        // the view is gone is ignored.
        if (swipeToLoadLayout == null) {
            return;
        }
        // Any running refresh or load-more indicator is stopped before the status check, so it
        // stops even on a non-200 response.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // The response is handled only when both objects are present and the status code is
        // exactly "200".
        if (null != json && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode()) && "200".equals(commonalityModel.getStatusCode())) {
            switch (requestCode) {
                case Api.GET_OSE_CARD_LIST_ID:
                    // Replaces vipList with the parsed list, so later refund handling clears this
                    // new list.
                    vipList = JsonParse.getVipList(json);
                    adapter.setNewData(vipList);
                    break;
                case Api.SPECIAL_OSE_REFUND_ID:
                    // The message shown comes from the response's refuseReason field and may be
                    // empty if that field is absent.
                    String refuseReason = json.optString("refuseReason");
                    Toast.makeText(getActivity(), refuseReason, Toast.LENGTH_SHORT)
                            .show();
                    // The list is cleared and shown empty before loadVipCards runs, so no stale
                    // card stays visible while the reload is in flight.
                    vipList.clear();
                    adapter.setNewData(vipList);
                    loadVipCards();
                    break;
                case Api.GET_OSE_RESOURCE_ID:
                    showServiceTips(json);
                    break;

            }
        }
    }

    /**
     * 展示提示
     */
    private void showServiceTips(JSONObject json) {
        String explain = json.optJSONObject("body").optString("oseExplain");
        final String telephone = json.optJSONObject("body").optString("oseServiceTelephone");
        // Builds the text "explain:telephone" and colours only the telephone part. For example,
        // with explain "Hotline" (7 characters) the span starts at index 8, just past the colon,
        // and runs to the end.
        SpannableString sp = new SpannableString(explain +
                ":" + telephone);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#156DD3")),
                (explain + ":").length(),
                sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        View view = getLayoutInflater().inflate(R.layout.view_tips, null);
        TextView tipsText = (TextView) view.findViewById(R.id.tv_tips);
        tipsText.setText(sp);
        tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + telephone));
                startActivity(intent);
            }
        });
        // Removing the existing headers first means a repeated resource response leaves a single
        // tips header, not a stack of them.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(view);
    }

    @Override
    public void onRefund(VipChildBean bean, int position) {
        // A refund dialog is offered only when the card's isRefuse value is "3"; for any other
        // value the tap does nothing.
        if (!"3".equals(bean.getIsRefuse())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("确定要申请退款？");
        // 取消键
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 确定键
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestRefund(bean, position);
            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the dialog buttons only after show(), so the colours are set after the
        // dialog is displayed.
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.BLACK);
    }

    /**
     * 请求退款
     */
    private void requestRefund(VipChildBean bean, int position) {
        try {
            // The body starts from the shared parameters object and adds the user id and the
            // card's userCardId. The result comes back to onSucceed under the refund request code.
            JSONObject json = NetworkTools.getParams();
            json.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
            json.put("userCardId", bean.getUserCardId());
            NetworkTools.post("https://app.foodmall.example/api-customer/qmsOse/oseZKRefund", json, Api.SPECIAL_OSE_REFUND_ID, this, getContext());
        } catch (JSONException e) {
            // If adding a field fails, the request is not sent and only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }
}
