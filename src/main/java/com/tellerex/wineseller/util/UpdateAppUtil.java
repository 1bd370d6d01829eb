/*
 * Fetches a file from a URL into app storage on a new thread, then opens it with an ACTION_VIEW
 * intent typed as an Android package archive. getInstance lazily creates one shared instance.
 * download needs nothing set up first and returns at once. Any failure during the fetch or the
 * start of the installer is only printed as a stack trace, so the caller never learns of it.
 */
package com.tellerex.wineseller.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tellerex.wineseller.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new app file on a background thread and hands it to the package installer.
 */
public class UpdateAppUtil {
	private static UpdateAppUtil instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UpdateAppUtil getInstance() {
		if (instance == null)
			instance = new UpdateAppUtil();
		return instance;
	}

	public void download(final String url, final String appName, BaseActivity activity) {
		final Context context = activity.getApplicationContext();
		// getExternalFilesDir returns null when shared storage is not available, and the internal
		// files directory is used in that case.
		File dir = context.getExternalFilesDir(null);
		// The name is appName plus ".apk". A file already there under that name is overwritten
		// when the FileOutputStream opens it.
		final File file = new File(dir != null ? dir : context.getFilesDir(), appName + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					// read returns -1 at end of stream, which ends the loop.
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
					out.close();
					in.close();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// NEW_TASK is needed because the intent is started from the application
					// context, not from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
