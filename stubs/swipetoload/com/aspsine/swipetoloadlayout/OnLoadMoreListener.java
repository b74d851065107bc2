/*
 * Stand-in for SwipeToLoadLayout 1.0 (OnLoadMoreListener): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
