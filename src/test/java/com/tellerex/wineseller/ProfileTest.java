/*
 * Robolectric tests for the seller's user center, registration info, avatar, licence and ID card
 * images, and qualifications, run against a test server with native graphics so images are real
 * bitmaps whose pixels can be read. Robolectric does not start the screens an activity launches,
 * so open builds each next screen from the intent the current one started, and back replays the
 * lifecycle of returning to a screen so it reloads. Images are written as small one-colour PNGs
 * and handed to the app as a gallery result. Checks then compare colours with a tolerance, or
 * bytes exactly, against what the screens show and what the server stores.
 */
package com.tellerex.wineseller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tellerex.wineseller.ui.BankCardInfoActivity;
import com.tellerex.wineseller.ui.BusinessLicenceActivity;
import com.tellerex.wineseller.ui.ChangePassword;
import com.tellerex.wineseller.ui.CorporateCardActivity;
import com.tellerex.wineseller.ui.FeedBackActivity;
import com.tellerex.wineseller.ui.MainActivity;
import com.tellerex.wineseller.ui.QualificationAddActivity;
import com.tellerex.wineseller.ui.QualificationsActivity;
import com.tellerex.wineseller.ui.QualificationsEdtActivity;
import com.tellerex.wineseller.ui.RegisterManagerActivity;
import com.tellerex.wineseller.ui.Setting;
import com.tellerex.wineseller.ui.UpdateInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: user center (J25), registration info (J26), avatar (J27), licence and ID card images (J28, J29), qualifications (J24). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends JobSupport {

    // ---- helpers (SettingsTest uses them too) ----

    /** A server call made with the signed-in seller's token, as the app's earlier screens would. */
    static JSONObject asSeller(String api, String method, String... kv) throws Exception {
        // Builds the same api=...&method=... query the money tests pass as one string.
        return callAs(PreferencesUtils.getString("seller_token"), "api=" + api + "&method=" + method, kv);
    }

    /** The 我的 tab, once its seller info has arrived. */
    static View userCenter(MainActivity main) {
        main.findViewById(R.id.view_menu_userRL).performClick();
        // Waits until the tab's header row is visible and the application has loaded the seller's
        // info, which the rows depend on.
        waitFor(() -> main.findViewById(R.id.infoRel) != null && main.findViewById(R.id.infoRel).isShown()
                && SellerApplication.getInstance().getSellerInfo() != null);
        // The root view lets callers reach every row of the tab, not only the header.
        return main.findViewById(R.id.infoRel).getRootView();
    }

    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Takes the intent the current screen started, checks it targets the expected class, and
        // builds that screen from the same intent so its extras arrive.
        Intent intent = waitForStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Back on the screen after the one it opened has closed. */
    static void back(ActivityController<?> c) {
        // Replays pause, stop, restart, start and resume, so a screen that reloads when it comes
        // back to the front refreshes as it would once the screen it opened has finished.
        c.pause().stop().restart().start().resume();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A small one-colour image file, as the gallery has it. */
    static File imageFile(int color) throws Exception {
        // A 40 by 40 bitmap filled with one colour; PNG is lossless, so the colour survives the
        // file exactly.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps the view, chooses the album in the app's picker dialog and answers with the file as the gallery would. */
    static void pick(Activity a, int tapId, File file) {
        a.findViewById(tapId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Chooses the album option of the picker dialog.
        d.findViewById(R.id.dialog_updateIcon_pictureTv).performClick();
        // The gallery request is taken off the pending results so its intent can be answered
        // below.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(gallery, shadowOf(a).getNextStartedActivity()); // off the started screens too: later waits see only new ones
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answers as the gallery would, with the file's URI as the picked image.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The centre colour of the bitmap an ImageView shows, or 0 when it shows none. */
    static int shown(ImageView v) {
        Drawable d = v.getDrawable();
        // No bitmap shown (nothing loaded yet) gives 0, which is far from the colours the tests
        // use.
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static boolean near(int c1, int c2) {
        // Sums the red, green and blue differences and ignores alpha; for example pure red against
        // (250, 10, 5) gives 5 + 10 + 5 = 20, under 30, so scaling or decoding noise still counts
        // as the same colour.
        return Math.abs(Color.red(c1) - Color.red(c2)) + Math.abs(Color.green(c1) - Color.green(c2)) + Math.abs(Color.blue(c1) - Color.blue(c2)) < 30;
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body so stored images can be decoded or compared byte for
            // byte.
            return in.readAllBytes();
        }
    }

    /** Taps the grid's item that shows the text. */
    static void tapItem(ViewGroup grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (texts(grid.getChildAt(i)).contains(text)) {
                grid.getChildAt(i).performClick();
                return;
            }
        // Lists every item's text in the failure, so a missing item shows what the grid held
        // instead.
        throw new AssertionError("no item " + text + " in " + texts(grid));
    }

    static ActivityController<RegisterManagerActivity> registerInfo(MainActivity main) {
        userCenter(main).findViewById(R.id.infoRel).performClick();
        ActivityController<RegisterManagerActivity> c = open(main, RegisterManagerActivity.class);
        // Waits for the seller name field, which is filled only once the seller info has arrived.
        waitFor(() -> SellerApplication.getInstance().getSellerInfo() != null && text(c.get(), R.id.tvSellerName).length() > 0);
        return c;
    }

    // ---- J25 ----

    @Test
    public void userCenterShowsStoreAndAvatarAndOpensItsRows() throws Exception {
        MainActivity main = signInApprovedSeller();
        // The store name and avatar are set on the server before the tab is opened, so its first
        // load shows them.
        asSeller("customer", "set_seller_info", "store[name]", "山谷小酒馆", "company[name]", "山谷酒业有限公司");
        asSeller("customer", "set_seller_avatar", "avatar", "icon/me.png");
        View me = userCenter(main);
        waitFor(() -> "山谷小酒馆".equals(((TextView) me.findViewById(R.id.info_companyTv)).getText().toString()));
        // The expected colour is read from the server's own copy of the avatar rather than
        // assumed.
        byte[] png = fetch(server.host() + "/icon/me.png");
        int avatar = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(20, 20);
        ImageView head = me.findViewById(R.id.info_avatarIv);
        waitFor(() -> near(shown(head), avatar));

        // Rows and the screens they open are paired by index.
        int[] rows = {R.id.infoRel, R.id.bankCardManage, R.id.changePassword, R.id.setting, R.id.feedback};
        Class<?>[] screens = {RegisterManagerActivity.class, BankCardInfoActivity.class, ChangePassword.class, Setting.class, FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            // Each tap must start the matching screen; the screens themselves are not built.
            assertEquals(screens[i].getName(), waitForStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void subAccountHidesBankCardAndHeadRow() throws Exception {
        String parent = newApprovedSeller(), sub = newMobile();
        // The sub-account is created by the platform under an approved parent seller and signs in
        // with its own mobile.
        assertEquals("success", call("api=platform&method=add_sub_account", "parent", parent, "mobile", sub, "password", PASSWORD).getString("status"));
        MainActivity main = (MainActivity) signIn(sub, PASSWORD);
        main.findViewById(R.id.view_menu_userRL).performClick();
        // For a sub-account the bank card row is hidden, which is waited for once the tab is
        // shown.
        waitFor(() -> main.findViewById(R.id.bankCardManage) != null && main.findViewById(R.id.bankCardManage).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.arrow_white).getVisibility());
        // The header row cannot be tapped, so the registration info is out of reach, while
        // changing the password stays available.
        assertFalse(main.findViewById(R.id.infoRel).isClickable());
        assertTrue(main.findViewById(R.id.changePassword).isShown());
    }

    // ---- J26 ----

    @Test
    public void registrationInfoShowsServerFieldsAndEditsThem() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        // Seeds every field the registration screen shows, so each can be compared below.
        asSeller("customer", "set_seller_info", "store[name]", "山谷小酒馆", "company[name]", "山谷酒业有限公司", "company[short_name]", "山谷",
                "company[linkman_phone]", "13711112222", "company[company_phone]", "02088889999", "company[legal_person]", "王五",
                "company[starting_price]", "50");
        ActivityController<RegisterManagerActivity> c = registerInfo(main);
        RegisterManagerActivity reg = c.get();
        int[] ids = {R.id.tvSellerName, R.id.tvShortName, R.id.tvLinkPhone, R.id.tvCompanyName, R.id.tvCompanyPhone, R.id.tvLegalMan, R.id.tvStartingPrice};
        String[] shown = {"山谷小酒馆", "山谷", "13711112222", "山谷酒业有限公司", "02088889999", "王五", "50"};
        // Each id is compared with the value at the same index.
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(reg, ids[i]));

        // short name: sent at once, shown on return
        reg.findViewById(R.id.relShortName).performClick();
        UpdateInfoActivity edit = open(reg, UpdateInfoActivity.class).get();
        TextView field = edit.findViewById(R.id.updateInfo_infoEdt);
        assertEquals("山谷", field.getText().toString());
        // A single space counts as empty and is refused.
        field.setText(" ");
        edit.findViewById(R.id.baseTitle_rightTv).performClick();
        // Read without waiting, so these refusals are expected within the click itself.
        assertEquals("卖家简称不能为空", toast());
        field.setText("谷");
        edit.findViewById(R.id.baseTitle_rightTv).performClick();
        assertEquals("卖家简称不能少于2位", toast());
        // Gives any request time to run; the screen staying open shows nothing was saved.
        idleFor(500);
        assertFalse(edit.isFinishing());
        field.setText("山谷酒行");
        edit.findViewById(R.id.baseTitle_rightTv).performClick();
        // A valid short name is saved straight away and the edit screen closes.
        waitFor(edit::isFinishing);
        back(c);
        // The returning screen reloads and shows the new short name without any approval.
        waitFor(() -> text(reg, R.id.tvShortName).equals("山谷酒行"));

        // company name: sent for review, shown after the platform approves it
        reg.findViewById(R.id.relCompanyName).performClick();
        UpdateInfoActivity company = open(reg, UpdateInfoActivity.class).get();
        ((TextView) company.findViewById(R.id.updateInfo_infoEdt)).setText("山谷新酒业有限公司");
        company.findViewById(R.id.baseTitle_rightTv).performClick();
        // A company name change is only submitted; the toast says it takes effect after approval.
        assertEquals("您的资料已经提交审核，需要提交审核通过之后才能生效！", toast());
        waitFor(company::isFinishing);
        // The platform approves the pending change; only then may the screen show the new name.
        assertEquals("success", call("api=platform&method=review_change", "mobile", mobile, "decision", "approve").getString("status"));
        back(c);
        waitFor(() -> text(reg, R.id.tvCompanyName).equals("山谷新酒业有限公司"));
    }

    // ---- J27 ----

    @Test
    public void avatarIsPickedCroppedUploadedAndShown() throws Exception {
        MainActivity main = signInApprovedSeller();
        asSeller("customer", "set_seller_info", "store[name]", "山谷小酒馆", "company[name]", "山谷酒业有限公司");
        RegisterManagerActivity reg = registerInfo(main).get();
        // The picked image is blue and the crop result red, so seeing red proves the crop result
        // is what gets used.
        pick(reg, R.id.relHead, imageFile(Color.BLUE));
        // After a picked image the screen asks for a crop, which the test answers itself.
        Intent crop = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(crop, shadowOf(reg).getNextStartedActivity());
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The cropped image comes back as a bitmap in the data extra.
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> near(shown(reg.findViewById(R.id.imgHead)), Color.RED));
        // The avatar's address is read from the seller info the server now returns.
        String url = asSeller("customer", "get_seller_info").getJSONObject("info").getJSONObject("base")
                .getJSONObject("customer").getString("midentity_avatar");
        byte[] stored = fetch(url);
        // The stored image is checked at its centre, (50, 50) of the 100 by 100 crop.
        assertTrue(near(BitmapFactory.decodeByteArray(stored, 0, stored.length).getPixel(50, 50), Color.RED));
    }

    // ---- J28, J29 ----

    /** Opens the screen from the registration info row, saves unchanged (refused), uploads a new image and saves it for review. */
    static void replaceImage(int row, Class<? extends Activity> cls, String refused, int tapId, int imageId, String field) throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        asSeller("customer", "set_seller_info", "store[name]", "山谷小酒馆", "company[name]", "山谷酒业有限公司");
        RegisterManagerActivity reg = registerInfo(main).get();
        reg.findViewById(row).performClick();
        Activity screen = open(reg, cls).get();
        // Saving before changing anything is refused with the screen's own message and the screen
        // stays open.
        screen.findViewById(R.id.baseTitle_rightTv).performClick();
        assertEquals(refused, toast());
        assertFalse(screen.isFinishing());

        File photo = imageFile(Color.GREEN);
        pick(screen, tapId, photo);
        // The new image is shown once the picked file has been handled.
        waitFor(() -> near(shown(screen.findViewById(imageId)), Color.GREEN));
        screen.findViewById(R.id.baseTitle_rightTv).performClick();
        // A save with a new image closes the screen and submits the change for approval.
        waitFor(screen::isFinishing);
        assertEquals("您的资料已经提交审核，需要提交审核通过之后才能生效！", toast());
        // Approving the change returns the seller's data, where field names the stored image's
        // address.
        String image = call("api=platform&method=review_change", "mobile", mobile, "decision", "approve").getJSONObject("info").getString(field);
        // The stored image must be byte for byte the file that was picked, so it is kept as sent.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(image));
    }

    @Test
    public void businessLicenceIsUploadedAndSentForReview() throws Exception {
        // Each screen has its own refusal text, so the expected message is passed in.
        replaceImage(R.id.relLicense, BusinessLicenceActivity.class, "您没有修改任何内容！", R.id.uploadTv, R.id.businessLicence_iv, "business_license_image");
    }

    @Test
    public void idCardImageIsUploadedAndSentForReview() throws Exception {
        replaceImage(R.id.relIdCard, CorporateCardActivity.class, "您没有修改任何内容", R.id.positiveTv, R.id.corporateCard_ivLeft, "identity_card_1_image");
    }

    // ---- J24 ----

    static ActivityController<QualificationsActivity> qualifications(MainActivity main) {
        // The qualifications tile appears once the home grid has loaded.
        waitFor(() -> texts(main.findViewById(R.id.home_functionArea)).contains("资质管理"));
        tapItem(main.findViewById(R.id.home_functionArea), "资质管理");
        return open(main, QualificationsActivity.class);
    }

    static String grid(Activity a) {
        // Joins the grid items' texts; a grid of items a and b reads "a | b |".
        return texts(a.findViewById(R.id.gvQaulification));
    }

    @Test
    public void qualificationsAreListedAddedEditedAndRemoved() throws Exception {
        MainActivity main = signInApprovedSeller();
        ActivityController<QualificationsActivity> c = qualifications(main);
        QualificationsActivity list = c.get();
        // A new seller starts with these three qualifications.
        waitFor(() -> grid(list).equals("营业执照 | 酒类流通许可证 | 食品经营许可证 |"));

        list.findViewById(R.id.baseTitle_rightTv).performClick();
        QualificationAddActivity add = open(list, QualificationAddActivity.class).get();
        pick(add, R.id.relAdd, imageFile(Color.CYAN));
        // The image view becomes visible once a picture has been picked.
        waitFor(() -> add.findViewById(R.id.img).getVisibility() == View.VISIBLE);
        ((TextView) add.findViewById(R.id.edtAdd)).setText("卫生许可证");
        add.findViewById(R.id.tvSave).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        back(c);
        waitFor(() -> grid(list).contains("卫生许可证"));
        ViewGroup gv = list.findViewById(R.id.gvQaulification);
        // The new item is the fourth and last, and it shows the cyan image that was picked.
        waitFor(() -> gv.getChildCount() == 4 && near(shown(gv.getChildAt(3).findViewById(R.id.imgQualiction)), Color.CYAN));

        tapItem(gv, "卫生许可证");
        // Tapping an item opens the edit screen for it.
        QualificationsEdtActivity edit = open(list, QualificationsEdtActivity.class).get();
        waitFor(() -> text(edit, R.id.edtAdd).equals("卫生许可证"));
        pick(edit, R.id.img, imageFile(Color.MAGENTA));
        waitFor(() -> near(shown(edit.findViewById(R.id.img)), Color.MAGENTA));
        ((TextView) edit.findViewById(R.id.edtAdd)).setText("餐饮服务许可证");
        edit.findViewById(R.id.tvSave).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        back(c);
        // The renamed item stays in the fourth place and now shows the magenta image.
        waitFor(() -> grid(list).contains("餐饮服务许可证") && !grid(list).contains("卫生许可证")
                && near(shown(gv.getChildAt(3).findViewById(R.id.imgQualiction)), Color.MAGENTA));

        tapItem(gv, "营业执照");
        QualificationsEdtActivity remove = open(list, QualificationsEdtActivity.class).get();
        waitFor(() -> text(remove, R.id.edtAdd).equals("营业执照"));
        // On the edit screen the cancel button is labelled as delete and removes the item.
        assertEquals("删除", text(remove, R.id.tvCancel));
        remove.findViewById(R.id.tvCancel).performClick();
        waitFor(remove::isFinishing);
        assertEquals("删除成功", toast());
        back(c);
        // The remaining items keep their order, with the renamed one last.
        waitFor(() -> grid(list).equals("酒类流通许可证 | 食品经营许可证 | 餐饮服务许可证 |"));
    }

    /** A pull-up that fails (no network) leaves its page to the next pull-up: no rows are skipped. */
    @Test
    public void failedPullUpLoadsTheSamePageNextTime() throws Exception {
        MainActivity main = signInApprovedSeller();
        for (int i = 1; i <= 20; i++) asSeller("product_license", "add_license_item", "name", "证照" + i); // 23 with the 3 seeded
        QualificationsActivity list = qualifications(main).get();
        GridView gv = list.findViewById(R.id.gvQaulification);
        // The first page holds 10 items.
        waitFor(() -> gv.getAdapter().getCount() == 10);
        networkGone();
        try {
            pullUp(list.findViewById(R.id.scroll_view));
            waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
        } finally {
            // The finally puts the server back even when the wait fails.
            pointAt(server);
        }
        pullUp(list.findViewById(R.id.scroll_view));
        waitFor(() -> gv.getAdapter().getCount() > 10);
        // Exactly one more page of 10 came in, giving 20.
        assertEquals(20, gv.getAdapter().getCount());
        // With the items in order, page one ends at 证照7 and page two starts at 证照8; seeing them
        // next to each other shows the failed page was fetched again, not skipped.
        assertTrue(grid(list), grid(list).contains("证照7 | 证照8 |"));
    }

    /** Scrolls to the end, then drags up past it, as a finger pulling up for more. */
    static void pullUp(PullToRefreshScrollView ptr) {
        ScrollView sv = ptr.getRefreshableView();
        // Scrolls to the bottom of the scroll view's content, then waits for the scroll to settle.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        idleFor(500);
        // Drags from 80% of the view's height upward by 60% of it.
        drag(ptr, ptr.getHeight() * 0.8f, -ptr.getHeight() * 0.6f);
    }

    @Test
    public void noQualificationsShowsTheEmptyView() throws Exception {
        MainActivity main = signInApprovedSeller();
        // Removes every item, including the three a new seller starts with.
        org.json.JSONArray items = asSeller("product_license", "get_license_items").getJSONObject("info").getJSONArray("items");
        for (int i = 0; i < items.length(); i++)
            asSeller("product_license", "remove_license_item", "id", items.getJSONObject(i).getString("license_id"));
        QualificationsActivity list = qualifications(main).get();
        // With no items the placeholder view is shown and the scroll view holding the grid is
        // hidden.
        waitFor(() -> list.findViewById(R.id.relDefault).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.scroll_view).getVisibility());
    }
}
