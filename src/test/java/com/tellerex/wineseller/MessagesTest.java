/*
 * Tests of the seller app's message tab, chat screen, notice list, JPush receivers and IM session,
 * run against the ShopServer that JobSupport starts, with the server's platform calls standing in
 * for buyers. Most tests register an approved seller, sign in through the login screen, and then
 * loop the main looper until the server's replies or IM pushes change what a list draws. The
 * helpers read a list through its adapter. rows gives one string per data row, and pushed counts
 * what EaseUI's notifier has been handed. All IM checks go through EMClient's current user and the
 * notifier.
 */
package com.tellerex.wineseller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.ui.ChatActivity;
import com.tellerex.wineseller.ui.LoginActivity;
import com.tellerex.wineseller.ui.MainActivity;
import com.tellerex.wineseller.ui.NotifyMessageActivity;
import com.tellerex.wineseller.ui.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: messages (J15), notices (J16), push (S5) and the IM session (S6). */
public class MessagesTest extends JobSupport {

    /**
     * Twenty-one buyers fill more than one page. The first load shows 20 chats plus the notices
     * entry, 21 rows. A pull-up adds the last chat, 22 rows. The newest chat is then opened, and
     * the seller's answer is checked in the chat screen and on the server.
     */
    @Test
    public void chatListPagesAndOpensChatThatSends() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        imLoggedIn(mobile);
        String newest = null;
        // i runs from 0 to 20 inclusive, so there are 21 buyers. newest ends holding the IM name
        // of buyer 20, the last to write, which the list puts first.
        for (int i = 0; i <= 20; i++) newest = buyerSays(mobile, "买家" + i, "你好" + i);
        // Waiting for all 21 pushes first keeps the list from being read while a push is still
        // reloading it.
        pushed(21);
        ListView lv = messageTab(main);
        waitFor(() -> rows(lv).size() == 21 && rows(lv).get(0).equals("通知通告 | 3")); // two replies: the chats and the notices' count
        assertTrue(rows(lv).get(1), rows(lv).get(1).startsWith("买家20 | 未读") && rows(lv).get(1).endsWith("你好20"));
        pullUp((PullToRefreshListView) lv.getParent().getParent());
        waitFor(() -> rows(lv).size() == 22);
        // Buyer 0 wrote first, so its chat is the one left for the second page and lands last.
        assertTrue(rows(lv).get(21).startsWith("买家0 |"));

