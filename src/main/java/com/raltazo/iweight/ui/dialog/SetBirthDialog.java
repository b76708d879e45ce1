/*
 * Presets a date picker from the given birthday string and limits it to dates up to the current
 * time. OK reports the picked date in the same format; cancel closes without reporting.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

import java.util.Locale;

/**
 * Picks a birthday, "yyyy-MM-dd", no later than today.
 */
public class SetBirthDialog extends BaseDialog {

    /**
     * Must be year-month-day with numeric parts and a 1-based month, because onCreate splits it on
     * "-" and parses each part.
     */
    private String birth;
    private OnBirthChangeListener listener;

    public SetBirthDialog(Context context, String birth, OnBirthChangeListener listener) {
        super(context);
        this.birth = birth;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_birth);
        final DatePicker dpBirth = findViewById(R.id.dp_birth);
        String[] date = birth.split("-");
        // Limits the picker to dates up to the moment the dialog is created.
        dpBirth.setMaxDate(System.currentTimeMillis());
        // Picker months are 0-based, so "1990-03-15" presets March as month 2.
        dpBirth.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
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
                // Adds 1 back to the month and zero-pads each field. Locale.US keeps the digits
                // ASCII, so year 2000, month 0, day 5 becomes "2000-01-05".
                listener.onBirthChanged(String.format(Locale.US, "%04d-%02d-%02d",
                        dpBirth.getYear(), dpBirth.getMonth() + 1, dpBirth.getDayOfMonth()));
            }
        });
    }

    public interface OnBirthChangeListener {
        void onBirthChanged(String birth);
    }
}
