/*
 * Supplies TagFlowLayout with a count, an item and a view for each position, and holds the
 * positions to show as selected. These are read only when the adapter is passed to setAdapter, so
 * later changes do not update tags already built.
 */
package com.lorvabex.FlowLayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据源：每个数据生成一个标签 View，可预先指定选中的位置
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> preCheckedList = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * 预选中的位置，在 setAdapter 时生效
     */
    public void setSelectedList(int... positions) {
        // Replaces any earlier preselection; repeated positions collapse into one.
        preCheckedList.clear();
        for (int pos : positions) {
            preCheckedList.add(pos);
        }
    }

    Set<Integer> getPreCheckedList() {
        return preCheckedList;
    }

    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
