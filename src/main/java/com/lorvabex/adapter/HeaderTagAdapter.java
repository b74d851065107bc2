/*
 * Shows each CommentTAGInfo's comment tag name in an item_tag row; AutoRVAdapter supplies the
 * holder, and this class only fills the title text.
 */
package com.lorvabex.adapter;

import android.content.Context;

import com.lorvabex.bean.CommentTAGInfo;
import com.lorvabex.eshop.R;

import java.util.List;

public class HeaderTagAdapter extends AutoRVAdapter{
    /**
     * The same list handed to the super constructor, kept here for reading items by position.
     */
    public List<CommentTAGInfo> list;
    private Context context;
    public HeaderTagAdapter(Context context,List<CommentTAGInfo> list) {
        super(context, list);
        this.list=list;
        this.context=context;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentTAGInfo temp=list.get(position);
        holder.getTextView(R.id.tv_title).setText(temp.getComment_tag_name());
    }


    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_tag;
    }
}
