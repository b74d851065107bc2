/*
 * Lists the items of an order on a refund form, each with a stepper that picks how many units to
 * return. The chosen count lives in each ShopChildVO's number field. The click handlers change the
 * bean and call notifyDataSetChanged, so getView redraws every row from the beans. The handlers
 * keep the count between 0 and the item's quantity. The reduce button, the count and the help text
 * show only while the count is above zero; the add button is never hidden here. An icon marks
 * items whose itemFlag says they cannot be refunded.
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
import com.lorvabex.orderManagement.CustomerServiceApplyActivity;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

public class CusServiceAdapter extends BaseAdapter {
    private CustomerServiceApplyActivity activity;
    /**
     * Held by reference: the stepper edits these beans in place, and cleal() empties this very
     * list.
     */
    private List<ShopChildVO> list;
    public CusServiceAdapter(CustomerServiceApplyActivity activity, List<ShopChildVO> list){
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
        ViewHolder vh;
        // Views are looked up once per inflated row and kept in its tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_refund_meal, null);
            vh.tv_mealName = (TextView) convertView.findViewById(R.id.tv_mealName);
            vh.tv_mealPrice = (TextView) convertView.findViewById(R.id.tv_mealPrice);
            vh.tv_mealQuality = (TextView) convertView.findViewById(R.id.tv_mealQuality);
            vh.tv_mealSpec = (TextView) convertView.findViewById(R.id.tv_mealSpec);
            vh.text_reduce = (ImageView) convertView.findViewById(R.id.text_reduce);
            vh.text_number = (TextView) convertView.findViewById(R.id.text_number);
            vh.text_add = (ImageView) convertView.findViewById(R.id.text_add);
            vh.tv_help = (TextView) convertView.findViewById(R.id.tv_help);
            vh.mLayout_add = (RelativeLayout) convertView.findViewById(R.id.mLayout_add);
            vh.mLayout_reduce = (RelativeLayout) convertView.findViewById(R.id.mLayout_reduce);
            vh.iv_unRefund = (ImageView) convertView.findViewById(R.id.iv_unRefund);
            vh.v_refund = convertView.findViewById(R.id.v_refund);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ShopChildVO bean = list.get(position);
        vh.tv_mealName.setText("" + bean.getTitle());
        vh.tv_mealPrice.setText("¥" + bean.getPrice());
        vh.text_number.setText("" + bean.getNumber());
        // getNumber() must be non-null. intValue truncates, so only a count of 1 or more shows the
        // reduce button, the number and the help text.
        int countVisibility = bean.getNumber().intValue() > 0 ? View.VISIBLE : View.GONE;
        vh.tv_help.setVisibility(countVisibility);
        vh.mLayout_reduce.setVisibility(countVisibility);
        vh.text_number.setVisibility(countVisibility);
        vh.tv_mealSpec.setText(""+bean.getSkuLabels());
        vh.tv_mealQuality.setText("×"+bean.getQuantity());
        // A final copy, so the anonymous listeners below can reach this row's views.
        final ViewHolder finalVh = vh;
        finalVh.mLayout_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点减
                BigDecimal add = BigDecimalUtils.sub(bean.getNumber(), BigDecimal.ONE);
                // Example: a count of 1 minus 1 gives 0, which is not above 0. The count is pinned
                // to zero and the reduce controls are hidden at once, and notifyDataSetChanged
                // then redraws the same state from the bean.
                if (add.intValue() > 0) {
                    bean.setNumber(add);
                } else {
                    bean.setNumber(BigDecimal.ZERO);
                    finalVh.tv_help.setVisibility(View.GONE);
                    finalVh.mLayout_reduce.setVisibility(View.GONE);
                    finalVh.text_number.setVisibility(View.GONE);
                    finalVh.text_number.setText("0");
                }
                notifyDataSetChanged();
            }
        });

        vh.mLayout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点加
                finalVh.tv_help.setVisibility(View.VISIBLE);
                finalVh.mLayout_reduce.setVisibility(View.VISIBLE);
                finalVh.text_number.setVisibility(View.VISIBLE);
                //当前选择数量达到商品数量时不增加
                if(bean.getNumber().setScale(0, 0).compareTo(bean.getQuantity().setScale(0, 0)) == -1){
                    BigDecimal add = BigDecimalUtils.add(bean.getNumber(), BigDecimal.ONE);
                    bean.setNumber(add);
                    notifyDataSetChanged();
                }
            }
        });
        // 菜品可退标识
        if(!Utility.isEmpty(bean.getItemFlag())){
            // Only the second character of itemFlag is checked, so a non-empty flag must be at
            // least two characters long. An empty flag shows the item as refundable.
            if("0".equals(bean.getItemFlag().substring(1,2))){//0-不可退
                vh.iv_unRefund.setVisibility(View.VISIBLE);
                vh.v_refund.setVisibility(View.GONE);
            }else {
                vh.iv_unRefund.setVisibility(View.GONE);
                vh.v_refund.setVisibility(View.VISIBLE);
            }
        }else {
            vh.iv_unRefund.setVisibility(View.GONE);
            vh.v_refund.setVisibility(View.VISIBLE);
        }
        return  convertView;
    }
    /**
     * 建议将setData运用于外部自己调用
     *
     * @param list
     */
    public void setData(List<ShopChildVO> list) {
        // Only swaps the reference; no refresh is triggered.
        this.list = list;
    }
    public void cleal(){
        // Empties, in place, the list object the adapter holds, which is the one the caller passed
        // in or set. No refresh is triggered.
        this.list.clear();
    }

    class ViewHolder {
        private TextView tv_mealName;
        private TextView tv_mealPrice;
        private TextView tv_mealQuality;
        private TextView tv_mealSpec;
        private TextView text_number;
        private ImageView text_reduce;
        private ImageView text_add;
        private RelativeLayout mLayout_add;
        private RelativeLayout mLayout_reduce;
        private TextView tv_help;
        private ImageView iv_unRefund;
        private View v_refund;
    }
}
