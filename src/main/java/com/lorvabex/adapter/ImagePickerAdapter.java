/*
 * Shows picked images as a grid of 80dp-high ImageViews built in code. While fewer than
 * maxImgCount images are held, it adds one trailing add cell. Each holder is its own click
 * listener and maps the click to an image index. setImages swaps the held list and redraws every
 * cell.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * 图片网格：已选图片，未满 maxImgCount 张时末尾多一个“添加”格（点击回调的位置为 -1）
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<ImageItem> images;
    private int maxImgCount;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxImgCount) {
        this.context = context;
        this.images = images;
        this.maxImgCount = maxImgCount;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    private boolean isAddCell(int position) {
        // The add cell is the one slot after the last image, e.g. position 3 with 3 images. Once
        // the grid is full, no position reaches images.size(), so there is no add cell.
        return position == images.size();
    }

    @Override
    public int getItemCount() {
        // For example, with maxImgCount 9, 3 images give 4 cells, and 9 images give exactly 9
        // cells and no add cell.
        return images.size() < maxImgCount ? images.size() + 1 : images.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        // Each cell takes the full width its layout manager assigns and a fixed 80dp height, e.g.
        // 160 px at density 2.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isAddCell(position)) {
            holder.imageView.setImageResource(R.mipmap.icon_add_small);
        } else {
            ImageUtils.setImageUrl(images.get(position).path, holder.imageView, R.drawable.ic_default_image);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at click time, so it matches the current list rather than
                // the list at bind time.
                int position = getAdapterPosition();
                listener.onItemClick(v, isAddCell(position) ? -1 : position);
            }
        }
    }
}
