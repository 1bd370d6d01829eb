/*
 * Drives the seller app's home screen, order lists and order detail under Robolectric against the
 * server reached through call and callAs. Each server-backed test builds a fresh shop with
 * newShop, places buyer orders through platform calls, signs in, then acts through real views and
 * checks both what is shown and what the server now holds through serverOrder. Helpers find the
 * shown pager page's OrderFragment, render its list rows through the adapter, tap rows and fake
 * pull gestures with synthesized touch events. until lets the clock run between checks so replies
 * get laid out. One test drives the adapters alone with Gson-built entries that lack fields.
 */
package com.tellerex.wineseller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.adapter.HomeFunctionsAreaAdapter;
import com.tellerex.wineseller.adapter.HomeOrdersAdapter;
import com.tellerex.wineseller.adapter.OrderAdapter;
import com.tellerex.wineseller.adapter.OrderDetailAdapter;
import com.tellerex.wineseller.model.HomeInfo;
import com.tellerex.wineseller.model.OrderInfo;
import com.tellerex.wineseller.ui.ChatActivity;
import com.tellerex.wineseller.ui.GoodsListActivity;
import com.tellerex.wineseller.ui.MainActivity;
import com.tellerex.wineseller.ui.OrderDetailActivity;
import com.tellerex.wineseller.ui.PresentApplicationActivity;
import com.tellerex.wineseller.ui.QualificationsActivity;
import com.tellerex.wineseller.ui.SettlementInquiryActivity;
import com.tellerex.wineseller.ui.Fragment.OrderFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: home and orders (J8-J14), orders placed by the buyer-side call. */
public class HomeAndOrdersTest extends JobSupport {
    /**
     * Set by newShop and read by the later helpers: the seller's mobile, which is also its login,
     * the token of its own session, and the id of its one good.
     */
    private String seller, token, goods;

    /** A new approved seller with a store name and one good on sale at 100.00, and its own server session. */
    void newShop() throws Exception {
        // The seller logs in here so that asSeller can act with a token of its own, apart from the
        // app's sign-in in signInShop.
        seller = newApprovedSeller();
        token = call("api=customer&method=set_customer_login", "mobile", seller, "password", PASSWORD, "is_buyer", "0", "is_seller", "1")
                .getJSONObject("customer").getString("token");
        // The store name joins 酒行 with the mobile's characters from index 7 on; the home test
        // looks for this exact text.
        asSeller("customer", "set_seller_info", "store[name]", "酒行" + seller.substring(7), "company[name]", "测试公司");
        // The sale price of 100 underlies every total the tests check, e.g. two units give
        // ¥200.00.
        goods = asSeller("store_product", "add_store_product_item", "product_id", "501", "final_price", "100", "market_price", "120",
                "sort_order", "1", "stock_qty", "99").getJSONObject("info").getString("id");
        // The platform review sets the good to on_sale before any order references its id.
        call("api=platform&method=review_product", "id", goods, "decision", "on_sale");
    }

    /** A call to the server as the shop's seller (the tokenId of its session). */
    JSONObject asSeller(String api, String method, String... kv) throws Exception {
        JSONObject r = callAs(token, "api=" + api + "&method=" + method, kv);
        // The argument order is message, expected, actual: a status other than success fails with
        // the server's msg as the message, so each call through here is also a check.
        assertEquals(r.getString("msg"), "success", r.getString("status"));
        return r;
    }

    /** A buyer's order of qty of the shop's good: paid or not, a refund asked or not; its entity id. */
    String order(int qty, boolean paid, boolean refund) throws Exception {
        // Buyer mobile, name and comment are fixed; the detail test expects them back on screen.
        // paid is sent as "1" or "0".
        JSONObject o = call("api=platform&method=place_order", "seller", seller, "goods", goods, "qty", "" + qty,
                "buyer_mobile", "13700000001", "buyer_name", "李四", "paid", paid ? "1" : "0", "comment", "请尽快发货");
        String id = o.getJSONObject("info").getString("entity_id");
        // The refund is asked in a second platform call once the order exists; such an order lists
        // under 退货单 and still counts under 待发货, where the paging test finds two rows.
        if (refund) call("api=platform&method=ask_refund", "id", id, "reason", "买错了");
        return id;
    }

