/*
 * Robolectric tests that drive the seller app's goods list, search and goods detail screens
 * through their views. They check both what the screens show and what the server returns
 * afterwards through store_product calls. Most tests sign a seller in and set up goods by direct
 * server calls (addGoods, review, mine), open the list from the home tile, and then act as a user
 * would. The helpers at the end find rows, switch tabs, spin wheels and pull lists, mostly by
 * waiting until a view's texts contain an expected string.
 */
package com.tellerex.wineseller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.adapter.GoodsListAdapter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.db.RegionDB;
import com.tellerex.wineseller.model.GoodInfoBean;
import com.tellerex.wineseller.model.RegionInfo;
import com.tellerex.wineseller.service.RegionService;
import com.tellerex.wineseller.ui.GoodsDetailActivity;
import com.tellerex.wineseller.ui.GoodsListActivity;
import com.tellerex.wineseller.ui.LaunchActivity;
import com.tellerex.wineseller.ui.MainActivity;
import com.tellerex.wineseller.ui.ScanActivity;
import com.tellerex.wineseller.ui.SearchGoodsListActivity;
import com.tellerex.wineseller.ui.SearchProductListActivity;
import com.tellerex.wineseller.view.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12, jobs J17-J20: the seller's goods lists, search, adding goods, editing and on/off the shelf. */
public class GoodsTest extends JobSupport {
    /**
     * Product 501 shows as RED, 502 as WHITE, 503 as SPIRIT, 505 as BEER and 506 as YELLOW, as the
     * tests below expect them in rows.
     */
    static final String RED = "山谷干红", WHITE = "山谷干白", SPIRIT = "清泉浓香", BEER = "麦田精酿", YELLOW = "桂花黄酒";

    @Test
    public void goodsListShowsEachStatusOnItsTabAndOpensDetail() throws Exception {
        MainActivity main = signInApprovedSeller();
        // Four goods, one for each status once reviewed. 501 goes on sale, 503 stays pending, 505
        // is denied, and 506 goes on sale and is then set offline.
        String onSale = addGoods("501"), pending = addGoods("503"), denied = addGoods("505"), off = addGoods("506");
        review(onSale, "on_sale");
        review(denied, "denied");
        review(off, "on_sale");
        mine("set_product_offline", "id", off);
        GoodsListActivity list = openList(main).get();
        String[] tabs = {RED, SPIRIT, BEER, YELLOW}; // on sale, in review, not passed, off the shelf
        // Visits the tabs from last to first, so every tap, the first included, moves the pager
        // away from the tab already shown.
        for (int i = 3; i >= 0; i--) {
            String rows = tab(list, i, tabs[i]);
            // Splitting on a name that occurs once, with text after it, gives two pieces. On
            // failure the message shows the tab's texts.
            assertEquals(rows, 2, rows.split(tabs[i]).length); // one row
            // A reference comparison is enough here, because other and tabs[i] come from the same
            // array.
            for (String other : tabs) if (other != tabs[i]) assertFalse(rows.contains(other));
        }
        // the server says there is one row on sale: a pull up asks no further page
        pullUp(rowsOf(list, 0));
        // Lets the load-more reply and its toast arrive.
        idleFor(1000);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        clickRow(rowsOf(list, 0), RED);
        // The intent the list started on the row tap. Its extras carry the list's status and the
        // goods id.
        Intent detail = waitForStarted(list);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("on_sale", detail.getStringExtra("from"));
        assertEquals(onSale, detail.getStringExtra("goodsId"));
    }

    @Test
    public void goodsListWithoutNetworkShowsToast() throws Exception {
        MainActivity main = signInApprovedSeller();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        PullToRefreshListView rows = rowsOf(openList(main).get(), 0);
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        pullDown(rows); // the pull ends, with the same toast
        idleFor(1000);
        // The pull must finish even though no request could be sent.
        assertFalse(rows.isRefreshing());
    }

