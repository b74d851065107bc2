/*
 * Binds CategoryBean items into item_channel rows for an AutoRVAdapter-based list. Each row shows
 * the bean's name and a local mipmap picked from its code, with a row height taken from
 * MeasureWidthUtils. getCurrentBean lets a caller look up the bean behind a tab index and get null
 * rather than an out-of-range read past the end.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.lorvabex.bean.CategoryBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.MeasureWidthUtils;
import com.lorvabex.util.ModelUtil;

import java.util.List;

public class HeaderAdapter extends AutoRVAdapter{
    public List<CategoryBean> list;
    private Context context;
    public HeaderAdapter(Context context,List<CategoryBean> list) {
        super(context,list);
        this.list=list;
        this.context=context;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryBean temp=list.get(position);
        holder.getTextView(R.id.tv_title).setText(temp.getName());
        // The context is cast to Activity, so the adapter must be built with an Activity. Row
        // height is one fifth of this value, e.g. 1080 gives 216.
        int wid =  MeasureWidthUtils.measure((Activity) context);

        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,wid/5);
        holder.getRelativeLayout(R.id.mRelativeLayout).setLayoutParams(params1);
        holder.getImageView(R.id.iv_image).setImageResource(ModelUtil.getMipmapId(temp.getCode()));

    }


    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_channel;
    }

    /**
     * Returns null for a null list or for an index at or past the size, e.g. size 3 with index 3.
     * A negative index still passes the check and reaches list.get.
     */
    public CategoryBean getCurrentBean(int tabIndex) {

        if (list==null){
            return null;
        }else {
            if (list.size()-1>=tabIndex){
                return list.get(tabIndex);
            }else {
                return null;
            }

        }
    }
}
