/*
 * Backs a list view with CardOrderInfo rows, reusing each row's views through a holder kept in the
 * view's tag. Each row shows the title with its quantity, the value as a count of bottles, and
 * either a tap toggle or a reminder text, chosen by the rights type id. Selection lives in each
 * item's selectNums, which the owning screen edits in place. After setList or any item edit, the
 * caller must call notifyDataSetChanged for the rows to redraw.
 */
package com.lorvabex.ShopMovements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.CardOrderInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.Utility;

import java.util.List;

public class CardOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference: edits the caller makes to these items show up on the next redraw.
     */
    private List<CardOrderInfo> cardList;

    public CardOrderAdapter(Context context, List<CardOrderInfo> cardList) {
        this.context = context;
        this.cardList = cardList;
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardOrderHolder cardOrderHolder = null;
        // Only a fresh row is inflated and has its four TextViews cached in the tag; recycled rows
        // skip the findViewById lookups.
        if(convertView==null){
            cardOrderHolder = new CardOrderHolder();
            convertView = View.inflate(context, R.layout.item_ordercart_view,null);
            cardOrderHolder.nameText = (TextView) convertView.findViewById(R.id.tv_vName);
            cardOrderHolder.descText = (TextView) convertView.findViewById(R.id.tv_vDesc);
            cardOrderHolder.remindText = (TextView) convertView.findViewById(R.id.tv_vRemind);
            cardOrderHolder.noUseBtn = (TextView)convertView.findViewById(R.id.tv_noUseBtn);
            convertView.setTag(cardOrderHolder);
        }else{
            cardOrderHolder = (CardOrderHolder) convertView.getTag();
        }

        CardOrderInfo cardInfo = cardList.get(position);
        // For example, title "A" with quantity 2 gives "A      ×2".
        cardOrderHolder.nameText.setText(cardInfo.getRightsTitle() + "      ×" + cardInfo.getQuantity());
        cardOrderHolder.descText.setText(cardInfo.getRightsValue() + "瓶酒水");
        // Type id "3" rows show the toggle and hide the reminder, and every other type does the
        // reverse. The toggle icon reads selected whenever selectNums is non-empty.
        if("3".equals(cardInfo.getRightsTypeId())){
            cardOrderHolder.noUseBtn.setVisibility(View.VISIBLE);
            cardOrderHolder.remindText.setVisibility(View.GONE);
            if(!Utility.isEmpty(cardInfo.getSelectNums())){
                cardOrderHolder.noUseBtn.setBackgroundResource(R.mipmap.icon_selected);
            }else {
                cardOrderHolder.noUseBtn.setBackgroundResource(R.mipmap.icon_unselected);
            }
        }else{
            cardOrderHolder.noUseBtn.setVisibility(View.GONE);
            cardOrderHolder.remindText.setVisibility(View.VISIBLE);
        }

        // Set on every row, even when hidden, so a recycled view never keeps old text. It shows
        // the chosen count, or else prompts with the balance; for example, balance 5 gives
        // "可用5瓶请选择".
        if(!Utility.isEmpty(cardInfo.getSelectNums())){
            cardOrderHolder.remindText.setText(cardInfo.getSelectNums());
        }else {
            cardOrderHolder.remindText.setText("可用" + cardInfo.getBalanceValue() + "瓶请选择");
        }


        return convertView;
    }

    /**
     * Swaps the backing list without notifying; call notifyDataSetChanged afterward.
     */
    public void setList(List<CardOrderInfo> cardList){
        this.cardList = cardList;
    }

    class CardOrderHolder{
       private TextView nameText;
       private TextView descText;
       private TextView remindText;
       private TextView noUseBtn;
    }
}
