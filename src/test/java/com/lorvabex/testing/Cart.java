package com.lorvabex.testing;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Fills a shop's cart on MealAllActivity as a user does and hands on what its "选好了" starts. */
public final class Cart {
    private Cart() {
    }

    public static MealAllActivity open(Intent intent) {
        ActivityController<MealAllActivity> c = Robolectric.buildActivity(MealAllActivity.class, intent).setup();
        MealAllActivity meal = c.get();
        if (!AppTestCase.waitFor(() -> meal.rightAdapter != null && meal.itemListView.getChildCount() > 0)) {
            throw new AssertionError("the menu did not load");
        }
        return meal;
    }

    /** Taps "+" on the dish in the given row of the menu. */
    public static void add(MealAllActivity meal, int row) {
        ListView list = meal.itemListView;
        if (row < list.getFirstVisiblePosition() || row > list.getLastVisiblePosition()) {
            list.setSelection(row);
            AppTestCase.waitFor(() -> list.getFirstVisiblePosition() == row);
        }
        View line = list.getChildAt(row - list.getFirstVisiblePosition());
        AppTestCase.click(line.findViewById(R.id.mLayout_add));
    }

    /** The intent MealAllActivity builds for PlaceOrderActivity after adding the first dish of shop 1. */
    public static Intent placeOrderIntent(boolean takeOut) {
        return placeOrderIntent(shopOne(takeOut));
    }

    /** The same after adding the dishes in the given rows of shop 1's menu. */
    public static Intent placeOrderIntent(int... rows) {
        return placeOrderIntent(shopOne(false), rows);
    }

    private static Intent shopOne(boolean takeOut) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MealAllActivity.class)
                .putExtra("shopId", "1").putExtra("shopName", "老杭州火锅").putExtra("isTakeOut", takeOut);
    }

    /** The same from the menu opened with the given intent (e.g. the one a table scan builds), with the dishes of the given rows (none given: the first). */
    public static Intent placeOrderIntent(Intent menu, int... rows) {
        MealAllActivity meal = open(menu);
        AppTestCase.waitFor(() -> meal.takeOutLimitFee > 0);
        for (int row : rows.length == 0 ? new int[]{0} : rows) add(meal, row);
        AppTestCase.click(meal.findViewById(R.id.text_sumber));
        Intent next = AppTestCase.started(meal);
        if (next == null) throw new AssertionError("no order screen: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        return next;
    }

    /**
     * The user pauses before a tap that the app guards with NoFastClickUtils (500 ms apart). Its
     * last tap time is static while Robolectric's clock starts again in every test, so it is
     * cleared first.
     */
    public static void pause() {
        try {
            java.lang.reflect.Field last = com.lorvabex.util.NoFastClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Waits for the next screen the activity starts, passing over the discount pop-up (DropRedActivity) a timer opens. */
    public static Intent next(android.app.Activity a) {
        Intent[] next = new Intent[1];
        AppTestCase.waitFor(() -> {
            for (Intent i = AppTestCase.started(a); i != null && next[0] == null; i = AppTestCase.started(a)) {
                if (!i.getComponent().getClassName().equals(com.lorvabex.eshop.DropRedActivity.class.getName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Whether the order list tab (0 unpaid, 1 paid, 2 consumed, 3 refunds) holds the order. */
    public static boolean listed(int tab, String orderNo) {
        android.app.Activity a = Robolectric.buildActivity(com.lorvabex.eshop.OrderManagerActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.lorvabex.eshop.OrderManagerActivity.class)
                        .putExtra("index", tab)).setup().get();
        ListView list = a.findViewById(R.id.swipe_target);
        return AppTestCase.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (orderNo.equals(((com.lorvabex.bean.OrderListVo) list.getAdapter().getItem(i)).getOrderNo())) return true;
            }
            return false;
        });
    }
}
