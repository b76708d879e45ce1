/*
 * Robolectric tests of the login screen against a local backend, each opened from the app's
 * launcher intent. The tests cover registering a new account and going on to add its first user,
 * after which the home screen shows a SyncFitDialog of type 1. They also cover logging in to an
 * account made on the server and downloading its users, refusing a wrong password and an unknown
 * address, signing in through a platform, a platform that fails, the visitor path and the
 * forgotten-password link. Input checks must run before any request. The helpers work on the
 * shared login field and wait with await and settle from the service test.
 */
package com.raltazo.iweight.ui;

import static com.raltazo.iweight.services.InfosUpAndDownServiceTest.await;
import static com.raltazo.iweight.services.InfosUpAndDownServiceTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;

import com.elinkthings.httplibrary.HttpRequest;
import com.raltazo.iweight.R;
import com.raltazo.iweight.TestScale;
import com.raltazo.iweight.TestServer;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.VisitorFragment;
import com.raltazo.iweight.ui.dialog.SyncFitDialog;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static final String EMAIL = "anna@example.com";
    /**
     * Base address for account(); its paths appear in server.requests under /register/.
     */
    private static final String SERVER = "https://weight-sync.example:8180/register/";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // the user taps the app's icon
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup creates, starts and resumes the screen; the assertion shows the launcher intent
        // targets LoginActivity, so each test starts where tapping the icon does.
        login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @After
    public void tearDown() {
        // Clears the platform account a test may have set, so it cannot carry into later tests.
        Platform.setAccount(null, null, null);
    }

    /** An account made on the server, as another phone would have made it, with its users. */
    static void account(String email, String password, String usersJson) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("emailAddress", email);
        form.put("passWord", password);
        // Registers the account first, then posts its users' JSON with the same address so that a
        // later login can bring them down.
        HttpRequest.post(SERVER + "userinfo/register", form);
        // The map is reused, so the register keys are cleared before the second form is filled.
        form.clear();
        form.put("emailaddress", email);
        form.put("list", usersJson);
        HttpRequest.post(SERVER + "weightuser/getWeiUserList", form);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        // Runs the main looper so work the click posted is done before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(String email, String password) {
        ((EditText) login.findViewById(R.id.et_login_address)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // Clearing toasts keeps a previous submit's toast from matching the checks that follow.
        ShadowToast.reset();
        click(R.id.btn_login_register);
    }

    /** Waits for the screen that the login opens, and for the login screen to be closed. */
    private Intent next() throws InterruptedException {
        // Waits until an activity has been queued and the login screen is finishing; peek leaves
        // the intent queued, so the get that follows can return and remove it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null && login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    private void awaitToast(int text) throws InterruptedException {
        await(() -> login.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void tapPlatform(int position) {
        RecyclerView list = login.findViewById(R.id.rv_login_third);
        View item = list.getLayoutManager().findViewByPosition(position);
        // A down and an up at (1,1) with the same time make a tap inside the item, sent as touch
        // events, and the looper then runs its effects.
        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersANewAccountThenAsksForItsFirstUserThenOffersFitbit() throws Exception {
        // After tv_regiter, the same submit button registers instead of logging in;
        // checksTheInputBeforeAskingTheServer relies on this too.
        click(R.id.tv_regiter);
        submit(EMAIL, "secret");
        Intent next = next();
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());
        // The add-user screen must get request code 12 and the new address as CURRENT_EMAIL.
        assertEquals(12, next.getIntExtra("REQUEST_CODE", -1));
        assertEquals(EMAIL, next.getStringExtra("CURRENT_EMAIL"));
        assertEquals(EMAIL, SPUtils.get(app, StringConstant.SP_Login_ADDRESS, ""));
        // After registering, the app logs in with the same password, as the recorded login form
        // shows.
        assertEquals("secret", server.requests("/register/userinfo/login").get(0).get("password"));

        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, next).setup().get();
        TestScale.idle();
        // Saving Anna completes the first user; a fresh home screen must then show a SyncFitDialog
        // whose type argument is 1.
        assertTrue(AddUserActivityTest.save(add, "Anna"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestScale.idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SyncFitDialog && f.getArguments().getInt("type") == 1));
    }

    @Test
    public void logsInBringingTheAccountsUsersDown() throws Exception {
        account(EMAIL, "secret", "[{username:'Ben',sex:1,birthday:'1988-01-01',height:180,updated_time:'20240101000000'}]");
        // Carl belongs to another account, so the login must replace him with Ben, the user
        // downloaded from the server.
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Carl");  // another account's user on this phone
        // The spaces around the address are expected to be trimmed, since EMAIL alone ends up
        // stored.
        submit(" " + EMAIL + " ", "secret");
        Intent next = next();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EMAIL, SPUtils.get(app, StringConstant.SP_Login_ADDRESS, ""));
        assertEquals("Ben", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        // Ben's height of 180 from the server's JSON must reach the local database.
        assertEquals(180, new UserInfosSQLiteDAO().queryCurrentUser("Ben", EMAIL, false).getHeight());
    }

    @Test
    public void refusesAWrongPasswordAndAnUnknownAccount() throws Exception {
        account(EMAIL, "secret", "[]");
        submit(EMAIL, "wrong");
        awaitToast(R.string.pwd_error);
        submit("bob@example.com", "secret");
        awaitToast(R.string.email_not_registered);
        // Lets pending work end before the checks that no screen opened and no address was stored.
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.get(app, StringConstant.SP_Login_ADDRESS, ""));
    }

    @Test
    public void signsInThroughAPlatform() throws Exception {
        // The platform account's id becomes the login address and CURRENT_EMAIL, and its name is
        // stored under thirdUserName.
        Platform.setAccount("fb-1001", "Anna", "http://example.com/anna.png");
        tapPlatform(0);
        assertEquals(login.getString(R.string.Auth_suc), ShadowToast.getTextOfLatestToast());
        Intent next = next();
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fb-1001", next.getStringExtra("CURRENT_EMAIL"));
        assertEquals("fb-1001", server.requests("/register/userinfo/thirdLogin").get(0).get("emailAddress"));
        assertEquals("fb-1001", SPUtils.get(app, StringConstant.SP_Login_ADDRESS, ""));
        assertEquals("Anna", SPUtils.get(app, "thirdUserName", ""));
    }

    @Test
    public void aPlatformThatCannotBeReachedIsTold() throws Exception {
        // The platform at position 2 is expected to fail authorisation, so no thirdLogin request
        // is sent and the screen stays open.
        tapPlatform(2);
        assertEquals(login.getString(R.string.Auth_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/register/userinfo/thirdLogin").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void triesTheAppAsAVisitor() {
        click(R.id.tv_login_attempt);
        Intent attempt = shadowOf(login).getNextStartedActivity();
        assertEquals(11, attempt.getIntExtra("REQUEST_CODE", -1));
        AddVisitorActivity visitor = Robolectric.buildActivity(AddVisitorActivity.class, attempt).setup().get();
        ((RadioGroup) visitor.findViewById(R.id.rg_act_edit_user_base_sex)).check(R.id.rb_act_edit_user_base_female);
        assertTrue(visitor.findViewById(R.id.btn_edit_user_query).isEnabled());
        visitor.findViewById(R.id.btn_edit_user_query).performClick();
        Intent main = shadowOf(visitor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(11, main.getIntExtra("REQUEST_CODE", -1));
        UserInfo guest = main.getParcelableExtra("USER_INFO");
        assertEquals(2, guest.getSex());
        assertEquals(160, guest.getHeight());
        assertTrue(visitor.isFinishing());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment on the visitor's home screen must be a visible VisitorFragment.
        Fragment shown = home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof VisitorFragment && shown.isVisible());
    }

    @Test
    public void theForgottenPasswordIconOpensTheReset() {
        click(R.id.tv_passwordmode);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPassWordActivity.class.getName(), next.getComponent().getClassName());
        // The link opens the reset screen with the find-password type, the same extra
        // FindPassWordActivityTest passes.
        assertEquals(StringConstant.IT_Type_findpwd, next.getStringExtra(StringConstant.IT_ACTSkip_Type));
    }

    @Test
    public void checksTheInputBeforeAskingTheServer() throws Exception {
        // Each bad input must bring its own toast right away, in login mode and then in register
        // mode.
        submit("", "secret");
        assertEquals(login.getString(R.string.email_is_null), ShadowToast.getTextOfLatestToast());
        submit("anna.example.com", "secret");
        assertEquals(login.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        submit(EMAIL, "");
        assertEquals(login.getString(R.string.pwd_is_null), ShadowToast.getTextOfLatestToast());
        click(R.id.tv_regiter);
        submit("anna@example", "secret");
        assertEquals(login.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        // A password of one space counts as empty.
        submit(EMAIL, " ");
        assertEquals(login.getString(R.string.pwd_is_null), ShadowToast.getTextOfLatestToast());
        settle();
        // None of the bad inputs reached the server.
        assertTrue(server.requests("/register/userinfo/login").isEmpty());
        assertTrue(server.requests("/register/userinfo/register").isEmpty());

        account(EMAIL, "secret", "[]");
        // In register mode an existing address is refused as already registered, whatever password
        // is given.
        submit(EMAIL, "other");
        awaitToast(R.string.email_registered);
        assertFalse(login.isFinishing());
    }
}
