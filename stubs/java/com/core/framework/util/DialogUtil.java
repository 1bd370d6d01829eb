// Stand-in for com.core.framework (not served): builds (does not show) dialogs around a given view.
package com.core.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {
    public static Dialog createDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    /** A full-width dialog of the given height at the bottom of the screen. */
    public static Dialog createDialog(Activity activity, View view, int height) {
        Dialog dialog = createDialog(activity, view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        return dialog;
    }
}
