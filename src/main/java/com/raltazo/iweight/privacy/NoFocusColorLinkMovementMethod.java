/*
 * Lets link taps in a TextView work as usual but clears the text selection after every touch, so
 * the tapped link keeps no highlight.
 */
package com.raltazo.iweight.privacy;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Follows the links of a text without leaving the tapped link highlighted.
 */
public class NoFocusColorLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created on first use and then shared by every caller.
     */
    private static NoFocusColorLinkMovementMethod sInstance;

    public static NoFocusColorLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new NoFocusColorLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handled = super.onTouchEvent(widget, buffer, event);
        // Runs after the parent has handled the touch; the parent's result is returned unchanged.
        Selection.removeSelection(buffer);
        return handled;
    }
}
