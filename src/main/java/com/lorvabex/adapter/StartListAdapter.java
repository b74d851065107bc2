/*
 * Binds fundraising list items into layout_start_item through BaseQuickAdapter, filling the title,
 * help text, raised and target amounts in yuan, a rounded image and a status label chosen by item
 * status.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.StartListBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

public class StartListAdapter extends BaseQuickAdapter<StartListBean, BaseViewHolder> {
    public StartListAdapter(@Nullable List<StartListBean> data) {
        super(R.layout.layout_start_item, data);
    }

    /**
     * Status 1 and any value not listed show the label with no text and no background.
     */
    @Override
    protected void convert(BaseViewHolder helper, StartListBean item) {
        // Both amounts pass through Utility.formatNum with false and get the prefixes 已筹 (raised)
        // and 目标 (target) and the 元 suffix.
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_desc, item.getHelpIns())
                .setText(R.id.tv_currentMoney, "已筹：" + Utility.formatNum(item.getBeingMoney(), false) + "元")
                .setText(R.id.tv_aimMoney, "目标：" + Utility.formatNum(item.getMoney(), false) + "元");
        ImageUtils.CreateImageRound(item.getItemPhoto(),(ImageView) helper.getView(R.id.iv_image));
        TextView tv_label = (TextView)helper.getView(R.id.tv_label);
        // The label is cleared before the switch because rows are recycled; without this, an item
        // that shows no label would keep the previous item's text and background.
        tv_label.setText("");
        tv_label.setBackgroundResource(0);
        switch (item.getItemStatus()){
            case 1:
                break;
            case 2:
                tv_label.setBackgroundResource(R.drawable.textview_round_border_one);
                tv_label.setText("审核中");
                break;
            case 3:
                tv_label.setBackgroundResource(R.drawable.textview_round_border_two);
                tv_label.setText("审核失败");
                break;
            case 4:
                tv_label.setBackgroundResource(R.drawable.textview_round_border_three);
                tv_label.setText("募捐中");
                // An isOnline of 0 overrides the status 4 label, replacing 募捐中 (fundraising) and
                // its background with 募款停止 (fundraising stopped).
                if(item.getIsOnline() == 0){
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_four);
                    tv_label.setText("募款停止");
                }
                break;
            case 5:
                tv_label.setBackgroundResource(R.drawable.textview_round_border_five);
                tv_label.setText("募捐失败");
                break;
            // Statuses 7, 70, 71 and 72 all show the same 募捐成功 (fundraising succeeded) text with
            // the same background.
            case 7:
                tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                tv_label.setText("募捐成功");
                break;
            case 70:
                tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                tv_label.setText("募捐成功");
                break;
            case 71:
                tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                tv_label.setText("募捐成功");
                break;
            case 72:
                tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                tv_label.setText("募捐成功");
                break;
        }
    }
}
