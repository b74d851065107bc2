/*
 * Tests the lists of the user's charity projects and the application to use the raised funds. The
 * "index" extra picks the list: "0" shows projects the user started, and no extra shows the
 * projects the user helped, each with its own title and action text. The long test opens the one
 * started project that reached its target and follows its apply button into the form. It fills the
 * form, adds a camera photo and submits. It then resumes the list to see the project marked as
 * applying and opens its record. The last test checks that the form shows the project's title and
 * refuses an empty amount.
 */
package com.lorvabex.charitable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.Views.SelectDialog;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Lists;
import com.lorvabex.testing.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My charity projects (started or helped), the application to use raised funds and its record. */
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

        // Built without an "index" extra, the list shows the helped projects.
        CharitableListActivity helped = Robolectric.buildActivity(CharitableListActivity.class).setup().get();
        assertEquals("我帮助的项目", text(helped, R.id.title_text_tv));
        assertEquals("我也要发起募捐项目", text(helped, R.id.tv_opt));
    }

    /**
     * setText fires the field's text watchers, as typing would.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aProjectThatReachedItsTargetAppliesToUseTheFundsAndListsTheApplication() {
        Accounts.signIn();
        ActivityController<CharitableListActivity> c = Robolectric.buildActivity(CharitableListActivity.class, new Intent().putExtra("index", "0")).setup();
        RecyclerView list = c.get().findViewById(R.id.swipe_target);
        // This account has exactly one started project, and its label shows the target was
        // reached.
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1));
        View project = Lists.row(list, 0);
        assertEquals("募捐成功", ((TextView) project.findViewById(R.id.tv_label)).getText().toString());
        click(project.findViewById(R.id.tv_apply));
        Intent next = started(c.get());
        // The apply button passes itemStatue "7" to the form, along with the project.
        assertEquals("7", next.getStringExtra("itemStatue"));

        ApplyToUseActivity apply = Robolectric.buildActivity(ApplyToUseActivity.class, next).setup().get();
        // The amount field arrives filled with "1000.00", the sum to apply for.
        assertEquals("1000.00", ((EditText) apply.findViewById(R.id.edt_money)).getText().toString());
        Spinner banks = apply.findViewById(R.id.sp_bankName);
        // The bank spinner fills after a server reply, so the test waits until an item is
        // selected.
        assertTrue(waitFor(() -> banks.getSelectedItem() != null));
        assertEquals("中国工商银行", banks.getSelectedItem());
        type(apply, R.id.edt_use, "买二十床冬被");
        type(apply, R.id.edt_childBankName, "杭州文三路支行");
        type(apply, R.id.edt_userName, "小鲜");
        type(apply, R.id.edt_bankAccount, "6222020200112233445");
        type(apply, R.id.edt_idCard, "330106199005200011");
        type(apply, R.id.edt_tel, "13800138000");
        // CAMERA is granted first so the photo dialog's first item can start the capture activity
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Row 0 of the photo grid opens a SelectDialog, and its item 0 leads to the camera.
        click(Lists.row(apply.findViewById(R.id.recyclerView), 0));
        ((SelectDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 0, 0);
        Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
        // The result carries a 300×200 bitmap under "data". Once it is handled, the photo grid
        // holds two items.
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        RecyclerView photos = apply.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> photos.getAdapter().getItemCount() == 2));
        click(apply.findViewById(R.id.tv_apply));
        // The toast text is the failure message. The lambda checks that the intent and its
        // component are non-null before comparing class names.
        assertTrue(Ui.toast(), waitFor(() -> {
            Intent done = started(apply);
            return done != null && done.getComponent() != null && ApplySuccessActivity.class.getName().equals(done.getComponent().getClassName());
        }));

        // Pausing and resuming makes the list show fresh data, after which the project's applying
        // marker is visible.
        c.pause().resume();
        assertTrue(waitFor(() -> Lists.row(list, 0).findViewById(R.id.tv_applying).getVisibility() == View.VISIBLE));
        click(Lists.row(list, 0).findViewById(R.id.tv_record));
        // The record screen is built from the intent the record button started.
        ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class, started(c.get())).setup().get();
        RecyclerView applications = records.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> applications.getAdapter().getItemCount() == 1));
        // texts() joins the row's visible text into one string, which must hold the amount and the
        // pending status.
        String record = texts(Lists.row(applications, 0));
        assertTrue(record, record.contains("1000.00元") && record.contains("申请中"));
        // the reason shows with a refusal only, but the row holds it
        assertEquals("原因：买二十床冬被", ((TextView) Lists.row(applications, 0).findViewById(R.id.tv_reason)).getText().toString());
    }

    @Test
    public void theApplicationShowsTheProjectAndNeedsAnAmount() {
        Accounts.signIn();
        ApplyToUseActivity apply = Robolectric.buildActivity(ApplyToUseActivity.class,
                new Intent().putExtra("itemId", "c901").putExtra("beingMoney", "0")).setup().get();
        // The reason text is filled from the project loaded for itemId c901.
        assertTrue(waitFor(() -> text(apply, R.id.tv_reason).equals("山区孩子的午餐")));
        ((EditText) apply.findViewById(R.id.edt_money)).setText("");
        // With the prefilled amount cleared, the submit check stops at the amount, even though the
        // other fields are empty too.
        click(apply.findViewById(R.id.tv_apply));
        assertEquals("提现金额不能为空！", Ui.toast());
    }
}
