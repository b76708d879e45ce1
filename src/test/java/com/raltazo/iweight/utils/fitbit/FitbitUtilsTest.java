/*
 * Tests FitbitUtils end to end against a local FitbitServer: consent and code exchange, saving the
 * token info, state checks, logging and revocation. The test class is itself the FitbitListener,
 * and its callbacks store their results in fields that waitFor polls. A token always comes from
 * authorise(), which reads the code from the redirect, followed by getToken. Refusals are checked
 * by counting the requests the server has handled, since a refused call leaves no log.
 */
package com.raltazo.iweight.utils.fitbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FitbitServer;

/** FitbitUtils as MainActivity calls it, against the Fitbit replacement (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class FitbitUtilsTest implements FitbitListener {

    private FitbitServer fitbit;
    private FitbitToken token;
    /**
     * Stays null until onRevokeToken answers, so the wait can tell no answer apart from a false
     * one.
     */
    private Boolean revoked;
    private boolean expired;

    @Before
    public void setUp() throws Exception {
        fitbit = FitbitServer.start();
    }

    @Override
    public void onGetToken(FitbitToken token) {
        this.token = token;
    }

    @Override
    public void onRevokeToken(boolean success) {
        revoked = success;
    }

    @Override
    public void onTokenExpired() {
        expired = true;
    }

    /** The user consents in the browser, which opens the redirect; MainActivity.onNewIntent reads its code. */
    private static String authorise() throws Exception {
        HttpURLConnection browser = (HttpURLConnection) new URL(FitbitUtils.getAuthUrl()).openConnection();
        // The redirect is read and not followed, since its Location header is a REDIRECT_URI
        // address carrying the code.
        browser.setInstanceFollowRedirects(false);
        assertEquals(302, browser.getResponseCode());
        Uri redirect = Uri.parse(browser.getHeaderField("Location"));
        assertEquals(FitbitUtils.REDIRECT_URI, redirect.getScheme() + "://" + redirect.getHost());
        return redirect.getQueryParameter("code");
    }

    private FitbitInfo authorised(String userName) throws Exception {
        FitbitUtils.getToken(authorise(), this);
        waitFor(() -> token != null);
        return FitbitUtils.token2Info(token, userName);
    }

    /**
     * Polls up to 500 times 10 ms, about 5 s, idling the main looper each round so that callbacks
     * posted to the main thread run. The last assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aCodeGivesATokenThatIsSavedForTheChosenUser() throws Exception {
        FitbitInfo info = authorised("Tom");
        // isToken returns false for a freshly issued token. The last test shows it returns true
        // for null or an empty info.
        assertFalse(FitbitUtils.isToken(info));
        FitbitUtils.saveFitbitInfo(info);
        FitbitInfo saved = FitbitUtils.getFitbitInfo();
        assertEquals("Tom", saved.getUserName());
        assertEquals(token.getAccess_token(), saved.getAccess_token());
        FitbitUtils.retrieveTokenState(saved, this);
        // The state check is the third request the server handles, after the consent page and the
        // code exchange. No expiry is reported.
        waitFor(() -> fitbit.handled() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(expired);
    }

    @Test
    public void aSavedMeasurementLogsWeightAndBodyFat() throws Exception {
        FitbitInfo info = authorised("Tom");
        FitbitUtils.logData(70.5f, 21.3f, info);
        // A fat rate of 0 logs only the weight, so two weight logs but only one fat log are
        // expected. The fat log shares its date with the 70.5 weight.
        FitbitUtils.logData(68f, 0f, info);
        waitFor(() -> fitbit.logs("weight").size() == 2);
        List<Map<String, String>> fat = fitbit.logs("fat");
        assertEquals(1, fat.size());
        assertEquals("21.3", fat.get(0).get("fat"));
        assertTrue(fitbit.logs("weight").stream().anyMatch(log -> "70.5".equals(log.get("weight"))
                && log.get("date").equals(fat.get(0).get("date"))));
    }

    @Test
    public void aRevokedTokenIsRefused() throws Exception {
        FitbitInfo info = authorised("Tom");
        FitbitUtils.revokeToken(info.getAccess_token(), this);
        waitFor(() -> revoked != null);
        assertTrue(revoked);
        FitbitUtils.retrieveTokenState(info, this);
        waitFor(() -> expired);
        int before = fitbit.handled();
        FitbitUtils.logData(70f, 20f, info);
        // After revocation, the weight and the fat request are both handled but refused, so no
        // weight log exists.
        waitFor(() -> fitbit.handled() >= before + 2);
        assertTrue(fitbit.logs("weight").isEmpty());
    }

    @Test
    public void expiredOrUnknownTokensAndCodesAreRefused() throws Exception {
        assertTrue(FitbitUtils.isToken(null));
        assertTrue(FitbitUtils.isToken(new FitbitInfo()));
        assertNull(FitbitUtils.getFitbitInfo());

        String code = authorise();
        FitbitUtils.getToken(code, this);
        waitFor(() -> token != null);
        FitbitInfo info = FitbitUtils.token2Info(token, "Tom");
        // Clearing the token shows that a reused code and an unknown code both give none. The
        // server has then handled four requests: the consent page and three exchanges.
        token = null;
        FitbitUtils.getToken(code, this);
        FitbitUtils.getToken("unknown", this);
        waitFor(() -> fitbit.handled() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(token);

        // After the server expires its tokens, the state check reports expiry, and so does a check
        // with an unknown token.
        fitbit.expireTokens();
        FitbitUtils.retrieveTokenState(info, this);
        waitFor(() -> expired);
        expired = false;
        FitbitInfo unknown = new FitbitInfo();
        unknown.setAccess_token("unknown");
        FitbitUtils.retrieveTokenState(unknown, this);
        waitFor(() -> expired);
        int before = fitbit.handled();
        // With fat 0 only one request is made, and it is refused for the expired token.
        FitbitUtils.logData(70f, 0f, info);
        waitFor(() -> fitbit.handled() > before);
        assertTrue(fitbit.logs("weight").isEmpty());
    }
}
