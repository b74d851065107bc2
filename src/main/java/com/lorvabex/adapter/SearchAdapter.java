/*
 * Shows shop search results in rows built in code: a square logo, the shop name filling the
 * middle, and the score on the right. The three views are kept in a ViewHolder stored as the row
 * tag. Glide loads each logo, with the app logo as both placeholder and error image. A null list
 * counts as empty.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 搜索结果：每行店铺 logo、店名和评分
 */
public class SearchAdapter extends BaseAdapter {
    private final Context context;
    private List<ShopVo> list;

    public SearchAdapter(Context context, List<ShopVo> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<ShopVo> list) {
        // This replaces the reference only. Rows change once notifyDataSetChanged is called.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 10dp in pixels, used for row padding, for name padding and, times six, for the logo
            // size. For example, density 2 gives 20 px padding and a 120 px logo.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.logoImage = new ImageView(context);
            holder.logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.nameText = new TextView(context);
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.nameText.setPadding(pad, 0, pad, 0);
            holder.scoreText = new TextView(context);
            holder.scoreText.setTextColor(Color.parseColor("#fdb814"));
            row.addView(holder.logoImage, new LinearLayout.LayoutParams(pad * 6, pad * 6));
            // Zero width with weight 1 makes the name take whatever width the logo and score
            // leave.
            row.addView(holder.nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.scoreText);
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopVo shop = list.get(position);
        holder.nameText.setText(shop.getShopName());
        // For example, a score of 4.5 shows as "4.5分".
        holder.scoreText.setText(shop.getScore() + "分");
        // Loading into the holder's image replaces any request still running for that row's
        // earlier shop.
        Glide.with(context).load(shop.getLogo()).placeholder(R.mipmap.lorvabex_logo)
                .error(R.mipmap.lorvabex_logo).into(holder.logoImage);
        return convertView;
    }

    static class ViewHolder {
        ImageView logoImage;
        TextView nameText;
        TextView scoreText;
    }
}
