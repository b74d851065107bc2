/*
 * Stand-in for yanzhenjie SwipeRecyclerView (SwipeMenuBridge): a small working replacement
 * written from the app's callers; the served 1.1.4 lacks members the app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Handed to SwipeMenuItemClickListener for the tapped menu item.
 */
public final class SwipeMenuBridge {
    final int position;

    SwipeMenuBridge(int position) {
        this.position = position;
    }
}
