/*
 * Tests the two-step form for starting a charity project. stepOneFilled() opens step one, fills
 * every field with valid values and sets an end date through the date dialog. Step one checks the
 * card and phone numbers, saves the form as "charitableInfo" in preferences and starts step two.
 * Step two checks the goal, the stories and the photo, takes a camera photo and submits. On
 * success the saved form is cleared, both steps finish, and the server lists the new project for
 * user 10001 with status 2. The app drops a tap within 500 ms of the last one, so pause() sits
 * between taps that must both count.
 */
package com.lorvabex.charitable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.Views.SelectDialog;
import com.lorvabex.eshop.R;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.PlacedOrders;
import com.lorvabex.testing.Ui;
import com.lorvabex.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start a charity project, step one (who and what for) then step two (story and photo), submitted for review. */
public class StepOneActivityTest extends AppTestCase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The app takes no second tap within 500 ms of the last one, on any screen. */
    private static void pause() {
        // 600 ms leaves a margin over the 500 ms window.
        long later = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > later);
    }

    private static StepOneActivity stepOneFilled() {
        StepOneActivity one = Robolectric.buildActivity(StepOneActivity.class).setup().get();
        type(one, R.id.edt_name, "青禾助学会");
        type(one, R.id.edt_card, "91330100MA2000000X");
        type(one, R.id.edt_tel, "13800138000");
        type(one, R.id.edt_use, "买课本");
        type(one, R.id.edt_lastWay, "转给下一个项目");
        type(one, R.id.edt_targetGroup, "山区学生");
        click(one.findViewById(R.id.tv_endDate));
        // The date dialog's content holds a bar as its first child. Child 2 of the bar's first
        // group is clicked to set the date, as the non-empty text checked later shows.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(((ViewGroup) bar.getChildAt(0)).getChildAt(2));
        return one;
    }

    @Test
    public void bothStepsCheckTheFormThenSubmitTheProjectWithItsPhoto() throws Exception {
        Accounts.signIn();
        StepOneActivity one = stepOneFilled();
        assertTrue(((TextView) one.findViewById(R.id.tv_endDate)).getText().length() > 0);
        click(one.findViewById(R.id.tv_next));
        Intent next = started(one);
        assertEquals(StepTwoActivity.class.getName(), next.getComponent().getClassName());
        // Step one stores its form as JSON in preferences, with the name under bodyName.
        assertTrue(PreferenceUtils.getPrefString(one, "charitableInfo", "").contains("\"bodyName\":\"青禾助学会\""));

        StepTwoActivity two = Robolectric.buildActivity(StepTwoActivity.class, next).setup().get();
        // This pause keeps the step-one tap from swallowing the first step-two tap.
        pause();
        type(two, R.id.edt_money, "5000");
        type(two, R.id.edt_title, "给孩子买课本");
        type(two, R.id.edt_desc, "山里缺少课本");
        LinearLayout stories = two.findViewById(R.id.ll_TextAndImage);
        // Each story block in the layout gets a numbered text. The three-character string means
        // this works for at most three blocks.
        for (int i = 0; i < stories.getChildCount(); i++) {
            ((EditText) stories.getChildAt(i).findViewById(R.id.edt_story)).setText("第" + "一二三".charAt(i) + "段故事");
        }
        click(two.findViewById(R.id.tv_apply));
        // Every text is valid, yet submitting stops because no photo was added.
        assertEquals("请添加项目照片", Ui.toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(two.findViewById(R.id.iv_image));
        ((SelectDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 0, 0);
        Intent camera = shadowOf(two).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        shadowOf(two).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView image = two.findViewById(R.id.iv_image);
        assertTrue(waitFor(() -> image.getContentDescription() != null));
        // After the upload, the content description holds the uploaded image's path followed by
        // two "&"-separated numbers. The part before the first "&" is later compared with the
        // stored itemPhoto.
        assertTrue(image.getContentDescription().toString().matches(".*/img/upload\\d+\\.png&\\d+&\\d+"));

        pause();
        click(two.findViewById(R.id.tv_apply));
        assertTrue(waitFor(() -> "项目已提交，请等待审核！".equals(Ui.toast())));
        // A successful submit empties the saved form, so the next project starts blank.
        assertEquals("", PreferenceUtils.getPrefString(two, "charitableInfo", ""));
        assertTrue(waitFor(two::isFinishing));
        assertTrue(one.isFinishing());
        // The server returns the user's projects as an array, and the newest is taken from its
        // end.
        JSONArray mine = (JSONArray) PlacedOrders.call("charity/itemprofile/itemByUserId", new JSONObject().put("userId", "10001"));
        JSONObject project = mine.getJSONObject(mine.length() - 1);
        assertEquals("给孩子买课本", project.getString("title"));
        assertEquals(2, project.getInt("itemStatus")); // under review
        assertEquals(image.getContentDescription().toString().split("&")[0], project.getString("itemPhoto"));
    }

    @Test
    public void stepOneChecksTheCardAndPhoneNumbers() {
        Accounts.signIn();
        StepOneActivity one = stepOneFilled();
        // "1234" fails the card rule. After a valid card is restored, the seven-digit phone number
        // is refused.
        type(one, R.id.edt_card, "1234");
        click(one.findViewById(R.id.tv_next));
        assertEquals("请输入正确的证件号！", Ui.toast());
        type(one, R.id.edt_card, "91330100MA2000000X");
        type(one, R.id.edt_tel, "1380013");
        // This pause follows the first refused tap, so the second tap is not dropped.
        pause();
        click(one.findViewById(R.id.tv_next));
        assertEquals("手机号输入不正确！", Ui.toast());
        // Neither refused tap starts step two.
        assertNull(started(one));
    }

    @Test
    public void stepTwoRefusesAGoalUnderOneThousand() {
        Accounts.signIn();
        StepOneActivity one = stepOneFilled();
        click(one.findViewById(R.id.tv_next));
        StepTwoActivity two = Robolectric.buildActivity(StepTwoActivity.class, started(one)).setup().get();
        // 999 is just under the 1000 minimum that step two enforces.
        type(two, R.id.edt_money, "999");
        pause();
        click(two.findViewById(R.id.tv_apply));
        assertEquals("筹款金额不能小于1000元", Ui.toast());
    }
}
