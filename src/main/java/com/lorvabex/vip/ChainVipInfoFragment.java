/*
 * Shows a member's benefits for a chain card by chaining two network calls. The first request
 * fetches the card's counts, verify info and card id. Its success stores them and then starts the
 * second request, for the resource configuration. The resource response is sorted by order and
 * inflated into one tile per entry inside llContent. Each tile's text and click target depend on
 * the counts from the first call and on whether the host intent carried a "url" extra. A non-empty
 * url makes the page display-only. The card id is published in a static field that
 * ChainVipShopFragment reads.
 */
package com.lorvabex.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lorvabex.CardModule.MyCardActivity;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OseResouceBean;
import com.lorvabex.bshweb.BshScoreShopActivity;
import com.lorvabex.eshop.NewEmptyActivity;
import com.lorvabex.eshop.ProofShopListActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChainVipInfoFragment extends BaseFragment implements NetWorkListener{
    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * The four fields below are filled from the host activity's intent in onActivityCreated.
     */
    private String cardType;
    private String url;
    String shopName;
    private String userCardId;
    JSONObject verifyInfo;

    /**
     * Counts from the status response. The surplus values are what is left and the others are
     * totals, for example surplus 4 of quantity 6 is shown as 4/6.
     */
    private int surplusQuantity;
    private int giftSurplusQuantity;
    /**
     * Static and public so ChainVipShopFragment can read it. It is empty or null until the status
     * response has arrived.
     */
    public static String cardId;
    private int unitQuantity;
    private int unitGiftQuantity;
    private int giftQuantity;
    private int quantity;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so binding, init and the network calls happen only on the
        // first onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vip_china_info, container, false);
            unbinder = ButterKnife.bind(this,rootView);
            init();
            loadData();
        }
        return rootView;
    }

    private void init() {
        loadUserCards();
    }

    /**
     * Runs after onCreateView, so the request sent there does not use these values. They are read
     * later by onSucceed and by the tile click handlers.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cardType = getActivity().getIntent().getStringExtra("cardType");
        url = getActivity().getIntent().getStringExtra("url");
        shopName = getActivity().getIntent().getStringExtra("shopName");
        userCardId = getActivity().getIntent().getStringExtra("userCardId");
    }

    /**
     * Sends the static ChainVipActivity.userCardId, not this fragment's userCardId field. A
     * JSONException while building the params only prints a trace, and no request is made.
     */
    private void loadUserCards() {
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userCardId", ChainVipActivity.userCardId);
            NetworkTools.post("https://app.shop.example/api-customer/qmsOse/getUserOseCards", params, Api.GET_OSE_STATUE_ID, this, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {

    }
    /**
     * Takes no parameters. It is started only from the status success branch, so the counts used
     * when drawing tiles are already set.
     */
    private void loadOseResource() {
        Map paramMap = new HashMap(1);
        NetworkTools.get("https://app.shop.example/api-customer/qmsOse/getOseResource", paramMap, Api.GET_OSE_RESOURCE_ID, this, getContext());
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    /**
     * Both responses arrive here, told apart by the request id i. A response with a null result, a
     * null model, an empty status code or a code other than "200" is ignored without feedback.
     */
    @Override
    public void onSucceed(JSONObject result, int i, CommonalityModel model) {
        if(result!=null&&model!=null&&!Utility.isEmpty(model.getStatusCode())){
            if("200".equals(model.getStatusCode())){
                if (i == Api.GET_OSE_STATUE_ID) {
                    surplusQuantity = result.optInt("surplusQuantity");
                    giftSurplusQuantity = result.optInt("giftSurplusQuantity");
                    quantity = result.optInt("quantity");
                    giftQuantity = result.optInt("giftQuantity");
                    unitQuantity = result.optInt("unitQuantity");
                    unitGiftQuantity = result.optInt("unitGiftQuantity");
                    verifyInfo = result.optJSONObject("verifyInfoJson");
                    cardId = result.optString("cardId");
                    // Chained here so the tiles built from the resource response can use the
                    // counts just stored.
                    loadOseResource();
                } else if (i == Api.GET_OSE_RESOURCE_ID) {
                    // The explanation text and the service telephone are saved to preferences
                    // under fixed keys for other screens. Nothing here reads them back.
                    PreferenceUtils.setPrefString(getContext(),"vip_resource_info",result.optJSONObject("body").optString("oseExplain"));
                    PreferenceUtils.setPrefString(getContext(),"vip_resource_phone",result.optJSONObject("body").optString("oseServiceTelephone"));
                   JSONArray arr = result.optJSONObject("body").optJSONArray("oseEquityConfigureList");
                    List<OseResouceBean> list = new ArrayList<>();
                    for (int ii =0;ii<arr.length();ii++) {
                        OseResouceBean oseResouceBean = null;
                        try {
                            oseResouceBean = new Gson().fromJson(arr.get(ii).toString(), OseResouceBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        list.add(oseResouceBean);
                    }

                    // Collections.sort is stable, so entries with equal order keep the order they
                    // had in the response array.
                    Collections.sort(list, new Comparator(){
                        @Override
                        public int compare(Object o1, Object o2) {//按order从小到大排列
                            return compareByOrder((OseResouceBean) o1, (OseResouceBean) o2);
                        }

                        public int compareByOrder(OseResouceBean o1,OseResouceBean o2){
                            if(o1.getOrder() > o2.getOrder()){
                                return 1;
                            }else if(o1.getOrder() == o2.getOrder()){
                                return  0;
                            }else
                                return -1;
                        }
                    });
                    // Each bean becomes one inflated tile. The tile's picture always comes from
                    // the bean, and its text and click behaviour come from the order value.
                    for (final OseResouceBean bean:list){
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_vip_image,null);
                        ImageView iv_image = (ImageView)view.findViewById(R.id.iv_image);
                        final TextView tv_locate = (TextView)view.findViewById(R.id.tv_locate);
                        TextView tv_leftNum = (TextView)view.findViewById(R.id.tv_leftNum);
                        TextView tv_detail = (TextView)view.findViewById(R.id.tv_detail);
                        LinearLayout ll_start = (LinearLayout) view.findViewById(R.id.ll_start);
                        ImageUtils.setImageUrl(bean.getPic(),iv_image);
                        // The order value selects the tile type. A value outside 1 to 5 gets the
                        // picture only, with no click listener, and its locate label keeps the
                        // layout's visibility.
                        switch (bean.getOrder()){
                            case 3://兑换酒
                                tv_locate.setVisibility(View.GONE);
                                // With a url present, the tile shows the per-unit gift count as
                                // both remaining and total, for example 2 gives 2/2. Without one
                                // it shows giftSurplusQuantity out of giftQuantity, for example
                                // 4/6, and the detail link becomes visible.
                                if (!TextUtils.isEmpty(url)){
                                    tv_leftNum.setText("免费领"+unitGiftQuantity+"瓶酒("+unitGiftQuantity+"/"+unitGiftQuantity+")");
                                    tv_detail.setVisibility(View.GONE);
                                }else{
                                    tv_leftNum.setText("免费领"+giftQuantity+"瓶酒("+giftSurplusQuantity+"/"+giftQuantity+")");
                                    tv_detail.setVisibility(View.VISIBLE);
                                }
                                // The card id goes under the key "cartId", together with index 1
                                // and type 2. ChainVipShopFragment's detail click uses the same
                                // "cartId" key.
                                tv_detail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(),SameCityCardDetailActivity.class);
                                        intent.putExtra("cartId",cardId);
                                        intent.putExtra("index",1);
                                        intent.putExtra("type",2);
                                        startActivity(intent);
                                    }
                                });
                                iv_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(url))return;
                                        // The proof-shop flow opens only when there is no verify
                                        // info yet and at least one gift remains. Once it opens,
                                        // the host activity finishes.
                                        if (verifyInfo !=null||giftSurplusQuantity<=0)return;
                                        Intent intent = new Intent(getActivity(),ProofShopListActivity.class);
                                        intent.putExtra("cardId",cardId);
                                        intent.putExtra("userCardId",userCardId);
                                        intent.putExtra("cardType",cardType);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                                break;
                            case 1://兑换菜
                                tv_locate.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(url)){
                                    tv_leftNum.setText("免费吃"+unitQuantity+"份菜("+unitQuantity+"/"+unitQuantity+")");
                                }else{
                                    tv_leftNum.setText("免费吃"+quantity+"份菜("+surplusQuantity+"/"+quantity+")");
                                }

                                iv_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(url))return;
                                    }
                                });
                            break;
                            // Opens the card list. Like the tiles below, it does nothing when a
                            // url was supplied.
                            case 2://用券
                                tv_locate.setVisibility(View.GONE);
                                iv_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(url))return;
                                        Intent intent = new Intent(getActivity(),MyCardActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            break;
                            case 4://积分
                                tv_locate.setVisibility(View.GONE);
                                iv_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(url))return;
                                        Intent intent = new Intent(getActivity(),BshScoreShopActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            break;
                            case 5://后续开放
                                tv_locate.setVisibility(View.GONE);
                                iv_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(url))return;
                                        Intent intent = new Intent(getActivity(),NewEmptyActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                break;
                        }
                        // Tiles are appended, so each resource response adds its tiles after any
                        // already present in llContent.
                        llContent.addView(view);
                    }
                }
            }
        }
    }
}