    @Test
    public void searchFindsOwnGoodsByNameAndOpensDetail() throws Exception {
        // A second seller, signed in directly on the server, who owns goods 502; the search must
        // not show them.
        String other = call("api=customer&method=set_customer_login", "mobile", newApprovedSeller(), "password", PASSWORD,
                "is_buyer", "0", "is_seller", "1").getJSONObject("customer").getString("token");
        addGoods(other, "502"); // another shop's goods
        MainActivity main = signInApprovedSeller();
        String red = addGoods("501");
        addGoods("503");
        review(red, "on_sale");
        GoodsListActivity list = openList(main).get();
        list.findViewById(R.id.baseTitle_right_search).performClick();
        SearchGoodsListActivity search = follow(list, SearchGoodsListActivity.class);
        TextView box = (TextView) search.findViewById(R.id.view_searchTitle_searchEdt);
        shadowOf(search).setCurrentFocus(box); // typed into, as a user does
        // A search with an empty box is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入商品名称查询!", ShadowToast.getTextOfLatestToast());
        // The search runs from the text change alone, since no editor action follows it.
        box.setText("山谷");
        idleFor(1000);
        PullToRefreshListView rows = found(search, RED);
        assertTrue(texts(rows).contains("已上架"));
        // SPIRIT (503) is the seller's own but does not match the query, and WHITE belongs to the
        // other seller.
        assertFalse(texts(rows).contains(SPIRIT) || texts(rows).contains(WHITE));
        pullUp(rows);
        idleFor(1000);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        clickRow(rows, RED);
        Intent detail = waitForStarted(search);
        assertEquals("on_sale", detail.getStringExtra("from"));
        assertEquals(red, detail.getStringExtra("goodsId"));
    }

