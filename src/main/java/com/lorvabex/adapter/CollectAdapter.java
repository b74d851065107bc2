/*
 * Backs a list of saved shops with a plain BaseAdapter. Each row shows the shop name, address and
 * logo, plus an action text that appears only for type "1" and, when tapped, hands that shop's id
 * to the owning CollectionActivity. The list can be swapped with setData or emptied in place with
 * cleal.
 */
package com.lorvabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.CollectionVo;
import com.lorvabex.eshop.CollectionActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

public class CollectAdapter extends BaseAdapter {

    private List<CollectionVo> list;
    /**
     * Used both to inflate rows and to receive the collection action from a tapped row.
     */
    private CollectionActivity activity;

    public CollectAdapter(CollectionActivity activity, List<CollectionVo> list) {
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
        // The id is simply the position, so it changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and kept in its tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_collection,
                    null);
            holder.text_price_room = (TextView) convertView
                    .findViewById(R.id.text_price_room);
            holder.text_title_room = (TextView) convertView
                    .findViewById(R.id.text_title_room);
            holder.mtext_collection = (TextView) convertView.findViewById(R.id.mtext_collection);
            holder.img_bg_room = (ImageView) convertView
                    .findViewById(R.id.img_bg_room);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CollectionVo bean = list.get(position);

        // String concatenation shows a null name or address as "null".
        holder.text_title_room.setText("" + bean.getShopName());
        holder.text_price_room.setText("" + bean.getAddress());
        String type = bean.getType();
        // Only type "1" shows the action; an empty or other type uses INVISIBLE, which keeps the
        // view's space so rows stay aligned.
        if (!Utility.isEmpty(type)) {
            if ("1".equals(type)) {
                holder.mtext_collection.setVisibility(View.VISIBLE);
            } else {
                holder.mtext_collection.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.mtext_collection.setVisibility(View.INVISIBLE);
        }

        ImageUtils.CreateImageRound(bean.getLogo(), holder.img_bg_room);

        // Each bind installs a listener tied to this row's bean, so a recycled view acts on the
        // shop it currently shows.
        holder.mtext_collection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                activity.addCollection(bean.getShopId());

            }
        });

        return convertView;
    }

    /**
     * Only replaces the reference; the list is not redrawn until notifyDataSetChanged is called.
     */
    public void setData(List<CollectionVo> list) {
        this.list = list;
    }

    /**
     * 清除数据
     */
    public void cleal() {
        // Empties the held list in place, so any caller still holding the same list sees it
        // emptied too.
        list.clear();
    }

    class ViewHolder {
        private TextView text_title_room, text_price_room, mtext_collection;
        private ImageView img_bg_room;

    }

}
