/*
 * Pager adapter that turns each string in the list into a centered white TextView, reusing the
 * recycled view when one is passed in. The view's tag is its position. Only position 2 gets the
 * shape_yuan6 background and is stored as the activity's previousPersonView; all other positions
 * get shape_yuan7.
 */
package com.lorvabex.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvabex.eshop.KeyMealMethodActivity;
import com.lorvabex.eshop.R;

import java.util.List;

public class TubatuAdapter extends RecyclingPagerAdapter {

    private List<String> mList;
    private KeyMealMethodActivity mActivity;

    public TubatuAdapter(KeyMealMethodActivity mActivity, List<String> list) {
        this.mList = list;
        this.mActivity = mActivity;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        TextView textView;
        if (view == null) {
            textView = new TextView(mActivity);
        } else {
            textView = (TextView) view;
        }
        textView.setTag(position);
        // Both branches set the background, so a recycled view never keeps the wrong shape.
        if (position == 2) {
            textView.setBackgroundResource(R.drawable.shape_yuan6);
            mActivity.previousPersonView = textView;
        } else {
            textView.setBackgroundResource(R.drawable.shape_yuan7);
        }
        textView.setGravity(Gravity.CENTER);
        // The size is set in pixels because getDimension already returns a scaled pixel value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.text_10));
        textView.setTextColor(Color.WHITE);
        textView.setText(mList.get(position));
        return textView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