    @Test
    public void addGoodsFromCatalogueGoesToReview() throws Exception {
        // The area picker below needs the region table filled.
        startLikeTheApp();
        MainActivity main = signInApprovedSeller();
        ActivityController<GoodsListActivity> lc = openList(main);
        GoodsListActivity list = lc.get();
        list.findViewById(R.id.baseTitle_right_add).performClick();
        GoodsDetailActivity add = follow(list, GoodsDetailActivity.class);
        // the product by name from the catalogue
        add.findViewById(R.id.edittextGoodsName).performClick();
        Intent pick = waitForStarted(add);
        assertEquals("1", pick.getStringExtra("searchType"));
        // The picker is built from the started intent, and its result is handed back with
        // receiveResult. Robolectric only records started activities; it does not run them.
        SearchProductListActivity products = Robolectric.buildActivity(SearchProductListActivity.class, pick).setup().get();
        ((TextView) products.findViewById(R.id.view_searchTitle_searchEdt)).setText("干红");
        idleFor(1000);
        clickRow(found(products, "6900000000017"), RED);
        shadowOf(add).receiveResult(pick, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        assertEquals("6900000000017", text(add, R.id.edittextGoodCode));
        type(add, R.id.edittextGoodsPrice, "99.5");
        type(add, R.id.edittextGoodsPriceGuid, "128");
        type(add, R.id.edittextGoodsCount, "20");
        type(add, R.id.edittextGoodsSort, "3");
        // sales tag on its wheel: 热卖 is three down from 无
        add.findViewById(R.id.salesPromiotionLayout).performClick();
        Dialog tag = ShadowDialog.getLatestDialog();
        spin((WheelView) tag.findViewById(R.id.wheel_goodsTypeWv), 3);
        tag.findViewById(R.id.dialog_region_sure).performClick();
        assertEquals("热卖", text(add, R.id.goodsSalesPromiotionTV));
        // a sales area: 广东省 (second province), its first city and district
        clickLast((ListView) add.findViewById(R.id.goodsDetailAreaLyout));
        Dialog area = ShadowDialog.getLatestDialog();
        spin((WheelView) area.findViewById(R.id.wheel_yearWv), 1);
        area.findViewById(R.id.dialog_region_sure).performClick();
        // two ladder prices; a repeated count and a malformed price are refused
        ladder(add, "10", "90");
        // A second ladder row with count 10 is refused.
        ladder(add, "10", "80");
        assertEquals("阶梯价输入件数不能重复", ShadowToast.getTextOfLatestToast());
        // The ladder dialog stays open after a refusal, so it is cancelled before the next entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ladder_cancel).performClick();
        ladder(add, "20", ".");
        assertEquals("价格格式不正确", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ladder_cancel).performClick();
        ladder(add, "50", "80");
        add.findViewById(R.id.rightSaveLogin).performClick();
        Intent back = waitForStarted(add);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The extra tells the list which tab to show. 1 is the in-review tab, as the pager check
        // below confirms.
        assertEquals(1, back.getIntExtra("childTab", -1));
        // The existing list receives the returned intent through onNewIntent, as when it is
        // brought back to the front.
        lc.newIntent(back);
        tab(list, -1, RED);
        assertEquals(1, ((ViewPager) list.findViewById(R.id.goods_viewPager)).getCurrentItem());
        JSONObject g = mine("get_store_product_items", "status", "pending").getJSONObject("info").getJSONArray("items").getJSONObject(0);
        JSONObject d = mine("get_store_product_item", "id", g.getString("store_product_id")).getJSONObject("info");
        String saved = "";
        for (String k : new String[]{"sku", "final_price", "market_price", "stock_qty", "sort_order", "is_best_sold"}) saved += d.getString(k) + " ";
        // Prices come back with two decimals, and the tag chosen on the wheel is stored as
        // is_best_sold 1.
        assertEquals("6900000000017 99.50 128.00 20 3 1 ", saved);
        assertEquals("211,天河区", d.getJSONArray("regions").getJSONObject(0).getString("district"));
        // Only the two accepted ladder rows are saved, in the order they were entered.
        assertEquals("[{\"ladder_num\":\"10\",\"ladder_price\":\"90\"},{\"ladder_num\":\"50\",\"ladder_price\":\"80\"}]",
                d.getJSONArray("ladder").toString());
    }

    /** The app started in a new process, e.g. from a push: nothing that an earlier screen set is kept. */
    public static class NewProcess extends SellerApplication {
        @Override
        public void onCreate() {
            // Cleared before the app's own start-up, so only what the application itself sets is
            // present.
            AppStatic.screenSize = null;
            super.onCreate();
        }
    }

    @Test
    @Config(application = NewProcess.class)
    public void pickersOpenWhenTheLaunchScreenNeverRan() throws Exception {
        GoodsListActivity list = openList(signInApprovedSeller()).get();
        list.findViewById(R.id.baseTitle_right_add).performClick();
        GoodsDetailActivity add = follow(list, GoodsDetailActivity.class);
        clickLast((ListView) add.findViewById(R.id.goodsDetailAreaLyout));
        Dialog area = ShadowDialog.getLatestDialog();
        // Both pickers must still open while screenSize is null.
        assertTrue(area.isShowing() && area.findViewById(R.id.wheel_yearWv) != null);
        area.findViewById(R.id.dialog_region_cancle).performClick();
        add.findViewById(R.id.salesPromiotionLayout).performClick();
        Dialog tag = ShadowDialog.getLatestDialog();
        assertTrue(tag.isShowing() && tag.findViewById(R.id.wheel_goodsTypeWv) != null);
    }

    @Test
    public void areaPickerKeepsACityWithoutDistrictsAndAProvinceWithoutCities() throws Exception {
        startLikeTheApp();
        // region writes straight to the region table. This adds a city under province 2 and, next,
        // a fourth top-level province.
        region("23", "东莞市", "2"); // 广东省's third city, with no districts
        region("4", "香港", "0"); // a fourth province, with no cities
        GoodsListActivity list = openList(signInApprovedSeller()).get();
        list.findViewById(R.id.baseTitle_right_add).performClick();
        GoodsDetailActivity add = follow(list, GoodsDetailActivity.class);
        ListView areas = (ListView) add.findViewById(R.id.goodsDetailAreaLyout);
        // {row tapped (-1: the add row), province, city (-1: as shown)}: 广东省东莞市; a new one as shown; the new one made 香港
        int[][] picks = {{-1, 1, 2}, {-1, 0, -1}, {0, 3, -1}};
        for (int[] pick : picks) {
            // -1 taps the last row, which adds a new area; any other value edits the row at that
            // index.
            areas.performItemClick(null, pick[0] < 0 ? areas.getAdapter().getCount() - 1 : pick[0], 0);
            Dialog area = ShadowDialog.getLatestDialog();
            // The province wheel is spun only when the pick is not its first item. A city of -1
            // leaves that wheel as shown.
            if (pick[1] > 0) spin((WheelView) area.findViewById(R.id.wheel_yearWv), pick[1]);
            if (pick[2] >= 0) spin((WheelView) area.findViewById(R.id.wheel_monthWv), pick[2]);
            area.findViewById(R.id.dialog_region_sure).performClick();
            // New areas are listed above earlier ones. After the first pick the list starts with
            // 广东省东莞市, and after the second with 北京市 followed by 广东省东莞市.
            if (pick[0] < 0) assertTrue(shownAreas(areas), shownAreas(areas).startsWith(pick[1] == 0 ? "北京市 | 广东省东莞市 | " : "广东省东莞市 | "));
        }
        // The third pick edited row 0 in place, so 香港 replaces 北京市 and the row order is kept.
        assertTrue(shownAreas(areas), shownAreas(areas).startsWith("香港 | 广东省东莞市 | "));
    }

    /** The rows the list shows once laid out again. */
    static String shownAreas(ListView areas) {
        idleFor(100);
        // Strips the header row's text, so the result starts with the first area.
        return texts(areas).replace("*销售区域 | ", "");
    }

    static void region(String id, String label, String parent) {
        RegionInfo r = new RegionInfo();
        r.setRegion_id(id);
        r.setRegion_label(label);
        r.setParent_id(parent);
        RegionDB.getInstance().insertRegion(r);
    }

    @Test
    public void addGoodsByBarcodeOrScanAndItsChecks() throws Exception {
        MainActivity main = signInApprovedSeller();
        addGoods("501");
        GoodsListActivity list = openList(main).get();
        list.findViewById(R.id.baseTitle_right_add).performClick();
        GoodsDetailActivity add = follow(list, GoodsDetailActivity.class);
        // An empty form is refused at its first check, the barcode.
        add.findViewById(R.id.rightSaveLogin).performClick();
        assertEquals("条码不能为空", ShadowToast.getTextOfLatestToast());
        // typed barcode of a product already in the shop: refused
        add.findViewById(R.id.layoutSweep).performClick();
        SearchProductListActivity bySku = follow(add, SearchProductListActivity.class);
        ((TextView) bySku.findViewById(R.id.view_searchTitle_searchEdt)).setText("6900000000017");
        idleFor(1000);
        clickRow(found(bySku, RED), RED);
        assertEquals("此商品已添加", ShadowToast.getTextOfLatestToast());
        // A refused pick keeps the search screen open.
        assertFalse(bySku.isFinishing());
        // typed barcode of another product: back through the event
        ((TextView) bySku.findViewById(R.id.view_searchTitle_searchEdt)).setText("6900000000024");
        idleFor(1000);
        clickRow(found(bySku, WHITE), WHITE);
        // The accepted pick closes the search and fills the add screen with no receiveResult call.
        assertTrue(bySku.isFinishing());
        assertEquals("6900000000024", text(add, R.id.edittextGoodCode));
        assertTrue(text(add, R.id.edittextGoodsName).startsWith(WHITE));
        // scanned: the camera app answers with a picture of the barcode
        add.findViewById(R.id.codeImage).performClick();
        ScanActivity scan = follow(add, ScanActivity.class);
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(camera, shadowOf(scan).getNextStartedActivity()); // off the started screens too: later waits see only new ones
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture is returned under "data", the extra in which an image capture without an
        // output file returns its thumbnail.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", barcode("6900000000031")));
        // The scan screen reads the barcode from the picture and opens the product search for it.
        SearchProductListActivity scanned = follow(scan, SearchProductListActivity.class);
        clickRow(found(scanned, SPIRIT), SPIRIT);
        assertEquals("6900000000031", text(add, R.id.edittextGoodCode));
        add.findViewById(R.id.rightSaveLogin).performClick();
        // With a barcode present, the price is the next check.
        assertEquals("商品报价不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edittextGoodsPrice, "260");
        type(add, R.id.edittextGoodsPriceGuid, "268");
        type(add, R.id.edittextGoodsCount, "5");
        type(add, R.id.edittextGoodsSort, "1");
        add.findViewById(R.id.rightSaveLogin).performClick();
        assertEquals(1, waitForStarted(add).getIntExtra("childTab", -1));
        JSONObject items = mine("get_store_product_items", "keyword", "6900000000031").getJSONObject("info");
        // Newly added goods wait for review.
        assertEquals("pending", items.getJSONArray("items").getJSONObject(0).getString("store_product_status"));
    }

    @Test
    public void editGoodsAndTakeOffAndPutBackOnShelf() throws Exception {
        MainActivity main = signInApprovedSeller();
        String id = addGoods("502");
        mine("edit_store_product_item", "id", id, "final_price", "100", "market_price", "120", "sort_order", "1",
                "stock_qty", "10", "ladder[5]", "90"); // a ladder price and no region
        review(id, "on_sale");
        ActivityController<GoodsListActivity> lc = openList(main);
        GoodsListActivity list = lc.get();
        tab(list, 0, WHITE);
        clickRow(rowsOf(list, 0), WHITE);
        GoodsDetailActivity detail = follow(list, GoodsDetailActivity.class);
        // The detail screen fills its fields after a server reply, so the test waits for the stock
        // field.
        waitFor(() -> "10".equals(text(detail, R.id.edittextGoodsCount)));
        assertEquals("100.00", text(detail, R.id.edittextGoodsPrice));
        assertEquals("下架", text(detail, R.id.leftStatueBtn));
        type(detail, R.id.edittextGoodsCount, "");
        detail.findViewById(R.id.rightSaveLogin).performClick();
        assertEquals("库存不能为空", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.edittextGoodsCount, "33");
        detail.findViewById(R.id.rightSaveLogin).performClick();
        Intent saved = waitForStarted(detail);
        // Tab 0 is the on-sale list.
        assertEquals(0, saved.getIntExtra("childTab", -1));
        assertEquals("33", mine("get_store_product_item", "id", id).getJSONObject("info").getString("stock_qty"));
        assertEquals("[{\"ladder_num\":\"5\",\"ladder_price\":\"90\"}]",
                mine("get_store_product_item", "id", id).getJSONObject("info").getJSONArray("ladder").toString());
        lc.newIntent(saved);
        // Tab -1 reads the tab shown and waits until the new stock appears there.
        tab(list, -1, "库存：33");
        // off the shelf
        clickRow(rowsOf(list, 0), WHITE);
        GoodsDetailActivity onSale = follow(list, GoodsDetailActivity.class);
        waitFor(() -> "33".equals(text(onSale, R.id.edittextGoodsCount)));
        onSale.findViewById(R.id.leftStatueBtn).performClick();
        Intent off = waitForStarted(onSale);
        // Tab 3 is the off-the-shelf list.
        assertEquals(3, off.getIntExtra("childTab", -1));
        assertEquals("off_sale", status(id));
        lc.newIntent(off);
        tab(list, -1, WHITE);
        assertEquals(3, ((ViewPager) list.findViewById(R.id.goods_viewPager)).getCurrentItem());
        // 上架 stopped by a check, then a plain save: saved, still off the shelf
        clickRow(rowsOf(list, 3), WHITE);
        GoodsDetailActivity refused = follow(list, GoodsDetailActivity.class);
        waitFor(() -> "33".equals(text(refused, R.id.edittextGoodsCount)));
        type(refused, R.id.edittextGoodsSort, "");
        refused.findViewById(R.id.leftStatueBtn).performClick();
        assertEquals("排序不能为空", ShadowToast.getTextOfLatestToast());
        type(refused, R.id.edittextGoodsSort, "2");
        refused.findViewById(R.id.rightSaveLogin).performClick();
        Intent kept = waitForStarted(refused);
        // A plain save keeps the status off_sale and returns to tab 3.
        assertEquals(3, kept.getIntExtra("childTab", -1));
        assertEquals("off_sale", status(id));
        lc.newIntent(kept);
        tab(list, -1, WHITE);
        // back on the shelf: saved first, then on sale
        clickRow(rowsOf(list, 3), WHITE);
        GoodsDetailActivity offSale = follow(list, GoodsDetailActivity.class);
        waitFor(() -> "33".equals(text(offSale, R.id.edittextGoodsCount)));
        assertEquals("上架", text(offSale, R.id.leftStatueBtn));
        // The changed price is saved by the 上架 button before the status changes, as the
        // final_price check below shows.
        type(offSale, R.id.edittextGoodsPrice, "95");
        offSale.findViewById(R.id.leftStatueBtn).performClick();
        Intent on = waitForStarted(offSale);
        assertEquals(0, on.getIntExtra("childTab", -1));
        assertEquals("on_sale", status(id));
        assertEquals("95.00", mine("get_store_product_item", "id", id).getJSONObject("info").getString("final_price"));
        lc.newIntent(on);
        tab(list, -1, "报价：¥95.00");
    }

    @Test
    public void goodsRowReusedForGoodsWithoutPictureShowsNone() {
        GoodInfoBean pictured = new GoodInfoBean(), plain = new GoodInfoBean();
        // An image on the server's host, so the first row loads a picture.
        pictured.default_media_gallery_thumb = server.host() + "/icon/logo.png";
        GoodsListAdapter goods = new GoodsListAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
                java.util.Arrays.asList(pictured, plain), "2");
        View row = goods.getView(0, null, null);
        ImageView picture = (ImageView) row.findViewById(R.id.goods_item_goodImageIv);
        waitFor(() -> picture.getDrawable() != null);
        // Reusing the row view for goods with no thumbnail must clear the picture left from the
        // previous goods.
        goods.getView(1, row, null);
        assertNull(picture.getDrawable());
    }

    // ---- helpers ----

    /** The signed-in seller's own call to the server (store_product api), with the token the app stored. */
    static JSONObject mine(String method, String... kv) throws Exception {
        // The token the app saved under "seller_token" when the seller signed in.
        return store(PreferencesUtils.getString("seller_token"), method, kv);
    }

    static JSONObject store(String token, String method, String... kv) throws Exception {
        JSONObject r = callAs(token, "api=store_product&method=" + method, kv);
        // If the status is not "success", the test fails and shows the whole response.
        assertEquals(r.toString(), "success", r.getString("status"));
        return r;
    }

    static String addGoods(String productId) throws Exception { return addGoods(PreferencesUtils.getString("seller_token"), productId); }

    static String addGoods(String token, String productId) throws Exception {
        // Fixed final price 100, market price 120, sort 1 and stock 10. Returns the new item's id.
        return store(token, "add_store_product_item", "product_id", productId, "final_price", "100", "market_price", "120",
                "sort_order", "1", "stock_qty", "10").getJSONObject("info").getString("id");
    }

    static void review(String id, String decision) throws Exception {
        // The platform-side review, sent through call without a seller token.
        assertEquals("success", call("api=platform&method=review_product", "id", id, "decision", decision).getString("status"));
    }

    static String status(String id) throws Exception {
        return mine("get_store_product_item", "id", id).getJSONObject("info").getString("store_product_status");
    }

    /** Launch screen and the region table as the app's RegionService fills it. */
    static void startLikeTheApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launch screen starts RegionService. Robolectric records the start but does not run
        // the service, so the test creates and runs it itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegionService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RegionService.class, service).create().startCommand(0, 1);
        // Waits until the region-loaded flag is set in preferences.
        waitFor(() -> PreferencesUtils.getBoolean(AppStatic.regionKey));
        idleFor(2000); // the launch screen's own next screen (the guide, 2 s on), taken off the started screens
        waitForStarted(launch);
    }

