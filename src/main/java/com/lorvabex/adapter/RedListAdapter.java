/*
 * Binds a list of RedVo red packets into item_pay rows for MyPayListActivity, showing shop name,
 * minimum spend and cash value. Each row is either a platform packet (shopId "0"), which shows the
 * remind, share and activity views and hides the order view, or a shop packet, which does the
 * reverse. The unread dot shows only for shop packets whose readFlag is "0". The share view opens
 * ShareActivity with the packet's share info, and setData swaps the list without refreshing the
 * view itself.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.RedVo;
import com.lorvabex.eshop.MyPayListActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShareActivity;
import com.lorvabex.util.Utility;

import java.util.List;

public class RedListAdapter extends BaseAdapter {
    private MyPayListActivity activity;
    private List<RedVo> list;

    public RedListAdapter(MyPayListActivity activity, List<RedVo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // Rows are recycled. A view is inflated and its children cached in a ViewHolder tag only
        // when convertView is null; otherwise the cached holder is reused. Because of this, every
        // visibility below is set in both branches.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_pay, null);
            holder.text_price = (TextView) convertView.findViewById(R.id.text_voucher);
            holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
            holder.text_order = (TextView) convertView.findViewById(R.id.text_order);
            holder.text_round = (TextView) convertView.findViewById(R.id.text_round);
            holder.tv_pl_red_remind = (TextView) convertView.findViewById(R.id.tv_pl_red_remind);
            holder.tv_pl_red_share = (TextView) convertView.findViewById(R.id.tv_pl_red_share);
            holder.tv_pl_red_activity = (TextView) convertView.findViewById(R.id.tv_pl_red_activity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RedVo bean = list.get(position);

        // Appending "" turns the value into text, so a null shop name shows as the word null.
        holder.text_title.setText(bean.getShopName() + "");
        // Builds the minimum-spend text from getUseCash(); a useCash of 50 shows 满50元使用.
        holder.text_content.setText("满" + bean.getUseCash() + "元使用");
        holder.text_price.setText(bean.getCash() + "");
        String readFlag = bean.getReadFlag();

        if ("0".equals(bean.getShopId())) {  //平台红包，没有订单号参数，需要设置分享
            holder.tv_pl_red_remind.setVisibility(View.VISIBLE);
            holder.tv_pl_red_share.setVisibility(View.VISIBLE);
            holder.tv_pl_red_activity.setVisibility(View.VISIBLE);
            holder.text_order.setVisibility(View.GONE);

        } else {
            holder.tv_pl_red_remind.setVisibility(View.GONE);
            holder.tv_pl_red_share.setVisibility(View.GONE);
            holder.tv_pl_red_activity.setVisibility(View.GONE);
            holder.text_order.setVisibility(View.VISIBLE);
        }
        //查看状态：0：未查看   1：已查看
        if (Utility.isEmpty(readFlag) || !"0".equals(readFlag)) {
            holder.text_round.setVisibility(View.INVISIBLE);
        } else {
            if (!"0".equals(bean.getShopId())) {
                holder.text_round.setVisibility(View.VISIBLE);
            } else {
                holder.text_round.setVisibility(View.INVISIBLE);
            }
        }
        // A fresh listener is attached on every bind, so a recycled row shares the packet now at
        // its position. The share info is read at click time, not bind time.
        holder.tv_pl_red_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseApplication.getAppContext(), ShareActivity.class);
                intent.putExtra("shopName", bean.getShareInfo().getTitle());
                intent.putExtra("shopConTent", bean.getShareInfo().getText());
                intent.putExtra("sharedImgPath", bean.getShareInfo().getImagePath());
                intent.putExtra("sharedUrl", bean.getShareInfo().getUrl());
                activity.startActivity(intent);
                // Applies the fade/hold transition to the activity start made just above.
                activity.overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });
        return convertView;
    }

    public void setData(List<RedVo> list) {
        this.list = list;
    }

    class ViewHolder {
        private TextView text_price, text_content, text_title, text_order, text_round, tv_pl_red_remind, tv_pl_red_share, tv_pl_red_activity;
    }

}
