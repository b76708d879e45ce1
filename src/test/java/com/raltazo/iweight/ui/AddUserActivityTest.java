/*
 * Exercises AddUserActivity with the test backend and the simulated scale service. open starts the
 * screen with a request code and the login email, and tap and ok drive its dialogs. save returns
 * whether a confirmation appeared and was accepted. The tests cover the first user followed by
 * binding a scale, adding a family member whose details are sent to a connected scale,
 * half-kilogram targets, a camera photo and rejected names.
 */
package com.raltazo.iweight.ui;

import static com.raltazo.iweight.dao.UserInfosSQLiteDAOTest.addUser;
import static com.raltazo.iweight.services.InfosUpAndDownServiceTest.await;
import static com.raltazo.iweight.ui.LoginActivityTest.EMAIL;
import static com.raltazo.iweight.ui.LoginActivityTest.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestScale;
import com.raltazo.iweight.TestServer;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddUserActivityTest {
    private static final String SCALE = "C0:00:00:00:00:01";
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    private BackendServer server;
    private WBYService scales;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Starts the simulated scale service the activities connect to; the tests place or connect
        // scales on it.
        scales = TestScale.start();
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
    }

    /**
     * Every screen gets the login email; the request code chooses the flow: 12 is the first user
     * and leads on to binding, 8 adds another user and returns a result.
     */
    private static AddUserActivity open(int requestCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class);
        intent.putExtra("REQUEST_CODE", requestCode);
        intent.putExtra("CURRENT_EMAIL", EMAIL);
        AddUserActivity a = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
        // Idling after setup lets the scale service connection and posted work finish before the
        // test acts.
        TestScale.idle();
        return a;
    }

    /**
     * Returns the latest dialog ever shown, which may be an earlier one if the click opened none.
     */
    private static Dialog tap(Activity a, int id) {
        a.findViewById(id).performClick();
        TestScale.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog dialog) {
        dialog.findViewById(R.id.btn_ok).performClick();
        TestScale.idle();
    }

    /** Saves with the name typed, and says whether the confirmation came up (and was accepted). */
    static boolean save(AddUserActivity a, String name) {
        ((EditText) a.findViewById(R.id.et_user_name)).setText(name);
        // The reset keeps an earlier dialog from being mistaken for the confirmation when
        // validation shows only a toast.
        ShadowDialog.reset();
        Dialog confirm = tap(a, R.id.btn_edit_user_query);
        if (confirm == null) {
            return false;
        }
        ok(confirm);
        return true;
    }

    @Test
    public void firstUserThenBindsAScale() throws Exception {
        // The account exists on the server with an empty user list, so this is the first user.
        account(EMAIL, "secret", "[]");
        scales.placeScale(SCALE, "Scale", 2, 0);
        AddUserActivity add = open(12);
        // Back is ignored while the account has no user, so the screen stays open.
        add.onBackPressed();
        assertFalse("no way back without a user", add.isFinishing());
        assertTrue(save(add, "Anna"));
        assertEquals("Anna", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        assertEquals(1, dao.getUserList(EMAIL).size());
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The bind screen is opened with the next request code, 13.
        assertEquals(13, next.getIntExtra("REQUEST_CODE", -1));

        // The Bluetooth permissions are granted up front so the bind screen can scan without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT);
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, next).setup().get();
        TestScale.idle();
        ListView found = bind.findViewById(R.id.lv_bind_device);
        assertEquals(1, found.getCount());
        // Tapping the one found scale stores it locally, opens the main screen and uploads the
        // bind; the wait covers the upload reply.
        shadowOf(found).performItemClick(0);
        assertEquals(SCALE, dao.queryDevices(EMAIL).get(0).getAddress());
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        await(() -> dao.queryNotUploadDevices(EMAIL).isEmpty());
        assertEquals(SCALE, server.requests("/register/device/bind").get(0).get("macAddress"));
    }

    @Test
    public void addsAFamilyMemberAndTellsTheScale() throws Exception {
        addUser(dao, "Anna", EMAIL);
        TestScale.connectedScale(scales, SCALE);
        // Records each status the app sends to the connected scale, so the new user's transfer can
        // be counted.
        List<Integer> told = TestScale.statuses(scales);
        AddUserActivity add = open(8);

        ((RadioGroup) add.findViewById(R.id.rg_act_edit_user_base_sex)).check(R.id.rb_act_edit_user_base_female);
        Dialog birth = tap(add, R.id.edit_user_item_birthday);
        ((DatePicker) birth.findViewById(R.id.dp_birth)).updateDate(2000, 1, 3);
        ok(birth);
        Dialog height = tap(add, R.id.edit_user_item_height);
        ((NumberPicker) height.findViewById(R.id.np_first)).setValue(5);  // ft and in: the default in English
        ((NumberPicker) height.findViewById(R.id.np_second)).setValue(2);
        ok(height);
        Dialog target = tap(add, R.id.edit_user_item_target);
        ((NumberPicker) target.findViewById(R.id.np_first)).setValue(55);
        ok(target);
        Dialog mode = tap(add, R.id.edit_user_item_athlete_mode);
        ((RadioGroup) mode.findViewById(R.id.rg_app_mode)).check(2);
        ok(mode);
        assertTrue(save(add, "Bea"));

        UserInfo bea = dao.queryCurrentUser("Bea", EMAIL, false);
        assertEquals(2, bea.getSex());
        assertEquals("2000-02-03", bea.getBirthday());
        assertEquals(157, bea.getHeight());
        assertEquals(55f, bea.getTarget(), 0.01f);
        assertEquals(1, bea.getRole());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The result is RESULT_OK with the new user's name under USER_INFO, and the new user also
        // becomes the current user.
        assertEquals("Bea", shadowOf(add).getResultIntent().getStringExtra("USER_INFO"));
        assertEquals("Bea", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        assertTrue(add.isFinishing());
        assertEquals("the scale was sent the new user", 1, told.size());
        // Exactly one status was sent to the scale, with value 10.
        assertEquals(10, (int) told.get(0));
    }

    @Test
    @Config(qualifiers = "zh-rCN") // the half-kilogram unit is offered in mainland China only
    public void aTargetInHalfKilogramsKeepsItsHalf() {
        // Unit 3 is the half-kilogram unit, so the target picker counts half kilograms.
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 3);
        AddUserActivity add = open(8);
        Dialog target = tap(add, R.id.edit_user_item_target);
        ((NumberPicker) target.findViewById(R.id.np_first)).setValue(91);
        ok(target);
        // the target kept, 45.5 kg, is offered again as 91
        target = tap(add, R.id.edit_user_item_target);
        assertEquals(91, ((NumberPicker) target.findViewById(R.id.np_first)).getValue());
        ok(target);
        assertTrue(save(add, "Bea"));
        assertEquals(45.5f, dao.queryCurrentUser("Bea", EMAIL, false).getTarget(), 0.01f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs the app
    public void aPhotoTakenForTheNewUserIsStoredWithIt() {
        addUser(dao, "Anna", EMAIL);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddUserActivity add = open(8);
        tap(add, R.id.civ_act_edit_user_base_photo).findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        // The camera answers with a 40 by 30 bitmap in the data extra, as a thumbnail result does.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        TestScale.idle();
        assertTrue(save(add, "Bea"));
        // the camera's picture, cropped to the picker's 300 px square (the default picture is 96 px)
        assertEquals(300, dao.queryCurrentUser("Bea", EMAIL, false).getPhoto().getWidth());
    }

    @Test
    public void refusesAMissingMalformedOrTakenName() {
        // With an existing user, each invalid save shows its own toast and stores nothing.
        addUser(dao, "Anna", EMAIL);
        AddUserActivity add = open(8);
        assertFalse(save(add, ""));
        assertEquals(add.getString(R.string.shurumingzi), ShadowToast.getTextOfLatestToast());
        // A hyphen makes the name malformed.
        assertFalse(save(add, "Ann-Marie"));
        assertEquals(add.getString(R.string.user_name_error), ShadowToast.getTextOfLatestToast());
        // A name already used on this account is refused as taken.
        assertFalse(save(add, "Anna"));
        assertEquals(add.getString(R.string.yonghuyicunzai), ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao.getUserList(EMAIL).size());
        assertFalse(add.isFinishing());
        // No save succeeded, so the screen stays open and starts nothing.
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
