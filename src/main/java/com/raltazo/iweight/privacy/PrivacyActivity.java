/*
 * Shows the web page whose address arrives in the URL_PRIVACY intent extra, using a WebView with a
 * progress bar. Links followed inside the page stay in the same WebView. Every finished page
 * receives the app's company names, app name and language through JavaScript calls to functions
 * the page defines, and the page title becomes the activity title.
 */
package com.raltazo.iweight.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.base.LocalReceiver;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.AppUtils;

public class PrivacyActivity extends BaseActivity {

    /**
     * Intent extra key for the address to load; UrlClickListener puts a full URL under it.
     */
    public static final String URL_PRIVACY = "URL_PRIVACY";

    @BindView(R.id.wv_privacy)
    WebView wvPrivacy;
    @BindView(R.id.pb_privacy)
    ProgressBar pbPrivacy;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActTitle("");

        url = getIntent().getStringExtra(URL_PRIVACY);
        initViews();
    }

    private void initViews() {
        WebSettings webSettings = wvPrivacy.getSettings();
        webSettings.setUseWideViewPort(true);//Set the webview loaded with the web page with a wide viewport
        webSettings.setLoadWithOverviewMode(true);//Zoom out the page to fit the screen width
        // JavaScript must stay enabled for the javascript: calls made in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//Support zooming
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        wvPrivacy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // These calls run after every page load, including followed links, and take effect
                // only on pages that define the named functions.
                wvPrivacy.loadUrl("javascript:setCompanyAll('"+getString(R.string.company_all_name)+"')");
                wvPrivacy.loadUrl("javascript:setCompanySimple('"+getString(R.string.company_simple_name)+"')");
                wvPrivacy.loadUrl("javascript:setAppName('"+AppUtils.getAppName(MyApplication.getInstance().getApplicationContext())+"')");
                wvPrivacy.loadUrl("javascript:setLanguage('"+AppUtils.getLanguage(MyApplication.getInstance().getApplicationContext())+"')");
            }
        });

        wvPrivacy.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 as the page loads.
                pbPrivacy.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Each page's title replaces the heading set in onCreate, so the heading follows
                // navigation.
                setActTitle(title);
            }
        });

        wvPrivacy.loadUrl(url);
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup rootView) {
        return inflater.inflate(R.layout.activity_privacy, rootView, false);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup rootView) {

        return null;
    }

    @Override
    protected void onGetDID(int did) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalReceiver.setDefaultLanguage(this,"");
    }
}
