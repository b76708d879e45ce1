/*
 * Works as a builder: with wraps the activity, gallery, camera and crop set the mode, setCallback
 * sets the receiver, and select starts it. select attaches a new SelectFragment and launches the
 * camera or gallery intent through that fragment's launcher. The fragment passes an OK result with
 * data to onResult and then removes itself. onResult turns the picture into a Uri, decoding
 * through ImageResizer, cropping and writing a JPEG file when the mode needs it.
 */
package com.raltazo.iweight.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the gallery, and hands its Uri to the
 * callback. A view-less fragment on the activity receives the result, so the activity's own
 * onActivityResult is not involved. With crop() the picture is cut to its centre square and saved
 * as StringConstant.img_HeadIcon. A cancelled pick calls nothing.
 */
public class PictureSelectUtil {

    private static final String TAG = "PictureSelectUtil";
    /**
     * Side length in pixels of a cropped picture.
     */
    private static final int CROP_SIZE = 300;

    private FragmentActivity activity;
    private boolean camera;
    private boolean crop;
    private OnCallback callback;

    /**
     * The cast means with must be given a FragmentActivity; any other Activity throws
     * ClassCastException here.
     */
    private PictureSelectUtil(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public static PictureSelectUtil with(Activity activity) {
        return new PictureSelectUtil(activity);
    }

    /**
     * Gallery is the default mode, since camera starts out false.
     */
    public PictureSelectUtil gallery() {
        camera = false;
        return this;
    }

    public PictureSelectUtil camera() {
        camera = true;
        return this;
    }

    public PictureSelectUtil crop() {
        crop = true;
        return this;
    }

    public PictureSelectUtil setCallback(OnCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Each call makes its own fragment, but the builder's fields are read only when the result
     * arrives, so changing them between select and the result changes what onResult does.
     */
    public void select() {
        SelectFragment fragment = new SelectFragment();
        fragment.util = this;
        // commitNow attaches the fragment at once, so it is created before the launch below;
        // launching from a fragment that is not yet created throws.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        // ACTION_IMAGE_CAPTURE without an output Uri makes the camera return only a thumbnail in
        // the result's extras.
        fragment.launcher.launch(camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK).setType("image/*"));
    }

    /**
     * The camera returns a small picture in the result, the gallery its Uri.
     */
    private void onResult(Intent data) {
        Uri uri = data.getData();
        // Gallery without crop passes the picked Uri straight through; every other mode produces a
        // new file.
        if (camera || crop) {
            // decode samples the gallery picture down; the camera's thumbnail is used as it is.
            Bitmap picture = camera ? (Bitmap) data.getExtras().get("data") : decode(uri);
            if (crop && picture != null) {
                int side = Math.min(picture.getWidth(), picture.getHeight());
                // Cuts the centre square: a 400 by 300 picture gives a side of 300, cut from x 50
                // and y 0, which is then scaled to 300 by 300.
                picture = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
                picture = Bitmap.createScaledBitmap(picture, CROP_SIZE, CROP_SIZE, true);
            }
            // A picture that cannot be read or saved leaves uri null, and the callback is still
            // called with it.
            uri = picture == null ? null : save(picture);
        }
        if (callback != null) {
            callback.onCallback(uri);
        }
    }

    private Bitmap decode(Uri uri) {
        // The stream is read whole into memory because ImageResizer decodes the bytes twice, once
        // for the size and once sampled.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return ImageResizer.decodeSampledBitmapForByteArray(bytes.toByteArray());
        } catch (IOException | RuntimeException e) {
            L.e(TAG, "decode: " + e);
            return null;
        }
    }

    private Uri save(Bitmap picture) {
        File file = new File(StringConstant.img_HeadIcon);
        // Creates the folder on first use; each picture overwrites the same file, so a Uri handed
        // out earlier shows the newest picture.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            L.e(TAG, "save: " + e);
            return null;
        }
    }

    /**
     * The path of a file Uri, or the media store's path of a content Uri; null when there is none.
     */
    public static String getFileFromMediaUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // try-with-resources accepts a null cursor and then skips close; a content Uri with no
        // DATA row gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        return path;
    }

    public interface OnCallback {
        void onCallback(Uri uri);
    }

    /**
     * Receives the camera's or gallery's result, then removes itself.
     */
    public static class SelectFragment extends Fragment {
        private PictureSelectUtil util;
        /**
         * Registered in the field initializer because registration must happen before the fragment
         * is created.
         */
        private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // A cancel, or an OK result with no data Intent, skips onResult, so the
                    // callback is not called.
                    if (util != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        util.onResult(result.getData());
                    }
                    // Removed after every result, cancelled or not, so no fragment stays on the
                    // activity; allowing state loss keeps this from throwing after the activity
                    // has saved its state.
                    getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                });
    }
}