    /** Home's function area tile 商品管理 opens the goods list. */
    static ActivityController<GoodsListActivity> openList(MainActivity main) {
        ViewGroup tiles = (ViewGroup) main.findViewById(R.id.home_functionArea);
        View goods = null;
        // Up to 500 rounds of 50 ms idling plus 20 ms of real sleep. If the tile never appears,
        // goods stays null and the click fails the test.
        for (int t = 0; goods == null && t < 500; t++) {
            idleFor(50);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); } // the home data comes over the network
            for (int i = 0; i < tiles.getChildCount(); i++) if (texts(tiles.getChildAt(i)).contains("商品管理")) goods = tiles.getChildAt(i);
        }
        goods.performClick();
        Intent i = waitForStarted(main);
        assertEquals(GoodsListActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsListActivity.class, i).setup();
    }

    static PullToRefreshListView rowsOf(GoodsListActivity list, int tab) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + item id;
        // here the item id is taken to equal the tab index.
        android.support.v4.app.Fragment f = list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.goods_viewPager + ":" + tab);
        return (PullToRefreshListView) f.getView().findViewById(R.id.lvRefresh);
    }

    /** Taps the tab's title (tab -1: the tab shown) and waits for the row; the tab's visible texts. */
    static String tab(GoodsListActivity list, int tab, String row) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.goods_viewPager);
        if (tab >= 0) {
            // The indicator's first child holds the tab views, one per page, in page order.
            ViewGroup strip = (ViewGroup) ((ViewGroup) list.findViewById(R.id.goods_svpIndicator)).getChildAt(0);
            strip.getChildAt(tab).performClick();
        }
        // After any tap, the pager's current item says which tab's list to read; with -1 this is
        // whatever tab is already shown.
        PullToRefreshListView rows = rowsOf(list, pager.getCurrentItem());
        waitFor(() -> {
            // Idles inside the wait, so posted UI work runs between checks.
            idleFor(20);
            return texts(rows).contains(row);
        });
        return texts(rows);
    }

    /** The search screen's list once it shows the text. */
    static PullToRefreshListView found(Activity a, String text) {
        waitFor(() -> {
            idleFor(20);
            View v = a.findViewById(R.id.search_listView);
            // findViewById may return null before the list exists, and instanceof is false for
            // null.
            return v instanceof PullToRefreshListView && texts(v).contains(text);
        });
        return (PullToRefreshListView) a.findViewById(R.id.search_listView);
    }

    static void clickRow(PullToRefreshListView rows, String text) {
        ListView l = rows.getRefreshableView();
        for (int i = 0; i < l.getChildCount(); i++) {
            View row = l.getChildAt(i);
            if (texts(row).contains(text)) {
                // performItemClick takes an adapter position, so the child index is shifted by the
                // first visible position.
                l.performItemClick(row, l.getFirstVisiblePosition() + i, 0);
                // Runs the main-looper tasks posted by the click before returning.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(l));
    }

    static void clickLast(ListView l) {
        int last = l.getAdapter().getCount() - 1;
        // getChildAt counts only visible children, hence the subtraction; the last row must be on
        // screen.
        l.performItemClick(l.getChildAt(last - l.getFirstVisiblePosition()), last, 0);
    }

    /** A finger pulling the list up at its end (to load more). */
    static void pullUp(PullToRefreshListView v) {
        // Starts mid-list and moves up by the list's height, at least 320 px.
        drag(v, v.getHeight() / 2f, -Math.max(320, v.getHeight()));
    }

    /** A finger pulling the list down at its top (to refresh). */
    static void pullDown(PullToRefreshListView v) {
        // Starts near the top and moves down by the list's height, at least 320 px.
        drag(v, 10, Math.max(320, v.getHeight()));
    }

    /** Drags the wheel up until the item is in the middle, then lets go. */
    static void spin(WheelView w, int to) {
        // t is the down time shared by every event of the gesture, and at advances 16 ms with each
        // move.
        long t = SystemClock.uptimeMillis(), at = t;
        float y = 1000;
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        while (w.getCurrentItem() != to && y > -3000) w.dispatchTouchEvent(MotionEvent.obtain(t, at += 16, MotionEvent.ACTION_MOVE, 10, y -= 2, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, at + 500, MotionEvent.ACTION_UP, 10, y, 0)); // held still, then let go
        // Leaves time for any settle animation to end before the index is checked.
        idleFor(1000);
        assertEquals(to, w.getCurrentItem());
    }

    static void ladder(GoodsDetailActivity add, String num, String price) {
        // The last row of the ladder list opens the entry dialog.
        clickLast((ListView) add.findViewById(R.id.goodsDetailLadderPriceLv));
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.ladderNumEt)).setText(num);
        ((TextView) d.findViewById(R.id.ladderPriceEt)).setText(price);
        d.findViewById(R.id.dialog_ladder_sure).performClick();
        idleFor(100);
    }

    static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** A camera picture of a barcode. */
    static Bitmap barcode(String sku) throws Exception {
        // A Code 128 pattern of the digits as a 300 × 120 matrix.
        BitMatrix m = new MultiFormatWriter().encode(sku, BarcodeFormat.CODE_128, 300, 120);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        // Copies the matrix pixel by pixel: black for set bits, white otherwise.
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }
}
