/*
 * Robolectric tests that drive the seller app's money screens (settlements, withdrawals,
 * withdrawal records and the bank card) against a test server. Each test creates a seller, signs
 * in so the app stores a token, and seeds orders, withdrawals and bank details through server
 * calls. It then taps through the UI and compares what the screens show with what the server
 * returns for the same seller. Sign-in must come before any asSeller call, because asSeller reads
 * the token that sign-in saved in preferences. The helpers at the end wrap those server calls,
 * build a completed order, and simulate tile taps, date-wheel drags and pull-ups.
 */
package com.tellerex.wineseller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.ui.BankCardInfoActivity;
import com.tellerex.wineseller.ui.BankCardModifyActivity;
import com.tellerex.wineseller.ui.MainActivity;
import com.tellerex.wineseller.ui.PresentApplicationActivity;
import com.tellerex.wineseller.ui.RecordQueryActivity;
import com.tellerex.wineseller.ui.SettlementDetailActivity;
import com.tellerex.wineseller.ui.SettlementInquiryActivity;
import com.tellerex.wineseller.view.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 13: settlements (J21), withdrawals (J22), withdrawal records (J23) and the bank card (J30). */
public class MoneyTest extends JobSupport {
    /**
     * Computed once when the class loads, in the JVM's default time zone, in the same
     * year-month-day form the settlement rows and date fields show.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Test
    public void completedOrderShowsInSettlementsAndItsDay() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        // An order of 2 at 100.00 each; the test never assumes the settled amount and reads it
        // from the server instead.
        JSONObject order = completedOrder(mobile, 2);
        setBankCard(mobile, "招商银行", "6225880000000001", "张三");
        // A withdrawal of 10 that is approved next, so the balance must come out 10 below the
        // settled amount, as checked further down.
        ok(asSeller("api=seller_asset&method=apply_withdraw_deposit", "apply_amount", "10"));
        // This is the seller's only withdrawal, so the first pending record is the one just
        // applied for.
        ok(call("api=platform&method=review_withdraw", "id", records("pending").getJSONArray("_items").getJSONObject(0).getString("entity_id"),
                "decision", "approve"));
        SettlementInquiryActivity s = openTile(main, "结算查询", SettlementInquiryActivity.class);
        // Read after the approval, so these figures already include the withdrawal and can be
        // compared with the screen.
        JSONObject info = asSeller("api=seller_asset&method=get_asset_items", "page", "1", "pagesize", "10").getJSONObject("info");
        TextView count = s.findViewById(R.id.settlementInquiry_allOrderTv);
        // The order count changes only once the screen's own load has finished, so the other
        // fields are compared after this point.
        waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("¥" + info.getString("total_capital"), text(s, R.id.settlementInquiry_balanceTv));
        // Worked check: with a settled amount S and one approved withdrawal of 10, total_capital
        // must be S - 10 (within 0.001).
        assertEquals(Double.parseDouble(info.getString("settlement_amount")) - 10, Double.parseDouble(info.getString("total_capital")), 0.001);
        assertEquals("¥" + info.getString("settlement_amount"), text(s, R.id.settlementInquiry_allMoneyTv));
        assertEquals("1", info.getString("order_rows"));
        ListView lv = list(s, R.id.settlementInquiry_pullListView);
        // The row is labelled with today's date because the order was completed today; clickRow
        // waits until it is there.
        clickRow(lv, "结算日期：" + TODAY);
        SettlementDetailActivity d = follow(s, SettlementDetailActivity.class);
        // The detail screen learns which day to list through the asset_date extra.
        assertEquals(TODAY, d.getIntent().getStringExtra("asset_date"));
        ListView rows = list(d, R.id.settlementInquiry_pullListView);
        waitFor(() -> texts(rows).contains("订单编号：" + order.getString("increment_id")));
        // With a single order, that order's settled amount equals the seller's total settled
        // amount.
        assertTrue(texts(rows).contains("结算金额：¥" + info.getString("settlement_amount")));
        assertEquals("1笔", text(d, R.id.settlementInquiry_allOrderTv));
    }

    @Test
    public void settlementsFilterByPickedDatesAndRefuseEndBeforeStart() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        completedOrder(mobile, 1);
        SettlementInquiryActivity s = openTile(main, "结算查询", SettlementInquiryActivity.class);
        TextView start = s.findViewById(R.id.settlementInquiry_startTimeTv), end = s.findViewById(R.id.settlementInquiry_endTimeTv),
                count = s.findViewById(R.id.settlementInquiry_allOrderTv);
        // Waits for the first load with the default range, which includes today's order.
        waitFor(() -> "1".equals(count.getText().toString()));
        // The first four characters of TODAY are the year, so this is the following year as text,
        // used to recognise the dates picked below.
        String next = String.valueOf(Integer.parseInt(TODAY.substring(0, 4)) + 1);
        // One step on the year wheel moves the end date one year later; zero steps on the start
        // picker is then expected to give the same date as end.
        pickDate(end, 1);
        pickDate(start, 0);
        assertTrue(end.getText().toString().startsWith(next));
        assertEquals(end.getText().toString(), start.getText().toString());
        ListView lv = list(s, R.id.settlementInquiry_pullListView);
        // The range now lies wholly in next year, so the search should find no settlements.
        s.findViewById(R.id.settlementInquiry_searchIv).performClick();
        waitFor(() -> "0".equals(count.getText().toString()));
        assertEquals(lv.getAdapter().getCount(), lv.getCount()); // the list view is told its row is gone
        // One step back brings start to this year, so the range covers today's order again.
        pickDate(start, -1);
        assertTrue(start.getText().toString().startsWith(TODAY.substring(0, 4)));
        s.findViewById(R.id.settlementInquiry_searchIv).performClick();
        waitFor(() -> "1".equals(count.getText().toString()));
        // Two steps back would put end before start; the screen refuses with the erro_time toast
        // and keeps the earlier end date.
        pickDate(end, -2);
        assertEquals(s.getString(R.string.erro_time), ShadowToast.getTextOfLatestToast());
        assertTrue(end.getText().toString().startsWith(next));
    }

    @Test
    public void withdrawalTakesAmountOffTheBalanceAndShowsInRecords() throws Exception {
        PresentApplicationActivity p = withdrawalWithMoney();
        JSONObject bi = bi();
        TextView available = p.findViewById(R.id.tvMoneyToApply);
        // The balance is shown with a space after the currency sign, unlike the settlement screen.
        waitFor(() -> ("¥ " + bi.getString("available_capital")).equals(available.getText().toString()));
        assertEquals("* " + bi.getString("rule_msg"), text(p, R.id.tvRegulation));
        ((TextView) p.findViewById(R.id.edtApplyMount)).setText("20");
        p.findViewById(R.id.tvApply).performClick();
        waitFor(() -> "申请提现成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject after = bi();
        // The server's available balance must drop by exactly the amount applied for.
        assertEquals(Double.parseDouble(bi.getString("available_capital")) - 20, Double.parseDouble(after.getString("available_capital")), 0.001);
        waitFor(() -> ("¥ " + after.getString("available_capital")).equals(available.getText().toString()));
        // The title's right-hand text opens the withdrawal records.
        p.findViewById(R.id.baseTitle_rightTv).performClick();
        RecordQueryActivity r = follow(p, RecordQueryActivity.class);
        ListView lv = list(r, R.id.recordQuery_pullListView);
        // The records list shows the amount with two decimals, so 20 appears as 20.00.
        waitFor(() -> texts(lv).contains("20.00"));
    }

    @Test
    public void withdrawalRefusesEmptyMalformedBelowMinimumAndAboveBalance() throws Exception {
        PresentApplicationActivity p = withdrawalWithMoney();
        JSONObject bi = bi();
        TextView available = p.findViewById(R.id.tvMoneyToApply), amount = p.findViewById(R.id.edtApplyMount);
        waitFor(() -> ("¥ " + bi.getString("available_capital")).equals(available.getText().toString()));
        // Each pair is an input and the toast it must produce: empty, not a number, below the
        // server's minimum (5 is assumed to be under it), and far above the balance.
        String[][] cases = {{"", "请输入提现金额！"}, {"1a", "输入格式不正确！"}, {"5", "最低提现金额为" + bi.getString("min_money") + "元！"},
                {"100000", "提现金额超过可提现余额"}};
        for (String[] c : cases) {
            // Clears the last toast so the wait below cannot be satisfied by a toast left over
            // from an earlier case or test.
            ShadowToast.reset();
            amount.setText(c[0]);
            p.findViewById(R.id.tvApply).performClick();
            waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Every case was refused, so the balance is unchanged and no withdrawal was created.
        assertEquals(bi.getString("available_capital"), bi().getString("available_capital"));
        assertEquals("0", records("pending").getString("total_rows"));
    }

    @Test
    public void recordsByStatusPagedAndFilteredByDates() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        completedOrder(mobile, 3);
        setBankCard(mobile, "招商银行", "6225880000000001", "张三");
        // Thirteen withdrawals of 10, 11, ... 22, enough for more than one page of 10.
        for (int i = 0; i < 13; i++) ok(asSeller("api=seller_asset&method=apply_withdraw_deposit", "apply_amount", String.valueOf(10 + i)));
        JSONArray items = records("pending").getJSONArray("_items");
        // Approving one and denying another leaves 11 pending; the processed tab later expects one
        // of these two to be the 22.00 application.
        ok(call("api=platform&method=review_withdraw", "id", items.getJSONObject(0).getString("entity_id"), "decision", "approve"));
        ok(call("api=platform&method=review_withdraw", "id", items.getJSONObject(1).getString("entity_id"), "decision", "denied"));
        PresentApplicationActivity p = openTile(main, "申请提现", PresentApplicationActivity.class);
        p.findViewById(R.id.baseTitle_rightTv).performClick();
        RecordQueryActivity r = follow(p, RecordQueryActivity.class);
        PullToRefreshListView ptr = r.findViewById(R.id.recordQuery_pullListView);
        ListView lv = ptr.getRefreshableView();
        // The first page holds 10 of the 11 pending rows.
        waitFor(() -> rows(lv) == 10);
        networkGone(); // the next page fails: the next pull-up asks for it again
        pullUp(ptr);
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        pointAt(server);
        // Gives the list time to settle after the failed load before it is dragged again.
        idleFor(1000);
        pullUp(ptr);
        // Eleven rows means the retried pull-up fetched page two with the last row; a skipped page
        // would leave 10.
        waitFor(() -> rows(lv) == 11);
        assertEquals("11", records("pending").getString("total_rows"));
        ViewGroup tabs = r.findViewById(R.id.recordQuery_svpIndicator);
        // The second tab lists processed records: the approved and the denied one.
        tabs.getChildAt(1).performClick();
        waitFor(() -> rows(lv) == 2);
        idleFor(100);
        assertTrue(texts(lv).contains("已打款") && texts(lv).contains("已拒绝") && texts(lv).contains("22.00"));
        TextView start = r.findViewById(R.id.recordQuery_startTimeTv), end = r.findViewById(R.id.recordQuery_endTimeTv);
        // Zero steps leaves both dates on today, a range that still contains both processed
        // records.
        pickDate(start, 0);
        pickDate(end, 0);
        r.findViewById(R.id.recordQuery_searchIv).performClick();
        Dialog loading = ShadowDialog.getLatestDialog(); // the search's spinner: its reply is in once it closes
        waitFor(() -> !loading.isShowing() && rows(lv) == 2);
        // One step back puts end before start; the screen refuses with erro_time and end stays on
        // today.
        pickDate(end, -1);
        assertEquals(r.getString(R.string.erro_time), ShadowToast.getTextOfLatestToast());
        assertEquals(TODAY, end.getText().toString());
        // The next assertion expects both fields to move off today although the wheels are not
        // turned, so the reopened wheels do not start at today here.
        pickDate(start, 0);
        pickDate(end, 0);
        assertFalse(TODAY.equals(start.getText().toString()) || TODAY.equals(end.getText().toString()));
        r.findViewById(R.id.recordQuery_searchIv).performClick();
        // A range without today holds no records, so the list empties and the screen toasts that
        // the period has none.
        waitFor(() -> rows(lv) == 0 && "当前时间段没有提现记录!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bankCardShownFromServerAndChangedWithSmsCode() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        setBankCard(mobile, "招商银行", "6225880000000001", "张三");
        BankCardInfoActivity info = openBankCard(main);
        // The bank card screen fills itself from the server, so waiting for the account number
        // means its load has finished.
        waitFor(() -> "6225880000000001".equals(text(info, R.id.bankCount)));
        assertEquals("招商银行", text(info, R.id.bankTv));
        assertEquals("张三", text(info, R.id.receiverName));
        info.findViewById(R.id.baseTitle_rightTv).performClick();
        BankCardModifyActivity m = follow(info, BankCardModifyActivity.class);
        // The modify screen shows the seller's own mobile, which is where the code is sent.
        assertEquals(mobile, text(m, R.id.tvPhone));
        ((TextView) m.findViewById(R.id.edtOpeningBank)).setText("工商银行");
        ((TextView) m.findViewById(R.id.edtBankCount)).setText("6222020000000002");
        ((TextView) m.findViewById(R.id.edtReceiverName)).setText("李四");
        m.findViewById(R.id.register_getCodeTv).performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) m.findViewById(R.id.edtVarifyCode)).setText(smsCode(mobile));
        m.findViewById(R.id.baseTitle_rightTv).performClick();
        // A successful save closes the modify screen.
        waitFor(m::isFinishing);
        JSONObject bank = asSeller("api=customer&method=get_bank_info").getJSONObject("info");
        // All three new values must be stored on the server, joined here only to compare them in
        // one assertion.
        assertEquals("工商银行|6222020000000002|李四", bank.getString("bank") + "|" + bank.getString("bank_account") + "|" + bank.getString("payee"));
        // A fresh bank card screen loads from the server again, so it must now show the new card.
        BankCardInfoActivity again = openBankCard(main);
        waitFor(() -> "6222020000000002".equals(text(again, R.id.bankCount)));
        assertEquals("工商银行", text(again, R.id.bankTv));
        assertEquals("李四", text(again, R.id.receiverName));
    }

    @Test
    public void bankCardModifyRefusesEmptyFieldsAndWrongCode() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        setBankCard(mobile, "招商银行", "6225880000000001", "张三");
        BankCardInfoActivity info = openBankCard(main);
        waitFor(() -> "6225880000000001".equals(text(info, R.id.bankCount)));
        info.findViewById(R.id.baseTitle_rightTv).performClick();
        BankCardModifyActivity m = follow(info, BankCardModifyActivity.class);
        int[][] fields = {{R.id.edtOpeningBank, R.string.bankinfo_modify_bankempty}, {R.id.edtBankCount, R.string.bankinfo_modify_bankcount},
                {R.id.edtReceiverName, R.string.bankinfo_modify_receiver}, {R.id.edtVarifyCode, R.string.bankinfo_modify_code}};
        // For each field in turn: fill the code, empty only that field, save, and expect that
        // field's own toast.
        for (int[] f : fields) {
            ((TextView) m.findViewById(R.id.edtVarifyCode)).setText("000000");
            TextView field = m.findViewById(f[0]);
            CharSequence was = field.getText().toString();
            field.setText("");
            m.findViewById(R.id.baseTitle_rightTv).performClick();
            // Read without waiting, so each of these empty-field refusals is expected to be
            // toasted within the click itself.
            assertEquals(m.getString(f[1]), ShadowToast.getTextOfLatestToast());
            // Restores the field so the next pass starts from a complete form.
            field.setText(was);
        }
        m.findViewById(R.id.register_getCodeTv).performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picks a six-digit code that differs from the one actually sent.
        String wrong = smsCode(mobile).equals("000000") ? "111111" : "000000";
        ((TextView) m.findViewById(R.id.edtBankCount)).setText("6222020000000002");
        ((TextView) m.findViewById(R.id.edtVarifyCode)).setText(wrong);
        m.findViewById(R.id.baseTitle_rightTv).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(m.isFinishing());
        // The refused save left the server's account number as it was.
        assertEquals("6225880000000001", asSeller("api=customer&method=get_bank_info").getJSONObject("info").getString("bank_account"));
    }

    /** A second tap just as the first code's reply comes in, and that request finds no network: the code button comes back. */
    @Test
    public void codeButtonComesBackWhenARequestFailsDuringTheCountdown() throws Exception {
        // The screen is built directly, so the phone it sends codes to is set in preferences and
        // the card arrives as extras, without signing in.
        PreferencesUtils.putString("seller_phone", newMobile());
        BankCardModifyActivity m = Robolectric.buildActivity(BankCardModifyActivity.class,
                new Intent().putExtra("bank", "招商银行").putExtra("bank_account", "6225880000000001").putExtra("payee", "张三")).setup().get();
        TextView code = m.findViewById(R.id.register_getCodeTv);
        code.performClick();
        // the reply starts the countdown; its first tick is not run yet
        stepUntil(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(code.isEnabled());
        networkGone();
        // The finally puts the server back even when the wait fails, so later calls reach it.
        try {
            code.performClick();
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            pointAt(server);
        }
        // After the failed request the button is usable again and shows its original label.
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
    }

    // ---- helpers ----

    /** Calls the server as the signed-in seller: the token the app stored, in the tokenId header. */
    static JSONObject asSeller(String apiAndMethod, String... kv) throws Exception {
        // Calls made before any sign-in would send whatever token preferences hold, so tests sign
        // in first.
        return callAs(PreferencesUtils.getString("seller_token"), apiAndMethod, kv);
    }

    /**
     * Fails the test unless the reply's status is success, using the reply's msg as the failure
     * message, and returns the reply so calls can be chained.
     */
    static JSONObject ok(JSONObject reply) throws Exception {
        assertEquals(reply.optString("msg"), "success", reply.getString("status"));
        return reply;
    }

    /** New on-sale goods of the signed-in seller at 100.00, a buyer's paid order of qty, shipped and received. */
    static JSONObject completedOrder(String mobile, int qty) throws Exception {
        // Goods for product 501 at 100 with stock 50, which is enough for the largest order the
        // tests place, 3.
        String goods = ok(asSeller("api=store_product&method=add_store_product_item", "product_id", "501", "final_price", "100",
                "market_price", "120", "sort_order", "1", "stock_qty", "50")).getJSONObject("info").getString("id");
        // The platform puts the goods on sale first; only then is an order placed for them.
        ok(call("api=platform&method=review_product", "id", goods, "decision", "on_sale"));
        JSONObject order = ok(call("api=platform&method=place_order", "seller", mobile, "goods", goods, "qty", String.valueOf(qty),
                "buyer_mobile", "13900000001", "paid", "1")).getJSONObject("info");
        // The order is shipped by a delivery staff member, so one is added and the first one
        // listed is used.
        ok(asSeller("api=company&method=add_delivery_staff", "staff_name", "王五", "mobile_phone", "13700000000", "express_company", "顺丰"));
        String staff = asSeller("api=company&method=get_delivery_staff_items").getJSONObject("info").getJSONArray("_items")
                .getJSONObject(0).getString("staff_id");
        ok(asSeller("api=sales_order&method=set_order_shipment", "id", order.getString("entity_id"), "staff_id", staff));
        // Confirming receipt completes the order, which is what makes it count in settlements.
        ok(call("api=platform&method=confirm_receipt", "id", order.getString("entity_id")));
        return order;
    }

    /**
     * Only returns a code after one has been sent to this mobile with type bank.
     */
    static String smsCode(String mobile) throws Exception {
        return ok(call("api=platform&method=last_sms_code", "mobile", mobile, "type", "bank")).getJSONObject("info").getString("code");
    }

    /** A new seller with a completed order and a bank card, on the withdrawal screen opened from home. */
    static PresentApplicationActivity withdrawalWithMoney() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        completedOrder(mobile, 1);
        setBankCard(mobile, "招商银行", "6225880000000001", "张三");
        return openTile(main, "申请提现", PresentApplicationActivity.class);
    }

