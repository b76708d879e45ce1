/*
 * Opens the user agreement or the privacy policy in PrivacyActivity when a view is clicked,
 * picking the address from the type given at construction. Without a network connection it shows a
 * short network-unavailable message instead and opens nothing.
 */
package com.raltazo.iweight.privacy;

import android.content.Intent;
import android.view.View;

import androidx.annotation.IntDef;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.T;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UrlClickListener implements View.OnClickListener {
    public static final String URL_AGREEMENT = "https://legal.example/agreement/Agreement.html";
    public static final String URL_PRIVACY = "https://legal.example/agreement/PRIVACY%20POLICY%20.html";
    //Link type
    @IntDef({UrlType.TYPE_AGREEMENT, UrlType.TYPE_PRIVACY})

    @Retention(RetentionPolicy.SOURCE)
    public @interface UrlType {
        // Source retention means UrlType exists only for compile-time checks; at runtime the
        // values are plain ints.
        int TYPE_AGREEMENT = 0;
        int TYPE_PRIVACY = 1;
    }

    /**
     * Only the two UrlType values open a page; with any other value onClick does nothing even when
     * online.
     */
    private int urlType;

    public UrlClickListener(int urlType) {
        this.urlType = urlType;
    }

    @Override
    public void onClick(View view) {
        if (NetUtils.isConnected(MyApplication.getInstance().getApplicationContext())) {
            switch (urlType) {
                case UrlType.TYPE_AGREEMENT:
                    toPrivacy(URL_AGREEMENT);
                    break;
                case UrlType.TYPE_PRIVACY:
                    toPrivacy(URL_PRIVACY);
                    break;

            }
        } else {
            T.showShort(MyApplication.getInstance().getApplicationContext(), R.string.network_not_available);
        }
    }

    private void toPrivacy(String url) {
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), PrivacyActivity.class);
        intent.putExtra(PrivacyActivity.URL_PRIVACY, url);
        // The activity is started from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }
}
