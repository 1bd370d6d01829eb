package com.tellerex.wineseller;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tellerex.wineseller.ui.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the replacement server on a loopback port, the app's server setting pointed at it, and
 * LaunchActivity under Robolectric with the real SellerApplication, following the screens the app opens by itself.
 * Each screen's visible texts are printed and a PNG of it is saved under target/screens/.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobSupport {

    @Test
    public void start() throws Exception {
        System.out.println("replacement server at " + server.root());
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (int i = 0; screen != null && i < 6; i++) {
            show(screen);
            if (screen.findViewById(R.id.vp_guide) != null) {
                // the guide goes on when its last page's button is tapped
                ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guide);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                idleFor(500);
                show(screen);
                screen.findViewById(R.id.tv_next).performClick();
            }
            idleFor(2500);
            Intent next = null;
            for (int t = 0; t < 100 && next == null; t++) {
                next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    idleFor(100);
                    Thread.sleep(30);
                }
            }
            if (next == null) break;
            @SuppressWarnings("unchecked") Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    private static void show(Activity a) throws Exception {
        idleFor(100);
        String name = a.getClass().getSimpleName();
        System.out.println("== " + name + " ==  " + texts(a.getWindow().getDecorView()));
        System.out.println("   PNG: " + png(a, "start-" + name).getPath());
    }
}
