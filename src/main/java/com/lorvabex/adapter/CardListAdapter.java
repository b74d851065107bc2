/*
 * Binds each shop in a card result list to a row that shows its name, type, address with distance,
 * and a nested list of that shop's cards. onBindViewHolder formats the distance and then calls
 * setAdapter, which builds a CardListDeilAdapter showing either two cards or all of them,
 * depending on the shop's open flag. Tapping the toggle row flips that flag on the CardInfo and
 * calls notifyDataSetChanged, so rows are rebound and the nested list is rebuilt with the new
 * count. Tapping a card copies shop fields into it and opens CardDeilActivity.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvabex.CardModule.CardDeilActivity;
import com.lorvabex.CardModule.CardResultActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CardInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class CardListAdapter extends AutoRVAdapter {

    /**
     * The same list reference is handed to the superclass. Open flags set by the click handler are
     * stored on these entries and survive rebinding.
     */
    public List<CardInfo> list;
    /**
     * Held as CardResultActivity so that it can be passed as the nested adapter's context and can
     * start CardDeilActivity.
     */
    private CardResultActivity activity;

    public CardListAdapter(CardResultActivity context, List<CardInfo> list) {
        super(context, list);
        this.list = list;
        this.activity = context;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_list_card;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CardInfo entity = list.get(position);

        holder.getTextView(R.id.text_name_card).setText(entity.getShopName() + "");
        holder.getTextView(R.id.text_type_card).setText(entity.getDataName() + "");

        // A distance that is not positive shows the address with trailing spaces and no distance.
        if (Utility.isEmpty("" + entity.getDistance()) || !(entity.getDistance() > 0)) {
            holder.getTextView(R.id.text_address_card).setText(entity.getAddress() + "  ");
        } else {
            DecimalFormat df = new DecimalFormat("######0.0");
            // dista is the distance times 1000 as a double string. For example, 2.5 gives
            // "2500.0". Its integer part picks the unit below.
            String dista = String.valueOf(entity.getDistance() * 1000);
            if(!StringUtils.isInteger(dista)){
                String[] arr = dista.split("\\.");
                // An integer part over three digits means 1000 m or more, so the value is shown in
                // km with one decimal. For example, 2.5 becomes "2500.0", arr[0] is "2500", and
                // the row shows "2.5km".
                if (arr.length > 0 && arr[0].length() > 3) {
                    // If formatting fails, the address is shown alone for this row.
                    try {
                        double dis = Double.parseDouble(df.format(entity.getDistance()));
                        holder.getTextView(R.id.text_address_card).setText(entity.getAddress() + "  " + dis + "km");
                    } catch (Exception ex) {
                        holder.getTextView(R.id.text_address_card).setText(entity.getAddress() + "  ");
                    }
                } else {
                    // Doubles of 10^7 and above print in exponent form, so arr[0] can be short
                    // here even for large values. This check sends those values to km with one
                    // decimal.
                    if (entity.getDistance() >= 1000) {
                        BigDecimal bd = new BigDecimal(entity.getDistance());
                        double distanc = BigDecimalUtils.round(bd, 1).doubleValue();
                        holder.getTextView(R.id.text_address_card).setText(entity.getAddress() + "  " + distanc + "km");
                    } else {
                        // For a short integer part the distance is shown in metres, rounded to no
                        // decimals. For example, 0.25 gives "250.0" and the row shows "250.0m".
                        BigDecimal bd = new BigDecimal(dista);
                        double distanc = BigDecimalUtils.round(bd, 0).doubleValue();
                        holder.getTextView(R.id.text_address_card).setText(entity.getAddress() + "  " + distanc + "m");
                    }
                }
            }else{
                // When StringUtils.isInteger accepts dista, a string longer than three characters
                // shows the raw distance with "km". A shorter one shows dista itself with "km".
                if (dista.length() > 3) {
                    holder.getTextView(R.id.text_address_card).setText(entity.getAddress() + "  " + entity.getDistance() + "km");
                } else {
                    holder.getTextView(R.id.text_address_card).setText(entity.getAddress() + "  " + dista + "km");
                }
            }
        }

        // This must run after the address text is set, because the card click handler copies that
        // text into the bean.
        setAdapter(holder, entity);
        holder.getTextView(R.id.text_card_all).setCompoundDrawablesWithIntrinsicBounds(0, 0, entity.isOpen() ? R.mipmap.s_top_normal : R.mipmap.s_arrow_normal, 0);
        holder.getTextView(R.id.text_card_all).setText(entity.isOpen() ? "收起" : "查看更多卡券");

        holder.getRelativeLayout(R.id.mRelativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. This is sound because
                // notifyDataSetChanged rebinds every row and installs a fresh listener.
                if (list.get(position).isOpen()) {
                    list.get(position).setOpen(false);
                    // The label and icon are updated at once, and the rebind that follows
                    // recomputes the toggle row's visibility and the nested card count.
                    holder.getTextView(R.id.text_card_all).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.s_arrow_normal, 0);
                    holder.getTextView(R.id.text_card_all).setText("查看更多卡券");
                } else {
                    list.get(position).setOpen(true);
                    holder.getTextView(R.id.text_card_all).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.s_top_normal, 0);
                    holder.getTextView(R.id.text_card_all).setText("收起");
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Collapsed shows at most two cards and open shows all of them. The toggle row is hidden only
     * when collapsed with two or fewer cards, since there is nothing more to show. A null or empty
     * card list clears the holder's list and hides the toggle row.
     */
    public void setAdapter(final ViewHolder holder, final CardInfo entity) {
        List<CardContentJsonBean> listCard = entity.getCardContentJson();
        if (listCard != null&&listCard.size()>0) {
            int size = 2;
            //折叠状态
            if (!entity.isOpen()) {

                if (listCard.size() <= 2) {
                    size = listCard.size();
                    holder.getRelativeLayout(R.id.mRelativeLayout).setVisibility(View.GONE);
                } else {
                    holder.getRelativeLayout(R.id.mRelativeLayout).setVisibility(View.VISIBLE);
                }
            } else {
                holder.getRelativeLayout(R.id.mRelativeLayout).setVisibility(View.VISIBLE);
                size = listCard.size();
            }
            // The count passed here limits how many of listCard the ListView draws. It is never
            // larger than listCard.size().
            CardListDeilAdapter deilAdapter = new CardListDeilAdapter(activity, listCard, size);
            holder.getFilpperListvew(R.id.mListView).setAdapter(deilAdapter);
            holder.getFilpperListvew(R.id.mListView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes the full card list, which matches the nested adapter,
                    // since both start at index 0 and the adapter shows a prefix.
                    CardContentJsonBean bean = entity.getCardContentJson().get(position);
                    bean.setShopId(entity.getShopId());
                    // The address is taken from the displayed text, so it includes any distance
                    // suffix such as "  2.5km".
                    bean.setShopAddr(holder.getTextView(R.id.text_address_card).getText().toString());
                    bean.setShopName(entity.getShopName());
                    bean.setShopType(entity.getDataName());

                    Intent in = new Intent(activity, CardDeilActivity.class);
                    // The bean is mutated in place with the shop fields above and then passed
                    // whole as an extra.
                    in.putExtra("CardContentJsonBean", bean);
                    activity.startActivity(in);
                }
            });
        } else {
            holder.getFilpperListvew(R.id.mListView).setAdapter(null);
            holder.getRelativeLayout(R.id.mRelativeLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Only the reference is replaced. No notify is issued here, so callers must refresh the
     * adapter themselves.
     */
    public void setData(List<CardInfo> list) {
        this.list = list;
    }

}
