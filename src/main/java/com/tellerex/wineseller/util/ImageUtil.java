package com.tellerex.wineseller.util;

import android.graphics.Bitmap;

import com.tellerex.wineseller.common.AppStatic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	/** The app's image folder; its files are removed at each launch. */
	public static String imageDir = AppStatic.imageDir;
	/** A single kept image file, removed at start-up. */
	public static String imagePath = imageDir + "image.jpg";

	/** Writes bm as a JPEG named fileName into imageDir and returns the file. */
	public static File saveBitmap(Bitmap bm, String fileName) {
		File dir = new File(imageDir);
		dir.mkdirs();
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
