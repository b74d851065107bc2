/*
 * Shows a donation ranking. Each row gets a name, a donation line, a head picture and, for the top
 * three rows, a medal badge. A type of "1" shows the counter as an amount in yuan; any other value
 * shows it as a number of donations.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.RankVo;
import com.lorvabex.eshop.R;

import java.util.List;

public class RVCharitableAdapter extends BaseQuickAdapter<RankVo, BaseViewHolder> {

    private OnLoadMoreListener onLoadMoreListener;
    String type;

    public RVCharitableAdapter(@Nullable List<RankVo> data, String type) {
        super(R.layout.layout_charitable_item, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankVo item) {
        if ("1".equals(type)) {
            helper.setText(R.id.tv_name, item.getUserName()).
                    setText(R.id.tv_desc, "捐款" + item.getUserCounter() + "元");
        } else {
            helper.setText(R.id.tv_name, item.getUserName()).
                    setText(R.id.tv_desc, "捐款" + item.getUserCounter() + "次");
        }
        // Rows past position 2 hide the badge so a recycled top-three view does not keep its
        // medal. Positions 0, 1 and 2 get the first, second and third images.
        if (helper.getAdapterPosition() > 2) {
            helper.getView(R.id.iv_label).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_label).setVisibility(View.VISIBLE);
        }
        ImageView labelImage = helper.getView(R.id.iv_label);
        if (helper.getLayoutPosition() == 0) {
            labelImage.setImageResource(R.mipmap.icon_first);
        } else if (helper.getLayoutPosition() == 1) {
            labelImage.setImageResource(R.mipmap.icon_second);
        } else if (helper.getLayoutPosition() == 2) {
            labelImage.setImageResource(R.mipmap.icon_third);
        }
        // The x-oss-process query asks the image host for a fixed 100 by 100 resize. A failed load
        // shows img_pic instead.
        Glide.with(mContext).load(item.getUserHeadPic() + "?x-oss-process=image/resize,m_fixed,h_100,w_100").error(R.mipmap.img_pic).into((ImageView) helper.getView(R.id.iv_head));
    }

    /**
     * The listener is only stored here and returned by getOnLoadMoreListener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }
}
