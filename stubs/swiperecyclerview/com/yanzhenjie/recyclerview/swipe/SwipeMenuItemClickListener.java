/*
 * Stand-in for yanzhenjie SwipeRecyclerView (SwipeMenuItemClickListener): a small working replacement
 * written from the app's callers; the served 1.1.4 lacks members the app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
