/*
 * Base for a simple message dialog with a tip text and a cancel/OK button pair, built on one
 * shared layout. onCreate sets that layout, binds the three views through ButterKnife and then
 * calls initViews, where subclasses fill in the tip and adjust the buttons. Clicks on either
 * button are routed by view id to onCancel or onConfirm, which each subclass implements.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;

/**
 * 功能：base
 */
public abstract class BaseUpdateDialog extends BaseDialog {

    @BindView(R.id.tv_dialog_base_update)
    TextView tvDialogBaseUpdate;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    protected BaseUpdateDialog(Context context) {
        super(context);
    }

    protected BaseUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseUpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding looks up the views in the
        // dialog's window; in the reverse order the views would not be found.
        setContentView(R.layout.dialog_base_update);
        ButterKnife.bind(this);
        // Runs last so subclass code can rely on the bound fields being set.
        initViews();
    }

    /**
     * 隐藏按钮
     */
    protected void hideButton() {
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
    }

    /**
     * 隐藏左边按钮
     */
    protected void hideCancelButton() {
        btnCancel.setVisibility(View.GONE);
        // With cancel hidden, OK takes a different background drawable.
        btnOk.setBackground(getContext().getResources().getDrawable(R.drawable.dialog_set_btn_bg));
    }

    /**
     * 提示信息
     */
    protected void setTips(String tips) {
        tvDialogBaseUpdate.setText(tips);
    }

    protected void setTips(int stringResource) {
        tvDialogBaseUpdate.setText(stringResource);
    }

    protected abstract void initViews();

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel://取消
                onCancel();
                break;
            case R.id.btn_ok://确定
                onConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * 确定
     */
    protected abstract void onConfirm();

    /**
     * 取消
     */
    protected abstract void onCancel();
}
