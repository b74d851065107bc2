/*
 * Supplies the marquee view with one item_simple_text row per string, placing the string in tv.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.ViewHolder;

import java.util.List;

public class MarqueeAdapter extends CommonAdapter<String> {

    public MarqueeAdapter(Context mContext, List<String> mDatas) {
        super(mContext, R.layout.item_simple_text, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        // A null entry leaves the TextView's existing text unchanged.
        if (s!=null)
            ((TextView) holder.getView(R.id.tv)).setText(s);

    }
}
