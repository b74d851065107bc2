/*
 * Fills each row of a followed-users list. convert casts the item to a body bean and bindItem sets
 * the nickname, a circular avatar loaded through Glide and a follow label. The showFocus flag,
 * fixed at construction, decides whether that label is shown at all. Its taps go to the base
 * adapter's child-click handling.
 */
package com.lorvabex.live.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.bean.MyFocusBean;
import com.lorvabex.eshop.R;

import java.util.List;

public class MyFocusUserAdapter extends BaseQuickAdapter {
    /**
     * Set once in the constructor and applied the same way to every row.
     */
    private boolean showFocus;

    public MyFocusUserAdapter(@Nullable List<MyFocusBean.BodyBean> data,boolean showFocus) {
        super(R.layout.item_my_focus, data);
        this.showFocus=showFocus;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a BodyBean throws ClassCastException.
        bindItem(helper, (MyFocusBean.BodyBean) item);
    }

    protected void bindItem(BaseViewHolder helper, MyFocusBean.BodyBean item) {
        String nick = item.getFidNick();
        String head = item.getFidHeads();
        boolean isFocus = item.isFocus();
        TextView tv_nick = (TextView) helper.getView(R.id.tv_nick);
        ImageView iv_avator = (ImageView) helper.getView(R.id.iv_avator);
        TextView tv_focus = (TextView) helper.getView(R.id.tv_focus);
        helper.addOnClickListener(R.id.tv_focus);
        // Visibility is set on both branches because a recycled row view keeps whatever visibility
        // an earlier binding gave it.
        if (showFocus){
            tv_focus.setVisibility(View.VISIBLE);
        }else{
            tv_focus.setVisibility(View.GONE);
        }
        // A null or empty nickname becomes empty text.
        tv_nick.setText(TextUtils.isEmpty(nick) ? "" : nick);
        Glide.with(iv_avator.getContext())
                .load(head)
                .placeholder(R.mipmap.icon_avator_default)
                .error(R.mipmap.icon_avator_default)
                .transform(new CircleTransform(iv_avator.getContext()))
                .into(iv_avator);
        // The label text is set even when hidden, so it is already right if showFocus were true.
        tv_focus.setText(isFocus?"已关注":"+关注");

    }


}
