/*
 * Binds RoomInfo rooms for ReservedSeatActivity into item_gw_reseat rows. Each row shows a video
 * badge when the room has a video, the capacity and name, a check mark driven by isChecked, and a
 * rounded room picture. Tapping the picture opens PhotoActivity with only the row position as a
 * string extra.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvabex.BespeakOrder.ReservedSeatActivity;
import com.lorvabex.bean.RoomInfo;
import com.lorvabex.eshop.PhotoActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

/**
 * @description: 可预订房间列表
 */
public class ReserdSeatAdapter extends AutoRVAdapter{

    private List<RoomInfo> list;
    private ReservedSeatActivity mActivity;
    public ReserdSeatAdapter(ReservedSeatActivity mActivity, List<RoomInfo> data) {
        super(mActivity, data);
        this.list = data;

        this.mActivity = mActivity;

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
      final   RoomInfo  info=list.get(position);

        if(Utility.isEmpty(info.getViedo())){
            holder.getImageView(R.id.img_video).setVisibility(View.GONE);
        }else{
            holder.getImageView(R.id.img_video).setVisibility(View.VISIBLE);

        }
        // The capacity is passed straight to setText with no unit appended, unlike the other room
        // adapter.
        holder.getTextView(R.id.tv_Number).setText(info.getMaxPerson());
        holder.getTextView(R.id.tv_Name).setText(info.getName());

            // Only the literal "0" means unchecked; any other value, null included, draws the
            // selected mark.
            if("0".equals(info.getIsChecked())){
                holder.getImageView(R.id.iv_checked).setBackgroundResource(R.mipmap.not_selected);
            }else{
                holder.getImageView(R.id.iv_checked).setBackgroundResource(R.mipmap.selected);
            }
        ImageUtils.CreateImageRound(info.getPic(), holder.getImageView(R.id.image_image));

        holder.getImageView(R.id.image_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PhotoActivity.class);
                // The position travels as a string, built by concatenating it with "".
                intent.putExtra("position", "" + position);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });
    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_gw_reseat;
    }


}
