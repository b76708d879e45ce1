/*
 * Checks the behaviour that BaseActivity gives every screen, through Screen, a minimal subclass
 * that records each callback it receives as a string. One test connects to a scale from TestScale
 * and follows the state, device-id and unbind callbacks up to and past destroy. Another follows
 * the permission dialog's two buttons and a refusal from EasyPermissions, and a third checks the
 * toolbar title and its back button.
 */
package com.raltazo.iweight.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestScale;
import com.raltazo.iweight.permission.PermissionUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen as the app's screens are made; it notes what reaches it. */
    public static class Screen extends BaseActivity {
        /**
         * The callbacks in the order they arrived; the tests compare this list's toString.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
            // Returns null, so the screen has no header layout.
            return null;
        }

        @Override
        protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
            // A plain TextView as the content, which is enough for BaseActivity to build the
            // screen.
            return new TextView(this);
        }

        @Override
        protected void onServiceUnbound() {
            calls.add("unbound");
        }

        @Override
        protected void onStateChanged(String address, int state, boolean isClear) {
            // Records the address and the state number, for example "C1:00:00:00:00:02 1001";
            // isClear is not recorded.
            calls.add(address + " " + state);
        }

        @Override
        protected void onGetDID(int did) {
            calls.add("did " + did);
        }

        @Override
        public void cancel(int requestCode) {
            calls.add("cancel " + requestCode);
        }

        @Override
        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            calls.add("denied " + requestCode + " " + perms);
        }
    }

    @Test
    public void theScaleServiceReachesTheScreenUntilItCloses() {
        WBYService service = TestScale.start();
        // The 267 given here comes back through queryDID as "did 267".
        service.placeScale("C1:00:00:00:00:02", "Scale", 2, 267);
        // Not in a try block, because the test destroys the activity by hand partway through.
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = c.get();
        // TestScale.idle lets the service's callbacks reach the screen.
        TestScale.idle();
        screen.startConnect("C1:00:00:00:00:02");
        TestScale.idle();
        TestScale.binder(service).queryDID();
        TestScale.idle();
        // Two state changes for the address arrive, then the device id, in that order.
        assertEquals("[C1:00:00:00:00:02 1001, C1:00:00:00:00:02 1004, did 267]", screen.calls.toString());

        c.destroy();
        TestScale.binder(service).disconnect();
        TestScale.idle();
        // After destroy, the disconnect reaches the screen only as "unbound", with no further
        // state line.
        assertEquals("[C1:00:00:00:00:02 1001, C1:00:00:00:00:02 1004, did 267, unbound]", screen.calls.toString());
    }

    @Test
    public void thePermissionDialogLeadsToSettingsOrCancels() {
        try (ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup()) {
            Screen screen = c.get();
            // The label, the request code 10003 and false are passed as they stand.
            screen.showPermissionDialog("Location", 10003, false);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestScale.idle();
            // The positive button opens the app's details settings for a result, under the same
            // request code and with the package's URI.
            ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(10003, settings.requestCode);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
            assertEquals("package:" + screen.getPackageName(), settings.intent.getDataString());

            screen.showPermissionDialog("Location", 10003, false);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            TestScale.idle();
            // The negative button calls cancel with the same code and dismisses the dialog.
            assertEquals("[cancel 10003]", screen.calls.toString());
            assertFalse(dialog.isShowing());

            // a refusal reaches the screen through EasyPermissions
            EasyPermissions.requestPermissions(screen, "Camera", 10004, Manifest.permission.CAMERA);
            // PermissionUtilsTest.answer delivers the denial, which reaches onPermissionsDenied
            // with code 10004 and the list of permissions.
            PermissionUtilsTest.answer(screen, PackageManager.PERMISSION_DENIED);
            assertEquals("[cancel 10003, denied 10004 [android.permission.CAMERA]]", screen.calls.toString());
        }
    }

    @Test
    public void theAppBarShowsTheTitleAndGoesBack() {
        try (ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup()) {
            Screen screen = c.get();
            Toolbar toolbar = screen.findViewById(R.id.toolbar_base_activity);
            screen.setActTitle(R.string.history);
            // setActTitle puts the string resource's text on the toolbar.
            assertEquals(screen.getString(R.string.history), toolbar.getTitle());
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                // The navigation button is the toolbar's ImageButton child, and clicking it
                // finishes the screen.
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertTrue(screen.isFinishing());
            screen.setActTitleNotNav(R.string.history);
            // setActTitleNotNav sets the title and removes the navigation icon.
            assertNull(toolbar.getNavigationIcon());
        }
    }
}
