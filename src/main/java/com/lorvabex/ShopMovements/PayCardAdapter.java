/*
 * Lists payable cards for the user to pick from, each row showing a price, a title and a
 * collapsible usage description. Tapping a row's receive button packs the card's title, type and
 * id into a CardContentJsonBean. It returns that bean to the hosting Activity as a result with
 * code 300 under the extra "contentJsonBean", then finishes the Activity. Rows with a non-empty
 * isSelect get a red card background with white text, and the rest a plain background with grey
 * and orange text. setData and setList both replace the list and redraw.
 */
package com.lorvabex.ShopMovements;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CardOrderInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.Utility;

import java.util.List;

public class PayCardAdapter extends BaseAdapter {

    /**
     * Must be an Activity and not just a Context, because the receive button sets the result on it
     * and finishes it.
     */
    private Activity activity;
    /**
     * Held by reference, so item edits made by the caller show after notifyDataSetChanged.
     */
    private List<CardOrderInfo> cardList;

    public PayCardAdapter(Activity activity, List<CardOrderInfo> cardList) {
        this.activity = activity;
        this.cardList = cardList;
    }

    public void setData(List<CardOrderInfo> cardList) {
        this.cardList = cardList;
        notifyDataSetChanged();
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
        // Ids are positions.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners created below can reach this row's views.
        final PayCardHolder payCardHolder;
        // Only a fresh row is inflated and has its six views cached in the tag.
        if(convertView==null){
            payCardHolder = new PayCardHolder();
            convertView = View.inflate(activity, R.layout.item_paycard_view,null);
            payCardHolder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            payCardHolder.explainText = (TextView) convertView.findViewById(R.id.text_explain);
            payCardHolder.shopCardText = (TextView) convertView.findViewById(R.id.text_shop_card);
            payCardHolder.explainInfoText = (TextView) convertView.findViewById(R.id.text_explainInfo);
            payCardHolder.receiveCardText = (TextView) convertView.findViewById(R.id.text_receive_card);
            payCardHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(payCardHolder);
        }else{
            payCardHolder = (PayCardHolder) convertView.getTag();
        }

        // Final so the receive listener can capture it. Listeners are replaced on every bind, so a
        // recycled row always acts on its current item.
        final CardOrderInfo cardInfo = cardList.get(position);
        payCardHolder.priceText.setText(cardInfo.getRightsValue());
        payCardHolder.shopCardText.setText(cardInfo.getRightsTitle());
        payCardHolder.explainInfoText.setText(cardInfo.getUseDesc());
        // Collapsed with the down arrow on every bind, so a recycled row never shows a description
        // left open by its previous item.
        payCardHolder.explainInfoText.setVisibility(View.GONE);
        payCardHolder.explainText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.mipmap.s_arrow_normal,0);
        // Flips this row between hidden text with a down arrow and shown text with an up arrow,
        // going by the current visibility. The open state lives only in the view and is reset on
        // the next bind.
        payCardHolder.explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payCardHolder.explainInfoText.getVisibility() == View.VISIBLE){
                    payCardHolder.explainText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.s_arrow_normal,0);
                    payCardHolder.explainInfoText.setVisibility(View.GONE);
                }else {
                    payCardHolder.explainText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_top, 0);
                    payCardHolder.explainInfoText.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sends the chosen card back; putExtra accepts the bean only because it is Serializable or
        // Parcelable.
        payCardHolder.receiveCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardContentJsonBean cardContentJsonBean = new CardContentJsonBean();
                cardContentJsonBean.setCardName(cardInfo.getRightsTitle());
                cardContentJsonBean.setCardType(cardInfo.getCardType());
                cardContentJsonBean.setCardno(cardInfo.getRightsId());
                Intent intent = new Intent();
                intent.putExtra("contentJsonBean", cardContentJsonBean);
                // The launching screen receives this card under result code 300 and key
                // "contentJsonBean".
                activity.setResult(300,intent);
                activity.finish();
            }
        });

        // Both branches set the same seven colors and backgrounds, so a recycled row keeps no
        // styling from its previous item.
        if(!Utility.isEmpty(cardInfo.getIsSelect())){
            payCardHolder.mainLayout.setBackgroundResource(R.mipmap.img_bj_card_red);
            payCardHolder.shopCardText.setTextColor(Color.parseColor("#ffffff"));
            payCardHolder.explainText.setTextColor(Color.parseColor("#ffffff"));
            payCardHolder.priceText.setTextColor(Color.parseColor("#ffffff"));
            payCardHolder.explainInfoText.setTextColor(Color.parseColor("#ffffff"));
            payCardHolder.receiveCardText.setTextColor(Color.parseColor("#FD5615"));
            payCardHolder.receiveCardText.setBackgroundResource(R.drawable.shape_comment_write);
        }else {
            payCardHolder.mainLayout.setBackgroundResource(R.mipmap.img_bj_card);
            payCardHolder.shopCardText.setTextColor(Color.parseColor("#999999"));
            payCardHolder.receiveCardText.setTextColor(Color.parseColor("#ffffff"));
            payCardHolder.receiveCardText.setBackgroundResource(R.drawable.hot_red_btn);
            payCardHolder.priceText.setTextColor(Color.parseColor("#FD5615"));
            payCardHolder.explainText.setTextColor(Color.parseColor("#999999"));
            payCardHolder.explainInfoText.setTextColor(Color.parseColor("#999999"));
        }

        return convertView;
    }

    /**
     * Same effect as setData: replaces the list and redraws.
     */
    public void setList(List<CardOrderInfo> cardList){
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views so rebinding skips findViewById.
     */
    class PayCardHolder {
       private TextView priceText;
       private TextView explainText;
       private TextView shopCardText;
       private TextView explainInfoText;
       private TextView receiveCardText;
       private LinearLayout mainLayout;
    }
}
