/*
 * Builds the dialog completely in its constructor, with the app's dialog style and the loading
 * layout, so it can be shown straight after construction.
 */
package com.raltazo.iweight.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltazo.iweight.R;

/**
 * A spinner with a message; a message of -1 shows the spinner alone.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int messageRes) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_loading);
        TextView message = findViewById(R.id.tv_loading_message);
        // -1 is a marker, not a resource id; hiding the message view leaves only the spinner.
        if (messageRes == -1) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(messageRes);
        }
    }
}
