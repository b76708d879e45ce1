package com.raltazo.iweight.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a stored photo, sampled down so that its sides stay near PHOTO_SIZE pixels.
 */
public class ImageResizer {

    private static final int PHOTO_SIZE = 300;

    /**
     * Returns null for null or empty bytes (a user without a photo) and for bytes that are no
     * image.
     */
    public static Bitmap decodeSampledBitmapForByteArray(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= PHOTO_SIZE && options.outHeight / (sampleSize * 2) >= PHOTO_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
