/*
 * Builds a shop with two orders through HomeAndOrdersTest, signs in, and writes PNG snapshots of
 * the home screen and then of the order list after switching to the "全部" tab.
 */
package com.tellerex.wineseller;

import android.widget.GridView;
import android.widget.ImageView;

import com.tellerex.wineseller.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** PNGs of the home screen and of an order list (target/screens), to look at their texts in place. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensPngTest extends JobSupport {
    @Test
    public void homeAndOrderList() throws Exception {
        HomeAndOrdersTest shop = new HomeAndOrdersTest();
        shop.newShop();
        shop.asSeller("customer", "set_seller_avatar", "avatar", server.host() + "/icon/logo.png");
        shop.order(2, false, false);
        shop.order(1, true, false);
        MainActivity main = shop.signInShop();
        GridView functions = (GridView) main.findViewById(R.id.home_functionArea);
        // Waits until the function grid has a fourth cell whose image holds a drawable, so the
        // home snapshot is not taken before that icon has loaded.
        waitFor(() -> functions.getChildCount() > 3 && ((ImageView) functions.getChildAt(3).findViewById(R.id.img)).getDrawable() != null);
        png(main, "home");
        shop.ordersTab(main, "全部");
        png(main, "orders");
    }
}