    /**
     * The server's own view of one order, read as the seller; tests compare status, totals and
     * refund info against it after acting in the app.
     */
    private JSONObject serverOrder(String id) throws Exception {
        return asSeller("sales_order", "get_seller_order_item", "id", id).getJSONObject("info");
    }

    MainActivity signInShop() {
        MainActivity main = (MainActivity) signIn(seller, PASSWORD);
        // Waits for the seller name on the home and for no progress dialog, so the first home
        // reply is applied before a test reads figures.
        until(() -> ((TextView) main.findViewById(R.id.sellerName)).getText().length() > 0 && !busy());
        return main;
    }

    /** Opens the orders tab (bottom menu) and the status tab titled so; returns its list fragment once loaded. */
    OrderFragment ordersTab(MainActivity main, String title) {
        tapTab(main, title);
        return shownList(main);
    }

    /** Opens the orders tab (bottom menu) and taps the status tab titled so. */
    private static void tapTab(MainActivity main, String title) {
        // The clock runs 300 ms after the menu click so the tab's fragment is attached before the
        // indicator strip is read.
        main.findViewById(R.id.view_menu_orderRL).performClick();
        idleFor(300);
        // The indicator's first child holds one TextView per status; each whose text equals the
        // title exactly is clicked, and a title matching none clicks nothing.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.myOrder_svpIndicator)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++)
            if (title.equals(((TextView) strip.getChildAt(i)).getText().toString())) strip.getChildAt(i).performClick();
        idleFor(300);
    }

    private OrderFragment shownList(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.myOrder_viewPager);
        OrderFragment f = (OrderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // Ready means the view exists and either the empty view stands where the list was, or the
        // list has stopped refreshing with at least one row, and no progress dialog is up.
        until(() -> f.getView() != null && (list(f) == null || !list(f).isRefreshing() && rows(f).size() > 0) && !busy());
        return f;
    }

    /** waitFor, with the clock moving on so that frames lay out what the replies changed. */
    static void until(java.util.concurrent.Callable<Boolean> c) {
        waitFor(() -> {
            // 20 ms of clock before each check lets posted work and layout catch up with what the
            // last reply changed.
            idleFor(20);
            return c.call();
        });
    }

