/*
 * Builds drop-down PopupWindows of plain text lists under an anchor view. Each public method maps
 * its beans to display names and hands them to showList. showList creates the list and the popup;
 * on a tap it dismisses the popup and passes the position to an OnPick, which looks up the bean in
 * the same source list and calls the caller's listener. The trading-area variant instead shows two
 * side-by-side lists, areas on the left and the chosen area's circles on the right, and returns
 * both choices. The class keeps no state, and each call builds a new popup.
 */
package com.lorvabex.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.bean.BankInfo;
import com.lorvabex.bean.CityVo;
import com.lorvabex.bean.Sort_type_AreaInfo;
import com.lorvabex.bean.TAreaInfo;
import com.lorvabex.bean.TradingAreaInfo;
import com.lorvabex.interfaces.PopuListener;
import com.lorvabex.interfaces.PopuListener1;
import com.lorvabex.interfaces.PopuListener2;
import com.lorvabex.interfaces.PopuListener3;
import com.lorvabex.interfaces.PopuListener4;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏的下拉列表：选中一项后关闭，并把选中的项和这个弹窗交给页面（页面留着弹窗下次直接显示）
 */
public class PopuWindowsUtils {

    /**
     * Connects the shared tap handling to each public method's listener, since those listeners
     * differ in method name and bean type.
     */
    private interface OnPick {
        void onPick(int position, SupportPopupWindow popup);
    }

    private static ArrayAdapter<String> newAdapter(Context context, List<String> names) {
        // Every row is restyled to 14 sp (the one-argument setTextSize uses sp) in dark grey,
        // overriding the platform row style.
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(14);
                view.setTextColor(Color.parseColor("#333333"));
                return view;
            }
        };
    }

    private static ListView newList(Context context, List<String> names) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(newAdapter(context, names));
        return listView;
    }

    private static SupportPopupWindow newPopup(View content) {
        SupportPopupWindow popup = new SupportPopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let the popup close when the user touches outside it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return popup;
    }

    private static void showList(Context context, List<String> names, View anchor, final OnPick onPick) {
        ListView listView = newList(context, names);
        final SupportPopupWindow popup = newPopup(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, so the listener receives an
                // already closed popup it can show again later.
                popup.dismiss();
                onPick.onPick(position, popup);
            }
        });
        // The popup fills the width (MATCH_PARENT) and drops directly below the anchor with no
        // offset.
        popup.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    /**
     * Position i in the names equals position i in the source list, which the pick callbacks rely
     * on when they call list.get(position).
     */
    private static List<String> sortNames(List<Sort_type_AreaInfo> list) {
        List<String> names = new ArrayList<>();
        for (Sort_type_AreaInfo info : list) {
            names.add(info.getName());
        }
        return names;
    }

    /**
     * 分类（店铺类型）
     */
    public static void showWindows(Context context, final List<Sort_type_AreaInfo> list, View anchor, final PopuListener listener) {
        showList(context, sortNames(list), anchor, new OnPick() {
            @Override
            public void onPick(int position, SupportPopupWindow popup) {
                listener.onSucceed(list.get(position), popup);
            }
        });
    }

    /**
     * 排序
     */
    public static void showWindow(Context context, final List<Sort_type_AreaInfo> list, View anchor, final PopuListener1 listener) {
        // Same as showWindows except for the listener type and its onSuccess method.
        showList(context, sortNames(list), anchor, new OnPick() {
            @Override
            public void onPick(int position, SupportPopupWindow popup) {
                listener.onSuccess(list.get(position), popup);
            }
        });
    }

    /**
     * 代理的城市
     */
    public static void showWindows1(Context context, final List<CityVo> list, View anchor, final PopuListener3 listener) {
        List<String> names = new ArrayList<>();
        for (CityVo vo : list) {
            // A city with an empty name is shown by its code so the row is not blank. The
            // positions still match the source list.
            names.add(Utility.isEmpty(vo.getName()) ? vo.getCode() : vo.getName());
        }
        showList(context, names, anchor, new OnPick() {
            @Override
            public void onPick(int position, SupportPopupWindow popup) {
                listener.onSucceed(list.get(position), popup);
            }
        });
    }

    /**
     * 提现的银行卡
     */
    public static void showBankInfo(Context context, final List<BankInfo> list, View anchor, final PopuListener4 listener) {
        List<String> names = new ArrayList<>();
        for (BankInfo info : list) {
            names.add(info.getName());
        }
        showList(context, names, anchor, new OnPick() {
            @Override
            public void onPick(int position, SupportPopupWindow popup) {
                listener.onSucceedReflect(list.get(position), popup);
            }
        });
    }

    /**
     * 商圈：左边是区域，右边是所选区域的商圈（circles 与 areas 一一对应）
     */
    public static void showWindow1(final Context context, final List<TradingAreaInfo> areas, View anchor,
                                   final PopuListener2 listener, final List<List<TAreaInfo>> circles) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        List<String> areaNames = new ArrayList<>();
        for (TradingAreaInfo area : areas) {
            areaNames.add(area.getName());
        }
        ListView areaList = newList(context, areaNames);
        areaList.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // The circle list starts empty and is refilled by showCircles whenever an area is chosen.
        final ListView circleList = newList(context, new ArrayList<String>());
        // Zero widths with weights 1 and 2 split the row width one third for areas and two thirds
        // for circles.
        layout.addView(areaList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(circleList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        final SupportPopupWindow popup = newPopup(layout);
        // A one-element array holds the chosen area because the anonymous listeners can only
        // capture effectively final locals. It starts at 0 to match the circles shown first.
        final int[] selectedArea = {0};
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedArea[0] = position;
                // Tapping an area only swaps the right-hand list; the popup stays open until a
                // circle is tapped.
                showCircles(context, circleList, circles, position);
            }
        });
        circleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // The area is the last one tapped, or the first if none was tapped. The circle is
                // looked up in that area's list, so circles must have an entry at every area index
                // that can be chosen.
                listener.onSucce2(areas.get(selectedArea[0]), circles.get(selectedArea[0]).get(position), popup);
            }
        });
        // With no areas, nothing is preselected and the right list stays empty.
        if (!areas.isEmpty()) {
            showCircles(context, circleList, circles, 0);
        }
        popup.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    private static void showCircles(Context context, ListView circleList, List<List<TAreaInfo>> circles, int area) {
        List<String> names = new ArrayList<>();
        // An area index past the end of circles yields an empty right list instead of an
        // exception.
        if (area < circles.size()) {
            for (TAreaInfo info : circles.get(area)) {
                names.add(info.getBusinessCirclName());
            }
        }
        // A new adapter is set on every area change instead of updating the previous one.
        circleList.setAdapter(newAdapter(context, names));
    }
}
