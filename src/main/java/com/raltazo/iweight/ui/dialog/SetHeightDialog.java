/*
 * Sets up one or two number pickers in the shared picker layout depending on the height unit,
 * presets them from the given height, and on OK reports through one of two listener methods.
 * Cancel closes without reporting. The second picker and its label are only made visible in the
 * feet-and-inches case.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.utils.DataUtils;

/**
 * Picks a height in cm (height unit 0) or in feet and inches (height unit 1).
 */
public class SetHeightDialog extends BaseDialog {

    /**
     * One value for both units: it goes straight into the single picker, or getHeightInch splits
     * it into feet and inches.
     */
    private int height;
    private int heightUnit;
    private OnHeightChangedListener listener;

    public SetHeightDialog(Context context, int height, OnHeightChangedListener listener, int heightUnit) {
        super(context);
        this.height = height;
        this.listener = listener;
        this.heightUnit = heightUnit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_picker);
        final NumberPicker npFirst = findViewById(R.id.np_first);
        final NumberPicker npSecond = findViewById(R.id.np_second);
        TextView tvFirstUnit = findViewById(R.id.tv_first_unit);
        TextView tvSecondUnit = findViewById(R.id.tv_second_unit);
        if (heightUnit == 1) {
            // The result holds feet at index 0 and inches at index 1.
            int[] feetInch = DataUtils.getHeightInch(height);
            npFirst.setMinValue(1);
            // Allows 1 to 8 feet and, below, 0 to 11 inches, since 12 inches make a foot.
            npFirst.setMaxValue(8);
            npFirst.setValue(feetInch[0]);
            tvFirstUnit.setText(R.string.height_unit_feet);
            npSecond.setMinValue(0);
            npSecond.setMaxValue(11);
            npSecond.setValue(feetInch[1]);
            tvSecondUnit.setText(R.string.height_unit_inch);
            // Only shown here; in the other case they stay as the layout leaves them.
            npSecond.setVisibility(View.VISIBLE);
            tvSecondUnit.setVisibility(View.VISIBLE);
        } else {
            // Allows 30 to 250 in the single-picker case.
            npFirst.setMinValue(30);
            npFirst.setMaxValue(250);
            npFirst.setValue(height);
            tvFirstUnit.setText(R.string.height_hint_danwei);
        }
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
                // Reports in the unit that was shown: feet and inches go to onHeightInchChanged
                // unconverted, and the single value goes to onHeightChanged.
                if (heightUnit == 1) {
                    listener.onHeightInchChanged(npFirst.getValue(), npSecond.getValue());
                } else {
                    listener.onHeightChanged(npFirst.getValue());
                }
            }
        });
    }

    public interface OnHeightChangedListener {
        void onHeightChanged(int height);

        void onHeightInchChanged(int feet, int inch);
    }
}
