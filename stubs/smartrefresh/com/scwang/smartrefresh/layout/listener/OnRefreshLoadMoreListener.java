/*
 * Stand-in for SmartRefreshLayout 1.1 (listener.OnRefreshLoadMoreListener): a small working replacement
 * written from the app's callers; the real library is not served at the version the app uses.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
