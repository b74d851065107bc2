package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.CardModule.CardConfirmActivity;
import com.lorvabex.im.activity.ChatActivity;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.testing.Ui;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The shop details page, opened with the shopId its callers put in. */
public class ShopDetailsActivityTest extends AppTestCase {

    /**
     * Passes shopId as a string extra and returns only after the shop name has text, so every test
     * starts from a loaded page; a page that never loads fails here.
     */
    private ShopDetailsActivity open(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("shopId", shopId);
        ShopDetailsActivity screen = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> text(screen, R.id.tv_storeDetail_name).length() > 0));
        return screen;
    }

    /**
     * Reads a TextView's current text as a plain String for comparison.
     */
    private static String text(ShopDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopAndItsPhotosOpenFullScreen() {
        ShopDetailsActivity screen = open("1");
        assertEquals("老杭州火锅", text(screen, R.id.tv_storeDetail_name));
        assertEquals("火锅 人均88元", text(screen, R.id.tv_storeDetail_onePersonPrice));
        // Spaces are removed before comparing, so only the address characters matter.
        assertEquals("杭州市西湖区文三路88号", text(screen, R.id.tv_goBaiduLocation).replace(" ", ""));
        assertEquals("营业时间 10:00-23:00", text(screen, R.id.tv_do_business_time));
        assertTrue(text(screen, R.id.tv_commentPersonNum).matches("用户评价\\([2-9]人\\)")); // other tests may add comments
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        // the shop's unclaimed red packets show their sign
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_pl_red_sign).getVisibility());

        ViewPager gallery = screen.findViewById(R.id.mGalleryView);
        // Gallery pages arrive after the load, so the test waits for the first one before tapping
        // it.
        assertTrue(waitFor(() -> gallery.getChildCount() > 0));
        click(gallery.getChildAt(0));
        Intent photos = started(screen);
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        // The photo list comes back as a Serializable extra and is cast unchecked to
        // List<PhotoInfo>; all five photos go to the viewer.
        assertEquals(5, ((List<PhotoInfo>) photos.getSerializableExtra("list")).size());

        click(screen.findViewById(R.id.iv_call));
        // The call button starts an intent whose data is the shop's tel: URI.
        assertEquals("tel:0571-88880001", started(screen).getData().toString());
        click(screen.findViewById(R.id.iv_home_share));
        Intent share = started(screen);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("sharedUrl").endsWith("w/shopHome/shopHome.html?shopId=1"));
    }

    @Test
    public void likeFavouriteAndCardsAskForSignIn() {
        ShopDetailsActivity screen = open("2");
        // While signed out, each of the four controls leads to WxLoginActivity instead of its own
        // action, and each tap's started intent is checked in turn.
        for (int id : new int[]{R.id.text_zan_room, R.id.iv_home_collection, R.id.text_card_all, R.id.ll_eazyPay}) {
            click(screen.findViewById(id));
            assertEquals(WxLoginActivity.class.getName(), started(screen).getComponent().getClassName());
        }
    }

    @Test
    public void aLikeCountsOnceAndIsTakenBack() {
        Accounts.signIn();
        ShopDetailsActivity screen = open("2");
        // Parses the current count by dropping every non-digit, so ' 12人' gives 12.
        int likes = Integer.parseInt(text(screen, R.id.text_zan_room).replaceAll("\\D", ""));
        click(screen.findViewById(R.id.text_zan_room));
        // The label keeps a leading space and the 人 suffix, so with 12 likes the first tap must
        // show ' 13人'.
        assertTrue(waitFor(() -> text(screen, R.id.text_zan_room).equals(" " + (likes + 1) + "人")));
        click(screen.findViewById(R.id.text_zan_room));
        // A second tap by the same user takes the count back to where it started.
        assertTrue(waitFor(() -> text(screen, R.id.text_zan_room).equals(" " + likes + "人")));
    }

    @Test
    public void aFavouriteIsKeptByTheServerAndCanBeUndone() {
        Accounts.signIn();
        ShopDetailsActivity screen = open("1");
        click(screen.findViewById(R.id.iv_home_collection));
        assertTrue(waitFor(() -> "收藏成功".equals(Ui.toast())));
        // A second page for the same shop is opened, so the undo it offers follows the favourite
        // as the server now holds it, not the first page's state.
        ShopDetailsActivity again = open("1");
        click(again.findViewById(R.id.iv_home_collection));
        assertTrue(waitFor(() -> "已取消收藏".equals(Ui.toast())));
    }

    @Test
    public void signedInTheCardsQuickPayAndReportGoThrough() {
        Accounts.signIn();
        ShopDetailsActivity screen = open("1");
        click(screen.findViewById(R.id.text_card_all));
        Intent cards = started(screen);
        assertEquals(CardConfirmActivity.class.getName(), cards.getComponent().getClassName());
        // The card screen receives the same shopId the page was opened with.
        assertEquals("1", cards.getStringExtra("shopId"));

        click(screen.findViewById(R.id.ll_eazyPay));
        // Quick pay's hand-off is polled. The check passes once a started intent names
        // EazePayActivity and carries a non-empty orderNo; next is null while nothing has started.
        assertTrue(waitFor(() -> {
            Intent next = started(screen);
            return next != null && EazePayActivity.class.getName().equals(next.getComponent().getClassName())
                    && !next.getStringExtra("orderNo").isEmpty();
        }));

        click(screen.findViewById(R.id.iv_home_report));
        // The report button opens a dialog. Choosing the wrong-phone reason opens a second dialog,
        // which is then the latest one.
        Dialog report = ShadowDialog.getLatestDialog();
        click(report.getWindow().getDecorView().findViewById(R.id.tv_reportNoTell));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定商家的电话号码是错误的吗？",
                ((TextView) confirm.getWindow().getDecorView().findViewById(R.id.tv_information)).getText().toString());
        // Confirming submits the report, and the thanks toast appears asynchronously.
        click(confirm.getWindow().getDecorView().findViewById(R.id.tv_tinySure));
        assertTrue(waitFor(() -> "提交成功，感谢您的反馈".equals(Ui.toast())));
    }

    @Test
    public void chatOpensTheShopsConversationOnceImIsSignedIn() {
        Accounts.signIn();
        // Waits until the IM SDK reports login status 1 after the sign-in, before the page is
        // opened.
        assertTrue(waitFor(() -> TIMManager.getInstance().getLoginStatus() == 1));
        ShopDetailsActivity screen = open("2");
        // until the shop's IM account has come, the button dials the shop instead
        assertTrue(waitFor(() -> {
            // The tap sits inside the poll, so it repeats until a started intent opens
            // ChatActivity with a ChatInfo whose id is shop_2.
            click(screen.findViewById(R.id.to_chat));
            Intent next = started(screen);
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName())
                    && "shop_2".equals(((ChatInfo) next.getSerializableExtra("chatInfo")).getId());
        }));
    }

    @Test
    public void navigationWithoutTheAmapAppSaysItIsMissing() {
        // RECORD_AUDIO is granted to the application before the page is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShopDetailsActivity screen = open("1");
        click(screen.findViewById(R.id.tv_goBaiduLocation));
        // Asserted without waiting, because the missing-app toast is already shown by the time the
        // click returns.
        assertEquals("您尚未安装高德地图或地图版本过低", Ui.toast());
    }
}
