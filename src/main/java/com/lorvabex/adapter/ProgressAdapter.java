/*
 * Renders progress entries for an application: date, handler name and round head picture,
 * description, and a four-column grid of credential images. convert builds a fresh ImageItem list
 * and ImagePickerAdapter for every row it binds. The two fields therefore only hold whatever row
 * was bound most recently and are not per-row state.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lorvabex.bean.ProgressVo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends BaseQuickAdapter<ProgressVo, BaseViewHolder> {

    private ArrayList<ImageItem> selImageList; //凭证图片列表
    private ImagePickerAdapter adapter;

    public ProgressAdapter(@Nullable List<ProgressVo> data) {
        super(R.layout.layout_progress_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgressVo item) {
        helper.setText(R.id.tv_date, item.getCreateTime());
        helper.setText(R.id.tv_name, item.getQmsUserName());
        helper.setText(R.id.tv_desc, item.getApplyUserIns());
        ImageUtils.CreateImageRound(item.getQmsUserPic(), (ImageView) helper.getView(R.id.civ_head));
        // applyCredentials is a comma-separated list, and each piece becomes one image entry, e.g.
        // "a,b" gives two images. Empty credentials leave the grid without an adapter.
        if (!TextUtils.isEmpty(item.getApplyCredentials())) {
            selImageList = new ArrayList<>();
            String img[] = item.getApplyCredentials().split(",");
            for (String item1 : img) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = item1;
                selImageList.add(imageItem);
            }
            adapter = new ImagePickerAdapter(mContext, selImageList, selImageList.size());
            // The layout manager and adapter are set again on each bind because this RecyclerView
            // may come from a recycled row that showed another entry.
            RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
            mRecyclerView.setLayoutManager(layoutManager);
            // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
            // full relayout.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(adapter);

        } else {
            ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(null);
        }

    }
}
