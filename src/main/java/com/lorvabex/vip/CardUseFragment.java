/*
 * Shows the verification records of a card or of drinks as a grouped list: the host activity's
 * intent supplies "cartId" and a numeric "type", and the type picks one of two endpoints. Both
 * requests use request code 500041, so onSucceed parses either reply the same way into
 * CardDrinkResultBean. showUseRecords then turns it into group entries with child items and passes
 * them to the adapter. onCreateView builds the adapter before onActivityCreated starts the
 * request, so the adapter exists when the reply arrives.
 */
package com.lorvabex.vip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CardDrinkResultBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.vip.adapter.CardDrinksUseAdapter;
import com.lorvabex.vip.bean.CardDrinksUseGroupBean;
import com.lorvabex.vip.bean.CardDrinksUseItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 卡、酒水核销记录界面
 */
public class CardUseFragment extends BaseFragment implements NetWorkListener{
    /**
     * Filled by ButterKnife in onCreateView and set back to null by unbinder in onDestroyView.
     */
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private CardDrinksUseAdapter adapter;
    private String cartId;
    private int type;
    /**
     * Set in onCreateView; unbinding it in onDestroyView clears rvContent.
     */
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_use,container,false);
        unbinder = ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    private void initAdapter() {
        // Starts with an empty list, so the empty layout shows until a reply replaces the data.
        adapter = new CardDrinksUseAdapter(new ArrayList<MultiItemEntity>());
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        // Binding comes before setEmptyView because the layout-id overload inflates the empty view
        // against the bound RecyclerView.
        adapter.bindToRecyclerView(rvContent);
        adapter.setEmptyView(R.layout.empty_view3);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cartId = getActivity().getIntent().getStringExtra("cartId");
        // A missing extra gives -1. Any type other than 1 or 2 sends no request, and the list
        // keeps showing the empty view.
        type = getActivity().getIntent().getIntExtra("type",-1);
        if(type ==1){
            loadTckVerificationDetail();
        }else if(type == 2){
            loadLskVerificationDetail();
        }
    }
    private void loadTckVerificationDetail() {
        // Capacity 1 because the only parameter is cartId.
        Map<String,String>map = new HashMap<>(1);
        map.put("cartId",cartId);
        // The same request code as the drinks request lets onSucceed handle both replies in one
        // case.
        NetworkTools.getSpace("https://app.shop.example/api-customer/ose/getTckVerificationDetail",map, 500041,this, getActivity());
    }
    private void loadLskVerificationDetail() {
        Map<String,String>map = new HashMap<>(1);
        map.put("cartId",cartId);
        NetworkTools.getSpace("https://app.shop.example/api-customer/ose/getLskVerificationDetail",map, 500041,this, getActivity());
    }
    public static CardUseFragment newInstance() {
        return new CardUseFragment();
    }

    @Override
    protected void loadData() {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 显示使用记录
     * @param bean
     */
    private void showUseRecords(CardDrinkResultBean bean) {
        // Each early return leaves the adapter's current data unchanged.
        if(bean == null)return;
        if(bean.getBody() == null)return;
        List<CardDrinkResultBean.BodyBean> body = bean.getBody();
        if(body == null || body.size() ==0)return;
        List<MultiItemEntity> useGroupBeen = new ArrayList<>();
        for(CardDrinkResultBean.BodyBean b: body){
            CardDrinksUseGroupBean groupBean = new CardDrinksUseGroupBean();
            groupBean.setName(b.getName());
            groupBean.setNum(b.getNum());
            List<CardDrinkResultBean.BodyBean.DetailListBean> detailList = b.getDetailList();
            // A group without details is dropped, not shown empty. For example, group A with 2
            // details and group B with none gives a list holding only A and its 2 children.
            if(detailList == null || detailList.size() == 0)continue;
            for(CardDrinkResultBean.BodyBean.DetailListBean bb:detailList){
                CardDrinksUseItemBean itemBean = new CardDrinksUseItemBean();
                itemBean.setCreateTime(bb.getCreateTime());
                groupBean.addSubItem(itemBean);
            }
            useGroupBeen.add(groupBean);
        }
        // setNewData replaces the whole list instead of appending to it.
        adapter.setNewData(useGroupBeen);
    }

    @Override
    public void onSucceed(JSONObject object, int what, CommonalityModel model) {
        // The constant is on the left, so a null status code is treated as a failure and does not
        // throw. Failed replies are only logged.
        if(!"200".equals(model.getStatusCode())){
            Logger.e("接口返回数据有误："+object);
            return;
        }
        switch (what){
            case 500041://核销使用记录详情
                Logger.d("酒水核销明细："+object);
                Gson gson = new Gson();
                // The whole reply JSON is mapped onto CardDrinkResultBean, which includes the body
                // list read by showUseRecords.
                CardDrinkResultBean cardDetailResultBean = gson.fromJson(object.toString(), CardDrinkResultBean.class);
                showUseRecords(cardDetailResultBean);
                break;
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
