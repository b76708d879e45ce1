/*
 * Opens AboutUsActivity, checks its version line and checks that the back control finishes it.
 */
package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.raltazo.iweight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Test
    public void showsTheVersionAndGoesBack() {
        try (ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup()) {
            AboutUsActivity activity = c.get();
            TextView version = activity.findViewById(R.id.app_version);
            // The version text is the app's version name behind a fixed label, so this check
            // breaks whenever the version changes.
            assertEquals("Current version: 1.3.2", version.getText().toString());
            activity.findViewById(R.id.ll_actionbar_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
