/*
 * A bottom popup offers three meal-notification rows (cold dish, hot dish, along with) and passes
 * their clicks to the caller's listener. During construction it inflates the layout and wires the
 * rows. It then scans a static list picked by `type` and hides the hot- or cold-dish view when
 * that category is absent. Finally it sets the window to full width and focusable, and lets a tap
 * above the content dismiss it. The chosen static list is read only once, here, so it must already
 * be filled before the window is built.
 */
package com.lorvabex.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvabex.eshop.OrderMainDetailsActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.fragment.LorvaBexOrderFragment;
import com.lorvabex.util.LogUtils;

public class SelectNotifiMealPopupWindow extends PopupWindow {

    private View mMenuView;
    private TextView tv_colddish, tv_hotdish, tv_alongwith;
    private View v_colddish, v_hotdish;
    /**
     * Both flags start false and are only ever set to true. An entry with id 2 marks hot dish and
     * id 3 marks cold dish.
     */
    private boolean isHotdish, isColddish;
    /**
     * 0 selects OrderMainDetailsActivity's list and 1 selects LorvaBexOrderFragment's.
     */
    int type;

    public SelectNotifiMealPopupWindow(Activity context, View.OnClickListener itemsOnClick, int type) {
        super(context);
        this.type = type;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_notifi_meal, null);
        tv_colddish = (TextView) mMenuView.findViewById(R.id.tv_colddish);
        tv_hotdish = (TextView) mMenuView.findViewById(R.id.tv_hotdish);
        tv_alongwith = (TextView) mMenuView.findViewById(R.id.tv_alongwith);

        v_colddish = mMenuView.findViewById(R.id.v_colddish);
        v_hotdish = mMenuView.findViewById(R.id.v_hotdish);

        tv_colddish.setOnClickListener(itemsOnClick);
        tv_hotdish.setOnClickListener(itemsOnClick);
        tv_alongwith.setOnClickListener(itemsOnClick);

        // This runs before setContentView, so the unmatched views are already gone when the window
        // is first shown.
        selectMealType();

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // This is the top edge of popup_layout in mMenuView's coordinates. For example,
                // with a top of 400, a release at y=250 dismisses the window and a release at
                // y=500 does not.
                int height = mMenuView.findViewById(R.id.popup_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including those that do not
                // dismiss.
                return true;
            }
        });

    }

    /**
     * Type 0 reads OrderMainDetailsActivity's list and type 1 reads LorvaBexOrderFragment's. Any
     * other type leaves both flags false, so both rows are hidden.
     */
    private void selectMealType() {

        if (type == 0) {
            for (int i = 0; i < OrderMainDetailsActivity.notifiMealList.size(); i++) {
                // Concatenating with "" compares the id as text, so a numeric id of 2 becomes "2"
                // and matches.
                if ("2".equals("" + OrderMainDetailsActivity.notifiMealList.get(i).getId())) {
                    isHotdish = true;
                }
                if ("3".equals("" + OrderMainDetailsActivity.notifiMealList.get(i).getId())) {
                    isColddish = true;
                }
            }
        }

        if (type == 1) {
            for (int i = 0; i < LorvaBexOrderFragment.notifiMealList.size(); i++) {
                if ("2".equals("" + LorvaBexOrderFragment.notifiMealList.get(i).getId())) {
                    isHotdish = true;
                }
                if ("3".equals("" + LorvaBexOrderFragment.notifiMealList.get(i).getId())) {
                    isColddish = true;
                }
            }
        }

        LogUtils.e("示例应用日志信息", "isHotdish===" + isHotdish);
        LogUtils.e("示例应用日志信息", "isColddish===" + isColddish);

        // GONE removes the view from layout space entirely, unlike INVISIBLE.
        if (!isHotdish) {
            v_hotdish.setVisibility(View.GONE);
        }
        if (!isColddish) {
            v_colddish.setVisibility(View.GONE);
        }
    }

}
