/*
 * Binds agent entries to list rows showing a promotion code, a remark name and six figures: counts
 * and incomes for yesterday, this month and in total. Each figure is shown with a currency sign
 * unless its string form is exactly "--", which is shown bare. setData swaps the list that
 * onBindViewHolder reads from.
 */
package com.lorvabex.adapter;

import com.lorvabex.bean.AgentInfo;
import com.lorvabex.eshop.MyAgentActivity;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 我的代理列表对应的Adapter
 ***/
public class AgentAdapter extends AutoRVAdapter {
    private List<AgentInfo> list;
    private MyAgentActivity mActivity;

    public AgentAdapter(MyAgentActivity mActivity, List<AgentInfo> datas) {
        super(mActivity, datas);
        list = datas;
        this.mActivity = mActivity;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_agent;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads from this adapter's own list, so position must fall within the list last given to
        // the constructor or setData.
        AgentInfo ai = list.get(position);
        holder.getTextView(R.id.text_code_agent).setText("推广码"+ai.getCode());
        holder.getTextView(R.id.text_name_agent).setText("备注名 "+ai.getUserName());
        // Concatenating with "" turns the value into a string whatever its type. For example, 12.5
        // shows as ¥12.5 while "--" stays "--", and a null becomes "¥null". The same rule repeats
        // for the five figures below.
        if(!"--".equals("" + ai.getSpreaderYestNum())) {
            holder.getTextView(R.id.text_number_shop1).setText("¥" + ai.getSpreaderYestNum());
        }else{
            holder.getTextView(R.id.text_number_shop1).setText("" + ai.getSpreaderYestNum());
        }
        if(!"--".equals("" + ai.getSpreaderMonthNum())) {
            holder.getTextView(R.id.text_number_shop2).setText("¥" + ai.getSpreaderMonthNum());
        }else{
            holder.getTextView(R.id.text_number_shop2).setText("" + ai.getSpreaderMonthNum());
        }
        if(!"--".equals("" + ai.getSpreaderTotalNum())) {
            holder.getTextView(R.id.text_number_shop3).setText("¥" + ai.getSpreaderTotalNum());
        }else{
            holder.getTextView(R.id.text_number_shop3).setText("" + ai.getSpreaderTotalNum());
        }
        if(!"--".equals("" + ai.getSpreaderYestIncome())) {
            holder.getTextView(R.id.text_number_shop4).setText("¥" + ai.getSpreaderYestIncome());
        }else{
            holder.getTextView(R.id.text_number_shop4).setText("" + ai.getSpreaderYestIncome());
        }
        if(!"--".equals("" + ai.getSpreaderMonthIncome())) {
            holder.getTextView(R.id.text_number_shop5).setText("¥" + ai.getSpreaderMonthIncome());
        }else{
            holder.getTextView(R.id.text_number_shop5).setText("" + ai.getSpreaderMonthIncome());
        }
        if(!"--".equals("" + ai.getSpreaderTotalIncome())) {
            holder.getTextView(R.id.text_number_shop6).setText("¥" + ai.getSpreaderTotalIncome());
        }else{
            holder.getTextView(R.id.text_number_shop6).setText(""+ai.getSpreaderTotalIncome());
        }
    }

    public void setData(List<AgentInfo> data) {
        this.list = data;
    }
}
