/*
 * Builds a Dialog from a Builder that collects the content layout, theme, optional pixel sizes
 * read from dimen resources, outside-touch cancelling and click listeners on views inside the
 * layout. build passes the Builder to the private constructor, which applies these settings to the
 * dialog and its window.
 */
package com.lorvabex.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * 由 Builder 配置的简单对话框：布局、主题、宽高（dimen 资源）、点外部是否关闭、各控件的点击事件
 */
public class SimpleDialog extends Dialog {

    private SimpleDialog(Builder builder) {
        super(builder.context, builder.style);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Zero means the matching dimen setter was not called, so the window keeps its default
        // size in that direction.
        if (builder.width != 0) {
            lp.width = builder.width;
        }
        if (builder.height != 0) {
            lp.height = builder.height;
        }
        // Writing the attributes back makes the window apply the new size.
        getWindow().setAttributes(lp);
    }

    public static final class Builder {
        private final Context context;
        private View view;
        /**
         * Stays 0 when unset; Dialog then falls back to its default theme.
         */
        private int style;
        private int width;
        private int height;
        private boolean cancelTouchout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int layoutRes) {
            // Inflated without a parent, so the layout root's own width and height attributes are
            // not applied; the window size comes from the dimen setters instead.
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder heightDimenRes(int dimenRes) {
            // getDimensionPixelOffset converts the dimension and truncates it to whole pixels.
            height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder cancelTouchout(boolean cancel) {
            cancelTouchout = cancel;
            return this;
        }

        /**
         * 给布局里的控件设置点击事件，需在 view(...) 之后调用
         */
        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public SimpleDialog build() {
            return new SimpleDialog(this);
        }
    }
}
