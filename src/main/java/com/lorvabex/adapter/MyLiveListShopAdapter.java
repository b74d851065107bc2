/*
 * Binds each live-replay entry to an item_my_live_list_shop row, filling the title, a logo loaded
 * by Glide with the GlideCircleTransformWithBorder transformation, the creation date, the duration
 * text and the viewer count. Counts of 10000 and above are shortened to units of 万 with one
 * decimal place. genTimeString turns a second count into a zero-padded hour-minute-second string.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.eshop.R;
import com.lorvabex.live.bean.LiveOrVideoHistoryBean;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.GlideCircleTransformWithBorder;

import java.util.List;

//我的直播回放列表适配器
public class MyLiveListShopAdapter extends BaseQuickAdapter<LiveOrVideoHistoryBean.QvsLiveListBean, BaseViewHolder> {



    public MyLiveListShopAdapter(@Nullable List<LiveOrVideoHistoryBean.QvsLiveListBean> data) {
        super(R.layout.item_my_live_list_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveOrVideoHistoryBean.QvsLiveListBean bean) {
        ImageView iv_logo = helper.getView(R.id.iv_logo);
        TextView tv_theme = helper.getView(R.id.tv_theme);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_count = helper.getView(R.id.tv_count);

        String logo=bean.getLogo();
        String title=bean.getTitle();
        String createTime=bean.getCreateTime();
        String timeLengthStr=bean.getTimeLengthStr();//直播时长
        int viewNumber=bean.getViewNumber();//观看人数



        // A null or empty title is shown as an empty string.
        tv_theme.setText(TextUtils.isEmpty(title)?"":title);
        // The Glide context comes from the RecyclerView this adapter is attached to, so binding
        // needs an attached RecyclerView.
        Glide.with(getRecyclerView().getContext()).load(logo).bitmapTransform(new GlideCircleTransformWithBorder(getRecyclerView().getContext())).into(iv_logo);
        tv_date.setText(createTime);
        tv_time.setText(timeLengthStr);
        // Below 10000 the plain integer is shown; otherwise the count is divided by 10000 and
        // formatted with pattern 0.0, so 12345 becomes 1.2345, shown as about 1.2万.
        if(viewNumber < 10000){
            tv_count.setText(viewNumber + "");
        }else{
            tv_count.setText(DecimalFormatUtil.getInstance().format("0.0", (double)viewNumber/10000) +  "万");
        }

    }

    /**
     * Splits the seconds into hours, minutes and seconds and pads each part below 10 with a
     * leading zero, with no separators: 3725 gives 1, 2 and 5, so the result is 010205. Hours
     * above 99 add more digits.
     */
    private String genTimeString(long timeSec) {
        long second = timeSec % 60;
        timeSec = timeSec / 60;
        long min = timeSec % 60;
        timeSec = timeSec / 60;
        long hour = timeSec;
        StringBuffer buffer = new StringBuffer();
        if(hour < 10){
            buffer.append("0");
        }
        buffer.append(hour);
        if(min < 10){
            buffer.append("0");
        }
        buffer.append(min);
        if(second < 10){
            buffer.append("0");
        }
        buffer.append(second);
        return buffer.toString();
    }

}
