/*
 * Builds one tag view per adapter position and tracks selected positions, showing each through
 * View.setSelected. Clicks go to toggle(), which enforces maxSelectCount and then notifies the
 * click and selection listeners. selectedList is the single source of selection state, reset on
 * each setAdapter call.
 */
package com.lorvabex.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

/**
 * 可选中的标签流式布局：点击切换选中状态（View.setSelected），选中数不超过 maxSelectCount，
 * 已选满时再选新标签会回调 OnSelectErrorListener，需先取消一个
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnSelectErrorListener {
        void onSelectedError();
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * Negative means no limit; with zero, every attempt to select a tag is refused.
     */
    private int maxSelectCount = -1;
    /**
     * A TreeSet keeps positions in ascending order for listeners and getSelectedList().
     */
    private final Set<Integer> selectedList = new TreeSet<>();
    private OnSelectListener onSelectListener;
    private OnSelectErrorListener onSelectErrorListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnErrorClickListener(OnSelectErrorListener listener) {
        this.onSelectErrorListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * 最多可选个数，-1 表示不限
     */
    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    /**
     * 当前选中的位置（升序的副本）
     */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(selectedList);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // Rebuilding discards the old views and selection, so preselection comes only from the new
        // adapter; it is not checked against maxSelectCount.
        removeAllViews();
        selectedList.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            boolean checked = adapter.getPreCheckedList().contains(i);
            if (checked) {
                selectedList.add(i);
            }
            tagView.setSelected(checked);
            // Each listener captures its own position, so a tag keeps its index even if it is
            // wrapped onto another line.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v, position);
                }
            });
            addView(tagView);
        }
    }

    private void toggle(View view, int position) {
        // Deselecting is always allowed, even when the limit is reached.
        if (selectedList.contains(position)) {
            selectedList.remove(position);
            view.setSelected(false);
        } else if (maxSelectCount >= 0 && selectedList.size() >= maxSelectCount) {
            if (onSelectErrorListener != null) {
                onSelectErrorListener.onSelectedError();
            }
            return;
        } else {
            selectedList.add(position);
            view.setSelected(true);
        }
        if (onTagClickListener != null) {
            // The boolean returned by onTagClick is not used here.
            onTagClickListener.onTagClick(view, position, this);
        }
        if (onSelectListener != null) {
            // Listeners get a copy, so changing it does not alter the layout's selection.
            onSelectListener.onSelected(getSelectedList());
        }
    }
}
