/*
 * Checks CheckCameraAndStoragePermissionUtils against simulated answers to the system permission
 * prompt. The answer helpers deliver a chosen result straight to onRequestPermissionsResult, and
 * hint finds the explanation dialog the utility shows after a refusal. The tests cover a refusal
 * followed by a grant, a cancelled prompt, and a prompt and hint that must survive activity
 * recreation.
 */
package com.raltazo.iweight.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * The app theme is set before super.onCreate so it is in place when the AppCompat activity and
     * its dialog fragments are built.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /** An answer of no permissions, as the system gives when the prompt is cancelled. */
    static final int CANCELLED = Integer.MIN_VALUE;

    /** The user answers the pending system prompt. */
    public static void answer(AppCompatActivity activity, int result) {
        // Answers the most recent request recorded on the activity's shadow.
        answer(activity, shadowOf(activity).getLastRequestedPermission(), result);
    }

    /** The answer to a prompt reaches the activity shown now, which may not be the one that asked. */
    static void answer(AppCompatActivity activity, ShadowActivity.PermissionsRequest request, int result) {
        // A cancelled prompt is reported with empty permission and result arrays. Any other answer
        // gives every requested permission the same result.
        String[] permissions = result == CANCELLED ? new String[0] : request.requestedPermissions;
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, result);
        // Clearing the activity's pending-request flag lets the activity accept a further
        // permission request, which the retry after the hint needs.
        org.robolectric.util.ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    /**
     * Returns null when no explanation dialog is attached under that tag.
     */
    static DialogFragment hint(AppCompatActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HintDataDialogFragment");
    }

    @Test
    public void aRefusalExplainsThenAsksAgain() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> granted = new ArrayList<>();
        // The callback gets an array and records its first entry, so the list size counts how many
        // times the permissions were reported granted.
        new CheckCameraAndStoragePermissionUtils(host).checkPermissions(p -> granted.add(p[0]));
        answer(host, PackageManager.PERMISSION_DENIED);
        TestScale.idle();
        DialogFragment hint = hint(host);
        assertNotNull(hint);
        assertEquals(View.VISIBLE, hint.getDialog().findViewById(R.id.tv_hint_data_cancel).getVisibility());
        assertEquals(View.VISIBLE, hint.getDialog().findViewById(R.id.tv_hint_data_ok).getVisibility());
        // Tapping OK on the hint asks for the permissions again; the second answer below is a
        // grant, with the permissions also granted on the shadow.
        hint.getDialog().findViewById(R.id.tv_hint_data_ok).performClick();
        TestScale.idle();
        shadowOf(host).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(host, PackageManager.PERMISSION_GRANTED);
        TestScale.idle();
        assertEquals(1, granted.size());
        // After the grant the callback has run once and the hint has been dismissed.
        assertNull(hint(host));
    }

    @Test
    public void aCancelledPromptGrantsNothing() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> granted = new ArrayList<>();
        new CheckCameraAndStoragePermissionUtils(host).checkPermissions(p -> granted.add(p[0]));
        // An empty answer is treated as a refusal: no grant is reported and the explanation hint
        // still appears.
        answer(host, CANCELLED);
        TestScale.idle();
        assertEquals(0, granted.size());
        assertNotNull(hint(host));
    }

    @Test
    public void theOpenPromptAndTheHintOutliveARotation() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        new CheckCameraAndStoragePermissionUtils(controller.get()).checkPermissions(p -> { });
        // The request is captured before recreation, because the answer reaches the new activity
        // instance rather than the one that asked.
        ShadowActivity.PermissionsRequest prompt = shadowOf(controller.get()).getLastRequestedPermission();
        controller.recreate();
        answer(controller.get(), prompt, PackageManager.PERMISSION_DENIED);

        // A second check on the recreated activity is refused; the hint it shows must come back
        // after one more recreation, still with the camera text.
        new CheckCameraAndStoragePermissionUtils(controller.get()).checkPermissions(p -> { });
        answer(controller.get(), PackageManager.PERMISSION_DENIED);
        TestScale.idle();
        controller.recreate();
        TestScale.idle();
        TextView content = hint(controller.get()).getDialog().findViewById(R.id.tv_hint_data_context);
        assertEquals(controller.get().getString(R.string.request_permission_camera), content.getText().toString());
    }
}
