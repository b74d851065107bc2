/*
 * Shows private rooms for ReservedSeatActivity as item_viewpager_reseat items and keeps track of
 * one selected room. The constructor rebuilds the activity's photos list with one PhotoInfo per
 * room in the same order, so a row position also indexes that list when PhotoActivity opens.
 * setSelectPosition marks a pressed row, and the next bind of that row toggles its select flag.
 * Every other row is reset to unselected whenever it is bound.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.lorvabex.BespeakOrder.ReservedSeatActivity;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.bean.RoomInfo;
import com.lorvabex.eshop.PhotoActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * @description: 包厢选择
 */
public class ReservedAdapter extends AutoRVAdapter {
    private  ReservedSeatActivity activity;
    private List<RoomInfo> list;
    /**
     * -1 matches no position, so until a row is pressed every row binds as unselected.
     */
    private int selectPosition=-1;
    /**
     * True until the row pressed through setSelectPosition has been bound once.
     */
    private boolean toggleSelect=false;

    public ReservedAdapter(ReservedSeatActivity context, List<RoomInfo> data) {
        super(context, data);
        this.activity=context;
        this.list=data;
        // Clearing first keeps photos index-aligned with data. The list is built only here, in the
        // constructor.
        activity.photos.clear();
        for (int i=0;i<data.size();i++){
            PhotoInfo info=new PhotoInfo();
            info.setImgPath(data.get(i).getPic());
            info.setVideoPath(data.get(i).getViedo());
            info.setTitle(data.get(i).getName());
            activity.photos.add(info);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        this.toggleSelect = true;
    }




    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RoomInfo info=list.get(position);

        if(Utility.isEmpty(info.getViedo())){
            holder.getImageView(R.id.img_video).setVisibility(View.GONE);
        }else{
            holder.getImageView(R.id.img_video).setVisibility(View.VISIBLE);
        }
        holder.getTextView(R.id.tv_Number).setText(info.getMaxPerson()+"/人");
        holder.getTextView(R.id.tv_Name).setText(info.getName());

        // Binding the pressed row toggles its select flag. An unselected room becomes selected. A
        // selected room is cleared, together with the activity's room view, roomUseMoney and
        // selectedRoom. Later rebinds of the pressed row keep its current state.
        if(selectPosition==position){ //按下的
            // Example: pressing a row with select 0 sets toggleSelect, and this bind sees 0 and
            // stores 1. A later rebind, with toggleSelect now false, sees 1 and keeps the row
            // selected.
            if(toggleSelect ? info.getSelect()==0 : info.getSelect()==1){
                holder.getTextView(R.id.tv_btn_reseatOne).setBackgroundResource(R.mipmap.button_private_selected);
                holder.getTextView(R.id.tv_btn_reseatOne).setTextColor(Color.parseColor("#ffffff"));
                info.setSelect(1);
            }else{
                if(toggleSelect){
                    activity.roomInfoView.setVisibility(View.GONE);
                    activity.roomUseMoney= BigDecimal.ZERO;
                    activity.selectedRoom=null;
                }

                info.setSelect(0);
                holder.getTextView(R.id.tv_btn_reseatOne).setBackgroundResource(R.mipmap.button_private_unselected);
                holder.getTextView(R.id.tv_btn_reseatOne).setTextColor(Color.parseColor("#B3B3B3"));
            }
            toggleSelect=false;

        }else{
            // Each non-pressed row has its flag cleared as it is bound, which keeps the
            // single-selection rule for rows as they appear.
            info.setSelect(0);
            holder.getTextView(R.id.tv_btn_reseatOne).setBackgroundResource(R.mipmap.button_private_unselected);
            holder.getTextView(R.id.tv_btn_reseatOne).setTextColor(Color.parseColor("#B3B3B3"));

        }

        // The appended query string is an OSS image-processing parameter asking for a fixed 200 by
        // 200 resize before the image is rounded.
        ImageUtils.CreateImageRound(info.getPic()+"?x-oss-process=image/resize,m_fixed,h_200,w_200", holder.getImageView(R.id.image_image));
        holder.getImageView(R.id.image_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, PhotoActivity.class);
                // The cast selects the Serializable putExtra overload. It succeeds only if the
                // photos list implementation is serializable.
                intent.putExtra("list", (Serializable) activity.photos);
                intent.putExtra("position", "" + position);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });


    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_viewpager_reseat;
    }
}
