/*
 * Asks whether to update to a given new version, shows that version in the tip text, and reports
 * the choice to a listener after dismissing. Confirm calls onUpdate and cancel calls
 * onCancelUpdate. The listener is called without a null check, so it must not be null.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseUpdateDialog;
import com.raltazo.iweight.utils.DensityUtils;

public class HasUpdateDialog extends BaseUpdateDialog {
    private String newVersion;
    private OnHasUpdateListener listener;

    public HasUpdateDialog(Context context, String newVersion, OnHasUpdateListener listener) {
        super(context);
        this.newVersion = newVersion;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is four fifths of the screen width (a 1080 px screen gives 864), and -1 is
        // passed as the height.
        setLayoutParams(DensityUtils.getScreenWidth(getContext())*4/5, -1);
    }

    @Override
    protected void initViews() {
        setTips(getContext().getString(R.string.has_new_version, newVersion));
    }

    @Override
    protected void onConfirm() {
        dismiss();
        listener.onUpdate();
    }

    @Override
    protected void onCancel() {
        dismiss();
        listener.onCancelUpdate();
    }

    public interface OnHasUpdateListener {
        void onUpdate();
        void onCancelUpdate();
    }
}
