/*
 * Fills each supporter row from a PaiedBean: the name, the relative time text, the avatar loaded
 * from its URL with a fallback image, and a "支持了X元" line whose amount is coloured orange.
 */
package com.lorvabex.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.PaiedBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.List;

public class CharitableAdapter extends BaseQuickAdapter<PaiedBean,BaseViewHolder> {
    public CharitableAdapter(@Nullable List<PaiedBean> data) {
        super(R.layout.item_charitabl, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaiedBean item) {
        helper.setText(R.id.tv_name,item.getQmsUserName())
        .setText(R.id.tv_date,item.getAgoTime());
        String num = "支持了" + item.getOrderAmount() + "元";
        SpannableStringBuilder style=new SpannableStringBuilder(num);
        // The span starts at 3, the length of "支持了", and covers just the amount's characters. For
        // example, amount "50" colours characters 3 to 5. getOrderAmount must not be null, since
        // its length is read.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#F88427")),3,3+item.getOrderAmount().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_desc, style);
        ImageUtils.setImageUrl(item.getQmsUserPic(), (ImageView) helper.getView(R.id.iv_image),
                R.mipmap.img_pic);
    }
}
