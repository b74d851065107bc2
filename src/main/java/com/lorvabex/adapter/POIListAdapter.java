/*
 * Shows POI rows with name and address, and shows a check image only on the row whose position
 * equals selectedPosition.
 */
package com.lorvabex.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.POIBean;
import com.lorvabex.eshop.R;

import java.util.List;

public class POIListAdapter extends BaseQuickAdapter<POIBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is checked until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public POIListAdapter(List<POIBean> data) {
        super(R.layout.item_poi_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final POIBean item) {
        TextView tvName = helper.itemView.findViewById(R.id.tv_name);
        TextView tvAddress = helper.itemView.findViewById(R.id.tv_address);
        ImageView imageCheckView = helper.itemView.findViewById(R.id.image_check);
        tvName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        tvAddress.setText(TextUtils.isEmpty(item.getAddress())?"":item.getAddress());
        // INVISIBLE rather than GONE keeps the image's space, so the text does not shift when the
        // selection moves.
        imageCheckView.setVisibility(helper.getPosition() == selectedPosition ? View.VISIBLE : View.INVISIBLE);

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, because both the previously checked row and the newly checked row
        // must redraw.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
