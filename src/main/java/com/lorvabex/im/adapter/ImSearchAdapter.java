/*
 * Adapts search results of any object type. The constructor passes the list, which may be null,
 * straight to BaseQuickAdapter.
 */
package com.lorvabex.im.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImSearchAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public ImSearchAdapter(@Nullable List<Object> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }
}
