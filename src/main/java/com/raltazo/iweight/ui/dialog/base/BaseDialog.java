package com.raltazo.iweight.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.raltazo.iweight.R;

/**
 * Base of the app's dialogs: the constructors of Dialog, and a size for the window.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Untitled, on a transparent window: the layout draws the dialog.
     */
    protected BaseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Sizes the window in pixels. A width or height below 1 (such as -1) keeps the size the
     * content gives.
     */
    protected void setLayoutParams(int width, int height) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        window.setAttributes(params);
    }
}
