package com.raltazo.iweight.privacy;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.MyApplication;

/**
 * The agreement and privacy notice of the login screen, with both names as links.
 */
public class PrivacyUtils {

    /**
     * @param template a text with %1$s for the agreement's name and %2$s for the privacy policy's
     */
    public static String getPrivacyString(Context context, String template) {
        return String.format(template, context.getString(R.string.user_agreement),
                context.getString(R.string.privacy_policy));
    }

    /**
     * The agreement and privacy policy names in the text open their pages, drawn in the colour.
     */
    public static CharSequence getPrivacySpan(String text, int colorRes) {
        Context context = MyApplication.getInstance();
        int color = ContextCompat.getColor(context, colorRes);
        SpannableString span = new SpannableString(text);
        setLink(span, context.getString(R.string.user_agreement), UrlClickListener.UrlType.TYPE_AGREEMENT, color);
        setLink(span, context.getString(R.string.privacy_policy), UrlClickListener.UrlType.TYPE_PRIVACY, color);
        return span;
    }

    private static void setLink(SpannableString span, String name, int urlType, final int color) {
        int start = span.toString().indexOf(name);
        if (start < 0) {
            return;
        }
        final UrlClickListener listener = new UrlClickListener(urlType);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
