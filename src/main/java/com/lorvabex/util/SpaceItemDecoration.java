/*
 * Adds spacing around each RecyclerView item as offsets, without drawing anything. The dp
 * arguments are converted to pixels once, at construction, and reused for every item.
 */
package com.lorvabex.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.lorvabex.base.BaseApplication;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int leftRight;
	private int topBottom;

	public SpaceItemDecoration() {
	}

	/**
	 * The int cast truncates the converted values: 5dp at density 1.5 is 7.5px, stored as 7. Every
	 * item gets the margin on both sides, so two neighbours end up 14px apart. The no-argument
	 * constructor leaves both margins at zero.
	 */
	public SpaceItemDecoration(int leftRight, int topBottom) {
		this.leftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftRight, BaseApplication.getAppContext().getResources().getDisplayMetrics());
		this.topBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topBottom, BaseApplication.getAppContext().getResources().getDisplayMetrics());
	}

	@Override
	public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		super.onDraw(c, parent, state);
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		// The cast requires a LinearLayoutManager or a subclass. Both orientation branches set the
		// same four offsets.
		LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
		if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
			outRect.bottom = topBottom;
			outRect.top = topBottom;
			outRect.left = leftRight;
			outRect.right = leftRight;
		} else {
			outRect.right = leftRight;
			outRect.top = topBottom;
			outRect.left = leftRight;
			outRect.bottom = topBottom;
		}
	}

}
