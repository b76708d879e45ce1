/*
 * Base for a configurable dialog with an optional title, a tip area that is either a text or an
 * edit box, and a cancel/OK button pair. onCreate inflates the layout, binds the views and hides
 * the title. The protected setters then let subclasses set texts, choose the tip text or the edit
 * box, and hide buttons. Because the setters use bound views, they must run after onCreate. Button
 * clicks go through onClick to onCancel or ok, both left to subclasses.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;

/**
 * 功能：set的基类
 */
public abstract class SetBaseDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.et_dialog_tips)
    protected EditText etDialogTips;

    /**
     * Kept to reach resources for the button colour and background changes.
     */
    protected Context context;

    public SetBaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set);
        ButterKnife.bind(this);
        // The title starts hidden; setting its text shows it.
        tvTitle.setVisibility(View.GONE);
    }

    protected void setTvTitle(String tvTitleStr) {
        tvTitle.setText(tvTitleStr);
        tvTitle.setVisibility(View.VISIBLE);
    }
    protected void setTitleBold(boolean bold) {
    	   // Only switches fake bold on; passing false leaves the paint as it was.
    	   if(bold) {
               tvTitle.getPaint().setFakeBoldText(true);
           }
    }

    protected void setBtnCancelTextColor(){
        btnCancel.setTextColor(context.getResources().getColorStateList(R.drawable.dialog_set_ok_text_color));
    }

    protected void setTvTitleGone() {
        tvTitle.setVisibility(View.GONE);
    }

    protected void setTvTitle(int tvTitleStrId) {
        tvTitle.setText(tvTitleStrId);
        tvTitle.setVisibility(View.VISIBLE);
    }

    protected void setTvDialogTips(int tvDialogTipsStrId) {
        tvDialogTips.setText(tvDialogTipsStrId);
        // Showing a text tip hides the edit box, so the two tip forms exclude each other.
        etDialogTips.setVisibility(View.GONE);
    }

    protected void setTvDialogTips(String tvDialogTipsStr) {
    	tvDialogTips.setText(tvDialogTipsStr);
        etDialogTips.setVisibility(View.GONE);
    }


    protected void setBtnCancelText(int btnCancelStrId) {
        btnCancel.setText(btnCancelStrId);
    }

    protected void setBtnOkText(int btnOkStrId) {
        btnOk.setText(btnOkStrId);
    }

    protected void setBtnCancelText(String btnCancelStr) {
        btnCancel.setText(btnCancelStr);
    }

    protected void setBtnOkText(String btnOkStr) {
        btnOk.setText(btnOkStr);
    }

    protected void setBtnCancelGone() {
        btnCancel.setVisibility(View.GONE);
        // With cancel hidden, OK receives another background drawable, as setBtnOkGone does for
        // cancel.
        btnOk.setBackground(context.getResources().getDrawable(R.drawable.dialog_set_btn_bg));
    }

    protected void setBtnOkGone() {
        btnOk.setVisibility(View.GONE);
        btnCancel.setBackground(context.getResources().getDrawable(R.drawable.dialog_set_btn_bg));
    }

    protected void setEtDialogTips(String etDialogTipsDefaultStr, String hintStr) {
        etDialogTips.setHint(hintStr);
        // An empty or null default leaves the box empty with just the hint. Otherwise the text is
        // filled in and the cursor is placed after its last character, e.g. default "65" puts the
        // cursor at 2.
        if (!TextUtils.isEmpty(etDialogTipsDefaultStr)) {
            etDialogTips.setText(etDialogTipsDefaultStr);
            etDialogTips.setSelection(etDialogTipsDefaultStr.length());
        }
        tvDialogTips.setVisibility(View.GONE);
    }

    protected void setNoBtn() {
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel://取消
                onCancel();
                break;
            case R.id.btn_ok://确定
                ok();
                break;
            default:
                break;
        }
    }

    /**
     * 确定
     */
    protected abstract void ok();

    /**
     * 取消
     */
    protected abstract void onCancel();
}
