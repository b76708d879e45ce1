/*
 * Tests the PictureSelectUtil builder for the camera and gallery with cropping, using
 * Robolectric's shadow activity to answer the started intents. A camera result that carries a
 * thumbnail bitmap is cropped and saved, and the callback then gets its uri once. A cancelled
 * gallery pick calls the callback no more.
 */
package com.raltazo.iweight.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectUtilTest {
    @Test
    public void handsOnTheCroppedCameraPictureItselfAndNothingWhenCancelled() {
        // An AppCompatActivity is needed because the util is checked afterwards through its
        // support fragment manager.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShadowActivity host = shadowOf(activity);
        List<String> paths = new ArrayList<>();

        PictureSelectUtil.with(activity).camera().crop()
                .setCallback(uri -> paths.add(PictureSelectUtil.getFileFromMediaUri(activity, uri))).select();
        Intent camera = host.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with a 120×80 bitmap in the "data" extra, which is the picture that
        // gets cropped.
        host.receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        // The uri resolves to the fixed head icon file path.
        assertEquals(StringConstant.img_HeadIcon, paths.get(0));
        Bitmap saved = BitmapFactory.decodeFile(paths.get(0));
        // The input is 120×80, yet the saved file is square, so cropping did take place.
        assertEquals(saved.getWidth(), saved.getHeight());
        // No fragment is left attached to the host once the picture has been delivered.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        PictureSelectUtil.with(activity).gallery().crop()
                .setCallback(uri -> paths.add(PictureSelectUtil.getFileFromMediaUri(activity, uri))).select();
        Intent gallery = host.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A cancelled pick delivers no uri, so the list keeps the one camera path.
        host.receiveResult(gallery, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, paths.size());
    }
}
