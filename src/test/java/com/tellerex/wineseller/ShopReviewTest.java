/*
 * Takes sellers through registration, shop information, certificate upload and the review-state
 * screen, while platform review_seller calls decide the review and the app's polling reacts to it.
 * The helpers read Robolectric's shared toast, dialog and started-intent queues, so each click is
 * followed by reading the newest toast, dialog or intent before the next action. Both tests that
 * fill in a region call startAsLaunchDoes first, so the region rows are stored before pickRegion
 * opens the dialog. Server state is checked through mine and seller, which call the server with
 * the token the app saved in preferences.
 */
package com.tellerex.wineseller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.gson.JsonObject;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.service.RegionService;
import com.tellerex.wineseller.ui.AuditStateActivity;
import com.tellerex.wineseller.ui.LoginActivity;
import com.tellerex.wineseller.ui.MainActivity;
import com.tellerex.wineseller.ui.PerfectInformationAcivity;
import com.tellerex.wineseller.ui.RegisterActivity;
import com.tellerex.wineseller.ui.UploadPhotokingActivity;
import com.tellerex.wineseller.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 shop information, J6 certificates, J7 the review state. Native graphics: ImageView.setImageURI decodes the picked file. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopReviewTest extends JobSupport {

    /** register -> shop info -> certificates -> pending -> denied -> note -> modify -> pending -> approved -> main. */
    @Test
    public void newSellerGoesThroughReviewToMain() throws Exception {
        String mobile = newMobile();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Registration's startup queued the RegionService start; running it here stores the
        // regions that pickRegion needs later.
        startAsLaunchDoes(reg);
        type(reg, R.id.register_phoneEdt, mobile);
        shadowOf(reg).setCurrentFocus(reg.findViewById(R.id.register_phoneEdt));
        reg.findViewById(R.id.register_getCodeTv).performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The register-type code is read back from the server through a platform call instead of
        // from an SMS.
        type(reg, R.id.register_VarifyEdt, call("api=platform&method=last_sms_code", "mobile", mobile, "type", "register")
                .getJSONObject("info").getString("code"));
        type(reg, R.id.register_passwordEdt, PASSWORD);
        type(reg, R.id.register_confirmPasswordEdt, PASSWORD);
        type(reg, R.id.register_invateCodeEdt, "1");
        ((android.widget.CheckBox) reg.findViewById(R.id.register_checkBox)).setChecked(true);
        reg.findViewById(R.id.register_registerBtn).performClick();
        PerfectInformationAcivity info = follow(reg, PerfectInformationAcivity.class);

        fillShopInfo(info);
        // Rows 1, 1, 1 on the three wheels give 广东省, 深圳市, 福田区, as the assertion below confirms.
        pickRegion(info, 1, 1, 1);
        assertEquals("广东省 深圳市 福田区", text(info, R.id.PInformation_provinceTv) + " " + text(info, R.id.PInformation_cityTv)
                + " " + text(info, R.id.PInformation_regionTv));
        info.findViewById(R.id.PInformation_nextBtn).performClick();
        UploadPhotokingActivity up = follow(info, UploadPhotokingActivity.class);
        // Two pictures come from the gallery and one from the camera, so both answer paths of
        // pickImage reach the server.
        pickImage(up, R.id.upLoadPhotoking_companyPhotoLayout, true);
        pickImage(up, R.id.upLoadPhotoking_cardPhoto1, true);
        pickImage(up, R.id.upLoadPhotoking_cardPhoto2, false);
        up.findViewById(R.id.upLoadPhotoking_submitBtn).performClick();
        AuditStateActivity audit = follow(up, AuditStateActivity.class);
        assertEquals("审核中", text(audit, R.id.baseTitle_milddleTv));
        assertEquals("pending", seller().get("review_status").getAsString());
        JsonObject company = mine("get_seller_info").getAsJsonObject("base").getAsJsonObject("company");
        // The region picked on the wheels is stored as region_id 222, alongside the typed company
        // fields.
        assertEquals("222", company.get("region_id").getAsString());
        assertEquals("深圳品鉴酒业有限公司", company.get("company_name").getAsString());
        assertEquals("0755-12345678", company.get("company_phone").getAsString());
        // Empty values are skipped, and duplicates collapse in the set, so a size of 3 needs three
        // distinct non-empty uploads.
        java.util.Set<String> media = new java.util.HashSet<>();
        for (String k : new String[]{"business_license", "identity_card_1", "identity_card_2"})
            if (!company.get(k).getAsString().isEmpty()) media.add(company.get(k).getAsString());
        assertEquals(3, media.size()); // each picked image uploaded into its own slot

        // the platform denies with a note; the next poll shows it
        call("api=platform&method=review_seller", "mobile", mobile, "decision", "denied", "note", "营业执照不清晰");
        // Advances the clock 15 s so the audit screen's next poll runs and picks up the denial.
        idleFor(15000);
        waitFor(() -> text(audit, R.id.auditStat_failWhyTv).equals("原因：营业执照不清晰"));
        assertEquals("未通过审核", text(audit, R.id.baseTitle_milddleTv));
        audit.findViewById(R.id.auditState_updateInfoBtn).performClick();
        PerfectInformationAcivity again = follow(audit, PerfectInformationAcivity.class);
        // The form is refilled from the server after it opens, so the test waits for the seller
        // name before reading the other fields.
        waitFor(() -> text(again, R.id.PInformation_sellerNameEdt).equals("品鉴酒行"));
        assertEquals("深圳品鉴酒业有限公司 广东省 深圳市 福田区", text(again, R.id.PInformation_compangNameEdt) + " "
                + text(again, R.id.PInformation_provinceTv) + " " + text(again, R.id.PInformation_cityTv) + " "
                + text(again, R.id.PInformation_regionTv));
        // Only the street changes; every other field keeps its prefilled value.
        type(again, R.id.PInformation_addressEdt, "福华路88号");
        again.findViewById(R.id.PInformation_nextBtn).performClick();
        UploadPhotokingActivity up2 = follow(again, UploadPhotokingActivity.class);
        // No picture is picked again, yet the submit still goes through and returns the seller to
        // pending, so the earlier uploads carry over.
        up2.findViewById(R.id.upLoadPhotoking_submitBtn).performClick();
        AuditStateActivity audit2 = follow(up2, AuditStateActivity.class);
        assertEquals("pending", seller().get("review_status").getAsString());
        assertEquals("福华路88号", mine("get_seller_info").getAsJsonObject("base").getAsJsonObject("company")
                .get("company_street").getAsString());

        // the platform approves; the next poll opens the main screen
        call("api=platform&method=review_seller", "mobile", mobile, "decision", "approve");
        idleFor(15000);
        // After approval, the next poll must open MainActivity from the audit screen.
        follow(audit2, MainActivity.class);
    }

    /** An on_hold seller signs in to the shop info; its checks, then the certificates' checks. */
    @Test
    public void shopInfoAndCertificatesRefuseBadInput() throws Exception {
        String mobile = newSeller();
        Activity first = signIn(mobile, PASSWORD);
        // A seller created by newSeller has status on_hold, so sign-in lands on the shop
        // information screen.
        assertTrue(first instanceof PerfectInformationAcivity);
        PerfectInformationAcivity info = (PerfectInformationAcivity) first;
        startAsLaunchDoes(info);
        fillShopInfo(info);
        // fillShopInfo leaves the region empty, so the region check is the first one to refuse.
        assertRefused(info, R.id.PInformation_nextBtn, "请选择所在地区!");
        pickRegion(info, 2, 1, 1);
        assertEquals("浙江省 宁波市 江北区", text(info, R.id.PInformation_provinceTv) + " " + text(info, R.id.PInformation_cityTv)
                + " " + text(info, R.id.PInformation_regionTv));
        // A one-character short name is refused; "品鉴" (two characters) then passes.
        type(info, R.id.PInformation_sellerShortEdt, "品");
        assertRefused(info, R.id.PInformation_nextBtn, "卖家简称不能少于2位");
        type(info, R.id.PInformation_sellerShortEdt, "品鉴");
        // "12345" is refused, while "075512345678" is accepted even though it has no hyphen.
        type(info, R.id.PInformation_companyPhoneEdt, "12345");
        assertRefused(info, R.id.PInformation_nextBtn, "企业电话格式不正确!");
        type(info, R.id.PInformation_companyPhoneEdt, "075512345678");
        info.findViewById(R.id.PInformation_nextBtn).performClick();
        UploadPhotokingActivity up = follow(info, UploadPhotokingActivity.class);
        assertRefused(up, R.id.upLoadPhotoking_submitBtn, "请上传营业执照!");
        // The camera path is used on companyPhotoIv, which fills the licence slot, so the next
        // refusal moves on to the front ID card.
        pickImage(up, R.id.upLoadPhotoking_companyPhotoIv, false);
        assertRefused(up, R.id.upLoadPhotoking_submitBtn, "请上传法人正面身份证照片!");
        pickImage(up, R.id.upLoadPhotoking_cardPhoto1, true);
        assertRefused(up, R.id.upLoadPhotoking_submitBtn, "请上传法人反面身份证照片!");
        // Every refused step leaves the server status at on_hold.
        assertEquals("on_hold", seller().get("review_status").getAsString());
    }

    /** A denied seller signs in to the note; the hotline dials, log out ends the session. */
    @Test
    public void deniedSellerSeesNoteDialsHotlineAndLogsOut() throws Exception {
        String mobile = newSeller();
        // Denying before sign-in makes sign-in land directly on AuditStateActivity with the note
        // shown.
        call("api=platform&method=review_seller", "mobile", mobile, "decision", "denied", "note", "缺少法人信息");
        AuditStateActivity audit = (AuditStateActivity) signIn(mobile, PASSWORD);
        assertEquals("原因：缺少法人信息", text(audit, R.id.auditStat_failWhyTv));
        assertEquals(View.VISIBLE, audit.findViewById(R.id.auditState_updateInfoBtn).getVisibility());
        audit.findViewById(R.id.auditStat_serviceCallTv).performClick();
        Intent dial = shadowOf(audit).getNextStartedActivity();
        assertEquals("tel:4008000000", dial.getDataString());
        // The token is kept so that, after logout, the server can be asked whether it still works.
        String token = PreferencesUtils.getString("seller_token");
        audit.findViewById(R.id.baseTitle_leftTv).performClick();
        // The right button of the confirm dialog confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightTv).performClick();
        follow(audit, LoginActivity.class);
        // A "fail" status for the old token shows the session ended on the server, not only in the
        // app.
        assertEquals("fail", server.call("customer", "get_login_seller", new HashMap<>(), token).get("status").getAsString());
    }

    // ---- helpers ----

    /** The region table loaded by the RegionService that the app started. */
    private static void startAsLaunchDoes(Activity a) {
        // The next started service of the application must be RegionService; its intent is then
        // used to build and run that service.
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegionService.class.getName(), svc.getComponent().getClassName());
        // Runs onStartCommand with flags 0 and startId 1 on the service built from the app's own
        // intent.
        Robolectric.buildService(RegionService.class, svc).create().startCommand(0, 1);
        waitFor(() -> PreferencesUtils.getBoolean(AppStatic.regionKey)); // set after the last row is stored
    }

    /**
     * Fills every shop field except the region, with the company phone written as "0755-12345678".
     */
    private static void fillShopInfo(Activity a) {
        type(a, R.id.PInformation_sellerNameEdt, "品鉴酒行");
        type(a, R.id.PInformation_sellerShortEdt, "品鉴");
        type(a, R.id.PInformation_compangNameEdt, "深圳品鉴酒业有限公司");
        type(a, R.id.PInformation_addressEdt, "南山大道1号");
        type(a, R.id.PInformation_agentsEdt, "茅台 五粮液");
        type(a, R.id.PInformation_sellerDetailEdt, "专营名优白酒");
        type(a, R.id.PInformation_contactNameEdt, "张三");
        type(a, R.id.PInformation_contactPhoneEdt, "13912345678");
        type(a, R.id.PInformation_companyPhoneEdt, "0755-12345678");
        type(a, R.id.PInformation_artificialPersonEdt, "张三丰");
    }

    /** Opens the region dialog and turns each wheel the given rows on: 1, 1, 1 is 广东省, 深圳市, 福田区. */
    private static void pickRegion(Activity a, int... rows) {
        a.findViewById(R.id.PInformation_provinceTv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, so the wheels report a real height.
        idleFor(100);
        int[] ids = {R.id.wheel_yearWv, R.id.wheel_monthWv, R.id.wheel_dayWv};
        for (int i = 0; i < 3; i++) {
            WheelView w = (WheelView) d.findViewById(ids[i]);
            // A row is a ninth of the wheel's height, or 16sp × 2.2 when the wheel has no height.
            // For example, a 900 px wheel gives 100 px rows, and rows 2 drags from y 500 to 300.
            float h = w.getHeight() > 0 ? w.getHeight() / 9f
                    : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, a.getResources().getDisplayMetrics()) * 2.2f;
            float y = 500, to = y - h * rows[i];
            // An upward drag of rows[i] row heights: down at y 500, move to the target, move there
            // again a second later, then release at the target.
            w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            w.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
            w.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 10, to, 0));
            w.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, to, 0));
            // Lets the wheel settle before the next wheel is turned or the choice is confirmed.
            idleFor(1000);
        }
        d.findViewById(R.id.dialog_region_sure).performClick();
    }

    /** Taps the image, picks the gallery or the camera in the dialog, and answers with a small image; waits for the upload. */
    private static void pickImage(Activity a, int viewId, boolean gallery) throws Exception {
        a.findViewById(viewId).performClick();
        ShadowDialog.getLatestDialog().findViewById(gallery ? R.id.dialog_updateIcon_pictureTv : R.id.dialog_updateIcon_photoTv).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The same intent is also taken off the plain started-activity queue, so later checks such
        // as assertRefused's null check do not see it.
        assertEquals(asked.intent, shadowOf(a).getNextStartedActivity());
        // A gallery answer returns a temp file as the result data; a camera answer writes to the
        // EXTRA_OUTPUT path the app asked for and returns no data.
        File f = gallery ? File.createTempFile("pick", ".jpg")
                : new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // An 8×8 RGB JPEG, which the native graphics mode can decode when the app shows it.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, gallery ? new Intent().setData(Uri.fromFile(f)) : null);
        // The helper treats the latest dialog no longer showing as the upload having finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertRefused(Activity a, int buttonId, String toast) {
        // Clearing toasts makes the assertion below read only the toast from this click.
        ShadowToast.reset();
        a.findViewById(buttonId).performClick();
        idleFor(100);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // No started activity means the refusal kept the user on the same screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The signed-in seller's own call to the server, with the token the app stored. */
    private static JsonObject mine(String method) {
        // Returns the "info" object of the server's reply to a customer-API call made with the
        // token the app stored at sign-in.
        return server.call("customer", method, new HashMap<>(), PreferencesUtils.getString("seller_token")).getAsJsonObject("info");
    }

    private static JsonObject seller() {
        // The logged-in seller's info; the tests read its review_status.
        return mine("get_login_seller");
    }
}
