/*
 * Shows a card's purchase details as groups with child rows and lets the user request a refund for
 * a row. onActivityCreated reads cartId and type from the host activity's intent. Type 1 or type 2
 * loads one of two detail endpoints, both answered under request code 500040, and any other type
 * loads nothing. The fragment is itself the network listener, so onSucceed routes the detail and
 * refund responses by request code. A refund passes through a confirmation dialog and the host's
 * progress dialog, and afterwards the list is refreshed only for type 1.
 */
package com.lorvabex.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CardBuyListResultBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.vip.adapter.CardDetailAdapter;
import com.lorvabex.vip.bean.CardDetailGroupBean;
import com.lorvabex.vip.bean.CardDetailItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailFragment extends BaseFragment implements NetWorkListener {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Created in initRecyclerView during onCreateView; it shows group and item entities and
     * reports refund taps back here.
     */
    private CardDetailAdapter adapter;
    /**
     * Holds the view bindings until onDestroyView releases them.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card_detail, container, false);
        unbinder = ButterKnife.bind(this, root);
        initRecyclerView();
        return root;
    }

    private void initRecyclerView() {
        adapter = new CardDetailAdapter(new ArrayList<MultiItemEntity>());
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(rvContent);
        // Shown whenever the list is empty, including before the detail response arrives.
        adapter.setEmptyView(R.layout.empty_view3);
        adapter.setRefundListener(new CardDetailAdapter.OnRefundListener() {
            @Override
            public void onRefund(int isRefuse, String id) {
                showRefundDialog(isRefuse, id);
            }
        });
    }

    /**
     * isRefuse is compared as text. A value of -1 shows an information dialog with the support
     * phone and only a close button. Any other value asks for confirmation, and confirming calls
     * applyRefund with the row's id.
     */
    private void showRefundDialog(int isRefuse, final String userCardId) {
        // The support phone is read from preferences, falling back to the fixed default when none
        // is stored.
        String vipPhone = PreferenceUtils.getPrefString(getContext(),"vip_resource_phone", "000-00000000");
        if ("-1".equals(isRefuse+"")){
            AlertDialog.Builder builder= new AlertDialog.Builder(getContext());
            builder.setTitle("抱歉，您暂时无退款资格!");
            builder.setMessage("如有疑问请联系客服："+vipPhone);
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    di.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        } else {
            AlertDialog.Builder builder= new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("确定要申请退款？");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    di.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    applyRefund(userCardId);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // Button colors are set after show(), because the dialog's buttons are available only
            // once it has been shown.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The extras come from the host activity's intent, not from fragment arguments. type
        // defaults to -1, which loads nothing.
        cartId = getActivity().getIntent().getStringExtra("cartId");
        type = getActivity().getIntent().getIntExtra("type", -1);
        if(type == 1){
            loadTckBuyDetail();
        } else if(type == 2) {
            loadLskBuyDetail();
        }
    }

    private void loadTckBuyDetail() {
        Map<String, String> params = new HashMap<>(1);
        params.put("cartId", cartId);
        // Both loaders send the same single-entry query under request code 500040, so onSucceed
        // handles their responses in one branch.
        NetworkTools.getSpace("https://app.shop-api.example/api-customer/qmsOse/getTckBuyDetail", params, 500040, this, getActivity());
    }

    private void loadLskBuyDetail() {
        Map<String, String> params = new HashMap<>(1);
        params.put("cartId", cartId);
        NetworkTools.getSpace("https://app.shop-api.example/api-customer/qmsOse/getLskBuyDetail", params, 500040, this, getActivity());
    }

    /**
     * Starts from NetworkTools.getParams() and adds the user id and card id. If building the
     * params throws, neither the progress dialog nor the request happens. Once shown, the dialog
     * is hidden in onSucceed, onFail or onError.
     */
    private void applyRefund(String userCardId) {
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
            params.put("userCardId", userCardId);
            ((BaseFragmentActivity) getActivity()).showProgressDialog();
            NetworkTools.post("https://app.shop-api.example/api-customer/qmsOse/oseCurrentRefund", params, Api.OSE_REFUND_ID, this, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String cartId;
    private int type;

    /**
     * Creates an instance with no arguments; the data it loads comes from the host's intent.
     */
    public static CardDetailFragment newInstance() {
        return new CardDetailFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Flattens the response into the adapter's list: each body entry becomes a group holding one
     * item per detail row. Entries with no detail rows are skipped entirely, so two entries with 3
     * and 0 details yield one group of 3 items. The list is replaced, not appended to.
     */
    private void showBuyList(CardBuyListResultBean resultBean) {
        if (resultBean == null || resultBean.getBody() == null)
            return;
        List<CardBuyListResultBean.BodyBean> body = resultBean.getBody();
        if (body == null) {
            return;
        }
        List<MultiItemEntity> showData = new ArrayList<>();
        for (CardBuyListResultBean.BodyBean bodyBean : body) {
            CardDetailGroupBean groupBean = new CardDetailGroupBean();
            groupBean.setName(bodyBean.getName());
            groupBean.setNum(bodyBean.getNum());
            List<CardBuyListResultBean.BodyBean.DetailListBean> detailList = bodyBean.getDetailList();
            if (detailList == null || detailList.size() == 0)
                continue;
            for (CardBuyListResultBean.BodyBean.DetailListBean detailListBean : detailList) {
                CardDetailItemBean itemBean = new CardDetailItemBean();
                itemBean.setId(detailListBean.getId());
                itemBean.setPrice(detailListBean.getPrice());
                itemBean.setCreateTime(detailListBean.getCreateTime());
                itemBean.setIsRefuse(detailListBean.getIsRefuse());
                groupBean.addSubItem(itemBean);
            }
            showData.add(groupBean);
        }
        adapter.setNewData(showData);
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commModel) {
        // The progress dialog is hidden before the status check, so a refund response with a
        // non-200 status still dismisses it.
        if (requestCode == Api.OSE_REFUND_ID) {
            ((BaseFragmentActivity)getActivity()).hideProgressDialog();
        }
        // Any status other than "200" is logged and ignored, for both detail and refund responses.
        if (!"200".equals(commModel.getStatusCode())) {
            Logger.e("接口返回数据有误：" + jsonObject);
            return;
        }
        switch (requestCode) {
            case 500040: {
                Logger.d("卡的购买明细：" + jsonObject);
                CardBuyListResultBean retBean = new Gson().fromJson(jsonObject.toString(), CardBuyListResultBean.class);
                showBuyList(retBean);
                break;
            }
            case Api.OSE_REFUND_ID:
                // The server's refuseReason text is shown as a toast.
                String reason = jsonObject.optString("refuseReason");
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                // Only type 1 reloads its details after a refund; type 2 keeps the current list.
                if (type == 1){
                    loadTckBuyDetail();  //刷新
                }
                break;
        }
    }

    @Override
    public void onFail() {
        ((BaseFragmentActivity)getActivity()).hideProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        ((BaseFragmentActivity)getActivity()).hideProgressDialog();
    }
}