        // Adding 1 to the header count skips the notices entry and opens the first chat, buyer
        // 20's.
        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
        ChatActivity chat = follow(main, ChatActivity.class);
        // The chat screen gets the buyer's IM name as from_code.
        assertEquals(newest, chat.getIntent().getStringExtra("from_code"));
        ListAdapter shown = chatList(chat);
        waitFor(() -> shown.getCount() == 1);
        assertEquals("买家20: 你好20", shown.getItem(0));
        // The first EditText and the first Button found depth-first under chat_frameLayout are
        // taken as the input box and the send button.
        View root = chat.findViewById(R.id.chat_frameLayout);
        ((EditText) find(root, EditText.class)).setText("在的，您要哪款酒？");
        find(root, Button.class).performClick();
        waitFor(() -> shown.getCount() == 2);
        assertEquals("我: 在的，您要哪款酒？", shown.getItem(1));
        // the server's conversation holds the answer: the chat list gives it as the latest message
        JSONObject first = callAs(PreferencesUtils.getString("seller_token"), "api=im&method=get_chatlist", "page", "1", "pagesize", "20")
                .getJSONObject("info").getJSONArray("items").getJSONObject(0);
        // The newest conversation on the server now has the seller's answer as its latest message,
        // addressed to newest.
        assertEquals(newest + " 在的，您要哪款酒？", first.getString("to") + " " + first.getString("msg_content"));
    }

    /** Unread while a buyer's message is newer than the seller's last opening of the chat. */
    @Test
    public void chatIsReadOnceOpenedUntilTheBuyerWritesAgain() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        imLoggedIn(mobile);
        String buyer = newMobile();
        // The buyer mobile is kept in buyer so that the second message later goes to this same
        // chat.
        call("api=platform&method=send_chat", "seller", mobile, "buyer_mobile", buyer, "buyer_name", "孟芳", "text", "黄酒还有货吗？");
        pushed(1);
        ListView lv = messageTab(main);
        waitFor(() -> rows(lv).size() == 2 && rows(lv).get(1).startsWith("孟芳 | 未读"));
        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, waitForStarted(main)).setup();
        ListAdapter shown = chatList(chat.get());
        waitFor(() -> shown.getCount() == 1);
        // Pausing, stopping and destroying the chat controller stands in for the user leaving the
        // chat.
        chat.pause().stop().destroy(); // back to the list
        // Switching to the home tab and back to messages makes the list load again, now without
        // the unread marker on the opened chat.
        main.findViewById(R.id.view_menu_homeRL).performClick();
        messageTab(main);
        waitFor(() -> !rows(lv).get(1).contains("未读"));
        assertTrue(rows(lv).get(1).endsWith("黄酒还有货吗？"));
        call("api=platform&method=send_chat", "seller", mobile, "buyer_mobile", buyer, "buyer_name", "孟芳", "text", "要两箱");
        // A newer buyer message marks the same row unread again and shows the new text as the
        // latest.
        waitFor(() -> rows(lv).get(1).startsWith("孟芳 | 未读") && rows(lv).get(1).endsWith("要两箱"));
    }

    /**
     * The server starts with three unread notices. A black title means unread and the grey
     * text_grey_french2 means read. Opening notice 3 lowers the tab's count from 3 to 2 and greys
     * only that title.
     */
    @Test
    public void noticesTellReadFromUnreadAndOpenTheirPage() throws Exception {
        MainActivity main = signInApprovedSeller();
        ListView lv = messageTab(main);
        waitFor(() -> rows(lv).size() == 1 && rows(lv).get(0).equals("通知通告 | 3"));
        NotifyMessageActivity n = openNotices(main, lv);
        ListView nl = noticeList(n);
        int black = n.getResources().getColor(R.color.black), read = n.getResources().getColor(R.color.text_grey_french2);
        waitFor(() -> titleColors(nl).equals(list(black, black, black)));
        assertTrue(rows(nl).get(2).contains("端午节发货安排"));

        rowView(nl, 0).performClick();
        // The first notice has no page, so clicking it starts nothing.
        assertNull(shadowOf(n).getNextStartedActivity()); // no page
        rowView(nl, 2).performClick();
        WebViewActivity web = follow(n, WebViewActivity.class);
        org.robolectric.shadows.ShadowWebView sw = shadowOf((WebView) web.findViewById(R.id.webView));
        assertTrue(sw.getLastLoadedUrl().endsWith("/notice/3"));
        // the page as the web view asks for it, with its header
        HttpURLConnection c = (HttpURLConnection) new URL(sw.getLastLoadedUrl()).openConnection();
        // The page is fetched with the same tokenId header the web view was given, to check that
        // the URL serves the notice's text.
        c.setRequestProperty("tokenId", sw.getLastAdditionalHttpHeaders().get("tokenId"));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(s.next().contains("端午节发货安排"));
        }

        main.findViewById(R.id.view_menu_homeRL).performClick();
        main.findViewById(R.id.view_menu_messageRL).performClick();
        // Returning to the tab reloads the notices entry. The count drops by one because notice 3
        // was opened.
        waitFor(() -> rows(lv).get(0).equals("通知通告 | 2"));
        ListView nl2 = noticeList(openNotices(main, lv));
        waitFor(() -> titleColors(nl2).equals(list(black, black, read)));
    }

    @Test
    public void pushRegistersAndRoutesOpenedNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each of the three JPush actions must have a broadcast receiver registered with the
        // application.
        for (String action : new String[]{JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.ACTION_RICHPUSH_CALLBACK})
            assertTrue(action, shadowOf(app).hasReceiverForIntent(new Intent(action)));
        // The URL points at port 1, where nothing listens. It is only compared as a string and
        // never loaded.
        String page = "{\"url\":\"http://127.0.0.1:1/notice/3\"}";

        // Before any sign-in, an opened notification starts the login screen and passes its extras
        // on unchanged.
        Intent signedOut = push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, page);
        assertEquals(LoginActivity.class.getName(), signedOut.getComponent().getClassName());
        assertEquals(page, signedOut.getStringExtra(JPushInterface.EXTRA_EXTRA));

        signInApprovedSeller();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The registration id is read from AppStatic only after the looper has run the receiver.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a3b2c4d5e6"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1a0018970a3b2c4d5e6", AppStatic.registrationId);

        Intent web = push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, page);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/notice/3", web.getStringExtra("url"));
        // Extras with only an order_id, and empty extras, both open the main screen as a new task
        // that clears the activities above it.
        for (String extras : new String[]{"{\"order_id\":\"12\"}", ""}) {
            Intent main = push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        }
    }

    @Test
    public void imSessionLogsInRetriesAndEndsWhenLoggedInElsewhere() throws Exception {
        String mobile = newApprovedSeller();
        signIn(mobile, PASSWORD);
        String me = imLoggedIn(mobile);

        // a stale stored IM password: the login fails, and 6 s later the app fetches the account again
        EMClient.getInstance().disconnect(1);
        PreferencesUtils.putString("seller_pw", "stale");
        Robolectric.buildActivity(MainActivity.class).setup();
        // 1.5 s is shorter than the 6 s retry, so no IM user is set yet.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(EMClient.getInstance().getCurrentUser());
        // waitFor's 10 s limit covers the retry. The retry stores the server's im_pwd, which the
        // next line compares.
        waitFor(() -> me.equals(EMClient.getInstance().getCurrentUser()));
        assertEquals(imAccount(mobile).getString("im_pwd"), PreferencesUtils.getString("seller_pw"));

        EMClient.getInstance().disconnect(206);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // disconnect(206) must broadcast onDisConnect as the last intent and clear
        // AppStatic.isChatConnected.
        assertEquals("onDisConnect", sent.get(sent.size() - 1).getAction());
        assertFalse(AppStatic.isChatConnected);
        // the session ended: a buyer's message no longer reaches the app
        buyerSays(mobile, "赵六", "还在吗");
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // After the wait, the notifier must still have nothing, so the buyer's message never
        // reached the app.
        assertTrue(EaseUI.getInstance().getNotifier().getNotified().isEmpty());
    }

    @Test
    public void incomingMessageRefreshesListAndNewOrderPlaysSound() throws Exception {
        String mobile = newApprovedSeller();
        MainActivity main = (MainActivity) signIn(mobile, PASSWORD);
        imLoggedIn(mobile);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each media player gets 1000 ms of media info so it can start. The create listener keeps
        // their shadows in creation order.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        ListView lv = messageTab(main);
        // Before any buyer writes, the list has only the notices entry.
        waitFor(() -> rows(lv).size() == 1);

        buyerSays(mobile, "李四", "在吗");
        waitFor(() -> rows(lv).size() == 2);
        assertTrue(rows(lv).get(1).startsWith("李四 | 未读") && rows(lv).get(1).endsWith("在吗"));
        pushed(1);
        assertEquals("在吗", ((EMTextMessageBody) EaseUI.getInstance().getNotifier().getNotified().get(0).getBody()).getMessage());
        // An ordinary message plays no sound.
        assertTrue(players.isEmpty());

        buyerSays(mobile, "王五", "您有新订单，请及时处理");
        waitFor(() -> rows(lv).size() == 3 && !players.isEmpty());
        assertEquals(R.raw.neworderauto, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // the next new order plays on a new player; the one before is let go
        buyerSays(mobile, "赵六", "您有新订单，请及时处理");
        waitFor(() -> players.size() == 2);
        // END means the first player was released once the second one was created.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    // ---- helpers ----

    private static JSONObject imAccount(String mobile) throws Exception {
        // set_customer_login returns info with im_username and im_pwd, the IM account the app
        // signs in with.
        return call("api=customer&method=set_customer_login", "mobile", mobile, "password", PASSWORD).getJSONObject("info");
    }

    /** Waits until the app's IM session is the seller's account on the server; returns its IM name. */
    private static String imLoggedIn(String mobile) throws Exception {
        String me = imAccount(mobile).getString("im_username");
        waitFor(() -> me.equals(EMClient.getInstance().getCurrentUser()));
        return me;
    }

    /** A buyer's message on the server; returns the buyer's IM name. */
    private static String buyerSays(String seller, String name, String text) throws Exception {
        // Each call uses a fresh buyer mobile, so each message starts a new chat. The buyer's IM
        // name comes from info.from.
        return call("api=platform&method=send_chat", "seller", seller, "buyer_mobile", newMobile(), "buyer_name", name, "text", text)
                .getJSONObject("info").getString("from");
    }

    /** Waits until the app has been handed n buyers' messages (the tab's list reloads on each push). */
    private static void pushed(int n) {
        // The count must equal n exactly. Any extra notification makes the wait time out.
        waitFor(() -> EaseUI.getInstance().getNotifier().getNotified().size() == n);
    }

    /** The messages the chat screen shows. */
    private static ListAdapter chatList(ChatActivity chat) {
        return ((ListView) find(chat.findViewById(R.id.chat_frameLayout), ListView.class)).getAdapter();
    }

    private static ListView messageTab(MainActivity main) {
        // The click switches tabs. Idling lets the fragment attach so that its view can be found
        // by the MainActivity.MESSAGE tag.
        main.findViewById(R.id.view_menu_messageRL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View v = main.getSupportFragmentManager().findFragmentByTag(MainActivity.MESSAGE).getView();
        return ((PullToRefreshListView) v.findViewById(R.id.lvRefresh)).getRefreshableView();
    }

    private static NotifyMessageActivity openNotices(MainActivity main, ListView lv) {
        // The position equal to the header count is data row 0, the notices entry.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        return follow(main, NotifyMessageActivity.class);
    }

    private static ListView noticeList(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lvRefresh)).getRefreshableView();
    }

    /** The texts of each row the list's adapter draws (headers and footers left out). */
    private static List<String> rows(ListView lv) {
        List<String> r = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        // Each row is drawn fresh by getView with a null convertView, so it shows the adapter's
        // current data even if the list has not laid it out. texts joins with " | " and trims,
        // which leaves a trailing " |" that the regex removes. For example, name, marker and text
        // become "孟芳 | 未读 | 黄酒还有货吗？".
        if (a != null) for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) r.add(texts(a.getView(i, null, lv)).replaceAll(" \\|$", ""));
        return r;
    }

    /** The row as the list shows it (laid out), else as its adapter draws it. */
    private static View rowView(ListView lv, int i) {
        int pos = lv.getHeaderViewsCount() + i;
        // Child indexes start at the first visible position. The child is null when the row is off
        // screen or not laid out yet.
        View v = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        return v != null ? v : lv.getAdapter().getView(pos, null, lv);
    }

    private static List<Integer> titleColors(ListView lv) {
        List<Integer> r = new ArrayList<>();
        for (int i = 0; i < rows(lv).size(); i++)
            r.add(((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv).findViewById(R.id.item_notifyMessage_titleTv)).getCurrentTextColor());
        return r;
    }

    private static List<Integer> list(Integer... xs) {
        return java.util.Arrays.asList(xs);
    }

    /** An opened notification or other JPush broadcast; returns the screen it starts. */
    private static Intent push(Application app, String action, String extras) {
        // The extras are always set, even when they are an empty string.
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the broadcast started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private static View find(View v, Class<?> cls) {
        // The search is depth-first and checks the view itself first. It returns the first match,
        // or null if there is none.
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }

    /** A user's pull up at the end of the list. */
    private static void pullUp(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // Selects the last data row, before any footers, so the list sits at its end.
        lv.setSelection(lv.getCount() - lv.getFooterViewsCount() - 1);
        idleFor(100); // a frame: the list lays out at its end
        int x = ptr.getWidth() / 2, y = ptr.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger starts 5 px above the bottom and moves up 20 px per event while y stays above
        // 5, with every event at time t. For a height of 400 the moves run from 395 down to 15,
        // and the release comes at -5.
        for (; y > 5; y -= 20) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
