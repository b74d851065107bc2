package com.lorvabex.live.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.d.d.a.d;
import com.bumptech.glide.i_2;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.bean.MyFocusBean;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * Binds followed users; showFocus decides once, for every row, whether the follow button is shown.
 */
public class MyFocusUserAdapter extends b_2 {
    private boolean showFocus;

    public MyFocusUserAdapter(@Nullable List<MyFocusBean.BodyBean> data,boolean showFocus) {
        super(R.layout.item_my_focus, data);
        this.showFocus=showFocus;
    }

    @Override
    protected void convert(c_2 helper, Object item) {
        // Throws ClassCastException if the data list holds anything other than BodyBean items.
        bindItem(helper, (MyFocusBean.BodyBean) item);
    }

    protected void bindItem(c_2 helper, MyFocusBean.BodyBean item) {
        String nick = item.getFidNick();
        String head = item.getFidHeads();
        boolean isFocus = item.isFocus();
        TextView tv_nick = (TextView) helper.b(R.id.tv_nick);
        ImageView iv_avator = (ImageView) helper.b(R.id.iv_avator);
        TextView tv_focus = (TextView) helper.b(R.id.tv_focus);
        helper.a(R.id.tv_focus);
        // Both branches set visibility so no row keeps a state left from an earlier bind.
        if (showFocus){
            tv_focus.setVisibility(View.VISIBLE);
        }else{
            tv_focus.setVisibility(View.GONE);
        }
        // A null or empty nick shows as blank text rather than the string "null".
        tv_nick.setText(TextUtils.isEmpty(nick) ? "" : nick);
        i_2.b(iv_avator.getContext())
                .a(head)
                .a(R.mipmap.icon_avator_default)
                .b(R.mipmap.icon_avator_default)
                .a(new d[]{new CircleTransform(iv_avator.getContext())})
                .a(iv_avator);
        // Label reads "followed" when isFocus is true, otherwise "+ follow".
        tv_focus.setText(isFocus?"已关注":"+关注");

    }


}
