/*
 * Binds withdrawal records to list rows: the amount, withheld tax, payout channel, status,
 * creation and update times, and the amount received. AutoRVAdapter, which also gets the list in
 * the constructor, supplies inflation and view lookup. This class only picks item_examine as the
 * layout and fills it in onBindViewHolder.
 */
package com.lorvabex.adapter;

import com.lorvabex.bean.RecordListVo;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ToExamineActivity;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import java.util.List;

/**
 * Describe:提现记录Adapter
 *
 */

public class ExanineAdapter extends AutoRVAdapter{
    private List<RecordListVo> list;
    private ToExamineActivity activity;
    public ExanineAdapter(ToExamineActivity activity, List<RecordListVo> list) {
        super(activity, list);
        this.list = list;
        this.activity = activity;
    }
    /**
     * 建议将setData运用于外部自己调用
     *
     * @param list
     */
    public void setData(List<RecordListVo> list) {
        // Replaces only this class's reference. The list passed to the superclass constructor is
        // left as it was, and nothing is refreshed here.
        this.list = list;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_examine;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        final RecordListVo vo = list.get(position);
        // The "" + prefix prints a null amount as "null" instead of throwing.
        vh.getTextView(R.id.text_cash).setText(""+vo.getMoney());
        vh.getTextView(R.id.text_Taxation).setText(""+vo.getWithholdingTaxMoney());
        String withdrawalMode = vo.getWithdrawalMode();
        // Mode "3" shows the record's bank name. Any other mode, and an empty one, shows the fixed
        // 微信提现 label.
        if(!Utility.isEmpty(withdrawalMode)){
            if("3".equals(withdrawalMode)){
                vh.getTextView(R.id.text_bankName).setText(""+vo.getBankName());
            }else {
                vh.getTextView(R.id.text_bankName).setText("微信提现");
            }
        }else {
            vh.getTextView(R.id.text_bankName).setText("微信提现");
        }
        String status = vo.getStatus();
        // Cleared first, so a recycled row with an empty or unmatched status shows nothing rather
        // than an earlier row's status.
        vh.getTextView(R.id.text_status).setText("");
        if(!Utility.isEmpty(status)){
            // Statuses 1 to 4 map to pending review, awaiting transfer, transferred and rejected.
            // Any other value leaves the status text empty.
            switch (status){
                case "1":
                    vh.getTextView(R.id.text_status).setText("待审核");
                    break;
                case "2":
                    vh.getTextView(R.id.text_status).setText("待汇款");
                    break;
                case "3":
                    vh.getTextView(R.id.text_status).setText("已汇款");
                    break;
                case "4":
                    vh.getTextView(R.id.text_status).setText("审核不通过");
                    break;
            }
        }
        vh.getTextView(R.id.text_createDate).setText(""+ TimeUtil.getTime1(vo.getCreateDate()));
        // The update date is shown only when it is above 0. Otherwise the field is cleared.
        if (vo.getUpdateDate()>0){
            vh.getTextView(R.id.text_updateDate).setText(""+TimeUtil.getTime1(vo.getUpdateDate()));
        }else {
            vh.getTextView(R.id.text_updateDate).setText("");
        }
        // An empty received amount is shown as ¥0 instead of a blank.
        if(Utility.isEmpty(vo.getWithdrawGetMoney())){
            vh.getTextView(R.id.text_money).setText("¥0");
        }else {
            vh.getTextView(R.id.text_money).setText("¥"+vo.getWithdrawGetMoney());
        }
    }
}
