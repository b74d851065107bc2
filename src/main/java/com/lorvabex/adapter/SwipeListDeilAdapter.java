/*
 * Binds red-packet entries to swipeable rows in a list owned by RedListDeilActivity. getView
 * inflates a row or reuses one through a ViewHolder, then fills in the title, the creation date
 * and a badge driven by status, and wires a delete button and a row tap. Delete closes the row,
 * asks the activity to delete the packet, then removes the entry from the list and refreshes. The
 * swipe listener shares the activity's openedLayouts set: opening one row closes the rows recorded
 * there and records the new one, and closing a row removes it from the set.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.SwipeListLayout;
import com.lorvabex.util.ApiUrls;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.bean.RedPackVo;
import com.lorvabex.eshop.GoToNextActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.RedListDeilActivity;

import java.util.List;

public class SwipeListDeilAdapter extends BaseAdapter {
    private RedListDeilActivity activity;
    /**
     * Holds the caller's list reference as given, so removals in the delete handler and in cleal()
     * change the activity's list too.
     */
    private List<RedPackVo> list;

    public SwipeListDeilAdapter(RedListDeilActivity activity, List<RedPackVo> list) {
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
        // The position doubles as the row id, so ids shift whenever an entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A null convertView means a new row: inflate it, look up its children once and keep them
        // in the tag; a recycled row reads the cached holder back instead.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity,R.layout.slip_item_layout1, null);
            vh.text_name = (TextView) convertView.findViewById(R.id.text_title_swipe);
            vh.mSwipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
            vh.text_delete = (TextView) convertView.findViewById(R.id.text_delete1);
            vh.text_time=(TextView)convertView.findViewById(R.id.text_time_next);
            vh.img_red=(ImageView)convertView.findViewById(R.id.img_red_soll);
            vh.img_bg_room=(ImageView)convertView.findViewById(R.id.img_round);
            vh.mRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.mRelativeLayout1);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // String concatenation turns a null title into the text "null" rather than failing.
        vh.text_name.setText(""+list.get(position).getTitle());
        String time=list.get(position).getCreate_date();
        // The empty branch matters because a recycled row would otherwise keep the date of the
        // entry it showed before.
        if(!StringUtils.isEmpty(time)){
            vh.text_time.setText(""+time);
        }else{
            vh.text_time.setText("");
        }
        // A fresh listener is attached on every bind, tied to this row's layout, so open/close
        // tracking follows the row that is actually on screen.
        vh.mSwipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(vh.mSwipeListLayout));
        vh.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.mSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                // position was captured when the row was bound; the size check skips the delete if
                // the list has since shrunk below it, e.g. a stale position 2 after the list
                // dropped to 2 entries.
                if(list.size()>position){
                    activity.deleteRedPack(list.get(position).getShop_id(),list.get(position).getRed_id());
                    // The entry is removed right after the delete request is issued, without
                    // waiting for the server's answer.
                    list.remove(position);
                    SwipeListDeilAdapter.this.notifyDataSetChanged();
                }
            }
        });
        String status=list.get(position).getStatus();
        // Status "1" hides the badge and "2" shows it; any other value, or an empty one, leaves
        // the visibility the recycled view already had.
        if(!StringUtils.isEmpty(status)&&"1".equals(""+status)){
            vh.img_red.setVisibility(View.GONE);
        }else if(!StringUtils.isEmpty(status)&&"2".equals(""+status)){
            vh.img_red.setVisibility(View.VISIBLE);
        }
        vh.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are read at tap time from the shared list and stored in preferences, with
                // the stored "id" copied as "userId", before the red-packet page opens.
                String shopId = list.get(position).getShop_id();
                String redId = list.get(position).getRed_id();
                PreferenceUtils.setPrefString(activity, "shopId", shopId);
                PreferenceUtils.setPrefString(activity, "redId", redId);
                PreferenceUtils.setPrefString(activity, "userId", PreferenceUtils.getPrefString(activity, "id", ""));
                Intent intent = new Intent(activity, GoToNextActivity.class);
                intent.putExtra("url", ApiUrls.RED_PACKAGE_PAGE);
                intent.putExtra("title", list.get(position).getTitle());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Empties the shared list without notifying, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void cleal(){
        list.clear();
    }

    class ViewHolder {
        private TextView text_name, text_delete,text_time;
        private SwipeListLayout mSwipeListLayout;
        private ImageView img_red,img_bg_room;
        private RelativeLayout mRelativeLayout;
    }

    /**
     * Keeps the activity's openedLayouts set in step with swipe state, one listener per bound row.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Open closes and drops every other recorded layout before adding this one; any other
            // status only removes this layout if it is present.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (activity.openedLayouts.size() > 0) {
                    for (SwipeListLayout s : activity.openedLayouts) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        activity.openedLayouts.remove(s);
                    }
                }
                //将当前打开的item添加到open中
                activity.openedLayouts.add(slipListLayout);
            } else {
                //若已关闭，则从集合中移除
                if (activity.openedLayouts.contains(slipListLayout))
                    activity.openedLayouts.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }
}
