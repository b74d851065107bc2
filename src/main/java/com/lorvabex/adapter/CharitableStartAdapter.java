/*
 * Lays out each fundraising project as a card half the screen wide. It fills in the title, the
 * raised and goal amounts, a cover image, a progress bar and a status label chosen from
 * itemStatus. Row sizes are recomputed on every bind from the screen width.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.StartVo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.MeasureWidthUtils;
import com.lorvabex.util.Utility;

import java.util.List;

public class CharitableStartAdapter extends BaseQuickAdapter<StartVo,BaseViewHolder> {

    public CharitableStartAdapter(@Nullable List<StartVo> data) {
        super(R.layout.item_charitabl_start, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StartVo item) {
        // Each card is half of the screen width minus 16dp, with integer division. For example, a
        // 1080 px screen at density 3 gives (1080 - 48) / 2 = 516 px.
        int widthSW = ((MeasureWidthUtils.getScreenWidth(mContext) -
                MeasureWidthUtils.dp2px(mContext, 16.0)) / 2);
        ViewGroup.LayoutParams vl = helper.itemView.getLayoutParams();
        vl.width = widthSW;
        helper.itemView.setLayoutParams(vl);
        ViewGroup.LayoutParams paramsImg = helper.getView(R.id.iv_image).getLayoutParams();
        // The image height is 0.69 of the card width and truncated, e.g. 516 * 0.69 = 356.04
        // becomes 356.
        Double aDouble=widthSW*0.69;
        paramsImg.width = widthSW;
        paramsImg.height = aDouble.intValue();
        helper.getView(R.id.iv_image).setLayoutParams(paramsImg);

        helper.setText(R.id.tv_name, item.getTitle()).setText(R.id.tv_desc,"筹款：" +
                Utility.formatNum( item.getBeingMoney(),false)+"元").
                setText(R.id.tv_aim,"目标：" +
                        Utility.formatNum( item.getMoney(),false)+"元");

        // Loading with the application context keeps the request from being tied to the hosting
        // screen's lifecycle.
        Glide.with(BaseApplication.getAppContext()).load(item.getItemPhoto()).placeholder(R.mipmap.ic_default)
                .into((ImageView) helper.getView(R.id.iv_image));
        // Percentage raised, truncated: 2500 of 10000 gives 25. A zero goal divides by zero,
        // giving Infinity (int max) or, when nothing is raised, NaN (0); setProgress clamps the
        // result to the bar's range.
        Double div=Double.valueOf(item.getBeingMoney())/Double.valueOf(item.getMoney())*100;
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progressBar);
        progressBar.setProgress(div.intValue());

        TextView tv = (TextView) helper.getView(R.id.tv_label);
        // Statuses 7, 70, 71 and 72 all show the same success label; status 1 and any unlisted
        // value show an empty label with no background.
        tv.setBackgroundResource(0);
        // Reset before the switch so a recycled view never keeps a previous project's label.
        tv.setText("");
        switch (item.getItemStatus()) {
            case 1:// 不设置标签
                break;
            case 2:// 审核中
                tv.setBackgroundResource(R.drawable.textview_round_border_one);
                tv.setText("审核中");
                break;
            case 3:// 审核失败
                tv.setBackgroundResource(R.drawable.textview_round_border_two);
                tv.setText("审核失败");
                break;
            case 4:// 募捐中，下线时显示募款停止
                tv.setBackgroundResource(R.drawable.textview_round_border_three);
                tv.setText("募捐中");
                // An offline project overrides both the background and the text set just above.
                if (item.getIsOnline() == 0){
                    tv.setBackgroundResource(R.drawable.textview_round_border_four);
                    tv.setText("募款停止");
                }
                break;
            case 5:// 募捐失败
                tv.setBackgroundResource(R.drawable.textview_round_border_five);
                tv.setText("募捐失败");
                break;
            case 70:// 募捐成功
                tv.setBackgroundResource(R.drawable.textview_round_border_six);
                tv.setText("募捐成功");
                break;
            case 71:// 募捐成功
                tv.setBackgroundResource(R.drawable.textview_round_border_six);
                tv.setText("募捐成功");
                break;
            case 72:// 募捐成功
                tv.setBackgroundResource(R.drawable.textview_round_border_six);
                tv.setText("募捐成功");
                break;
            case 7:// 募捐成功
                tv.setBackgroundResource(R.drawable.textview_round_border_six);
                tv.setText("募捐成功");
                break;
        }
    }


}
