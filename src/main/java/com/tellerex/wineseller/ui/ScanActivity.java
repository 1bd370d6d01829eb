/*
 * Works as a short bridge with no layout: onCreate asks for the camera once, onActivityResult
 * decodes the returned picture with ZXing and either shows a toast or hands the sku to
 * SearchProductListActivity, and the screen closes every time.
 */
package com.tellerex.wineseller.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tellerex.wineseller.util.ToastUtils;

/**
 * Barcode scan: asks the camera app for a picture, reads the product barcode in it and opens the
 * catalogue search for that sku; the product picked there goes back to GoodsDetailActivity as
 * EventBusCenter code 1.
 */
public class ScanActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after a recreation the capture request is already pending, and
        // launching again would open a second camera.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or missing data closes the screen without a message.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        String sku = null;
        try {
            // Without an output URI the camera app returns a small thumbnail in the data extra;
            // the stream fallback covers apps that return a content URI instead.
            Bitmap bm = data.getParcelableExtra("data");
            if (bm == null && data.getData() != null) {
                bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            }
            // If neither source gave a bitmap, bm is null here and the exception lands in the
            // catch, leaving sku null.
            int w = bm.getWidth(), h = bm.getHeight();
            // One ARGB int per pixel: a 160x120 thumbnail fills 19,200 entries.
            int[] pixels = new int[w * h];
            bm.getPixels(pixels, 0, w, 0, 0, w, h);
            // HybridBinarizer turns luminance into black and white; decode throws when no code is
            // found, and the catch treats that like any other failure.
            sku = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sku == null) {
            ToastUtils.showToast(this, "未识别到条形码");
        } else {
            startActivity(new Intent(this, SearchProductListActivity.class).putExtra("sku", sku));
        }
        // Closes in both cases so this screen never stays on the back stack.
        finish();
    }
}
