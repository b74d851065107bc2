/*
 * Shows the signed-in user's membership cards as group headers with their card rows beneath, and
 * sends taps on those rows to info, detail and repurchase screens. The card list is requested on
 * every resume and on every pull-to-refresh. The reply arrives in onSucceed under
 * Api.MY_CARD_LIST_ID, is parsed with Gson and rebuilt by showCardList, which turns each group's
 * API card type into a row type through convertCardType and merges duplicate same-city cards. Row
 * clicks and child-view clicks then branch on that row type. Repurchase takes two steps:
 * repurchaseCard saves the card in fields and sends a permission query, and the
 * Api.ENABLE_BUY_AGAIN_ID reply picks a dialog that may later call startBuyAgain with those saved
 * fields.
 */
package com.lorvabex.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CardBuyPermissionResultBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.VipCard2Activity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.adapter.VipCardGroupAdapter;
import com.lorvabex.vip.bean.MyCardListBean;
import com.lorvabex.vip.bean.VipCardGroupBean;
import com.lorvabex.vip.dialog.EnsureBuyDialog;
import com.lorvabex.vip.dialog.NoBuyPermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡列表
 */
public class MyCardListActivity extends BaseFragmentActivity implements NetWorkListener {

    /**
     * These views are assigned by MyCardListActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Gets its rows only from showCardList; the positions passed to the click handlers below are
     * handed straight to its getItem.
     */
    private VipCardGroupAdapter cardAdapter;
    /**
     * Reused by openCardInfo and openCardDetail for each screen they launch.
     */
    private Intent intent;
    /** 复购的卡信息 */
    private String userCardId;
    /**
     * Set together by repurchaseCard and read later, after the asynchronous permission reply, by
     * the dialog callbacks and startBuyAgain; a newer repurchase tap overwrites all three.
     */
    private String cardId;
    private String cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_list);
        // ButterKnife.bind must run before initViews, because initViews uses the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the list each time the screen returns to the foreground, including after
        // coming back from any screen opened here.
        showPermissionDialog();
    }

    /**
     * Sends the card-list request: it posts the stored user id and shows nothing itself, since the
     * reply is handled in onSucceed, onError or onFail.
     */
    private void showPermissionDialog() {
        //请求卡列表
        JSONObject object = new JSONObject();
        try {
            // The user id is read from preferences under the key "id".
            object.put("userId",
                    PreferenceUtils.getPrefString(MyCardListActivity.this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This activity is passed as the listener, so the reply comes back through onSucceed with
        // request code Api.MY_CARD_LIST_ID, or through onError or onFail.
        NetworkTools.postJsonSpace("https://app.shop.example/api-customer/ose/getMyOseCardsList",
                object, Api.MY_CARD_LIST_ID, MyCardListActivity.this,
                this);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        titleTextTv.setText("卡专区");
        // Only pull-to-refresh is enabled, because the list is replaced as a whole from one
        // response and is never paged.
        srlContent.setEnableLoadMore(false);
        srlContent.setEnableRefresh(true);
        // A pull sends the list request again; the spinner stops when onSucceed, onError or onFail
        // calls finishRefresh.
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showPermissionDialog();
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        // The adapter starts empty until the first successful list reply reaches setNewData.
        cardAdapter = new VipCardGroupAdapter(new ArrayList<VipCardGroupBean>());
        cardAdapter.bindToRecyclerView(rvContent);
        // A tap on a whole row goes to openCardDetail; the position counts header rows as well as
        // card rows.
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击了卡
                openCardDetail(position);
            }
        });
        // Child clicks are sorted by view id, and any id other than the three below is ignored.
        cardAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.iv_code:
                                //点击了二维码
                                openCardInfo(position);
                                break;
                            case R.id.tv_buy:
                                //点击了复购
                                repurchaseCard(position);
                                break;
                            case R.id.tv_see_detail:
                                //点击了查看明细
                                openSameCityCardDetail(position);
                                break;
                        }
                    }
                });
    }

    /**
     * 展示卡列表
     */
    private void showCardList(MyCardListBean listBean) {
        // Appending "" turns the code into a string before it is compared with "200"; a null bean
        // or any other code only logs an error and leaves the current rows as they are.
        if (listBean != null && "200".equals(listBean.getCode() + "")) {
            List<MyCardListBean.BodyBean> body = listBean.getBody();
            // A null body skips the update without the error log.
            if (body != null) {
                List<VipCardGroupBean> list = new ArrayList<VipCardGroupBean>();
                for (MyCardListBean.BodyBean bodyItem : body) {
                    VipCardGroupBean groupBean = new VipCardGroupBean();
                    groupBean.setTitle(bodyItem.getName());
                    // Type 0 marks a group header row.
                    groupBean.setType(0);
                    //子items
                    List<MyCardListBean.BodyBean.MyOseZoneListBean> itemList =
                            bodyItem.getMyOseZoneList();
                    // A group whose card list is null or empty still gets its header, just with no
                    // sub-items.
                    if (itemList != null && itemList.size() > 0) {
                        List<VipCardGroupBean> subItems = new ArrayList<VipCardGroupBean>();
                        for (MyCardListBean.BodyBean.MyOseZoneListBean myOseZoneListBean :
                                itemList) {
                            //子item
                            VipCardGroupBean infoBean = new VipCardGroupBean();
                            // The row type comes from the group's cardType rather than the card's
                            // own, so every card in a group gets the same type.
                            int itemType = convertCardType(bodyItem.getCardType());
                            infoBean.setType(itemType);//itemType
                            infoBean.setBack(myOseZoneListBean.getCardPicUrl());
                            infoBean.setLogo(myOseZoneListBean.getLogo());
                            infoBean.setShop(myOseZoneListBean.getShopName());
                            infoBean.setLocation(myOseZoneListBean.getAddress());
                            infoBean.setBalance(myOseZoneListBean.getCzkTotalMoney());
                            infoBean.setVipChildBean(myOseZoneListBean);
                            //同城卡去重，只有同城卡去重
                            infoBean.setCount("1");
                            // Type 4 rows that share a cardId are merged. For example, cards with
                            // ids A, A and B in one group give two rows: A with count "2" and B
                            // with count "1". Rows of other types are added even when their ids
                            // repeat.
                            if (itemType != 4) {
                                //不是同城卡，直接添加
                                subItems.add(infoBean);
                            } else {
                                //是同城卡去判断，否在已有的集合中
                                boolean isExit = false;
                                // Searches only the rows already built for this group, so the same
                                // cardId in two different groups still gives two rows.
                                for (VipCardGroupBean cardItem : subItems) {
                                    if (cardItem.getVipChildBean().getCardId().equals(
                                            infoBean.getVipChildBean().getCardId())) {
                                        //已存在,增加计数
                                        isExit = true;
                                        // The count is a string, so it is parsed, raised by one
                                        // and turned back into a string.
                                        cardItem.setCount((Integer.parseInt(cardItem.getCount()) + 1) + "");
                                        break;
                                    }
                                }
                                if (!isExit) {
                                    //没有重复，就添加到集合中
                                    subItems.add(infoBean);
                                }
                            }
                        }
                        groupBean.setSubItems(subItems);
                    }
                    list.add(groupBean);
                }

                // setNewData replaces every row, and expandAll opens each group so its cards show
                // under its header.
                cardAdapter.setNewData(list);
                cardAdapter.expandAll();
            }
        } else {
            Logger.e("返回数据有误，无法设置列表");
        }
    }

    /**
     * 将接口返回的卡类型转换为列表条目类型
     */
    private int convertCardType(String cardType) {
        // Maps "1" and "2" to 2, "4" and "5" to 3, "6" and "7" to 4, "8" to 5 and "10" to 1. Any
        // other value, null included, gives 0, the same value headers use; calling equals on the
        // literals means a null argument never throws.
        if ("1".equals(cardType) || "2".equals(cardType)) {
            return 2;
        } else if ("4".equals(cardType) || "5".equals(cardType)) {
            return 3;
        } else if ("6".equals(cardType) || "7".equals(cardType)) {
            return 4;
        } else if ("8".equals(cardType)) {
            return 5;
        } else if ("10".equals(cardType)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 跳转至同城卡明细
     *
     * @param position 卡类型的位置
     */
    private void openSameCityCardDetail(int position) {
        // Reached from the tv_see_detail child click.
        MyCardListBean.BodyBean.MyOseZoneListBean infoBean =
                ((VipCardGroupBean) cardAdapter.getItem(position)).getVipChildBean();
        if (infoBean == null) {
            Logger.e("信息错误，无法查看同城卡明细");
            return;
        }
        // Only type 4 rows, which come from API card types "6" and "7", have this detail screen;
        // other rows log and return.
        if (((VipCardGroupBean) cardAdapter.getItem(position)).getItemType() != 4) {
            Logger.e("卡类型部位同城卡，无法查看明细");
            return;
        }
        Intent intent = new Intent(MyCardListActivity.this, SameCityCardDetailActivity.class);
        intent.putExtra("index", 0);
        // The card id is sent under the extra key "cartId" with a fixed index 0 and type 1, the
        // same three extras the no-permission dialog in onSucceed sends.
        intent.putExtra("cartId", infoBean.getCardId());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 复购
     *
     * @param position 卡的位置
     */
    private void repurchaseCard(int position) {
        // Reached from the tv_buy child click.
        MyCardListBean.BodyBean.MyOseZoneListBean infoBean =
                ((VipCardGroupBean) cardAdapter.getItem(position)).getVipChildBean();
        if (infoBean == null) {
            Logger.e("信息错误，无法进行同城卡复购");
            return;
        }
        // Repurchase is only offered for type 4 rows.
        if (((VipCardGroupBean) cardAdapter.getItem(position)).getItemType() != 4) {
            Logger.e("卡类型部位同城卡，无法进行复购");
            return;
        }
        // Saved in fields because the permission reply comes back later in onSucceed, and nothing
        // opens until that reply arrives.
        userCardId = infoBean.getUserCardId();
        cardId = infoBean.getCardId();
        cardType = infoBean.getCardType() + "";
        // The permission reply, not this call, decides which dialog appears.
        requestRepurchasePermission(infoBean.getCardId());
    }

    /**
     * 跳转至二维码界面
     *
     * @param position 卡类型的位置
     */
    private void openCardInfo(int position) {
        // Reached from the iv_code child click.
        MyCardListBean.BodyBean.MyOseZoneListBean infoBean =
                ((VipCardGroupBean) cardAdapter.getItem(position)).getVipChildBean();
        if (infoBean == null) {
            Logger.e("信息错误，无法查看二维码");
            return;
        }
        // Row types 2, 3 and 5 open VipInfoActivity, 4 opens SameCityVipInfoActivity and 1 opens
        // VipRechargeCardInfoActivity; type 0 or any other value does nothing. Types 3 and 5 also
        // pass cardName, while type 2 does not.
        switch (((VipCardGroupBean) cardAdapter.getItem(position)).getItemType()) {
            case 2:
                intent = new Intent(MyCardListActivity.this, VipInfoActivity.class);
                intent.putExtra("shopId", infoBean.getShopId());
                intent.putExtra("logo", infoBean.getLogo());
                intent.putExtra("shopName", infoBean.getShopName());
                intent.putExtra("qrCodePicUrl", infoBean.getQrCodePicUrl());
                intent.putExtra("cardPicUrl", infoBean.getCardPicUrl());
                // Appending "" sends cardType as a String extra whatever its type in the bean.
                intent.putExtra("cardType", infoBean.getCardType() + "");
                intent.putExtra("userCardId", infoBean.getUserCardId());
                startActivity(intent);
                break;
            case 4:
                //同城卡
                intent = new Intent(MyCardListActivity.this, SameCityVipInfoActivity.class);
                intent.putExtra("shopId", infoBean.getShopId());
                intent.putExtra("logo", infoBean.getLogo());
                intent.putExtra("shopName", infoBean.getShopName());
                intent.putExtra("cardName", infoBean.getCardName());
                intent.putExtra("qrCodePicUrl", infoBean.getQrCodePicUrl());
                intent.putExtra("cardPicUrl", infoBean.getCardPicUrl());
                intent.putExtra("cardType", infoBean.getCardType() + "");
                intent.putExtra("userCardId", infoBean.getUserCardId());
                startActivity(intent);
                break;
            case 5:
            case 3:
                //连锁卡
                intent = new Intent(MyCardListActivity.this, VipInfoActivity.class);
                intent.putExtra("shopId", infoBean.getShopId());
                intent.putExtra("logo", infoBean.getLogo());
                intent.putExtra("shopName", infoBean.getShopName());
                intent.putExtra("cardName", infoBean.getCardName());
                intent.putExtra("qrCodePicUrl", infoBean.getQrCodePicUrl());
                intent.putExtra("cardPicUrl", infoBean.getCardPicUrl());
                intent.putExtra("cardType", infoBean.getCardType() + "");
                intent.putExtra("userCardId", infoBean.getUserCardId());
                startActivity(intent);
                break;
            case 1:
                //储值卡
                intent = new Intent(MyCardListActivity.this, VipRechargeCardInfoActivity.class);
                intent.putExtra("shopId", infoBean.getShopId());
                intent.putExtra("logo", infoBean.getLogo());
                intent.putExtra("shopName", infoBean.getShopName());
                intent.putExtra("qrCodePicUrl", infoBean.getQrCodePicUrl());
                intent.putExtra("cardPicUrl", infoBean.getCardPicUrl());
                intent.putExtra("cardType", infoBean.getCardType() + "");
                intent.putExtra("cardName", infoBean.getCardName());
                intent.putExtra("userCardId", infoBean.getUserCardId());
                startActivity(intent);
                break;
        }
    }

    /**
     * 跳转至卡详情界面
     *
     * @param position 卡类型的位置
     */
    private void openCardDetail(int position) {
        // Reached from a tap on the row itself.
        MyCardListBean.BodyBean.MyOseZoneListBean infoBean =
                ((VipCardGroupBean) cardAdapter.getItem(position)).getVipChildBean();
        if (infoBean == null) {
            Logger.e("信息错误，无法查看详情");
            return;
        }
        // Routes by row type: 2 and 5 open VipDetailActivity, with 5 adding isAllCreate true; 4
        // opens VipCard2Activity, 3 opens ChainVipActivity and 1 opens
        // VipDetailRechargeCardActivity. Any other value does nothing.
        switch (((VipCardGroupBean) cardAdapter.getItem(position)).getItemType()) {
            case 2:
                intent = new Intent(MyCardListActivity.this, VipDetailActivity.class);
                intent.putExtra("shopId", infoBean.getShopId());
                intent.putExtra("logo", infoBean.getLogo());
                intent.putExtra("shopName", infoBean.getShopName());
                intent.putExtra("qrCodePicUrl", infoBean.getQrCodePicUrl());
                intent.putExtra("cardPicUrl", infoBean.getCardPicUrl());
                intent.putExtra("cardType", infoBean.getCardType() + "");
                intent.putExtra("userCardId", infoBean.getUserCardId());
                startActivity(intent);
                break;
            case 4:
                //同城卡
                intent = new Intent(MyCardListActivity.this, VipCard2Activity.class);
                intent.putExtra("shopId", infoBean.getShopId());
                intent.putExtra("logo", infoBean.getLogo());
                intent.putExtra("shopName", infoBean.getShopName());
                intent.putExtra("cardName", infoBean.getCardName());
                intent.putExtra("qrCodePicUrl", infoBean.getQrCodePicUrl());
                intent.putExtra("cardPicUrl", infoBean.getCardPicUrl());
                intent.putExtra("cardType", infoBean.getCardType() + "");
                intent.putExtra("userCardId", infoBean.getUserCardId());
                // The same-city detail screen also receives the address and the groupId.
                intent.putExtra("address", infoBean.getAddress());
                intent.putExtra("groupId", infoBean.getGroupId());
                startActivity(intent);
                break;
            case 3:
                //连锁卡
                intent = new Intent(MyCardListActivity.this, ChainVipActivity.class);
                intent.putExtra("shopId", infoBean.getShopId());
                intent.putExtra("logo", infoBean.getLogo());
                intent.putExtra("shopName", infoBean.getShopName());
                intent.putExtra("qrCodePicUrl", infoBean.getQrCodePicUrl());
                intent.putExtra("cardPicUrl", infoBean.getCardPicUrl());
                intent.putExtra("cardType", infoBean.getCardType() + "");
                intent.putExtra("userCardId", infoBean.getUserCardId());
                // Chain cards also pass groupId along with a fixed statue value.
                intent.putExtra("groupId", infoBean.getGroupId());
                intent.putExtra("statue", "BIND");//是否绑卡
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(MyCardListActivity.this, VipDetailActivity.class);
                intent.putExtra("isAllCreate", true);
                intent.putExtra("shopId", infoBean.getShopId());
                intent.putExtra("logo", infoBean.getLogo());
                intent.putExtra("shopName", infoBean.getShopName());
                intent.putExtra("qrCodePicUrl", infoBean.getQrCodePicUrl());
                intent.putExtra("cardPicUrl", infoBean.getCardPicUrl());
                intent.putExtra("cardType", infoBean.getCardType() + "");
                intent.putExtra("userCardId", infoBean.getUserCardId());
                startActivity(intent);
                break;
            case 1:
                //储值卡
                intent = new Intent(MyCardListActivity.this, VipDetailRechargeCardActivity.class);
                intent.putExtra("shopId", infoBean.getShopId());
                intent.putExtra("logo", infoBean.getLogo());
                intent.putExtra("cardPicUrl", infoBean.getCardPicUrl());
                intent.putExtra("shopName", infoBean.getShopName());
                intent.putExtra("userCardId", infoBean.getUserCardId());
                intent.putExtra("cardType", infoBean.getCardType() + "");
                // The stored-value screen also gets the shop phone and three balance figures, read
                // straight from the bean.
                intent.putExtra("phone", infoBean.getShopTel());
                intent.putExtra("balance", infoBean.getCzkTotalMoney());
                intent.putExtra("rechargeBalance", infoBean.getRechargeMoney());
                intent.putExtra("presentBalance", infoBean.getPresentMoney());
                intent.putExtra("qrCodePicUrl", infoBean.getQrCodePicUrl());
                startActivity(intent);
                break;
        }
    }

    /**
     * 可以复购，重新开卡
     */
    private void startBuyAgain() {
        // Uses the userCardId and cardType saved by repurchaseCard and does not pass cardId; it
        // opens the same VipCard2Activity used for type 4 details.
        Intent intent = new Intent(MyCardListActivity.this, VipCard2Activity.class);
        intent.putExtra("userCardId", userCardId);
        intent.putExtra("cardType", cardType);
        intent.putExtra("isBuyAgain", true);//设定是复购
        startActivity(intent);
    }

    /**
     * Bound to the title bar's left button through MyCardListActivity_ViewBinding, and closes this
     * screen.
     */
    @OnClick(R.id.title_left_btn)
    public void onClick() {
        finish();
    }

    /**
     * 检测是否能够复购卡的权限
     */
    private void requestRepurchasePermission(String cardId) {
        // Capacity 1 fits the single cardId parameter.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("cardId", cardId);
        // A GET request whose reply returns to onSucceed under Api.ENABLE_BUY_AGAIN_ID.
        NetworkTools.get("https://app.shop.example/api-customer/ose/getRepeatBuyCardInfo", params,
                Api.ENABLE_BUY_AGAIN_ID, MyCardListActivity.this, this);
    }

    @Override
    public void onSucceed(JSONObject data, int requestCode, CommonalityModel commonalityModel) {
        // Runs before any check, so the refresh spinner stops even when the reply is rejected
        // below; it also runs for the permission reply.
        srlContent.finishRefresh();
        // Null data, a null model or an empty status code end handling with no log and no change
        // to the screen.
        if (data == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())) {
            return;
        }
        // Any status other than "200" is dropped in the same way.
        if (!"200".equals(commonalityModel.getStatusCode())) {
            return;
        }
        switch (requestCode) {
            case Api.MY_CARD_LIST_ID:
                //卡列表
                Logger.d("卡列表：" + data);
                // The whole response JSON is parsed here, and showCardList then checks the bean's
                // own code field again.
                MyCardListBean listBean =
                        new Gson().fromJson(data.toString(),
                                MyCardListBean.class);
                showCardList(listBean);
                break;
            case Api.ENABLE_BUY_AGAIN_ID:
                //复购权限查询
                Logger.d("复购权限查询:" + data);
                CardBuyPermissionResultBean permissionResultBean =
                        new Gson().fromJson(data.toString(),
                                CardBuyPermissionResultBean.class);
                // A reply without a body opens no dialog.
                if (permissionResultBean == null || permissionResultBean.getBody() == null) {
                    return;
                }
                // Status 0 means repurchase is refused, and any other value is treated as allowed.
                if (permissionResultBean.getBody().getStatus() == 0) {
                    //暂无权限，展示不可购买dialog
                    NoBuyPermissionDialog noBuyPermissionDialog = new NoBuyPermissionDialog();
                    Bundle args = new Bundle();
                    // The limit number is handed to the dialog in its arguments under the key
                    // "count".
                    args.putInt("count", permissionResultBean.getBody().getLimitNum());
                    noBuyPermissionDialog.setArguments(args);
                    noBuyPermissionDialog.setCallback(new NoBuyPermissionDialog.NoBuyPermissionCallback() {
                        @Override
                        public void onConfirm() {
                            //查看卡详情
                            Logger.d("查看详情");
                            Intent intent = new Intent(MyCardListActivity.this,
                                    SameCityCardDetailActivity.class);
                            intent.putExtra("index", 0);
                            // Uses the cardId field saved by the last repurchaseCard call, not a
                            // value from the reply.
                            intent.putExtra("cartId", cardId);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    });
                    noBuyPermissionDialog.show(getSupportFragmentManager(), "noPermission");
                } else {
                    //有权限，展示确定购买dialog
                    EnsureBuyDialog ensureBuyDialog = new EnsureBuyDialog();
                    ensureBuyDialog.setCallback(new EnsureBuyDialog.EnsureBuyCallback() {
                        @Override
                        public void onConfirm() {
                            //确定购买
                            Logger.d("确定购买");
                            // startBuyAgain reads the fields saved by the last repurchaseCard
                            // call.
                            startBuyAgain();
                        }
                    });
                    ensureBuyDialog.show(getSupportFragmentManager(), "ensure");
                }
                break;
        }
    }

    /**
     * Errors only stop the refresh spinner, so the list stays as it was.
     */
    @Override
    public void onError(Exception ex) {
        srlContent.finishRefresh();
    }

    /**
     * Failures are handled in the same way.
     */
    @Override
    public void onFail() {
        srlContent.finishRefresh();
    }
}
