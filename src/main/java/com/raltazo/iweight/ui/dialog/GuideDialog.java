/*
 * Shows the guide layout and closes when its button is tapped. ButterKnife binds the views and the
 * click handler after the layout is set.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

/**
 * A guide with the user's photo and a "got it" button that closes it.
 */
public class GuideDialog extends BaseDialog {

    @BindView(R.id.civ_user_photo)
    CircleImageView civUserPhoto;
    @BindView(R.id.btn_got_it)
    Button btnGotIt;

    public GuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        // Must come after setContentView, since binding looks up the ids in the content view. The
        // @OnClick method below is wired up here as well.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_got_it)
    void onClick() {
        // Only closes; nothing is reported back.
        dismiss();
    }
}
