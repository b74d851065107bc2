/*
 * Renders a charitable project card with the title, help text, raised and target amounts, and a
 * rounded image. A status label then takes its background, text, money row and reason line from
 * getItemStatus. isShowOpt picks one of two switches. When it is false, the operation bar ll_opt
 * stays hidden. When it is true, statuses 7, 70, 71 and 72 show ll_opt with different buttons,
 * whose click handlers open ApplyRecordActivity or ApplyToUseActivity with the item id. A status
 * that matches no case sets only the common fields, so the label and visibilities keep whatever
 * the reused row held before.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.CharitableItem;
import com.lorvabex.charitable.ApplyRecordActivity;
import com.lorvabex.charitable.ApplyToUseActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

/**
 * 我的项目
 */

public class MyProjectAdapter extends BaseQuickAdapter<CharitableItem, BaseViewHolder> {
    /**
     * Every item uses the single layout layout_project_item.
     */
    public MyProjectAdapter(@Nullable List<CharitableItem> data) {
        super(R.layout.layout_project_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CharitableItem item) {
        // Both amounts pass through Utility.formatNum with false and are wrapped in 已筹…元 and 目标…元.
        helper
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_desc, item.getHelpIns())
                .setText(R.id.tv_realMoney, "已筹："+ Utility.formatNum(item.getBeingMoney(),false)+"元")
                .setText(R.id.tv_target, "目标"+Utility.formatNum(item.getMoney(),false)+"元");

        // Loads the project photo into iv_image with rounding applied by ImageUtils.
        ImageUtils.CreateImageRound(item.getItemPhoto(),(ImageView) helper.getView(R.id.iv_image));
        TextView tv_label=helper.getView(R.id.tv_label);

        // Without options, ll_opt is hidden once before the switch, so no case in this branch
        // needs to touch it.
        if(!item.isShowOpt()){
            helper.getView(R.id.ll_opt).setVisibility(View.GONE);
            // Each case sets the visibility of rl_money and tv_reason both ways, because rows are
            // reused and a previous bind may have left either one visible.
            switch (item.getItemStatus()){
                // A project under review shows only the label; the money row and the reason line
                // are hidden.
                case 2://审核中
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_one);
                    tv_label.setText("审核中");
                    helper.getView(R.id.rl_money).setVisibility(View.GONE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    break;
                case 3://审核失败
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_two);
                    tv_label.setText("审核失败");
                    helper.getView(R.id.rl_money).setVisibility(View.GONE);
                    // With empty info, tv_reason stays hidden.
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    // Hiding the reason first and showing it only when info is non-empty clears
                    // any reason left by an earlier bind of this row; info "x" shows as 说明: x.
                    if(!TextUtils.isEmpty(item.getInfo())){
                        helper.setText(R.id.tv_reason,"说明: "+item.getInfo());
                        helper.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
                    }

                    break;
                // The fundraising state is set first; when isOnline is 0, the block below
                // overwrites the background, label and reason with the stopped state, keeping the
                // money row visible.
                case 4://募捐中
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_three);
                    tv_label.setText("募捐中");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    if(item.getIsOnline()==0) {//下架处理
                        tv_label.setBackgroundResource(R.drawable.textview_round_border_four);
                        tv_label.setText("募款停止");
                        helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_reason,"筹款停止原因，请联系客服了解情况");
                        helper.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
                    }
                    break;
                // A failed fundraiser always shows the money row and a fixed refund explanation,
                // whatever the info field holds.
                case 5://募捐失败
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_five);
                    tv_label.setText("募捐失败");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_reason,"说明: 因筹款失败，已筹金额已返还捐款人");
                    helper.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
                    break;
                // Statuses 7, 70, 71 and 72 render the same way in this branch: the 募捐成功 label on
                // border_six, the money visible and no reason.
                case 7://成功
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                    tv_label.setText("募捐成功");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    break;
                case 70://申请中
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                    tv_label.setText("募捐成功");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    break;
                case 71://申请成功
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                    tv_label.setText("募捐成功");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    break;
                case 72://申请失败
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                    tv_label.setText("募捐成功");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    break;

            }
        }else {
            // In this branch ll_opt is not hidden beforehand, so every case sets its visibility
            // explicitly.
            switch (item.getItemStatus()) {
                case 2://审核中
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_one);
                    tv_label.setText("审核中");
                    helper.getView(R.id.rl_money).setVisibility(View.GONE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    helper.getView(R.id.ll_opt).setVisibility(View.GONE);
                    break;
                case 3://审核失败
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_two);
                    tv_label.setText("审核失败");
                    helper.getView(R.id.rl_money).setVisibility(View.GONE);
                    helper.getView(R.id.ll_opt).setVisibility(View.GONE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.getInfo())) {
                        helper.setText(R.id.tv_reason, "说明: " + item.getInfo());
                        helper.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
                    }

                    break;
                case 4://募捐中
                    // Here isOnline is tested before anything is set, so each path sets the label,
                    // money row, reason and ll_opt once. The shown result matches the other branch
                    // for both values.
                    if (item.getIsOnline() == 0) {//下架处理
                        tv_label.setBackgroundResource(R.drawable.textview_round_border_four);
                        tv_label.setText("募款停止");
                        helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_opt).setVisibility(View.GONE);
                        helper.setText(R.id.tv_reason, "筹款停止原因，请联系客服了解情况");
                        helper.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
                    } else {
                        tv_label.setBackgroundResource(R.drawable.textview_round_border_three);
                        tv_label.setText("募捐中");
                        helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                        helper.getView(R.id.ll_opt).setVisibility(View.GONE);
                    }
                    break;
                case 5://募捐失败
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_five);
                    tv_label.setText("募捐失败");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_opt).setVisibility(View.GONE);
                    helper.setText(R.id.tv_reason, "说明: 因筹款失败，已筹金额已返还捐款人");
                    helper.getView(R.id.tv_reason).setVisibility(View.VISIBLE);
                    break;
                // Status 70 shows the bar with the record button and the applying badge. The
                // apply, fail and applied views are hidden, so views left by a reused row do not
                // leak through.
                case 70://申请中
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                    tv_label.setText("募捐成功");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    helper.getView(R.id.ll_opt).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_apply).setVisibility(View.GONE);
                    helper.getView(R.id.tv_record).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_fail).setVisibility(View.GONE);
                    helper.getView(R.id.tv_applying).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_applied).setVisibility(View.GONE);
                    // The listener captures the final item of this bind and sends its id as the
                    // itemId extra. Setting it on each bind replaces the listener from the row's
                    // previous item.
                    helper.getView(R.id.tv_record).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext,ApplyRecordActivity.class);
                            intent.putExtra("itemId",item.getId());
                            mContext.startActivity(intent);
                        }
                    });
                    helper.getView(R.id.tv_applying).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
                // Status 71 shows the record button with the applied badge instead of the applying
                // one; otherwise it matches 70.
                case 71://申请成功
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                    tv_label.setText("募捐成功");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    helper.getView(R.id.ll_opt).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_apply).setVisibility(View.GONE);
                    helper.getView(R.id.tv_record).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_fail).setVisibility(View.GONE);
                    helper.getView(R.id.tv_applying).setVisibility(View.GONE);
                    helper.getView(R.id.tv_applied).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_record).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext,ApplyRecordActivity.class);
                            intent.putExtra("itemId",item.getId());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                // Status 72 shows the record button and the fail button. Tapping fail reopens
                // ApplyToUseActivity with the id and with the status as a string under itemStatue,
                // but without beingMoney.
                case 72://申请失败
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                    tv_label.setText("募捐成功");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    helper.getView(R.id.ll_opt).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_apply).setVisibility(View.GONE);
                    helper.getView(R.id.tv_record).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_fail).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_applying).setVisibility(View.GONE);
                    helper.getView(R.id.tv_applied).setVisibility(View.GONE);
                    helper.getView(R.id.tv_record).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext,ApplyRecordActivity.class);
                            intent.putExtra("itemId",item.getId());
                            mContext.startActivity(intent);
                        }
                    });
                    helper.getView(R.id.tv_fail).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext,ApplyToUseActivity.class);
                            intent.putExtra("itemId",item.getId());
                            intent.putExtra("itemStatue",String.valueOf(item.getItemStatus()));
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                // Status 7 shows only the apply button in the bar. Its handler sends the id, the
                // raised amount as beingMoney and the status string 7 under itemStatue.
                case 7://成功
                    tv_label.setBackgroundResource(R.drawable.textview_round_border_six);
                    tv_label.setText("募捐成功");
                    helper.getView(R.id.rl_money).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_reason).setVisibility(View.GONE);
                    helper.getView(R.id.ll_opt).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_record).setVisibility(View.GONE);
                    helper.getView(R.id.tv_fail).setVisibility(View.GONE);
                    helper.getView(R.id.tv_applying).setVisibility(View.GONE);
                    helper.getView(R.id.tv_applied).setVisibility(View.GONE);
                    helper.getView(R.id.tv_apply).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext,ApplyToUseActivity.class);
                            intent.putExtra("itemId",item.getId());
                            intent.putExtra("beingMoney",item.getBeingMoney());
                            intent.putExtra("itemStatue",String.valueOf(item.getItemStatus()));
                            mContext.startActivity(intent);
                        }
                    });

                    break;
            }

        }
    }
}
