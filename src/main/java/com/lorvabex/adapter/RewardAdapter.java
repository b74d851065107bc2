/*
 * Backs a ListView of Reward rows in layout_item_reward, reusing inflated rows through a
 * ViewHolder stored in the view tag. getView copies the coin description, diff and coin-back text
 * straight from the bean and spaces out the quantity description. addData appends another batch of
 * rewards to the same list and then redraws.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.Reward;
import com.lorvabex.eshop.R;

import java.util.List;

public class RewardAdapter extends BaseAdapter {
    private Context context;
    private List<Reward> list;

    public RewardAdapter(Context context, List<Reward> list) {
        this.context =  context;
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

        ViewHolder viewHolder;
        Reward reward = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_item_reward, null);
            viewHolder.tv_coinDesc = (TextView) convertView.findViewById(R.id.tv_coinDesc);
            viewHolder.tv_diff = (TextView) convertView.findViewById(R.id.tv_diff);
            viewHolder.tv_quantityDesc = (TextView) convertView.findViewById(R.id.tv_quantityDesc);
            viewHolder.tv_coinBack = (TextView) convertView.findViewById(R.id.tv_coinBack);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_coinDesc.setText(reward.getCoinDesc());
        viewHolder.tv_diff.setText(reward.getDiff());
        viewHolder.tv_coinBack.setText(reward.getCoinBack());
        // The quantity description is split into three groups separated by two spaces: characters
        // 0–9, then 10–14, then the rest. A value shorter than 15 characters is shown as it is.
        if(!TextUtils.isEmpty(reward.getQuantityDesc()) && reward.getQuantityDesc().length() >= 15){
            // For the 17-character value ABCDEFGHIJKLMNOPQ the result is ABCDEFGHIJ, KLMNO and PQ,
            // joined by two spaces each. A value of exactly 15 characters ends with two trailing
            // spaces and an empty third group.
            String s = reward.getQuantityDesc().substring(0, 10)+ "  " +reward.getQuantityDesc().substring(10,15)
                    +"  "+reward.getQuantityDesc().substring(15,reward.getQuantityDesc().length());
            viewHolder.tv_quantityDesc.setText(s + "");
        } else {
            viewHolder.tv_quantityDesc.setText(reward.getQuantityDesc());
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_coinDesc;
        private TextView  tv_diff;
        private TextView tv_coinBack;
        private TextView  tv_quantityDesc;
    }

    /**
     * Adds each element to the list passed to the constructor, so that list must support add; a
     * fixed-size list throws UnsupportedOperationException. notifyDataSetChanged runs once after
     * the loop, not once per item.
     */
    public void addData(List<Reward> data){
        for(Reward reward:data){
            list.add(reward);
        }
        notifyDataSetChanged();
    }
}
