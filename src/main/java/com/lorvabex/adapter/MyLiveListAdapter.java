/*
 * Binds video entries into item_my_live_list rows through BaseQuickAdapter's convert callback,
 * loading each cover with Glide as a center-cropped, rounded image. convert shortens like counts
 * of ten thousand or more to tens of thousands with the 万 suffix, and picks the status badge by
 * video type: a live entry shows a themed badge while streaming and a grey one after, while any
 * other type shows its duration in minutes and seconds built by genTimeString.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.LiveListBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.GlideRoundTransform;

import java.util.List;

public class MyLiveListAdapter extends BaseQuickAdapter<LiveListBean.BodyBean, BaseViewHolder> {

    public MyLiveListAdapter(@Nullable List<LiveListBean.BodyBean> data) {
        super(R.layout.item_my_live_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveListBean.BodyBean item) {
        int videoType=item.getVideoType();//视频类型 1-直播 2-点播
        int timeLength=item.getTimeLength();
        int likeNum=item.getLikeNum();
        int status=item.getStatus();
        String cover=item.getCover();
        LinearLayout ll_status= (LinearLayout) helper.getView(R.id.ll_status);
        TextView tv_time_status= (TextView) helper.getView(R.id.tv_time_status);
        TextView tv_like= (TextView) helper.getView(R.id.tv_like);
        ImageView iv_cover= (ImageView) helper.getView(R.id.iv_cover);
        Glide.with(iv_cover.getContext())
                .load(cover)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(iv_cover.getContext()), new GlideRoundTransform(iv_cover.getContext(), 10))
                .into(iv_cover);

        if (likeNum < 10000){
            tv_like.setText(likeNum + "");
        }else{
            // Counts from 10000 up are divided by ten thousand and formatted with pattern 0.0,
            // e.g. 15300 becomes 1.53 before being formatted to one decimal.
            tv_like.setText(DecimalFormatUtil.getInstance().format("0.0", Double.valueOf(likeNum/10000.00)) + "万");
        }

        if (videoType == 1){
            // For live entries only status 1 counts as streaming; any other status shows the ended
            // badge.
            if (status == 1){
                ll_status.setBackgroundResource(R.drawable.back_live_center_theme);
                tv_time_status.setText("直播中");

            }else{
                ll_status.setBackgroundResource(R.drawable.back_live_center_grey);
                tv_time_status.setText("已结束");

            }
        }else if (videoType == 2){
            ll_status.setBackgroundResource(R.drawable.back_live_center_grey);
            tv_time_status.setText(genTimeString(timeLength));
        }else {
            ll_status.setBackgroundResource(R.drawable.back_live_center_grey);
            tv_time_status.setText(genTimeString(timeLength));
        }
    }

    //根据时长(秒)产生分秒格式字符串
    private String genTimeString(int timeDuration) {
        // Negative durations keep 00:00; minutes are padded to two digits only below 600 seconds,
        // e.g. 75 gives 01:15, 605 gives 10:05, and 6000 gives 100:00 since the minute part simply
        // grows.
        String time = "00:00";
        if (timeDuration<0) return  time;
        // A single-digit second count is padded, e.g. 7 gives 00:07.
        if (timeDuration<10){
            time = "00:0"+timeDuration;
        }else if (timeDuration<60){
            time = "00:"+timeDuration;
        }else if(timeDuration<600){
            int second = timeDuration % 60;
            if (second<10)time = "0"+timeDuration / 60+":0"+second;
            else time = "0"+timeDuration / 60+":"+second;
        }else{
            int second = timeDuration % 60;
            if(second<10)time = timeDuration / 60+":0"+second;
            else time = timeDuration / 60+":"+second;
        }
        return time;
    }
}
