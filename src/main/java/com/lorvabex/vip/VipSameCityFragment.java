/*
 * Lists the user's same-city cards with pull-to-refresh and a tappable service-info header, and
 * sends taps on each card to the detail, scan, card, refund and buy-again flows. Every request
 * reports back to onSucceed, onFail or onError on this fragment, with an Api flag that tells the
 * replies apart. The card list reloads on every onResume and refresh, the header once in
 * onActivityCreated, and the refund and permission checks run on tap. A buy tap stores the card's
 * ids in fields that the later permission reply reads, so the latest tap wins. The root view is
 * inflated once and kept, while binding and list setup are redone on each onCreateView.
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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.adapter.VipSameCityAdapterV2;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CardBuyPermissionResultBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.bean.VipChildGroupBean;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.VipCard2Activity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SpaceItemDecoration;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.dialog.EnsureBuyDialog;
import com.lorvabex.vip.dialog.NoBuyPermissionDialog;
import com.lorvabex.vip.util.CardSortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipSameCityFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    Unbinder unbinder;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    public boolean viewCreated;
    /**
     * Kept across onDestroyView so the same view tree is returned when the fragment's view is
     * recreated.
     */
    private View rootView;
    private List<VipChildBean> vipList;
    private VipSameCityAdapterV2 adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Assigned by the scan and card-image taps, which write to this field because no local of that
     * name is in scope there.
     */
    private Intent intent;
    /**
     * userCardId, cardId and cardType are written on a buy tap and read after the asynchronous
     * permission reply, by the detail launch in the dialog callback and by startBuyAgainActivity.
     */
    private String userCardId;
    private String cardId;
    private String cardType;

    /**
     * The type goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static VipSameCityFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        VipSameCityFragment fragment = new VipSameCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the first loadData call happen only on the first call; later calls reuse
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vip_same_city, container, false);
            viewCreated = true;
            loadData();
        }
        // Binding runs on every call because onDestroyView unbinds, which nulls the view fields.
        unbinder = ButterKnife.bind(this, rootView);
        // Also creates a new vipList and adapter each time, so a recreated view starts empty until
        // the loadMyCards call from onResume is answered.
        initSwipeView();
        return rootView;
    }

    @Override
    protected void loadData() {
        if (viewCreated && userVisible) {
            return;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once per activity creation, so the header request is not repeated on resume.
        loadOseResource();
    }

    /**
     * 获取同城优惠券资源信息接口
     */
    private void loadOseResource() {
        String uri = "https://api.shop.example/api-customer/ose/getOseResource";
        // The map stays empty, so the request carries no parameters.
        HashMap<String, String> params = new HashMap<String, String>(1);
        NetworkTools.get(uri, params, Api.GET_OSE_RESOURCE_ID, this, getActivity());
    }

    private void initSwipeView() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Only pull-to-refresh is active; with load-more turned off, the layout does not trigger
        // onLoadMore.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(true);
        vipList = new ArrayList<>();
        adapter = new VipSameCityAdapterV2(CardSortUtil.sort(vipList));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The view is kept across onDestroyView, so its spacing is added only once.
        if (swipeTarget.getItemDecorationCount() == 0) {
            swipeTarget.addItemDecoration(new SpaceItemDecoration(0, 1));
        }
        swipeTarget.setLayoutManager(layoutManager);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each adapter item is a VipChildGroupBean and only its first child is used, so
                // every group must hold at least one child or this throws.
                VipChildBean vipChildBean = ((VipChildGroupBean) adapter.getData().get(position)).getVipChildBeans().get(0);
                switch (view.getId()) {
                    case R.id.tv_see_detail: {//查看详情
                        Intent intent = new Intent(getActivity(), SameCityCardDetailActivity.class);
                        intent.putExtra("index", 0);
                        // The card id is passed under the key "cartId"; the permission dialog's
                        // detail launch uses the same key, so the two must change together.
                        intent.putExtra("cartId", vipChildBean.getCardId());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    }
                    case R.id.tv_scan:
                        intent = new Intent(getContext(), SameCityVipInfoActivity.class);
                        intent.putExtra("shopId", vipChildBean.getShopId());
                        intent.putExtra("logo", vipChildBean.getLogo());
                        intent.putExtra("shopName", vipChildBean.getShopName());
                        intent.putExtra("cardName", vipChildBean.getCardName());
                        intent.putExtra("qrCodePicUrl", vipChildBean.getQrCodePicUrl());
                        intent.putExtra("cardPicUrl", vipChildBean.getCardPicUrl());
                        // Appending "" turns the card type into a String extra.
                        intent.putExtra("cardType", vipChildBean.getCardType() + "");
                        intent.putExtra("userCardId", vipChildBean.getUserCardId());
                        startActivity(intent);
                        break;
                    case R.id.tv_Refund://退款
                        // The fallback number is used only when no service phone has been saved
                        // under this preference key.
                        String vip_resource_phone = PreferenceUtils.getPrefString(getContext(), "vip_resource_phone", "000-12345678");

                        // An isRefuse of "-1" shows a notice with only a close button and the
                        // service phone, then returns, so the confirm dialog below does not open.
                        if ("-1".equals(vipChildBean.getIsRefuse())) {//无退款资格


                            AlertDialog.Builder builder_1 = new AlertDialog.Builder(getContext());
                            builder_1.setTitle("抱歉，您暂时无退款资格!");
                            builder_1.setMessage("如有疑问请联系客服：" + vip_resource_phone);

                            builder_1.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    di.dismiss();
                                }
                            });
                            AlertDialog dialog = builder_1.create();
                            dialog.show();
                            // The buttons exist only after show(), which is why they are coloured
                            // afterwards.
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("提示");
                        builder.setMessage("确定要申请退款？");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {

                                // The refund is sent only after the user confirms; its reply comes
                                // back under OSE_REFUND_ID.
                                refundCard(vipChildBean.getUserCardId());

                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        break;
                    case R.id.iv_image:
                        // Same extras as the scan screen, plus address and group id.
                        intent = new Intent(getContext(), VipCard2Activity.class);
                        intent.putExtra("shopId", vipChildBean.getShopId());
                        intent.putExtra("logo", vipChildBean.getLogo());
                        intent.putExtra("shopName", vipChildBean.getShopName());
                        intent.putExtra("cardName", vipChildBean.getCardName());
                        intent.putExtra("qrCodePicUrl", vipChildBean.getQrCodePicUrl());
                        intent.putExtra("cardPicUrl", vipChildBean.getCardPicUrl());
                        intent.putExtra("cardType", vipChildBean.getCardType() + "");
                        intent.putExtra("userCardId", vipChildBean.getUserCardId());
                        intent.putExtra("address", vipChildBean.getAddress());
                        intent.putExtra("groupId", vipChildBean.getGroupId());
                        startActivity(intent);
                        break;
                    case R.id.tv_buy:
                        userCardId = vipChildBean.getUserCardId();
                        cardId = vipChildBean.getCardId();
                        cardType = vipChildBean.getCardType() + "";
                        // The permission check is asynchronous; its reply under
                        // ENABLE_BUY_AGAIN_ID decides which dialog appears.
                        loadRepeatBuyInfo(vipChildBean.getCardId());
                        break;
                }
            }
        });
        adapter.bindToRecyclerView(swipeTarget);
    }

    /**
     * 每次回到前台时重新加载我的卡列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps the list current after the user returns from the detail, card or
        // buy screens this fragment launches.
        loadMyCards();
    }

    /**
     * 复购权限查询接口
     */
    private void loadRepeatBuyInfo(String cardId) {
        String url = "https://api.shop.example/api-customer/ose/getRepeatBuyCardInfo";
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("cardId", cardId);
        NetworkTools.get(url, params, Api.ENABLE_BUY_AGAIN_ID, this, getActivity());
    }

    /**
     * Reads the values saved by the latest buy tap; only userCardId and cardType are passed, along
     * with the buy-again flag.
     */
    private void startBuyAgainActivity() {
        Intent intent = new Intent(getActivity(), VipCard2Activity.class);
        intent.putExtra("userCardId", userCardId);
        intent.putExtra("cardType", cardType);
        intent.putExtra("isBuyAgain",true);
        startActivity(intent);
    }

    /**
     * 获取我的同城优惠券列表接口
     */
    private void loadMyCards() {
        String url = "https://api.shop.example/api-customer/ose/myOseCardsList";

        HashMap<String, String> params = new HashMap<String, String>(2);
        // An empty user id is sent if nothing has been saved under "id".
        params.put("userId", PreferenceUtils.getPrefString(getActivity(), "id", ""));
        params.put("type", "7");

        NetworkTools.get(url, params, Api.GET_OSE_CARD_LIST_ID, this, getActivity());
    }

    private void refundCard(String userCardid) {
        try {
            String url = "https://api.shop.example/api-customer/ose/oseCurrentRefund";
            // Starts from the base parameters from NetworkTools.getParams and adds the user and
            // card ids; a JSONException is only logged, and then no request goes out.
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
            params.put("userCardId", userCardid);
            NetworkTools.post(url, params, Api.OSE_REFUND_ID, this, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // The reply replaces vipList in onSucceed; the spinner stops there or in
        // stopLoadingWithMessage.
        vipList.clear();
        loadMyCards();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views while rootView stays cached, which is why the callbacks check
        // swipeToLoadLayout for null.
        unbinder.unbind();
    }


    @Override
    public void onSucceed(JSONObject result, int flag, CommonalityModel model) {
        // A reply that arrives after onDestroyView finds the views unbound and is dropped.
        if (swipeToLoadLayout == null) {
            return;
        }
        // Both spinners stop on every reply before its status is checked.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if (result != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
            if ("200".equals(model.getStatusCode())) {
                switch (flag) {
                    case Api.GET_OSE_CARD_LIST_ID://我的优惠列表
                        // Replaces the whole list with the parsed cards; the adapter then receives
                        // the sorted form.
                        vipList = JsonParse.getVipList(result);
                        CardSortUtil.sort(vipList);
                        adapter.setNewData(CardSortUtil.sort(vipList));
                        break;
                    case Api.GET_OSE_RESOURCE_ID://获取同城优惠券资源信息接口
                        showExplainHeader(result);
                        break;
                    case Api.OSE_REFUND_ID:
                        // optString returns an empty string when the reply has no refuseReason, so
                        // the toast can be blank.
                        String refuseReason = result.optString("refuseReason");
                        Toast.makeText(getActivity(), refuseReason, Toast.LENGTH_SHORT).show();


                        // The list is emptied on screen at once and refilled by the reload that
                        // follows.
                        vipList.clear();
                        adapter.setNewData(CardSortUtil.sort(vipList));
                        loadMyCards();
                        break;
                    case Api.ENABLE_BUY_AGAIN_ID:
                        Logger.d("复购权限查询:" + result);
                        CardBuyPermissionResultBean bean = new Gson().fromJson(result.toString(), CardBuyPermissionResultBean.class);
                        // A missing body ends the handling without showing any dialog.
                        if (bean == null || bean.getBody() == null) {
                            return;
                        }
                        // Status 0 opens the no-permission dialog, with limitNum as its count and
                        // a link to the card's detail; any other value opens the purchase
                        // confirmation, whose confirm starts the buy-again screen.
                        if (bean.getBody().getStatus() == 0) {
                            NoBuyPermissionDialog dialog = new NoBuyPermissionDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("count", bean.getBody().getLimitNum());
                            dialog.setArguments(bundle);
                            dialog.setCallback(new NoBuyPermissionDialog.NoBuyPermissionCallback() {
                                @Override
                                public void onConfirm() {
                                    Logger.d("查看详情");
                                    Intent intent = new Intent(getActivity(), SameCityCardDetailActivity.class);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("cartId", cardId);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                }
                            });
                            // Shown through the child fragment manager so the dialog is tied to
                            // this fragment.
                            dialog.show(getChildFragmentManager(), "noPermission");
                        } else {
                            EnsureBuyDialog dialog = new EnsureBuyDialog();
                            dialog.setCallback(new EnsureBuyDialog.EnsureBuyCallback() {
                                @Override
                                public void onConfirm() {
                                    Logger.d("确定购买");
                                    startBuyAgainActivity();
                                }
                            });
                            dialog.show(getChildFragmentManager(), "ensure");
                        }
                        break;
                }
            } else {
                // A non-200 status shows the server's error description.
                Toast.makeText(getActivity(), model.getErrorDesc(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), model.getErrorDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示头部提示数据
     *
     * @param result
     */
    private void showExplainHeader(JSONObject result) {
        // Both values come from the reply's body object.
        String oseExplain = result.optJSONObject("body").optString("oseExplain");
        final String oseServiceTelephone = result.optJSONObject("body").optString("oseServiceTelephone");
        SpannableString spannableString = new SpannableString(oseExplain + ":" + oseServiceTelephone);
        // The colour span runs from just past the colon to the end, so it covers only the phone;
        // with explain "abc" and phone "123" the text is "abc:123" and the span covers indices 4
        // to 7.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#156DD3")), (oseExplain + ":").length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //头布局
        View headerView = getLayoutInflater().inflate(R.layout.view_tips, null);
        TextView tipsTv = (TextView) headerView.findViewById(R.id.tv_tips);
        tipsTv.setText(spannableString);

        tipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用系统拨号
                Intent phoneIntent = new Intent("android.intent.action.DIAL");
                phoneIntent.setData(Uri.parse("tel:" + oseServiceTelephone));
                startActivity(phoneIntent);
            }
        });
        // Clearing first keeps a single header if this reply is handled more than once.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onFail() {
        stopLoadingWithMessage();
    }

    @Override
    public void onError(Exception e) {
        stopLoadingWithMessage();
    }

    private void stopLoadingWithMessage() {
        if (swipeToLoadLayout == null) {
            return;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // onFail and onError share this path: the same null guard as onSucceed, then the spinners
        // stop and a generic network-failure toast appears.
        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
    }
}