    static void setBankCard(String mobile, String bank, String account, String payee) throws Exception {
        // A code must be sent before set_bank_info, because the call needs the code read back from
        // the server.
        ok(call("api=system&method=send_mobile_code", "mobile", mobile, "type", "bank"));
        ok(asSeller("api=customer&method=set_bank_info", "bank", bank, "bank_account", account, "payee", payee, "code", smsCode(mobile)));
    }

    static JSONObject bi() throws Exception {
        // The summary holds available_capital, min_money and rule_msg, which the withdrawal tests
        // compare with the screen.
        return ok(asSeller("api=seller_asset&method=get_asset_app_bi", "simple", "0")).getJSONObject("info");
    }

    /**
     * Only the first page of 10 is returned, while total_rows counts every record with that
     * status.
     */
    static JSONObject records(String status) throws Exception {
        return ok(asSeller("api=seller_asset&method=get_withdraw_deposit_items", "page", "1", "pagesize", "10", "status", status))
                .getJSONObject("info");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a, int id) {
        // Only works for ids of pull-to-refresh lists; the inner ListView is what holds rows and
        // adapter.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Data rows of a pull-to-refresh list (its adapter without the loading header and footer). */
    static int rows(ListView lv) {
        // Example: an adapter count of 12 with one header and one footer gives 10. No adapter yet
        // (before the first load) counts as 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Taps the home screen's feature tile with this label and brings up the screen it opens. */
    static <T extends Activity> T openTile(MainActivity main, String label, Class<T> cls) {
        ViewGroup grid = main.findViewById(R.id.home_functionArea);
        // A one-element array lets the lambda store the tile it finds.
        View[] tile = new View[1];
        // The home grid fills in asynchronously, so it is searched until a tile with the label
        // appears; with several matches the last one wins.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++)
                if (texts(grid.getChildAt(i)).contains(label)) tile[0] = grid.getChildAt(i);
            return tile[0] != null;
        });
        tile[0].performClick();
        return follow(main, cls);
    }

