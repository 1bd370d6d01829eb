/*
 * An indeterminate progress dialog with a fixed loading message that a tap outside does not
 * dismiss.
 */
package com.tellerex.wineseller.view;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's modal loading spinner. */
public class LoadingProgressDialog extends ProgressDialog {
	public LoadingProgressDialog(Context context) {
		super(context);
		setMessage("加载中...");
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
	}
}
