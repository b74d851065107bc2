/*
 * Binds RestaurantVo entries to the item_agent_restauant layout in an AutoRVAdapter-based list,
 * writing the shop name, address, shop and promotion codes, a rounded logo and six recharge and
 * commission figures into each row. Every figure goes through the same check: the value is turned
 * to text with +"" and compared to "--", a placeholder that is shown as it is, while anything else
 * gets a ¥ sign in front.
 */
package com.lorvabex.adapter;

import android.content.Context;

import com.lorvabex.bean.RestaurantVo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.List;

public class RestaurantAdapter extends AutoRVAdapter {
    private List<RestaurantVo> list;
    private Context mContext;
    public RestaurantAdapter(Context context, List<RestaurantVo> list) {
        super(context, list);
        this.list = list;
        mContext = context;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_agent_restauant;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RestaurantVo bean = list.get(position);
        holder.getTextView(R.id.text_code_agent).setText("推广码" + bean.getTCode());
        holder.getTextView(R.id.text_title_agent).setText(bean.getShopName() + "");
        holder.getTextView(R.id.text_name_agent).setText(bean.getAddress() + "");
        holder.getTextView(R.id.text_code_agent).setText("店铺码:" + bean.getShopCode());
        holder.getTextView(R.id.text_tg_agent).setText("推广码:" + bean.getTCode());
        // The logo URL goes to ImageUtils.CreateImageRound unchanged, without the resize query
        // that RoomListAdapter appends to its logos.
        ImageUtils.CreateImageRound(bean.getLogo(), holder.getImageView(R.id.img_agent));
        bean.isHasComm();

        //昨日充值
        if(!"--".equals(bean.getYestBusi()+""))
        {
            // Any value other than "--" takes this branch, including a null that +"" turns into
            // the text null, and is shown after a ¥ sign; 35.20 becomes ¥35.20. The five blocks
            // below repeat this for the other figures.
            holder.getTextView(R.id.text_number_shop1).setText("¥"+bean.getYestBusi());
        }else
        {
            holder.getTextView(R.id.text_number_shop1).setText(""+bean.getYestBusi());
        }
        //本月充值
        if(!"--".equals(bean.getMonthBusi()+""))
        {
            holder.getTextView(R.id.text_number_shop2).setText("¥"+bean.getMonthBusi());
        }else
        {
            holder.getTextView(R.id.text_number_shop2).setText(""+bean.getMonthBusi());
        }
        //总充值
        if(!"--".equals(bean.getTotalBusi()+""))
        {
            holder.getTextView(R.id.text_number_shop3).setText("¥"+bean.getTotalBusi());
        }else
        {
            holder.getTextView(R.id.text_number_shop3).setText(""+bean.getTotalBusi());
        }
        //昨日分佣
        if(!"--".equals(bean.getYestComm()+""))
        {
            holder.getTextView(R.id.text_number_shop4).setText("¥"+bean.getYestComm());
        }else
        {
            holder.getTextView(R.id.text_number_shop4).setText(""+bean.getYestComm());
        }
        //本月分佣
        if(!"--".equals(bean.getMonthComm()+""))
        {
            holder.getTextView(R.id.text_number_shop5).setText("¥"+bean.getMonthComm());
        }else
        {
            holder.getTextView(R.id.text_number_shop5).setText(""+bean.getMonthComm());
        }
        //总分佣
        if(!"--".equals(bean.getTotalComm()+""))
        {
            holder.getTextView(R.id.text_number_shop6).setText("¥"+bean.getTotalComm());
        }else
        {
            holder.getTextView(R.id.text_number_shop6).setText(""+bean.getTotalComm());
        }

    }

    /**
     * Only reassigns the list that onBindViewHolder reads. The list handed to super in the
     * constructor is left as it was, and nothing here triggers a redraw, so callers need to notify
     * the adapter themselves.
     */
    public void setData(List<RestaurantVo> data) {
        list = data;
    }

}