    /** The 我的 tab, then its bank card row. */
    static BankCardInfoActivity openBankCard(MainActivity main) {
        main.findViewById(R.id.view_menu_userRL).performClick();
        // The tab's rows appear only after the switch, so the bank card row is waited for before
        // tapping.
        waitFor(() -> main.findViewById(R.id.bankCardManage) != null && main.findViewById(R.id.bankCardManage).isShown());
        main.findViewById(R.id.bankCardManage).performClick();
        return follow(main, BankCardInfoActivity.class);
    }

    static void clickRow(ListView lv, String text) {
        waitFor(() -> texts(lv).contains(text));
        // Only rows currently laid out are searched; the position passed to the click is the first
        // visible position plus the child's index.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (texts(row).contains(text)) {
                lv.performItemClick(row, lv.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
    }

    /** Taps a date field, turns the year wheel by yearSteps items (a finger drag) and taps 确定. */
    static void pickDate(TextView field, int yearSteps) {
        field.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The drag distances come from the wheel's height, so it must be laid out (height above
        // zero) before dragging.
        waitFor(() -> d.isShowing() && d.findViewById(R.id.wheel_yearWv).getHeight() > 0);
        WheelView year = d.findViewById(R.id.wheel_yearWv);
        if (yearSteps != 0) {
            // One ninth of the wheel's height is taken as one item's height; a 900-pixel wheel
            // gives 100 pixels a step, so yearSteps 1 drags up 100 pixels and, as the settlement
            // test shows, moves to a later year.
            float h = year.getHeight() / 9f, x = year.getWidth() / 2f, y = year.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            year.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - yearSteps * h, 0));
            year.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - yearSteps * h, 0));
        }
        // Confirms the dialog, which writes the picked date into the field; the short idle lets
        // that land.
        d.findViewById(R.id.wheel_okTv).performClick();
        idleFor(10);
    }

    /** Shows the list's last row, then drags the list up past its end, as a finger pulling up for more. */
    static void pullUp(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // Brings the end of the list into view so the drag that follows counts as pulling up past
        // the last row.
        lv.setSelection(lv.getCount() - 2);
        idleFor(100);
        // Drags from 80% of the view's height upward by 60% of it.
        drag(ptr, ptr.getHeight() * 0.8f, -ptr.getHeight() * 0.6f);
    }
}
