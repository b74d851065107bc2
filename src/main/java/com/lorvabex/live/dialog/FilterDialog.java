/*
 * Shows a cancelable, full-width dialog pinned to the bottom of the screen, holding a horizontal
 * list of filters read from the FilterManager singleton. Tapping a filter hands its FilterBean to
 * a FilterListener and then dismisses the dialog. show and showTransparent build the same view,
 * but the second also sets dim-behind with a dim amount of zero, so the screen behind stays at
 * full brightness. The listener field is read only when an item is tapped, so setFilterListener
 * may be called before or after either show method.
 */
package com.lorvabex.live.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privezo.livelib.bean.FilterBean;
import com.privezo.livelib.util.FilterManager;
import com.lorvabex.eshop.R;

import java.util.List;

public class FilterDialog {
    /**
     * Holds the most recently shown dialog. Each show call replaces it, and the item click
     * handlers dismiss whatever it holds at tap time.
     */
    private AlertDialog dialog;
    private FilterListener listener;
    /**
     * Filled by ButterKnife.bind from the freshly inflated layout, so it is null until a show
     * method runs.
     */
    @BindView(R.id.rv_content)
    RecyclerView rvContent;


    public void show(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_filter, null);
        // Binding must come before any use of rvContent; it fills the field from this layout and
        // throws if rv_content is absent.
        ButterKnife.bind(this, layout);
        builder.setView(layout);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        // Width and gravity are changed after show(), once the dialog has built its window;
        // MATCH_PARENT spans the screen and BOTTOM anchors it to the lower edge.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        rvContent.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        // Items are fetched from the FilterManager singleton each time the dialog is shown; an
        // empty list leaves the row blank.
        FilterAdapter adapter = new FilterAdapter(FilterManager.getInstance().getFilters());
        adapter.bindToRecyclerView(rvContent);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onFilterSelected((FilterBean) adapter.getItem(position));
                }
                dialog.dismiss();
            }
        });
    }

    public void showTransparent(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_filter, null);
        ButterKnife.bind(this, layout);
        builder.setView(layout);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        // Dim-behind with a dimAmount of 0 is the only difference from show(), leaving the content
        // behind undimmed.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0f;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        rvContent.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        FilterAdapter adapter = new FilterAdapter(FilterManager.getInstance().getFilters());
        adapter.bindToRecyclerView(rvContent);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onFilterSelected((FilterBean) adapter.getItem(position));
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener; with null, a tap only dismisses the dialog.
     */
    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public interface FilterListener {
        void onFilterSelected(FilterBean filterBean);
    }

    public class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {

        public FilterAdapter(@Nullable List<FilterBean> data) {
            super(R.layout.item_filter, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBean item) {
            ImageView ivFilter = helper.getView(R.id.iv_filter);
            TextView tvFilter = helper.getView(R.id.tv_filter);
            tvFilter.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
            ivFilter.setImageResource(item.getIcon());
        }
    }
}
