/*
 * Stand-in for SmartRefreshLayout 1.1 (listener.OnLoadMoreListener): a small working replacement
 * written from the app's callers; the real library is not served at the version the app uses.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
