/*
 * Tests the coupon detail screen in three ways. A signed-out user on coupon 802 sees the phone
 * field, gets an SMS code, is refused with a wrong code, then claims with the right code once the
 * two-second tap guard has passed. After that the phone field hides and the coupon appears in the
 * user's coupon list. A signed-in user opening coupon 801 from the shop's list sees its date
 * range, minimum spend and time slots. A coupon bean handed in directly shows a validity counted
 * from the day it is claimed.
 */
package com.lorvabex.CardModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.eshop.R;
import com.lorvabex.server.StandInServer;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.testing.Ui;
import com.lorvabex.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Claim a shop coupon, signing in on the spot with an SMS code. */
public class CardDeilActivityTest extends AppTestCase {

    @Test
    public void signedOutUserLogsInWithTheCodeAndClaims() throws Exception {
        // An empty session makes the screen treat the user as signed out.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "session", "");
        CardDeilActivity a = Robolectric.buildActivity(CardDeilActivity.class, new Intent().putExtra("cardId", "802")).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_phoneNumber).getVisibility());
        // Once loaded, either the name field or some text in the view must show the coupon.
        assertTrue(Ui.toast(), waitFor(() -> ((TextView) a.findViewById(R.id.text_name_card)).getText().length() > 0
                || texts(a.getWindow().getDecorView()).contains("啤酒买一送一")));

        ((EditText) a.findViewById(R.id.et_phoneNumber)).setText(Accounts.PHONE);
        click(a.findViewById(R.id.tv_verificationCode));
        assertTrue(waitFor(() -> "短信发送成功,请注意查收".equals(Ui.toast())));
        // Reads the code just issued to that phone. The next line picks a different six digits, so
        // that first try is certain to be wrong.
        String code = StandInServer.lastSmsCode(Accounts.PHONE);
        ((EditText) a.findViewById(R.id.et_verificationCode)).setText(code.equals("000000") ? "111111" : "000000");
        click(a.findViewById(R.id.text_receive_card));
        assertTrue(waitFor(() -> "验证码有误".equals(Ui.toast())));

        // the button takes one tap in two seconds
        long tapped = System.currentTimeMillis();
        // 2100 ms is the two-second window plus a margin; this wait's result is not asserted.
        waitFor(() -> System.currentTimeMillis() - tapped > 2100);
        ((EditText) a.findViewById(R.id.et_verificationCode)).setText(code);
        click(a.findViewById(R.id.text_receive_card));
        assertTrue(Ui.toast(), waitFor(() -> "领取成功".equals(Ui.toast())));
        // Claiming signed the user in, so the phone entry is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_phoneNumber).getVisibility());
        // The server's coupon list for the newly signed-in user must now include coupon 802.
        assertTrue(PlacedOrders.post("qmsorder/activity/userCouponList", new JSONObject()).toString().contains("\"cardId\":\"802\""));
        String rules = ((TextView) a.findViewById(R.id.text_about)).getText().toString();
        // Rules are shown as bullet lines; this coupon bars the weekend days.
        assertTrue(rules, rules.contains("• 有效期:2024-01-01至2030-12-31") && rules.contains("• 周五、周六、周日不可用"));
    }

    @Test
    public void aShopsUnclaimedCouponOpenedFromItsListShowsItsRules() {
        Accounts.signIn();
        Intent shop = new Intent().putExtra("shopId", "1").putExtra("shopName", "老杭州火锅").putExtra("shopType", "火锅");
        CardConfirmActivity all = Robolectric.buildActivity(CardConfirmActivity.class, shop).setup().get();
        ListView list = all.findViewById(R.id.swipe_target);
        assertTrue(Ui.toast(), waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // If coupon 801 is absent, at stays -1.
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if ("801".equals(((CardContentJsonBean) list.getAdapter().getItem(i)).getCardId())) at = i;
        list.performItemClick(null, at, at);

        CardDeilActivity a = Robolectric.buildActivity(CardDeilActivity.class, started(all)).setup().get();
        assertEquals("2024-01-01至2030-12-31", ((TextView) a.findViewById(R.id.text_time_card)).getText().toString());
        String rules = ((TextView) a.findViewById(R.id.text_about)).getText().toString();
        // The absence of any "不可用" line shows that this coupon bars no weekdays.
        assertTrue(rules, rules.contains("• 使用条件:满100元使用") && rules.contains("• 有效期:2024-01-01至2030-12-31")
                && rules.contains("• 可用时段:11:00至14:00,17:00至22:00") && !rules.contains("不可用"));
    }

    @Test
    public void aCouponValidDaysAfterClaimingWithNoBarredWeekdaysShowsItsRules() {
        // useType "2" with useDate "3#30" means valid from 3 days after claiming, for 30 days,
        // which shows below as 领取后3天后生效30天有效.
        CardContentJsonBean card = new Gson().fromJson("{\"cardId\":\"803\",\"cardType\":\"Q2\",\"orginalPrice\":10,\"cost\":50,"
                + "\"shopName\":\"老杭州火锅\",\"useType\":\"2\",\"useDate\":\"3#30\",\"isReceive\":2}", CardContentJsonBean.class);
        // The bean is passed whole, and the rules are read right away with no sign-in or wait.
        CardDeilActivity a = Robolectric.buildActivity(CardDeilActivity.class, new Intent().putExtra("CardContentJsonBean", card)).setup().get();
        String rules = ((TextView) a.findViewById(R.id.text_about)).getText().toString();
        assertTrue(rules, rules.contains("• 有效期:领取后3天后生效30天有效") && !rules.contains("不可用"));
    }
}
