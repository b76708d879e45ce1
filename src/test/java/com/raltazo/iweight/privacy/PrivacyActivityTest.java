/*
 * Follows the privacy link in the login notice through to PrivacyActivity. tapPrivacyLink builds
 * the notice with PrivacyUtils and clicks its second clickable span. Online, the click starts
 * PrivacyActivity with the policy URL; the activity loads that page, shows the page title in its
 * toolbar and sets the page language once loading finishes. Offline, the click only shows a toast.
 */
package com.raltazo.iweight.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /** The login screen's notice: the span over "Privacy Policy" (the second link). */
    private static void tapPrivacyLink(Application app) {
        // The notice must hold exactly two links, and the second must cover the privacy-policy
        // text; the click passes a plain TextView because the span needs a widget for onClick.
        Spanned notice = (Spanned) PrivacyUtils.getPrivacySpan(
                PrivacyUtils.getPrivacyString(app, app.getString(R.string.login_privacy)), R.color.white);
        ClickableSpan[] links = notice.getSpans(0, notice.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals(app.getString(R.string.privacy_policy), notice.subSequence(
                notice.getSpanStart(links[1]), notice.getSpanEnd(links[1])).toString());
        links[1].onClick(new TextView(app));
    }

    @Test
    public void theNoticeOpensThePrivacyPage() throws Exception {
        TestServer.start();
        // Both linked pages must answer 200 from the test server before the tap, so the checks
        // below cannot pass or fail because a page is unreachable.
        for (String page : new String[]{UrlClickListener.URL_AGREEMENT, UrlClickListener.URL_PRIVACY}) {
            assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
        }
        Application app = RuntimeEnvironment.getApplication();
        tapPrivacyLink(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(UrlClickListener.URL_PRIVACY, intent.getStringExtra(PrivacyActivity.URL_PRIVACY));

        try (ActivityController<PrivacyActivity> c = Robolectric.buildActivity(PrivacyActivity.class, intent).setup()) {
            PrivacyActivity activity = c.get();
            WebView web = activity.findViewById(R.id.wv_privacy);
            ShadowWebView shadow = shadowOf(web);
            assertEquals(UrlClickListener.URL_PRIVACY, shadow.getLastLoadedUrl());
            // The web chrome client's title callback is fired by hand; the activity copies the
            // page title into its toolbar.
            shadow.getWebChromeClient().onReceivedTitle(web, "Privacy Policy");
            assertEquals("Privacy Policy", ((Toolbar) activity.findViewById(R.id.toolbar_base_activity)).getTitle());
            shadow.getWebViewClient().onPageFinished(web, UrlClickListener.URL_PRIVACY);
            // Once the page has finished loading, the activity calls the page's setLanguage script
            // with the code of the current locale, which is English here.
            assertEquals("javascript:setLanguage('en')", shadow.getLastLoadedUrl());
        }
    }

    @Test
    public void offlineTheNoticeOnlySaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network the tap must neither start an activity nor load anything, only
        // toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapPrivacyLink(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
    }
}
