package com.lorvabex.charitable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 67: my charity projects (started or helped) and the application to use raised funds. */
public class CharitableListActivityTest extends AppTestCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startedAndHelpedListsAndTheWayToANewProject() {
        Accounts.signIn();
        CharitableListActivity started = Robolectric.buildActivity(CharitableListActivity.class, new Intent().putExtra("index", "0")).setup().get();
        assertEquals("我发起的项目", text(started, R.id.title_text_tv));
        assertEquals("发起一个新项目", text(started, R.id.tv_opt));
        click(started.findViewById(R.id.tv_opt));
        assertEquals(StepOneActivity.class.getName(), started(started).getComponent().getClassName());

        CharitableListActivity helped = Robolectric.buildActivity(CharitableListActivity.class).setup().get();
        assertEquals("我帮助的项目", text(helped, R.id.title_text_tv));
        assertEquals("我也要发起募捐项目", text(helped, R.id.tv_opt));
    }

    @Test
    public void theApplicationShowsTheProjectAndNeedsAnAmount() {
        Accounts.signIn();
        ApplyToUseActivity apply = Robolectric.buildActivity(ApplyToUseActivity.class,
                new Intent().putExtra("itemId", "c901").putExtra("beingMoney", "0")).setup().get();
        assertTrue(waitFor(() -> text(apply, R.id.tv_reason).equals("山区孩子的午餐")));
        ((EditText) apply.findViewById(R.id.edt_money)).setText("");
        click(apply.findViewById(R.id.tv_apply));
        assertEquals("提现金额不能为空！", Ui.toast());
    }
}
