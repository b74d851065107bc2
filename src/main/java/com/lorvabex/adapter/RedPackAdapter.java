/*
 * Binds RedOrderVo items into item_red_pack rows through AutoRVAdapter, writing each item's title
 * and cash amount into the row's text views.
 */
package com.lorvabex.adapter;

import android.content.Context;

import com.lorvabex.bean.RedOrderVo;
import com.lorvabex.eshop.R;

import java.util.List;

public class RedPackAdapter extends AutoRVAdapter {
    private List<RedOrderVo> list;
    private Context mContext;

    public RedPackAdapter(Context context, List<RedOrderVo> data) {
        super(context, data);
        this.list = data;

        this.mContext = context;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RedOrderVo vo = list.get(position);
        holder.getTextView(R.id.text_title).setText(vo.getTitle());
        // Concatenating with "" makes the cash value a string before it reaches setText.
        holder.getTextView(R.id.text_price).setText(vo.getCash() + "");
    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_red_pack;
    }
}
