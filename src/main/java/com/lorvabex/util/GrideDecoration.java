/*
 * Draws grid separators for a RecyclerView. getItemOffsets reserves space on each cell's left,
 * right and bottom, and onDraw paints rectangles into that space in the configured color. Both use
 * the span count and isLastRow, so they agree on whether the last row keeps its bottom line.
 * Instances come only from Builder, which turns color and dimension resource ids into pixel
 * values.
 */
package com.lorvabex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分割线：格子之间画横线和竖线，showLastLine 为 false 时最后一行下面不画
 */
public class GrideDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;

    private GrideDecoration(int color, int horizontalSpan, int verticalSpan, boolean showLastLine) {
        paint.setColor(color);
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
    }

    /**
     * Any layout manager that is not a GridLayoutManager is treated as one column, so the
     * decoration then behaves like a list divider.
     */
    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows, and position 6 lands in
        // row 6/3 = 2, the last one.
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        // 每格分到的竖线宽度相同，格子宽度一致
        outRect.left = column * verticalSpan / spanCount;
        // With verticalSpan 9 and 3 columns, the left/right offsets are 0/6, 3/3 and 6/0. Every
        // cell gives up 6 pixels, so cells stay the same width, and each gap between cells adds up
        // to 9.
        outRect.right = verticalSpan - (column + 1) * verticalSpan / spanCount;
        // The bottom offset is dropped only for the last row when showLastLine is false. This must
        // match the check in onDraw, or a line would be painted where no space was reserved.
        outRect.bottom = !showLastLine && isLastRow(position, spanCount, itemCount) ? 0 : horizontalSpan;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A child being animated out can have no adapter position. It is skipped so the column
            // and row arithmetic never sees -1.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            if (showLastLine || !isLastRow(position, spanCount, itemCount)) {
                // The horizontal line runs under the cell and reaches verticalSpan further right,
                // so it also fills the crossing with the vertical line.
                c.drawRect(left, bottom, right + verticalSpan, bottom + horizontalSpan, paint);
            }
            // The last column gets no vertical line, matching its right offset of 0.
            if (position % spanCount != spanCount - 1) {
                c.drawRect(right, top, right + verticalSpan, bottom, paint);
            }
        }
    }

    /**
     * Every setter is optional. Color defaults to 0, which is transparent, both spans default to 0
     * pixels, and showLastLine defaults to true.
     */
    public static class Builder {
        private final Context context;
        private int color;
        private int horizontalSpan;
        private int verticalSpan;
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * 横线的高度（尺寸资源）
         */
        public Builder setHorizontalSpan(int dimenRes) {
            horizontalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /**
         * 竖线的宽度（尺寸资源）
         */
        public Builder setVerticalSpan(int dimenRes) {
            verticalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        public GrideDecoration build() {
            return new GrideDecoration(color, horizontalSpan, verticalSpan, showLastLine);
        }
    }
}
