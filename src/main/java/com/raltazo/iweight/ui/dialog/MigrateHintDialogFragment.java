/*
 * A modal dialog with a title, a content text, cancel and OK buttons and a link for downloading a
 * free app, configured through chained setters that return the fragment. Each setter stores its
 * value in a field and writes it to the view only if that view already exists; once the layout is
 * inflated, onViewCreated replays all stored values onto the views. Texts, flags and colors are
 * saved to the instance state and restored in onCreate; the listener is not. Window dim and
 * gravity are applied in onActivityCreated, and the outside-touch and back-key setting in
 * onCreateDialog, so setBackground, setBottom and setCancelBlank must be called before show. The
 * mShow flag stops a second show while the dialog is up, and it is cleared by dismiss, onDismiss
 * and onDestroyView.
 */
package com.raltazo.iweight.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.raltazo.iweight.R;

public class MigrateHintDialogFragment extends DialogFragment {
    private static String TAG = MigrateHintDialogFragment.class.getName();

    private Context mContext;
    private TextView mTvTitle, mTvCancel, mTvSucceed, mTvContent, mTvDialogDownloadFreeApp;
    /**
     * Receives the clicks on the buttons and the link and the result of show; it is kept only in
     * this instance, so a recreated dialog has no listener until one is set again.
     */
    private onDialogListener mOnDialogListener;
    private CharSequence mTitle, mContent, mCancel, mOkStr;
    private boolean isCenter = false;
    /**
     * mShow is true from a successful show until dismissal or view destruction; mCancelBlank
     * allows closing by an outside touch and passes the back key on; mBackground, true by default,
     * dims what lies behind the dialog; mBottom pins the window to the bottom edge.
     */
    private boolean mShow, mCancelBlank, mBackground = true, mBottom;
    /**
     * A color of 0 means the text keeps the color from the layout, because every setter applies a
     * color only when it is non-zero.
     */
    private int mCancelColor = 0, mOkColor = 0, mTitleColor = 0, mContentImage = 0;

    public MigrateHintDialogFragment() {
    }

