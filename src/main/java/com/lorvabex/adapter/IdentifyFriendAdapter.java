/*
 * Fills item_adapter_friend_identify rows from IdentifyFriendBean.BodyBean entries: a circular
 * avatar, a nickname, a masked phone number and an identity tag. BaseQuickAdapter calls convert
 * for each item, and every value is read directly from the bean without extra state.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.IdentifyFriendBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.List;

public class IdentifyFriendAdapter extends BaseQuickAdapter<IdentifyFriendBean.BodyBean, BaseViewHolder> {
    public IdentifyFriendAdapter(@Nullable List<IdentifyFriendBean.BodyBean> list) {

        super(R.layout.item_adapter_friend_identify, list);

    }

    @Override
    protected void convert(BaseViewHolder itemViewHolder, IdentifyFriendBean.BodyBean bodyBean) {
        ImageView ivAvator = (ImageView)itemViewHolder.getView(R.id.iv_avator);
        TextView tvPhone = (TextView)itemViewHolder.getView(R.id.tv_phone);
        TextView tvNick = (TextView)itemViewHolder.getView(R.id.tv_nick);
        TextView tvIdentify = (TextView)itemViewHolder.getView(R.id.tv_identify);
        ImageUtils.CreateImageCircle(bodyBean.getFriendHeadPic(),ivAvator);
        // A null or empty friend name shows as empty text.
        tvNick.setText( TextUtils.isEmpty(bodyBean.getFriendName())?"":bodyBean.getFriendName() );
        String  phone = bodyBean.getFriendPhone();
        String friendIdentity = bodyBean.getFriendIdentity();
        String friendIdentityName = bodyBean.getFriendIdentityName();
        // A phone of 11 or more characters keeps its first three characters and everything from
        // index 7, with "****" between them, so "abcdefghijk" becomes "abc****hijk". Shorter
        // values, or null, go to setText unchanged.
        if (phone!=null&&phone.length()>=11){
            tvPhone.setText(phone.substring(0,3)+"****"+phone.substring(7));
        }else {
            tvPhone.setText(phone);
        }
        // Only identity "0" hides the tag. Any other value, including null, shows it with the
        // identity name, or with empty text when the name is empty.
        if ("0".equals(friendIdentity)){
            tvIdentify.setVisibility(View.GONE);
        }else {
            tvIdentify.setVisibility(View.VISIBLE);
            tvIdentify.setText(TextUtils.isEmpty(friendIdentityName )?"":friendIdentityName);
        }
    }
}
