/*
 * Fills a radio group with one button per string in the mode array and checks the button for the
 * given mode. OK reports the checked index; cancel closes without reporting. The button ids are
 * offset by one from the array indexes, and the OK handler takes that offset back off.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

/**
 * Picks the user's mode, an index of R.array.app_mode (0 general, 1 athlete, 2 pregnancy).
 */
public class SetAppModeDialog extends BaseDialog {

    private int mode;
    private OnAppModeChangeListener listener;

    public SetAppModeDialog(Context context, int mode, OnAppModeChangeListener listener) {
        super(context);
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_app_mode);
        final RadioGroup rgAppMode = findViewById(R.id.rg_app_mode);
        String[] modes = getContext().getResources().getStringArray(R.array.app_mode);
        for (int i = 0; i < modes.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // The id is the index plus one, so the third mode gets id 3.
            button.setId(i + 1);
            button.setText(modes[i]);
            rgAppMode.addView(button);
        }
        // Applies the same offset, so mode 0 checks the button with id 1, the first one.
        rgAppMode.check(mode + 1);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Turns the checked id back into an array index, so id 2 reports mode 1.
                listener.onModeChanged(rgAppMode.getCheckedRadioButtonId() - 1);
            }
        });
    }

    public interface OnAppModeChangeListener {
        void onModeChanged(int mode);
    }
}
