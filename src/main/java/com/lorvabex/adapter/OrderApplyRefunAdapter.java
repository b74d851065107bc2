/*
 * Lets the user choose how many of each ordered meal to refund, in RecyclerView rows built on
 * AutoRVAdapter. Each row shows the ordered count and the current refund count. The first-add,
 * plus and minus buttons write a new count into the bean's meal_refundNum. Each button then
 * rebinds all rows and recomputes the total with ApplyRefunActivity.calculatePartRefund over this
 * adapter's list, writing it into the activity's refundPriceText.
 */
package com.lorvabex.adapter;

import android.view.View;

import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.eshop.ApplyRefunActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.ToastUtils;

import java.math.BigDecimal;
import java.util.List;

public class OrderApplyRefunAdapter extends AutoRVAdapter {


    /**
     * The same list is handed to the base class, so edits to its beans are what both binding and
     * the refund total read.
     */
    private List<OrderDetailResultBean> list;
    private ApplyRefunActivity mActivity;

    public OrderApplyRefunAdapter(ApplyRefunActivity  mActivity, List<OrderDetailResultBean> list) {
        super(mActivity, list);
        this.mActivity = mActivity;
        this.list = list;
    }


    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_applyrefun;
    }

    @Override
    public void onBindViewHolder(AutoRVAdapter.ViewHolder holder, int position) {

        final OrderDetailResultBean bean=list.get(position);

        ImageUtils.CreateImageRound(bean.getMeal_pic(), holder.getImageView(R.id.iv_pic));
        // The ordered count arrives with a lowercase "x", which is stripped before the display "×"
        // is added. For example, "x3" shows as "×3".
        holder.getTextView(R.id.tv_allNums).setText("×" + bean.getMeal_number().replace("x",""));
        holder.getTextView(R.id.text_number).setText(bean.getMeal_refundNum());
        holder.getTextView(R.id.tv_mealName).setText(bean.getMeal_name());

        // A refund count of "0" shows only the initial add control. Any other count shows the
        // plus/minus group, and a rebind after each change swaps between the two.
        if ("0".equals(bean.getMeal_refundNum())) {
            holder.getRelativeLayout(R.id.ll_meal_add_init).setVisibility(View.VISIBLE);
            holder.getLinearLayout(R.id.ll_meal_add_ifone).setVisibility(View.GONE);
        } else {
            holder.getRelativeLayout(R.id.ll_meal_add_init).setVisibility(View.GONE);
            holder.getLinearLayout(R.id.ll_meal_add_ifone).setVisibility(View.VISIBLE);
        }

        holder.getImageView(R.id.text_add_init).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets the count straight to "1", and notifyDataSetChanged rebinds
                // so this row switches to the plus/minus group.
                bean.setMeal_refundNum("1");
                notifyDataSetChanged();
                BigDecimal partPrice = mActivity.calculatePartRefund(list);
                mActivity.refundPriceText.setText("¥" + partPrice);
            }
        });

        holder.getImageView(R.id.text_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed count is compared with the ordered count. With "x3" ordered, a
                // count of 2 becomes 3 and a count of 3 shows the toast instead. Non-numeric text
                // makes parseInt throw NumberFormatException.
                if(Integer.parseInt(holder.getTextView(R.id.text_number).getText().toString())<Integer.parseInt(bean.getMeal_number().replace("x",""))){
                    bean.setMeal_refundNum((Integer.parseInt(holder.getTextView(R.id.text_number).getText().toString()) + 1) + "");
                    notifyDataSetChanged();
                    BigDecimal partPrice = mActivity.calculatePartRefund(list);
                    mActivity.refundPriceText.setText("¥" + partPrice);
                }else{
                    ToastUtils.showToast(mActivity, "退菜数量不能超过已点数量");
                }
            }
        });

        holder.getImageView(R.id.text_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements the displayed count by one. From "1" it becomes "0", and the rebind
                // then shows the initial add control again.
                bean.setMeal_refundNum((Integer.parseInt(holder.getTextView(R.id.text_number).getText().toString()) - 1) + "");
                notifyDataSetChanged();
                BigDecimal partPrice = mActivity.calculatePartRefund(list);
                mActivity.refundPriceText.setText("¥" + partPrice);
            }
        });

    }
}
