/*
 * Fills a ListView with one row per URL string. Each row is a full-width ImageView whose picture
 * is loaded through ImageUtils. A recycled row is reused as it is, so only the URL it shows
 * changes.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvabex.util.ImageUtils;

import java.util.List;

/**
 * 测试列表：每行一张网络图片
 */
public class TestAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public TestAdapter(Context context, List<String> list) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view came from this adapter, which only ever returns
        // ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // The row height is 200 dp turned into pixels, so a density of 3.0 gives 600 px.
            int height = (int) (200 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs for new and recycled rows alike, so a reused view gets the image of its new
        // position.
        ImageUtils.setImageUrl(list.get(position), imageView);
        return imageView;
    }
}
