/*
 * A dialog fragment that asks whether to sync, naming the service from its type argument. It
 * forwards OK and cancel taps to optional listeners after dismissing. The type travels in the
 * arguments bundle set by newInstance, while the listeners are plain fields set after creation.
 */
package com.raltazo.iweight.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.raltazo.iweight.R;

/**
 * Offers to send the weighings to Google Fit (type 0) or Fitbit (type 1).
 */
public class SyncFitDialog extends DialogFragment {

    /**
     * Not kept in the arguments, so they are null again after the system recreates the fragment;
     * both click handlers check for null.
     */
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;

    /**
     * Use this instead of the constructor, so onCreateView finds the type in the arguments.
     */
    public static SyncFitDialog newInstance(int type) {
        SyncFitDialog dialog = new SyncFitDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the app's dialog theme. setStyle has to be called before the dialog
        // is created, which is why it is in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fit, container, false);
        // Any type other than 1 is shown as Google Fit.
        String fit = getString(getArguments().getInt("type") == 1 ? R.string.fitbit : R.string.google_fit);
        ((TextView) view.findViewById(R.id.tv_fit_tips)).setText(getString(R.string.sync_fit_tips, fit));
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional; without one the tap only closes the dialog.
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        return view;
    }
}
