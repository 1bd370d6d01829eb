// Stand-in for com.core.framework (not served): picks an image from the gallery or camera (and crops) by Intent, and hands back the result.
package com.core.framework.Helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.core.framework.util.DialogUtil;

import java.io.File;

public class PhotograpyHelper {
    private static final int PICK = 0x5101, CAMERA = 0x5102, CROP = 0x5103;
    // Kept static: the result arrives in a new helper instance.
    private static File cameraFile;
    private final Activity activity;

    public PhotograpyHelper(Activity activity) {
        this.activity = activity;
    }

    public PhotograpyHelper(Activity activity, int type) {
        this(activity);
    }

    /** Shows the layout as a dialog: the picture view opens the gallery, the photo view the camera, the cancel view closes it. */
    public void showChooseDialog(int layoutRes, int pictureViewId, int photoViewId, int cancelViewId) {
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        final Dialog dialog = DialogUtil.createDialog(activity, view);
        view.findViewById(pictureViewId).setOnClickListener(v -> {
            dialog.dismiss();
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), PICK);
        });
        view.findViewById(photoViewId).setOnClickListener(v -> {
            dialog.dismiss();
            cameraFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), CAMERA);
        });
        view.findViewById(cancelViewId).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Asks the phone's crop activity for a size x size bitmap, returned as "data". */
    public void cropImage(Uri source, int size) {
        activity.startActivityForResult(new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*")
                .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", size).putExtra("outputY", size).putExtra("return-data", true), CROP);
    }

    /** The picked image's file path (gallery, camera), the cropped Bitmap (crop), or null for other codes or no image. */
    public Object getPhotoResult(int requestCode, String saveDir, int requestCode2, int resultCode, Intent data) {
        if (requestCode == CAMERA) return cameraFile != null && cameraFile.exists() ? cameraFile.getPath() : null;
        if (data == null) return null;
        if (requestCode == CROP) return data.getParcelableExtra("data");
        if (requestCode != PICK || data.getData() == null) return null;
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) path = c.getString(0);
            c.close();
        }
        return path;
    }
}
