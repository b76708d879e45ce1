package com.raltazo.iweight.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /** The user answers the pending system prompt. */
    public static void answer(AppCompatActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        org.robolectric.util.ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void aRefusalExplainsThenAsksAgain() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> granted = new ArrayList<>();
        new CheckCameraAndStoragePermissionUtils(host).checkPermissions(p -> granted.add(p[0]));
        answer(host, PackageManager.PERMISSION_DENIED);
        TestScale.idle();
        DialogFragment hint = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("HintDataDialogFragment");
        assertNotNull(hint);
        hint.getDialog().findViewById(R.id.tv_hint_data_ok).performClick();
        TestScale.idle();
        shadowOf(host).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(host, PackageManager.PERMISSION_GRANTED);
        TestScale.idle();
        assertEquals(1, granted.size());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("HintDataDialogFragment"));
    }
}
