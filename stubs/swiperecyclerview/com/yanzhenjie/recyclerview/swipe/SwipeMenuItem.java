/*
 * Stand-in for yanzhenjie SwipeRecyclerView (SwipeMenuItem): a small working replacement
 * written from the app's callers; the served 1.1.4 lacks members the app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {
    String text;
    int backgroundColor = Color.TRANSPARENT;
    int textColor = Color.BLACK;
    int textSize = 14;
    int width;
    int height = -1;

    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** In sp. */
    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /** In px. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /** In px; -1 fills the row. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
