/*
 * Offers three buttons that share one click handler. Every tap closes the dialog; then taking or
 * choosing a photo is reported to the listener, while cancel only closes.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

/**
 * Takes the user's photo with the camera or chooses it from the gallery.
 */
public class SetPhotoDialog extends BaseDialog implements View.OnClickListener {

    private OnSetPhotoListener listener;

    public SetPhotoDialog(Context context, OnSetPhotoListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_photo);
        // The dialog itself handles all three buttons and tells them apart by id.
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_choose_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs for every button, including cancel, which matches neither check below.
        dismiss();
        if (v.getId() == R.id.btn_take_photo) {
            listener.onTakePhoto();
        } else if (v.getId() == R.id.btn_choose_photo) {
            listener.onChoosePhoto();
        }
    }

    public interface OnSetPhotoListener {
        void onTakePhoto();

        void onChoosePhoto();
    }
}
