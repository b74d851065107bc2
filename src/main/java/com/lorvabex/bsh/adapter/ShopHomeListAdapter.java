/*
 * Shows the shop home as a list of sections. Each section has a title and a nested RecyclerView of
 * products. Item type 1 becomes a horizontal row that uses ShopHomeHorItemAdapter, and type 2
 * becomes a two-column staggered grid that uses ShopHomeVerItemAdapter. A click in any nested list
 * is passed on as the tapped ShopHomeItemBean to the single listener set through
 * setItemClickListener.
 */
package com.lorvabex.bsh.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bsh.bean.ShopHomeItemBean;
import com.lorvabex.bsh.bean.ShopHomeListBean;
import com.lorvabex.eshop.R;

import java.util.List;

public class ShopHomeListAdapter extends BaseMultiItemQuickAdapter {

    public interface OnItemSelectListener {
        void onItemSelected(ShopHomeItemBean bean);
    }

    /**
     * Read when a click happens rather than when a row is bound, so a listener set after binding
     * still receives clicks; while it is null, clicks are ignored.
     */
    private OnItemSelectListener itemClickListener;
    public ShopHomeListAdapter(List data) {
        super(data);
        // Each item's getItemType value selects one of these two layouts, and bindItem switches on
        // the same two numbers.
        addItemType(1, R.layout.item_shop_home_hor);
        addItemType(2, R.layout.item_shop_home_ver);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem(holder, (ShopHomeListBean) o);
    }

    protected void bindItem(BaseViewHolder holder, ShopHomeListBean bean) {
        // An item type other than 1 or 2 gets no section binding.
        switch (bean.getItemType()) {
            case 1: {
                bindHorizontalSection(holder, bean);
            }
            break;
            case 2: {
                bindVerticalSection(holder, bean);
            }
            break;
        }
    }

    private void bindVerticalSection(BaseViewHolder holder, final ShopHomeListBean bean) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        RecyclerView rvContent = holder.getView(R.id.rv_content);
        String typeName = bean.getTypeName();
        tvTitle.setText(TextUtils.isEmpty(typeName) ? "" : typeName);
        // A new layout manager and adapter are created each time the row is bound, replacing those
        // from the row's previous binding.
        rvContent.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ShopHomeVerItemAdapter verItemAdapter = new ShopHomeVerItemAdapter(bean.getItemBeans());
        verItemAdapter.bindToRecyclerView(rvContent);
        verItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemClickListener != null) {
                    // The nested adapter was built from this same list, so its click position
                    // indexes the right bean.
                    itemClickListener.onItemSelected(bean.getItemBeans().get(position));
                }
            }
        });
    }

    private void bindHorizontalSection(BaseViewHolder holder, final ShopHomeListBean bean) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        RecyclerView rvContent = holder.getView(R.id.rv_content);
        String typeName = bean.getTypeName();
        tvTitle.setText(TextUtils.isEmpty(typeName) ? "" : typeName);
        // Uses the context of the outer RecyclerView, so this adapter must already be attached to
        // one when rows are bound.
        rvContent.setLayoutManager(new LinearLayoutManager(getRecyclerView().getContext(), LinearLayoutManager.HORIZONTAL, false));
        ShopHomeHorItemAdapter horItemAdapter = new ShopHomeHorItemAdapter(bean.getItemBeans());
        horItemAdapter.bindToRecyclerView(rvContent);
        horItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(bean.getItemBeans().get(position));
                }
            }
        });
    }

    public void setItemClickListener(OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
