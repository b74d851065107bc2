/*
 * Builds a vertical block: a title that reads as a return when type is "2" and as an addition for
 * any other value, then one row per meal. The rows come from OrderDetailNewAdapter but are added
 * directly as children, so every row shows without a list view or scrolling.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.adapter.OrderDetailNewAdapter;
import com.lorvabex.bean.ShopChildVO;

import java.util.List;

/**
 * 订单详情中的一批加菜（type "1"）或退菜（type "2"）：标题加上这一批的每个菜品行，全部展开
 */
public class LayoutAddOrReduceView extends LinearLayout {

    public LayoutAddOrReduceView(Context context, String type, List<ShopChildVO> meals) {
        super(context);
        setOrientation(VERTICAL);
        // 10dp in pixels; the title's bottom padding is half of it.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);

        TextView title = new TextView(context);
        title.setText("2".equals(type) ? "退菜" : "加菜");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.parseColor("2".equals(type) ? "#ff5a00" : "#333333"));
        title.setPadding(pad, pad, pad, pad / 2);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // With no meals only the title is shown.
        if (meals == null) {
            return;
        }
        OrderDetailNewAdapter adapter = new OrderDetailNewAdapter(context, meals);
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is offered for reuse, so each row is requested fresh and kept as its own
            // child.
            addView(adapter.getView(i, null, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
