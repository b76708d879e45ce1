/*
 * Robolectric test of the unit-change screen with a connected test scale. It stores EMAIL as the
 * login address, adds two users to that account and opens the screen for Anna only. Picking pounds
 * and centimetres must bring exactly one status-6 acknowledgement from the scale and store height
 * unit 0 at once. After back, the weight unit 1 must appear in the result intent, in the
 * default-unit preference and on both users, including Ben.
 */
package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestScale;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.dao.UserInfosSQLiteDAOTest;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangeUnitActivityTest {
    private static final String EMAIL = UserInfosSQLiteDAOTest.EMAIL;

    @Test
    public void changesTheUnitsOnTheScaleAndForEveryUserOfTheAccount() {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        // Both users share EMAIL, which is also the stored login address, so the last check can
        // expect the new weight unit on Ben too, although the screen was opened only for Anna.
        UserInfosSQLiteDAOTest.addUser(dao, "Anna", EMAIL);
        UserInfosSQLiteDAOTest.addUser(dao, "Ben", EMAIL);
        WBYService service = TestScale.start();
        WBYService.Scale scale = TestScale.connectedScale(service, "C1:00:00:00:00:01");

        Intent intent = new Intent(app, ChangeUnitActivity.class).putExtra("USER_INFO", "Anna");
        try (ActivityController<ChangeUnitActivity> c = Robolectric.buildActivity(ChangeUnitActivity.class, intent).setup()) {
            ChangeUnitActivity activity = c.get();
            // Lets the screen's startup exchange with the scale finish before the status list is
            // taken, so the list should hold only replies to the clicks below.
            TestScale.idle();
            // the scale acknowledges the unit it is told (status 6, unit set)
            List<Integer> statuses = TestScale.statuses(service);
            // The status list is taken before the clicks and checked after them, so it is expected
            // to keep filling as replies come in; a single 6 means the two clicks together
            // produced one acknowledged unit command.
            activity.findViewById(R.id.rb_weight_lb).performClick();
            activity.findViewById(R.id.rb_height_cm).performClick();
            TestScale.idle();
            assertEquals(Collections.singletonList(6), statuses);
            // The -1 default makes a missing height-unit key fail here instead of passing as 0.
            assertEquals(0, SPUtils.get(app, StringConstant.USER_HEIGHT_UNIT, -1));

            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The default is -1, so 1 can only come from a WEIGHT_UNIT extra that the back press
            // actually put in the result.
            assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("WEIGHT_UNIT", -1));
            assertEquals(1, SPUtils.get(app, StringConstant.DEFAULT_WEIGHT_UNIT, 0));
            assertEquals(1, dao.queryCurrentUser("Anna", EMAIL, false).getWeiUnit());
            assertEquals(1, dao.queryCurrentUser("Ben", EMAIL, false).getWeiUnit());
        }
    }
}
