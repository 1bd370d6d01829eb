// Stand-in for com.core.framework (not served): shows an image URL through Universal Image Loader (the app inits it).
package com.core.framework.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtils {
    public static void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
