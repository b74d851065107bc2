/*
 * Binds ServiceInfo items into the same item_channel rows as HeaderAdapter, but loads the icon
 * from the item's picture URL through ImageUtils instead of a local resource. Row height is one
 * fifth of the MeasureWidthUtils value, and the tips label is hidden on every row.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvabex.bean.ServiceInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.MeasureWidthUtils;

import java.util.List;

public class HeaderAdapter2 extends AutoRVAdapter{
    public List<ServiceInfo> list;
    private Context context;
    public HeaderAdapter2(Context context, List<ServiceInfo> list) {
        super(context, list);
        this.list=list;
        this.context=context;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceInfo temp=list.get(position);
        holder.getTextView(R.id.tv_title).setText(temp.getName());
        // The context must be an Activity for this cast to succeed.
        int wid =  MeasureWidthUtils.measure((Activity) context);
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,wid/5);
        holder.getRelativeLayout(R.id.mRelativeLayout).setLayoutParams(params1);
        ImageUtils.setImageUrl(temp.getPicUrl(),holder.getImageView(R.id.iv_image));
        // INVISIBLE rather than GONE keeps the label's space, so the row keeps the same size it
        // has when tips are shown.
        holder.getTextView(R.id.tv_tips).setVisibility(View.INVISIBLE);
    }


    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_channel;
    }
}
