/*
 * Robolectric tests of the password-reset screen against a local backend that records mailed
 * codes. One test registers through VolleyConnectServer and asks for a code, then reads it from
 * the server. It tries the code with an extra digit, which must be refused without changing the
 * password, and then the real code, which must close the screen and let the new password log in.
 * The other test checks that a malformed address sends no request and an unknown address gets no
 * code. Volley answers on its own threads, so every wait polls the main looper.
 */
package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestServer;
import com.raltazo.iweight.impl.OnRegisterAndLoginListener;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.VolleyConnectServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FindPassWordActivityTest {
    private static final String EMAIL = "anna@example.com";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 10-second deadline; each round checks the condition, fails with "timed out" once the
        // deadline has passed, then sleeps 10 ms and runs the main looper so callbacks posted
        // there can run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The result of VolleyConnectServer.register or login, as the app's listener receives it. */
    private static int account(boolean register, String password) throws InterruptedException {
        // -1 marks that no answer has arrived yet; the wait ends once either callback sets any
        // other value.
        AtomicInteger result = new AtomicInteger(-1);
        // One listener records both callbacks, so the same helper serves register and login.
        OnRegisterAndLoginListener listener = new OnRegisterAndLoginListener() {
            @Override
            public void onRegister(String email, String pwd, int resultType) {
                result.set(resultType);
            }

            @Override
            public void onLogin(String email, String pwd, int resultType) {
                result.set(resultType);
            }
        };
        if (register) {
            VolleyConnectServer.register(EMAIL, password, listener);
        } else {
            VolleyConnectServer.login(EMAIL, password, listener);
        }
        waitFor(() -> result.get() != -1);
        return result.get();
    }

    private static ActivityController<FindPassWordActivity> openFromLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPassWordActivity.class);
        // Marks the screen as opened from the login screen for the find-password case, as the
        // login screen's own link does.
        intent.putExtra(StringConstant.IT_ACTSkip_FaQiZhe, "LoginActivity");
        intent.putExtra(StringConstant.IT_ACTSkip_Type, StringConstant.IT_Type_findpwd);
        return Robolectric.buildActivity(FindPassWordActivity.class, intent).setup();
    }

    private static void click(FindPassWordActivity a, int button, String email, String code, String password, int toast)
            throws InterruptedException {
        ((EditText) a.findViewById(R.id.et_find_pwd_email)).setText(email);
        ((EditText) a.findViewById(R.id.et_find_pwd_code)).setText(code);
        ((EditText) a.findViewById(R.id.et_find_pwd_password)).setText(password);
        // Clearing toasts first keeps an earlier toast from ending the wait; if a different toast
        // appears, waitFor times out after 10 seconds.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        String expected = a.getString(toast);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetsThePasswordWithTheMailedCodeAfterRefusingAWrongOne() throws Exception {
        assertEquals(VolleyConnectServer.ResultType.TYPE_SUCCESS, account(true, "old-pass"));
        try (ActivityController<FindPassWordActivity> c = openFromLogin()) {
            FindPassWordActivity a = c.get();
            click(a, R.id.btn_find_pwd_code, EMAIL, "", "", R.string.verify_code_sent);
            // The backend keeps the last code it mailed to each address, so the test can type the
            // real code.
            String code = server.mailedCode(EMAIL);
            assertNotNull(code);

            // Appending a digit makes the code wrong on purpose; the login with new-pass that
            // follows gets TYPE_PWD_ERROR, which shows the refused reset did not change the
            // password.
            click(a, R.id.btn_find_pwd_reset, EMAIL, code + "1", "new-pass", R.string.verify_code_error);
            assertFalse(a.isFinishing());
            assertEquals(VolleyConnectServer.ResultType.TYPE_PWD_ERROR, account(false, "new-pass"));

            click(a, R.id.btn_find_pwd_reset, EMAIL, code, "new-pass", R.string.reset_pwd_success);
            // A successful reset finishes the screen.
            assertTrue(a.isFinishing());
        }
        // Checked after the controller is closed: the new password now logs in.
        assertEquals(VolleyConnectServer.ResultType.TYPE_SUCCESS, account(false, "new-pass"));
    }

    @Test
    public void refusesAMalformedAddressAndAnUnknownAccount() throws Exception {
        try (ActivityController<FindPassWordActivity> c = openFromLogin()) {
            FindPassWordActivity a = c.get();
            click(a, R.id.btn_find_pwd_code, "anna.example.com", "", "", R.string.email_error);
            // The malformed address is refused on the phone, so the send-email endpoint got no
            // request.
            assertTrue(server.requests("/register/api/v2/user/sendEmailByForgetPassword").isEmpty());
            click(a, R.id.btn_find_pwd_code, EMAIL, "", "", R.string.email_not_registered);
            // The address was never registered, so the server mailed it no code.
            assertEquals(null, server.mailedCode(EMAIL));
        }
    }
}