    /**
     * Creates the fragment with no arguments bundle, so every text and option has to come from the
     * setters.
     */
    public static MigrateHintDialogFragment newInstance() {
        MigrateHintDialogFragment dataStatusDialog = new MigrateHintDialogFragment();
        return dataStatusDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system recreates, after a rotation for example, gets back its texts
        // and settings; its listener stays with the screen that set it.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getCharSequence("title");
            mContent = savedInstanceState.getCharSequence("content");
            mCancel = savedInstanceState.getCharSequence("cancel");
            mOkStr = savedInstanceState.getCharSequence("ok");
            isCenter = savedInstanceState.getBoolean("center");
            mCancelBlank = savedInstanceState.getBoolean("cancelBlank");
            mBackground = savedInstanceState.getBoolean("background");
            mBottom = savedInstanceState.getBoolean("bottom");
            mTitleColor = savedInstanceState.getInt("titleColor");
            mCancelColor = savedInstanceState.getInt("cancelColor");
            mOkColor = savedInstanceState.getInt("okColor");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys written here must match the ones read back in onCreate; if a key is missing,
        // the field comes back as null, false or 0.
        super.onSaveInstanceState(outState);
        outState.putCharSequence("title", mTitle);
        outState.putCharSequence("content", mContent);
        outState.putCharSequence("cancel", mCancel);
        outState.putCharSequence("ok", mOkStr);
        outState.putBoolean("center", isCenter);
        outState.putBoolean("cancelBlank", mCancelBlank);
        outState.putBoolean("background", mBackground);
        outState.putBoolean("bottom", mBottom);
        outState.putInt("titleColor", mTitleColor);
        outState.putInt("cancelColor", mCancelColor);
        outState.putInt("okColor", mOkColor);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.MyDialog);
        // Turns off cancelling by the back key, so the dialog closes only through dismiss or, when
        // mCancelBlank is set, through an outside touch.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(mCancelBlank);
        // With mCancelBlank false, the back key is consumed here and nothing happens; with it
        // true, the key goes on to the dialog's own handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (mCancelBlank) {
                return false;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_migrate_hint, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because the setters that initData calls write to the
        // views only when those views are not null.
        mContext = view.getContext();
        initView(view);
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs after the view exists, so changes to mBackground or mBottom made after show
        // has taken effect do not reach the window.
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The show, cancel and dismiss listeners are cleared here; onStart registers this
            // fragment as the dismiss listener again, so that onDismiss can still reset mShow.
            getDialog().setOnShowListener(null);
            getDialog().setOnCancelListener(null);
            getDialog().setOnDismissListener(null);
            Window window = dialog.getWindow();
            if (window != null) {
                // Removes the window's default background, so that only the inflated layout is
                // drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (mBackground) {
                    // 0.8 darkens the screen behind the dialog strongly; 0 leaves it undimmed.
                    layoutParams.dimAmount = 0.8f;
                } else {
                    layoutParams.dimAmount = 0f;
                }
                if (mBottom) {
                    layoutParams.gravity = Gravity.BOTTOM;
                }
                window.setAttributes(layoutParams);
            }
        }
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_hint_data_title);
        mTvCancel = view.findViewById(R.id.tv_hint_data_cancel);
        mTvSucceed = view.findViewById(R.id.tv_hint_data_ok);
        mTvContent = view.findViewById(R.id.tv_hint_data_context);
        mTvDialogDownloadFreeApp = view.findViewById(R.id.tv_dialog_download_free_app);
        // Cancel informs the listener first and then always closes the dialog.
        mTvCancel.setOnClickListener((v) -> {
            if (mOnDialogListener != null) {
                mOnDialogListener.onCancelListener(v);
            }
            dismiss();
        });
        // OK and the download link only inform the listener and do not close the dialog; the
        // listener has to call dismiss when needed.
        mTvSucceed.setOnClickListener(v -> {
            if (mOnDialogListener != null) {
                mOnDialogListener.onSucceedListener(v);
            }
        });
        mTvDialogDownloadFreeApp.setOnClickListener(v -> {
            if (mOnDialogListener != null) {
                mOnDialogListener.onDownloadFreeApp(v);
            }
        });
    }


    private void initData() {
        // Replays the values stored before the view existed, for example setTitle called right
        // after newInstance, onto the freshly found views.
        initData(mTitle, mContent, isCenter, mCancel, mOkStr);
        initColor(mCancelColor, mOkColor);
    }

    public MigrateHintDialogFragment initColor(int cancelColor, int okColor) {
        mCancelColor = cancelColor;
        mOkColor = okColor;
        // Both colors are stored even when the views do not exist yet, so initData can apply them
        // later.
        if (mTvCancel != null && mCancelColor != 0) {
            mTvCancel.setTextColor(mCancelColor);
        }
        if (mTvSucceed != null && mOkColor != 0) {
            mTvSucceed.setTextColor(mOkColor);
        }
        return this;
    }

    /**
     * @param content 内容
     * @param center  true 时内容居中
     */
    public MigrateHintDialogFragment setContent(CharSequence content, boolean center) {
        mContent = content;
        isCenter = center;
        if (mTvContent != null) {
            // A null content hides the view; a String equal to "" leaves the view's current
            // visibility and text unchanged; any other text makes the view visible and shows it.
            if (mContent == null || mContent.equals("")) {
                if (mContent == null) {
                    mTvContent.setVisibility(View.GONE);
                }
            } else {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(mContent);
            }
            // Centered content is centered both ways; otherwise it is only centered vertically and
            // keeps the layout's horizontal alignment.
            if (isCenter) {
                mTvContent.setGravity(Gravity.CENTER);
            } else {
                mTvContent.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        return this;
    }

    public MigrateHintDialogFragment setTitle(CharSequence title, int mTitleColor) {
        mTitle = title;
        this.mTitleColor = mTitleColor;
        if (mTvTitle != null) {
            // Same rule as for the content: null hides the title, "" keeps what the layout shows,
            // any other text replaces it.
            if (mTitle == null || mTitle.equals("")) {
                if (mTitle == null) {
                    mTvTitle.setVisibility(View.GONE);
                }
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(mTitle);
            }
            if (this.mTitleColor != 0) {
                mTvTitle.setTextColor(this.mTitleColor);
            }
        }
        return this;
    }

    public MigrateHintDialogFragment setTitle(CharSequence title) {
        // Keeps the title color set earlier; if none was set, it is 0 and the layout color stays.
        return setTitle(title, mTitleColor);
    }

    public MigrateHintDialogFragment setCancel(CharSequence cancel, int mCancelColor) {
        mCancel = cancel;
        this.mCancelColor = mCancelColor;
        if (mTvCancel != null) {
            if (mCancel == null || mCancel.equals("")) {
                if (mCancel == null) {
                    mTvCancel.setVisibility(View.GONE);
                }
            } else {
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setText(mCancel);
            }
            if (this.mCancelColor != 0) {
                mTvCancel.setTextColor(this.mCancelColor);
            }
        }
        return this;
    }

    public MigrateHintDialogFragment setOk(CharSequence ok, int mOkColor) {
        mOkStr = ok;
        this.mOkColor = mOkColor;
        if (mTvSucceed != null) {
            if (mOkStr == null || mOkStr.equals("")) {
                if (mOkStr == null) {
                    mTvSucceed.setVisibility(View.GONE);
                }
            } else {
                mTvSucceed.setVisibility(View.VISIBLE);
                mTvSucceed.setText(mOkStr);
            }
            if (this.mOkColor != 0) {
                mTvSucceed.setTextColor(this.mOkColor);
            }
        }
        return this;
    }

    /**
     * Read only in onActivityCreated, so it has to be set before show.
     */
    public MigrateHintDialogFragment setBottom(boolean bottom) {
        this.mBottom = bottom;
        return this;
    }

    public MigrateHintDialogFragment setBackground(boolean background) {
        this.mBackground = background;
        return this;
    }

    /**
     * Read in onCreateDialog, both for outside touches and for the back key, so it has to be set
     * before show.
     */
    public MigrateHintDialogFragment setCancelBlank(boolean cancelBlank) {
        this.mCancelBlank = cancelBlank;
        return this;
    }

    public boolean isShow() {
        return mShow;
    }

    public MigrateHintDialogFragment initData(CharSequence title, CharSequence content, boolean center, CharSequence cancel, CharSequence ok) {
        // The cancel and OK colors stored earlier are passed along, so a call here replaces only
        // the texts.
        setTitle(title, mTitleColor);
        setContent(content, center);
        setCancel(cancel, mCancelColor);
        setOk(ok, mOkColor);
        return this;
    }

    public MigrateHintDialogFragment initData(CharSequence title, CharSequence content) {
        // Passes "" for cancel and OK, so both buttons keep the texts and visibility given by the
        // layout instead of being hidden.
        return initData(title, content, false, "", "");
    }

    public MigrateHintDialogFragment initData(CharSequence title, CharSequence content, CharSequence cancel, CharSequence ok) {
        return initData(title, content, false, cancel, ok);
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                // Needed because onActivityCreated removed the dismiss listener; without it,
                // closing the dialog would leave mShow set to true.
                dialog.setOnDismissListener(this);
                DisplayMetrics dm = new DisplayMetrics();
                if (getActivity() != null) {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    if (dialog.getWindow() != null) {
                        // The dialog spans the full screen width and is as tall as its content;
                        // the measured display metrics are not used in this sizing.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            // A second show before dismissal is skipped, so the fragment is not added twice.
            if (!mShow) {
                super.show(manager, tag);
                mShow = true;
            }
            // The listener hears true even when the call was skipped because the dialog was
            // already showing.
            if (mOnDialogListener != null) {
                mOnDialogListener.onOpenShow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If adding the fragment throws, the exception is logged instead of propagated and the
            // listener hears false.
            if (mOnDialogListener != null) {
                mOnDialogListener.onOpenShow(false);
            }
        }
    }

    public void show(FragmentManager manager) {
        // Uses a fixed tag, so every dialog shown this way shares the same tag in the
        // FragmentManager.
        show(manager, "HintDataDialogFragment");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag after any dismissal of the dialog, including an outside touch, so show
        // works again.
        mShow = false;
    }

    @Override
    public void dismiss() {
        try {
            // The flag is cleared before super.dismiss, so it is reset even if that call throws.
            mShow = false;
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MigrateHintDialogFragment setOnDialogListener(onDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
        return this;
    }

    /**
     * All methods are default no-ops, so callers override only the callbacks they need.
     */
    public interface onDialogListener {
        default void onContentListener(View v, MigrateHintDialogFragment dialogFragment) {

        }

        default void onCancelListener(@NonNull View view) {
        }

        default void onSucceedListener(View v) {

        }

        default void onDownloadFreeApp(View v) {
        }

        default void onOpenShow(boolean status) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view is destroyed, for example during recreation, the flag is cleared so that
        // the fragment can be shown again.
        mShow = false;
    }

}
