/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9 (entity.MultiItemEntity): a small working
 * replacement written from the app's callers; the real library is not served at the version the
 * app uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
