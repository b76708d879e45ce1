/*
 * Presets a number picker, or two for stones and pounds, in the shared picker layout from the
 * current target. OK reports the picked values through onTargetStChanged for stones and through
 * onTargetChanged with the unit otherwise; cancel closes without reporting. For the single picker,
 * the range comes from a fixed kg span multiplied by a per-unit factor.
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
 * Picks a target weight in the user's unit: a whole number of kg (0), lb (1) or jin (3), or stones
 * and pounds (2).
 */
public class SetTargetDialog extends BaseDialog {

    /**
     * The whole target in the user's unit, or the stones part when unit is 2.
     */
    private int value;
    /**
     * The pounds part, set only by the stones constructor; it is 0 otherwise.
     */
    private int lb;
    private byte unit;
    private OnTargetChangedListener listener;

    public SetTargetDialog(Context context, int st, int lb, OnTargetChangedListener listener, byte unit) {
        // Delegates with st as the value, then adds the pounds part.
        this(context, st, listener, unit);
        this.lb = lb;
    }

    public SetTargetDialog(Context context, int value, OnTargetChangedListener listener, byte unit) {
        super(context);
        this.value = value;
        this.listener = listener;
        this.unit = unit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_picker);
        final NumberPicker npFirst = findViewById(R.id.np_first);
        final NumberPicker npSecond = findViewById(R.id.np_second);
        TextView tvFirstUnit = findViewById(R.id.tv_first_unit);
        TextView tvSecondUnit = findViewById(R.id.tv_second_unit);
        if (unit == 2) {
            // Allows 1 to 40 st and 0 to 13 lb, since there are 14 pounds in a stone.
            npFirst.setMinValue(1);
            npFirst.setMaxValue(40);
            tvFirstUnit.setText("st");
            npSecond.setMinValue(0);
            npSecond.setMaxValue(13);
            npSecond.setValue(lb);
            tvSecondUnit.setText("lb");
            npSecond.setVisibility(View.VISIBLE);
            tvSecondUnit.setVisibility(View.VISIBLE);
        } else {
            // 10 to 250 kg in the user's unit
            float perKg = unit == 1 ? 2.2046f : unit == 3 ? 2 : 1;
            // Unit 1 gives 22 to 551 (10 × 2.2046 = 22.046, 250 × 2.2046 = 551.15). Unit 3 gives
            // 20 to 500, and unit 0 or any other unit gives 10 to 250.
            npFirst.setMinValue(Math.round(10 * perKg));
            npFirst.setMaxValue(Math.round(250 * perKg));
            tvFirstUnit.setText(DataUtils.getWeiUnitStr(getContext(), unit));
        }
        // Set only after the range is set in both branches, so the new bounds apply to it.
        npFirst.setValue(value);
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
                if (unit == 2) {
                    listener.onTargetStChanged(npFirst.getValue(), npSecond.getValue());
                } else {
                    // Passes the unit along so the listener can tell how to read the value.
                    listener.onTargetChanged(npFirst.getValue(), unit);
                }
            }
        });
    }

    public interface OnTargetChangedListener {
        void onTargetChanged(int value, byte weiUnit);

        void onTargetStChanged(int st, int lb);
    }
}
