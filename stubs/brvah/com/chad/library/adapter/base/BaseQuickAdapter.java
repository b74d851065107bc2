/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9 (BaseQuickAdapter): a small working replacement
 * written from the app's callers; the real library is not served at the version the app uses.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x00000111;
    private static final int FOOTER_VIEW = 0x00000333;
    private static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmpty;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    private static LinearLayout column(View view) {
        LinearLayout layout = new LinearLayout(view.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return layout;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = column(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = column(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setEmptyView(int layoutResId) {
        setEmptyView(LayoutInflater.from(mRecyclerView.getContext()).inflate(layoutResId, mRecyclerView, false));
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return mHeadAndEmpty ? 1 + getHeaderLayoutCount() : 1;
        }
        boolean footer = mFooterLayout != null && mFooterLayout.getChildCount() > 0;
        return getHeaderLayoutCount() + mData.size() + (footer ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = showsEmpty() && !mHeadAndEmpty ? 0 : getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (showsEmpty()) {
            return EMPTY_VIEW;
        }
        return position - headers < mData.size() ? getDefItemViewType(position - headers) : FOOTER_VIEW;
    }

    private boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == EMPTY_VIEW || type == FOOTER_VIEW;
    }

    /**
     * Header, empty view and footer take a whole row of a grid.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && isFixedViewType(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (isFixedViewType(viewType)) {
            View view = viewType == HEADER_VIEW ? mHeaderLayout : viewType == FOOTER_VIEW ? mFooterLayout : mEmptyLayout;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return createBaseViewHolder(view);
        }
        final K holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
        // a row takes taps only where the adapter has an item click listener
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                    if (position >= 0) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (!isFixedViewType(holder.getItemViewType())) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    public View getViewByPosition(int position, int viewId) {
        RecyclerView.ViewHolder holder = mRecyclerView == null ? null : mRecyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    /**
     * Inserts the sub items of the expandable item at this adapter position after it.
     */
    public int expand(int position) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem expandable = (AbstractExpandableItem) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        int count = 0;
        if (expandable.hasSubItem()) {
            List<T> subItems = expandable.getSubItems();
            mData.addAll(index + 1, subItems);
            count = subItems.size();
        }
        notifyDataSetChanged();
        return count;
    }

    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof AbstractExpandableItem) || !((AbstractExpandableItem) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem expandable = (AbstractExpandableItem) item;
        expandable.setExpanded(false);
        int count = 0;
        if (expandable.hasSubItem()) {
            count = expandable.getSubItems().size();
            mData.subList(index + 1, Math.min(mData.size(), index + 1 + count)).clear();
        }
        notifyDataSetChanged();
        return count;
    }

    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            expand(i + getHeaderLayoutCount());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
