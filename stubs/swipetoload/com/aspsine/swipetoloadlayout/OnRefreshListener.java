/*
 * Stand-in for SwipeToLoadLayout 1.0 (OnRefreshListener): a small working replacement
 * written from the app's callers; the real library is not served.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
