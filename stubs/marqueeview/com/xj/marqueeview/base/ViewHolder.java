/*
 * Stand-in for MarqueeView (com.xj.marqueeview): a small working replacement written from the app's
 * callers; the real library is not served at the version the app uses.
 */
package com.xj.marqueeview.base;

import android.util.SparseArray;
import android.view.View;

/** Holds one item view and finds its children by id. */
public class ViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
