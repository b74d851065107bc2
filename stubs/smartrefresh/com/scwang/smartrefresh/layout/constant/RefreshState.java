/*
 * Stand-in for SmartRefreshLayout 1.1's RefreshState, written from the app's callers: what the
 * layout is doing now.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
