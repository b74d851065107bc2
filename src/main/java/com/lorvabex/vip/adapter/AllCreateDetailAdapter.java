/*
 * Binds each AllCreateDetailListBean.BodyBean to one row layout, joining shop and card name into a
 * single title and using the bean's type code to choose which of the send action, status label and
 * user label are shown. The send view's click is registered with the base adapter, so the hosting
 * screen receives it through its item-child click listener. The signed-in user's id is read from
 * preferences on every bind and compared with the row's user id to hide the user label on that
 * user's own rows.
 */
package com.lorvabex.vip.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.eshop.R;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.vip.bean.AllCreateDetailListBean;

import java.util.List;

/**
 * 新增明细列表
 */
public class AllCreateDetailAdapter extends BaseQuickAdapter {


    public AllCreateDetailAdapter(@Nullable List data) {
        super(R.layout.item_vip_detail_all_create_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // The cast is unchecked, so the data list must hold only BodyBean instances; any other
        // item type throws ClassCastException here.
        bindBean(helper, (AllCreateDetailListBean.BodyBean)item);
    }

    protected void bindBean(BaseViewHolder helper, AllCreateDetailListBean.BodyBean bean) {
        // Registers tv_send as a child click target; the tap is delivered through the adapter's
        // item-child click listener rather than handled in this class.
        helper.addOnClickListener(R.id.tv_send);
        TextView tvCardName = (TextView) helper.getView(R.id.tv_card_name);
        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
        TextView tvSend = (TextView) helper.getView(R.id.tv_send);
        TextView tvUseUser = (TextView) helper.getView(R.id.tv_use_user);
        String cardName = bean.getCardName();//卡名称
        String shopName = bean.getShopName();  //店铺名称
        String type = bean.getType();
        String userName = bean.getUserName();
        String userTel = bean.getUserTel();
        // Read on every bind; with the empty default the id comparison below never matches, so the
        // user label is shown for all bound rows.
        String vipId = PreferenceUtils.getPrefString(helper.itemView.getContext(),"id","");//当前用户ID
        StringBuffer name = new StringBuffer();
        // Shop and card name are joined with no separator, e.g. shop "A" and card "B" give "AB"; a
        // missing part is skipped, and if both are missing the title is empty.
        if (!TextUtils.isEmpty(shopName)){
            name.append(shopName);
        }
        if (!TextUtils.isEmpty(cardName)){
            name.append(cardName);
        }
        tvCardName.setText(name.toString());

        // Type 1 shows only the send action; types 2 and 3 show the status 已绑定, type 4 shows 已到期,
        // and any other value, including null, hides all three views.
        if ("1".equals(type)) {
            tvSend.setVisibility(View.VISIBLE);
            tvUseUser.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        } else if ("2".equals(type)) {
            tvSend.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("已绑定");
            // When the row belongs to the signed-in user the user label is hidden; otherwise it
            // shows name then phone in parentheses, e.g. name "Li" and tel "138" give "Li(138)",
            // and a missing name leaves just "(138)".
            if (!TextUtils.isEmpty(vipId) && vipId.equals(bean.getUserId())){
                tvUseUser.setVisibility(View.GONE);
            }else {
                tvUseUser.setVisibility(View.VISIBLE);
                StringBuffer userStr = new StringBuffer();
                if (!TextUtils.isEmpty(userName)){
                    userStr.append(userName);
                }
                if (!TextUtils.isEmpty(userTel)){
                    userStr.append("(").append(userTel).append(")");
                }
                tvUseUser.setText(userStr.toString());
            }
        } else if ("3".equals(type)) {
            tvSend.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("已绑定");
            if (!TextUtils.isEmpty(vipId) && vipId.equals(bean.getUserId())){
                tvUseUser.setVisibility(View.GONE);
            }else {
                tvUseUser.setVisibility(View.VISIBLE);
                StringBuffer userStr = new StringBuffer();
                if (!TextUtils.isEmpty(userName)){
                    userStr.append(userName);
                }
                if (!TextUtils.isEmpty(userTel)){
                    userStr.append("(").append(userTel).append(")");
                }
                tvUseUser.setText(userStr.toString());
            }
        } else if ("4".equals(type)) {
            tvSend.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("已到期");
            if (!TextUtils.isEmpty(vipId) && vipId.equals(bean.getUserId())){
                tvUseUser.setVisibility(View.GONE);
            }else {
                tvUseUser.setVisibility(View.VISIBLE);
                StringBuffer userStr = new StringBuffer();
                if (!TextUtils.isEmpty(userName)){
                    userStr.append(userName);
                }
                if (!TextUtils.isEmpty(userTel)){
                    userStr.append("(").append(userTel).append(")");
                }
                tvUseUser.setText(userStr.toString());
            }
        }else {
            // Each branch sets every visibility explicitly because recycled row views keep the
            // state of the row they showed before.
            tvSend.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            tvUseUser.setVisibility(View.GONE);
        }
    }
}
