/*
 * Lists the dishes of an order (item_refund_meal) for RetreatApplyActivity and lets the user
 * choose how many of each to refund. Each ShopChildVO carries the ordered quantity and a refund
 * count in number. The add and reduce controls change number in place on the list items, then call
 * notifyDataSetChanged so getView redraws the counter. Add never raises the count past quantity,
 * reduce never lowers it below 0, and at 0 the count, reduce control and helper text are hidden. A
 * dish is marked non-refundable when the second character of itemFlag is "0".
 */
package com.lorvabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.R;
import com.lorvabex.orderManagement.RetreatApplyActivity;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description: 退款菜品
 */
public class RefundMealAdapter extends BaseAdapter {
    private RetreatApplyActivity activity;
    private List<ShopChildVO>  list;

    public RefundMealAdapter(RetreatApplyActivity activity, List<ShopChildVO> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_refund_meal, null);
            holder.tv_mealName = (TextView) convertView.findViewById(R.id.tv_mealName);
            holder.tv_mealPrice = (TextView) convertView.findViewById(R.id.tv_mealPrice);
            holder.tv_mealQuality = (TextView) convertView.findViewById(R.id.tv_mealQuality);
            holder.tv_mealSpec = (TextView) convertView.findViewById(R.id.tv_mealSpec);
            holder.text_reduce = (ImageView) convertView.findViewById(R.id.text_reduce);
            holder.text_number = (TextView) convertView.findViewById(R.id.text_number);
            holder.text_add = (ImageView) convertView.findViewById(R.id.text_add);
            holder.tv_help = (TextView) convertView.findViewById(R.id.tv_help);
            holder.mLayout_add = (RelativeLayout) convertView.findViewById(R.id.mLayout_add);
            holder.mLayout_reduce = (RelativeLayout) convertView.findViewById(R.id.mLayout_reduce);
            holder.iv_unRefund = (ImageView) convertView.findViewById(R.id.iv_unRefund);
            holder.v_refund = convertView.findViewById(R.id.v_refund);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopChildVO bean = list.get(position);

        holder.tv_mealName.setText(bean.getTitle()+"");
        holder.tv_mealPrice.setText("¥"+bean.getOriginalPrice());
        holder.text_number.setText(bean.getNumber()+"");
        holder.tv_mealSpec.setText(bean.getSkuLabels()+"");
        holder.tv_mealQuality.setText("×"+bean.getQuantity());
        // intValue truncates, so a fractional count such as 0.5 counts as zero and hides the
        // counter views.
        int countVisibility = bean.getNumber().intValue() > 0 ? View.VISIBLE : View.GONE;
        holder.tv_help.setVisibility(countVisibility);
        holder.mLayout_reduce.setVisibility(countVisibility);
        holder.text_number.setVisibility(countVisibility);

        final ViewHolder vh=holder;
        holder.mLayout_reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Subtracts one from the count: 3 becomes 2. From 1 or anything at or below 1 the
                // result is not above 0, so the count is pinned at 0 and the counter views are
                // hidden directly.
                BigDecimal sub = BigDecimalUtils.sub(bean.getNumber(),BigDecimal.ONE);
                if(sub.intValue()>0){
                    bean.setNumber(sub);
                }else{
                    bean.setNumber(BigDecimal.ZERO);
                    vh.tv_help.setVisibility(View.GONE);
                    vh.mLayout_reduce.setVisibility(View.GONE);
                    vh.text_number.setVisibility(View.GONE);
                    vh.text_number.setText("0");
                }
                // Redraws every row so the bound text and visibilities reflect the new number.
                notifyDataSetChanged();
            }
        });

        holder.mLayout_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The counter views are revealed on every press, including when the limit check
                // below refuses the increment.
                vh.tv_help.setVisibility(View.VISIBLE);
                vh.mLayout_reduce.setVisibility(View.VISIBLE);
                vh.text_number.setVisibility(View.VISIBLE);

                // The comparison uses integer parts. With quantity 2 and number 1 the count
                // becomes 2, and a further press shows the toast instead.
                if(bean.getNumber().intValue()<bean.getQuantity().intValue()){
                    bean.setNumber(BigDecimalUtils.add(bean.getNumber(), BigDecimal.ONE));
                    notifyDataSetChanged();  //刷新列表
                }else{
                    ToastUtils.showToast(activity, "退菜数量不能超过已点数量");
                }
            }
        });

        //itemFlag 菜品是否可退 ：第二位为0时不可退款
        if(!Utility.isEmpty(bean.getItemFlag())){
            // substring(1, 2) takes the second character, so a flag of "10" yields "0" and the
            // dish is shown as non-refundable.
            String two = bean.getItemFlag().substring(1, 2);// 第二位
            LogUtils.e("two==="+two);
            if("0".equals(two)){
                holder.iv_unRefund.setVisibility(View.VISIBLE);
                holder.v_refund.setVisibility(View.GONE);
            }else{
                holder.iv_unRefund.setVisibility(View.GONE);
                holder.v_refund.setVisibility(View.VISIBLE);
            }

        }else{
            // When Utility.isEmpty treats itemFlag as empty, the dish is shown as refundable.
            holder.iv_unRefund.setVisibility(View.GONE);
            holder.v_refund.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    public void setData(List<ShopChildVO> list) {
        this.list = list;
    }

    /**
     * Empties the backing list in place, which also empties the list object the caller passed in.
     * No refresh is triggered here.
     */
    public void cleal(){
        list.clear();
    }

    class ViewHolder {
        private TextView  tv_mealName, tv_mealPrice, tv_help, text_number, tv_mealQuality,tv_mealSpec;
        private ImageView text_reduce, text_add,iv_unRefund;
        private RelativeLayout mLayout_reduce, mLayout_add;
        private View v_refund;

    }
}