    private static boolean busy() {
        // A showing ProgressDialog means a request is still out; the waits hold until none is
        // left.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof android.app.ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /**
     * A null here means an empty status, as with 待收货 in the paging test; rows and tapRow need the
     * list to be there.
     */
    private static PullToRefreshListView list(OrderFragment f) {
        View v = f.getView().findViewById(R.id.fOrder_pullListview);
        return v instanceof PullToRefreshListView ? (PullToRefreshListView) v : null; // null: the empty view in its place
    }

    /** The rows of the list as the adapter renders them. */
    private static List<View> rows(OrderFragment f) {
        ListView lv = list(f).getRefreshableView();
        List<View> r = new ArrayList<>();
        // The list's adapter counts header and footer positions too, so those are skipped at both
        // ends; each row is rendered with no view to reuse, giving the text the adapter would bind
        // now.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
            r.add(lv.getAdapter().getView(i, null, lv));
        return r;
    }

    private static View row(OrderFragment f, String incrementId) {
        // Rows match on any text containing the increment id, the number shown to users, not the
        // entity id; a miss fails with the row count.
        for (View v : rows(f)) if (texts(v).contains(incrementId)) return v;
        throw new AssertionError("no row " + incrementId + " in " + rows(f).size());
    }

    private static void tapRow(OrderFragment f, String incrementId) {
        ListView lv = list(f).getRefreshableView();
        List<View> rs = rows(f);
        for (int i = 0; i < rs.size(); i++)
            if (texts(rs.get(i)).contains(incrementId)) lv.performItemClick(rs.get(i), i + lv.getHeaderViewsCount(), 0);
    }

    /** The user's drag, the list first scrolled to its edge: down from the top (refresh) or up at the end (next page). */
    private static void pull(PullToRefreshBase<?> ptr, boolean down) {
        // Only a ListView is scrolled to its edge first; any other refreshable view, such as the
        // home's, takes the drag where it stands.
        ListView lv = ptr.getRefreshableView() instanceof ListView ? (ListView) ptr.getRefreshableView() : null;
        // Up to 50 scrolls of one list height each, stopping once the list cannot scroll further:
        // -1 tests toward the top for a refresh, 1 toward the end for the next page.
        for (int i = 0; lv != null && i < 50 && lv.canScrollList(down ? -1 : 1); i++) {
            lv.scrollListBy((down ? -1 : 1) * lv.getHeight());
            idleFor(50);
        }
        idleFor(100);
        // The drag starts at the widget's centre; d is +8 px a step when pulling down and -8 when
        // pulling up.
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, d = down ? 8 : -8; // small steps, as a finger moves
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Forty moves 10 ms apart make a 320 px drag, e.g. from centre y to y + 320 when pulling
        // down; the finger lifts at the last point at 500 ms.
        for (int i = 1; i <= 40; i++) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * d, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + 40 * d, 0));
    }

    private String inc(String id) throws Exception {
        // Rows and the detail show the increment id while the tests hold entity ids, so each
        // lookup asks the server for it.
        return serverOrder(id).getString("increment_id");
    }

    /** Brings up the detail the list started, checking its order id. */
    private OrderDetailActivity detail(MainActivity main, String id) {
        // The intent the list fired is built into a real activity here rather than run by the
        // framework, so its result has to be handed back with back; it is ready once the order
        // code text is filled.
        Intent i = waitForStarted(main);
        assertEquals(id, i.getStringExtra("order_detail_Id"));
        OrderDetailActivity d = org.robolectric.Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        until(() -> ((TextView) d.findViewById(R.id.orderDetail_codeTv)).getText().length() > 0);
        idleFor(300);
        return d;
    }

    /** Hands the detail's result back to the list that started it. */
    private static void back(MainActivity main, OrderDetailActivity d) {
        assertTrue(d.isFinishing());
        // receiveResult gives the main activity the detail's result code and intent as if the
        // started detail had returned, so the list can react, e.g. by dropping a cancelled row.
        shadowOf(main).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        idleFor(300);
    }

    private static String toast() {
        // Only the latest toast is read, so a check right after an action relies on no later toast
        // replacing it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeShowsServerFiguresAndOpensScreens() throws Exception {
        newShop();
        // The avatar points at an icon on the test server, so the head image can load.
        asSeller("customer", "set_seller_avatar", "avatar", server.host() + "/icon/logo.png");
        order(1, false, false);
        String paid = order(2, true, false);
        MainActivity main = signInShop();
        View home = main.findViewById(R.id.scroll_view);
        String shown = texts(home);
        assertTrue(shown, shown.contains("酒行" + seller.substring(7)));
        // One unpaid order of one unit and one paid order of two: one awaits payment, one awaits
        // shipping, none awaits receipt.
        assertTrue(shown, shown.contains("1 | 待付款 | 1 | 待发货 | 0 | 待收货"));
        // Two orders today whose sales add 100 + 200 = 300.00 whether paid or not, 0.00 in the
        // next figure, and one good on sale.
        assertTrue(shown, shown.contains("2 | 今日订单 | 300.00 | 今日销售额 | 0.00 | 累计成交额 | 1 | 在售商品"));
        until(() -> ((ImageView) main.findViewById(R.id.headImg)).getDrawable() != null);

        // pull down: the figures follow the server
        order(1, false, false);
        // The third order was placed after sign-in, so it counts only after this pull down, taking
        // the first figure from 1 to 2.
        pull((PullToRefreshBase<?>) home, true);
        until(() -> texts(home).contains("2 | 待付款"));

        GridView functions = (GridView) main.findViewById(R.id.home_functionArea);
        Class<?>[] screens = {GoodsListActivity.class, SettlementInquiryActivity.class, PresentApplicationActivity.class, QualificationsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            functions.getChildAt(i).performClick();
            // getNextStartedActivity takes each started intent off the queue, so every tile's
            // check sees only its own screen.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // the 待发货 shortcut opens the order tab on its status
        ((GridView) main.findViewById(R.id.home_gv_orders)).getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.MYORDER, next.getStringExtra(MainActivity.SELECTED_TAB));
        // The shortcut starts MainActivity with the tab extra; the intent is handed to the running
        // activity through onNewIntent rather than starting a second one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, next);
        idleFor(300);
        OrderFragment list = shownList(main);
        // The 待发货 shortcut, second in its grid, lands on pager page 2, whose list holds only the
        // paid order.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.myOrder_viewPager)).getCurrentItem());
        assertEquals(1, rows(list).size());
        row(list, inc(paid));

        // the bottom tabs
        String[] tags = {MainActivity.MESSAGE, MainActivity.USERCENER, MainActivity.HOME, MainActivity.MYORDER};
        int[] menus = {R.id.view_menu_messageRL, R.id.view_menu_userRL, R.id.view_menu_homeRL, R.id.view_menu_orderRL};
        int[] labels = {R.id.menu_messsaTv, R.id.menu_userTv, R.id.menu_homeTv, R.id.menu_orderTv};
        for (int i = 0; i < tags.length; i++) {
            main.findViewById(menus[i]).performClick();
            idleFor(300);
            for (int j = 0; j < tags.length; j++) {
                android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
                // Each bottom menu in turn must leave only its own fragment visible and only its
                // own label selected; a fragment not yet added counts as hidden.
                assertEquals(tags[j], i == j, f != null && f.isVisible());
                assertEquals(i == j, main.findViewById(labels[j]).isSelected());
            }
        }
    }

    @Test
    public void orderListsByStatusPageAndOpenDetail() throws Exception {
        newShop();
        List<String> unpaid = new ArrayList<>();
        // Eleven unpaid orders are one more than the first page's ten rows.
        for (int i = 0; i < 11; i++) unpaid.add(order(1, false, false));
        String paid = order(1, true, false), refund = order(1, true, true);
        MainActivity main = signInShop();

        OrderFragment f = ordersTab(main, "待付款");
        assertEquals(10, rows(f).size());
        // The newest order is on the first page and the oldest, unpaid.get(0), shows only after
        // the next page loads, so the list runs newest first.
        row(f, inc(unpaid.get(10)));
        pull(list(f), false);
        until(() -> rows(f).size() == 11);
        row(f, inc(unpaid.get(0)));
        pull(list(f), false);
        idleFor(600);
        // With all eleven loaded, one more pull up gives this toast and no new rows.
        assertEquals("没有更多数据了", toast());
        assertEquals(11, rows(f).size());
        pull(list(f), true);
        // A pull down reloads from the first page, back to ten rows.
        until(() -> rows(f).size() == 10);

        OrderFragment all = ordersTab(main, "全部");
        assertEquals(10, rows(all).size());
        pull(list(all), false);
        // 全部 holds 13 orders, the 11 unpaid, the paid one and the refund one: 10 on the first
        // page, 3 more on the next.
        until(() -> rows(all).size() == 13);
        OrderFragment unsent = ordersTab(main, "待发货");
        assertEquals(2, rows(unsent).size());
        row(unsent, inc(paid));
        // No order has shipped, so this tab shows its empty view instead of a list.
        assertEquals(null, list(ordersTab(main, "待收货")));
        OrderFragment refunds = ordersTab(main, "退货单");
        assertEquals(1, rows(refunds).size());
        String r = texts(row(refunds, inc(refund)));
        // A refund row offers both the refuse and the agree button.
        assertTrue(r, r.contains("拒绝退货") && r.contains("同意退货"));

        tapRow(refunds, inc(refund));
        Intent i = waitForStarted(main);
        assertEquals(refund, i.getStringExtra("order_detail_Id"));
        assertTrue(i.getBooleanExtra("isRefund", false));
        // An unpaid row opens the detail flagged for price change and not for refund, unlike the
        // refund row above.
        tapRow(ordersTab(main, "待付款"), inc(unpaid.get(3)));
        i = waitForStarted(main);
        assertEquals(unpaid.get(3), i.getStringExtra("order_detail_Id"));
        assertTrue(i.getBooleanExtra("isChangePrice", false));
        assertFalse(i.getBooleanExtra("isRefund", true));
    }

    @Test
    public void detailShowsOrderAndContactsBuyer() throws Exception {
        newShop();
        String id = order(2, true, false);
        MainActivity main = signInShop();
        OrderFragment f = ordersTab(main, "待发货");
        tapRow(f, inc(id));
        OrderDetailActivity d = detail(main, id);
        String shown = texts(d.findViewById(R.id.main));
        // The goods line comes from product 501 on the server; two units at 100 give x2 and
        // ¥200.00.
        for (String s : new String[]{"订单号：" + inc(id), "待发货", "收货人：李四", "13700000001", "收货地址:广东省广州市天河区体育西路1号",
                "买家名称：李四", "买家备注:请尽快发货", "山谷干红葡萄酒 750ml", "x2", "¥200.00", "微信支付", "买家已付款", "买家提交了订单"})
            assertTrue(s + " in " + shown, shown.contains(s));

        d.findViewById(R.id.orderDetailCallToBuyer).performClick();
        Intent chat = waitForStarted(d);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must open on the buyer's IM username, read from the server by the order's
        // customer_id.
        JSONObject buyer = call("api=im&method=get_buyer_client", "customer_id", serverOrder(id).getString("customer_id")).getJSONObject("info");
        assertEquals(buyer.getString("im_username"), chat.getStringExtra("from_code"));
        assertEquals("李四", chat.getStringExtra("from_nickname"));
    }

    @Test
    public void changePriceAndNoteOfOrderToPay() throws Exception {
        newShop();
        String id = order(2, false, false);
        MainActivity main = signInShop();
        OrderFragment f = ordersTab(main, "待付款");
        tapRow(f, inc(id));
        OrderDetailActivity d = detail(main, id);
        // The update button puts the detail into editing; the goods row's price box, the discount
        // box and the note are filled before confirming.
        d.findViewById(R.id.orderDetail_updatePriceBtn).performClick();
        idleFor(100);
        ListView items = (ListView) d.findViewById(R.id.orderDetail_lv);
        ((TextView) items.getChildAt(0).findViewById(R.id.item_orderDetail_updatePriceEdt)).setText("20");
        ((TextView) d.findViewById(R.id.orderDetail_favourableEdt)).setText("10");
        ((TextView) d.findViewById(R.id.orderDetail_remarkEdt)).setText("送货前电话");
        d.findViewById(R.id.orderDetail_confrimButton).performClick();
        until(() -> "修改订单成功".equals(toast()));
        JSONObject o = serverOrder(id);
        // The server then holds a 20.00 product discount from the goods row's box and a 10.00
        // order discount: 200 - 20 - 10 = 170.00.
        assertEquals("170.00", o.getString("grand_total"));
        assertEquals("20.00", o.getString("product_discount_total"));
        assertEquals("10.00", o.getString("base_discount_amount"));
        assertEquals("送货前电话", o.getString("order_note"));
        assertEquals("¥170.00", ((TextView) d.findViewById(R.id.orderDetailTotalPriceTextView)).getText().toString());

        // a discount at or above the amount to pay is refused, and nothing reaches the server
        d.findViewById(R.id.orderDetail_updatePriceBtn).performClick();
        ((TextView) d.findViewById(R.id.orderDetail_favourableEdt)).setText("180");
        d.findViewById(R.id.orderDetail_confrimButton).performClick();
        idleFor(300);
        // A discount of 180 against the 170.00 now due is turned down with a toast, and the server
        // total stays 170.00.
        assertEquals("优惠金额不能大于或等于订单支付金额", toast());
        assertEquals("170.00", serverOrder(id).getString("grand_total"));

        // the list shows the server's new total
        pull(list(f), true);
        // The list keeps its old row until pulled down; after the reload the row shows the
        // server's new total.
        until(() -> texts(row(f, inc(id))).contains("订单总计：¥170.00"));
    }

    @Test
    public void cancelFromListAndFromDetail() throws Exception {
        newShop();
        String first = order(1, false, false), second = order(1, false, false);
        MainActivity main = signInShop();
        OrderFragment f = ordersTab(main, "待付款");
        // The row's left4 button asks for confirmation in an AlertDialog, whose positive button
        // sends the cancel.
        row(f, inc(first)).findViewById(R.id.item_fOrder_left4Tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "取消订单成功".equals(toast()));
        assertEquals("canceled", serverOrder(first).getString("status"));
        // The cancelled order stays in the 待付款 list, now marked 已取消.
        assertTrue(texts(row(f, inc(first))).contains("已取消"));

        tapRow(f, inc(second));
        OrderDetailActivity d = detail(main, second);
        d.findViewById(R.id.orderDetail_cancelButton).performClick();
        // The detail asks in its own dialog layout, confirmed by its right text view.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightTv).performClick();
        until(d::isFinishing);
        assertEquals("canceled", serverOrder(second).getString("status"));
        // The detail reports 200 after a cancel; back hands that to the list, which then no longer
        // shows the order.
        assertEquals(200, shadowOf(d).getResultCode());
        back(main, d);
        for (View v : rows(f)) assertFalse(texts(v).contains(inc(second)));
        OrderFragment all = ordersTab(main, "全部");
        // 全部 shows the cancelled order only after a pull down reloads it.
        pull(list(all), true);
        until(() -> texts(row(all, inc(second))).contains("已取消"));
    }

    @Test
    public void refuseRefundFromListAgreeFromDetail() throws Exception {
        newShop();
        String refused = order(1, true, true), agreed = order(1, true, true);
        MainActivity main = signInShop();
        OrderFragment f = ordersTab(main, "退货单");
        row(f, inc(refused)).findViewById(R.id.item_fOrder_left3Tv).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((TextView) dlg.findViewById(R.id.dialog_refund_note_edt)).setText("商品已开封");
        // Refusing from the row opens a note dialog; the note reaches the server as the refund's
        // note.
        dlg.findViewById(R.id.dialog_refund_sure).performClick();
        until(() -> "拒绝退货成功".equals(toast()));
        JSONObject r = serverOrder(refused).getJSONObject("refund_info");
        assertEquals("denied", r.getString("refund_status"));
        assertEquals("商品已开封", r.getString("note"));
        // Once refused, the row no longer offers the refuse button.
        until(() -> !texts(row(f, inc(refused))).contains("拒绝退货"));

        tapRow(f, inc(agreed));
        OrderDetailActivity d = detail(main, agreed);
        d.findViewById(R.id.orderDetail_agreeButton).performClick();
        dlg = ShadowDialog.getLatestDialog();
        ((TextView) dlg.findViewById(R.id.dialog_refund_note_edt)).setText("同意");
        dlg.findViewById(R.id.dialog_refund_sure).performClick();
        until(d::isFinishing);
        assertEquals("同意退货成功", toast());
        assertEquals("approve", serverOrder(agreed).getJSONObject("refund_info").getString("refund_status"));
        // Agreeing approves the refund and also closes the order; the 退货单 row then shows 已关闭.
        assertEquals("closed", serverOrder(agreed).getString("status"));
        back(main, d);
        until(() -> texts(row(f, inc(agreed))).contains("已关闭"));
    }

    @Test
    public void shipWithChosenDeliveryStaff() throws Exception {
        newShop();
        String id = order(1, true, false);
        MainActivity main = signInShop();
        OrderFragment f = ordersTab(main, "待发货");
        tapRow(f, inc(id));
        OrderDetailActivity d = detail(main, id);
        d.findViewById(R.id.orderDetail_shipmentsButton).performClick();
        // Shipping with no deliverer chosen is refused.
        assertEquals("请选择快递员!", toast());

        addStaff(d, "", "13600000001", "顺风");
        assertEquals("请输入配送员姓名！", toast());
        // The empty-name add is refused and its dialog stays open, so it is dismissed here.
        ShadowDialog.getLatestDialog().dismiss();
        addStaff(d, "王五", "13600000002", "城东快运");
        ListView staff = (ListView) d.findViewById(R.id.lv_deliveryer_list);
        // Item click 0 chooses this deliverer for shipping; the add and the delete that follow
        // must leave that choice in place.
        staff.performItemClick(staffRow(staff, "王五"), 0, 0);
        // the list emptied for the reload after the add lays out no row of a deliverer it no longer holds
        Dialog added = addStaff(d, "赵六", "13600000003", "城西快运", false);
        stepUntil(() -> !added.isShowing()); // the add answered, the reload not yet
        staff.measure(View.MeasureSpec.makeMeasureSpec(staff.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(staff.getHeight(), View.MeasureSpec.EXACTLY));
        // Measure and layout force the list's next frame now, while the adapter is empty for the
        // reload, so its children are what would be drawn.
        staff.layout(staff.getLeft(), staff.getTop(), staff.getRight(), staff.getBottom()); // the next frame
        // Clicks the delete button of every laid-out row; with none laid out nothing is deleted,
        // and both deliverers remain in the app and on the server.
        for (int i = 0; i < staff.getChildCount(); i++) staff.getChildAt(i).findViewById(R.id.delete_deliveryer_btn).performClick();
        until(() -> staffRow(staff, "赵六") != null);
        assertEquals(2, staff.getAdapter().getCount());
        assertEquals(2, asSeller("company", "get_delivery_staff_items").getJSONObject("info").getJSONArray("_items").length());
        staffRow(staff, "赵六").findViewById(R.id.delete_deliveryer_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "删除成功！".equals(toast()));
        // Deleting after the confirmation leaves one row and one server record, the deliverer
        // chosen first.
        assertEquals(1, staff.getAdapter().getCount());
        JSONObject left = asSeller("company", "get_delivery_staff_items").getJSONObject("info").getJSONArray("_items").getJSONObject(0);
        assertEquals("王五", left.getString("staff_name"));

        // ships with the one chosen before the add and the delete
        d.findViewById(R.id.orderDetail_shipmentsButton).performClick();
        until(d::isFinishing);
        assertEquals("发货成功", toast());
        JSONObject o = serverOrder(id);
        assertEquals("pending_receiving", o.getString("status"));
        // Shipping moves the order to pending_receiving with the chosen deliverer in its express
        // info.
        assertEquals("王五", o.getJSONObject("express").getJSONObject("staff_info").getString("staff_name"));
        back(main, d);

        OrderFragment inbound = ordersTab(main, "待收货");
        // The 待收货 row shows the deliverer's name and phone; the detail's delivery block also shows
        // the company.
        assertTrue(texts(row(inbound, inc(id))).contains("配送员:王五:(13600000002)"));
        tapRow(inbound, inc(id));
        d = detail(main, id);
        String shown = texts(d.findViewById(R.id.orderDetail_delivery_infoLay));
        assertTrue(shown, shown.contains("王五") && shown.contains("13600000002") && shown.contains("城东快运"));
        assertTrue(texts(d.findViewById(R.id.main)).contains("卖家已发货"));
    }

    @Test
    public void rowsReusedForEntriesWithFieldsMissing() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // the home's order shortcut without a code opens the order tab
        HomeOrdersAdapter shortcuts = new HomeOrdersAdapter(a, gson.fromJson("[{num:'0',tab:'售后'}]",
                new TypeToken<List<HomeInfo.OrderBean>>() {}.getType()));
        shortcuts.getView(0, null, null).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.MYORDER, next.getStringExtra(MainActivity.SELECTED_TAB));
        // A shortcut entry without a code still opens the order tab, with no childTab extra.
        assertFalse(next.hasExtra("childTab"));
        HomeFunctionsAreaAdapter tiles = new HomeFunctionsAreaAdapter(a, gson.fromJson("[{module:'营销',icon:''}]",
                new TypeToken<List<HomeInfo.ColumnListBean>>() {}.getType()));
        tiles.getView(0, null, null).performClick(); // a tile without a code opens nothing
        // The tile entry has no code, so the click starts no screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // an order row reused for an order without address, staff, status or print flag shows that order
        List<OrderInfo> orders = gson.fromJson("[{increment_id:'A1',status:'complete',is_print:'1',created_at:'2026-01-02 10:00',"
                + "address:{addressee:'李四',mobilephone:'13700000001',street:'体育西路1号'},express:{staff_info:{staff_name:'王五'}}},"
                + "{increment_id:'B2',status:'pending_receiving',is_print:'0',created_at:'2026-01-02 11:00',express:{}},"
                + "{increment_id:'C3',created_at:'2026-01-02 12:00'}]", new TypeToken<List<OrderInfo>>() {}.getType());
        OrderAdapter list = new OrderAdapter(a, orders, "all", null);
        // Row 0 carries address and staff; reusing its view for row 1, which has neither, must
        // clear them.
        View row = list.getView(1, list.getView(0, null, null), null);
        String shown = texts(row);
        assertFalse(shown, shown.contains("李四") || shown.contains("体育西路") || shown.contains("王五"));
        // Row 2 lacks status and print flag and still shows its increment id.
        assertTrue(texts(list.getView(2, row, null)).contains("订单号：C3"));

        // an order's goods row reused for goods without a subtitle, and in price editing keeping one watcher
        List<OrderInfo.Item> items = gson.fromJson("[{item_id:'1',ordered_qty:'1',product_info:{product_name:'甲',store_product_sub_title:'十年陈酿'}},"
                + "{item_id:'2',ordered_qty:'1',product_info:{product_name:'乙'}}]", new TypeToken<List<OrderInfo.Item>>() {}.getType());
        OrderDetailAdapter goods = new OrderDetailAdapter(a, items);
        row = goods.getView(1, goods.getView(0, null, null), null);
        // Reusing a row with a subtitle for goods without one must clear it.
        assertFalse(texts(row).contains("十年陈酿"));
        goods.setDisplayMode(1);
        View box = goods.getView(0, row, null).findViewById(R.id.item_orderDetail_updatePriceEdt);
        // Display mode 1 puts a price box in each goods row; TextView's mListeners counts its
        // TextWatchers.
        int watchers = ReflectionHelpers.<List<?>>getField(box, "mListeners").size();
        // Rebinding the same row three more times, for positions 1, 0, 1, must leave the watcher
        // count unchanged.
        for (int i = 1; i < 4; i++) goods.getView(i % 2, row, null);
        assertEquals(watchers, ReflectionHelpers.<List<?>>getField(box, "mListeners").size());
    }

    @Test
    public void orderTabsKeepTheirStatusWhenRecreated() throws Exception {
        newShop();
        order(1, false, false);
        String paid = order(1, true, false);
        signInShop();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ordersTab(c.get(), "待付款");
        c.recreate(); // e.g. the screen turned
        tapTab(c.get(), "待发货");
        // the pages the system brought back, not the adapter's new ones, are in the pager
        OrderFragment unsent = (OrderFragment) c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myOrder_viewPager + ":2");
        until(() -> list(unsent) != null && !list(unsent).isRefreshing() && rows(unsent).size() > 0 && !busy());
        assertEquals(1, rows(unsent).size());
        // The restored page must load its own status: only the paid order.
        row(unsent, inc(paid));
    }

    private static void addStaff(OrderDetailActivity d, String name, String phone, String company) {
        // The short form waits for the new row whenever a name is given.
        addStaff(d, name, phone, company, true);
    }

    /** Fills and sends the add dialog, waiting for the new row or not; the dialog. */
    private static Dialog addStaff(OrderDetailActivity d, String name, String phone, String company, boolean wait) {
        d.findViewById(R.id.tv_add_deliveryer).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((TextView) dlg.findViewById(R.id.et_deliveryer_name)).setText(name);
        ((TextView) dlg.findViewById(R.id.et_deliveryer_phone)).setText(phone);
        ((TextView) dlg.findViewById(R.id.et_deliveryer_company)).setText(company);
        dlg.findViewById(R.id.tv_sure).performClick();
        ListView staff = (ListView) d.findViewById(R.id.lv_deliveryer_list);
        // No wait for an empty name: that add is refused and no row can appear.
        if (wait && !name.isEmpty()) until(() -> !dlg.isShowing() && staffRow(staff, name) != null);
        return dlg;
    }

    private static View staffRow(ListView staff, String name) {
        // Each row is rendered fresh; the first whose text contains the name is returned, or null
        // when none does or the list has no adapter yet.
        for (int i = 0; staff.getAdapter() != null && i < staff.getAdapter().getCount(); i++) {
            View v = staff.getAdapter().getView(i, null, staff);
            if (texts(v).contains(name)) return v;
        }
        return null;
    }
}
