/*
 * Connects LoginActivity's annotated fields to views found under a source view, and routes each
 * clickable view to `target.onClick` through a DebouncingOnClickListener, which drops rapid repeat
 * clicks. References to the clickable views are kept so that `unbind` can detach their listeners
 * and clear the activity's fields. Binding happens once in the constructor, and `unbind` may run
 * only once afterwards.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by `unbind`; a null value here means the bindings are already cleared.
     */
    private LoginActivity target;

    /**
     * Each of these click-view fields is held only so `unbind` can remove its listener.
     */
    private View view7f0902c5;

    private View view7f0902af;

    private View view7f090139;

    private View view7f09013a;

    private View view7f0902be;

    private View view7f09006e;

    private View view7f0902b0;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searches the whole window by binding against the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // `findRequiredView` throws when the id is absent, with a message naming the field and
        // method. `castView` then checks the view's type.
        view = Utils.findRequiredView(source, R.id.tv_regiter, "field 'tvRegiter' and method 'onClick'");
        target.tvRegiter = Utils.castView(view, R.id.tv_regiter, "field 'tvRegiter'", TextView.class);
        view7f0902c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        view7f0902af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The text fields get no click listener, so lookup and type check happen in one call.
        target.etLoginAddress = Utils.findRequiredViewAsType(source, R.id.et_login_address, "field 'etLoginAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_login_clear_address, "field 'ivLoginClearAddress' and method 'onClick'");
        target.ivLoginClearAddress = Utils.castView(view, R.id.iv_login_clear_address, "field 'ivLoginClearAddress'", ImageView.class);
        view7f090139 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_login_clear_password, "field 'ivLoginClearPassword' and method 'onClick'");
        target.ivLoginClearPassword = Utils.castView(view, R.id.iv_login_clear_password, "field 'ivLoginClearPassword'", ImageView.class);
        view7f09013a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_passwordmode, "field 'tvPasswordmode' and method 'onClick'");
        target.tvPasswordmode = Utils.castView(view, R.id.tv_passwordmode, "field 'tvPasswordmode'", TextView.class);
        view7f0902be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewAddress = Utils.findRequiredView(source, R.id.view_address, "field 'viewAddress'");
        target.viewPassword = Utils.findRequiredView(source, R.id.view_password, "field 'viewPassword'");
        view = Utils.findRequiredView(source, R.id.btn_login_register, "field 'btnLoginRegister' and method 'onClick'");
        target.btnLoginRegister = Utils.castView(view, R.id.btn_login_register, "field 'btnLoginRegister'", Button.class);
        view7f09006e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        // tv_login_attempt binds only a listener and no field, so view7f0902b0 is its sole
        // reference.
        view = Utils.findRequiredView(source, R.id.tv_login_attempt, "method 'onClick'");
        view7f0902b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws IllegalStateException, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these lets the activity drop its view references.
        target.tvRegiter = null;
        target.tvLogin = null;
        target.etLoginAddress = null;
        target.ivLoginClearAddress = null;
        target.etLoginPassword = null;
        target.ivLoginClearPassword = null;
        target.tvPasswordmode = null;
        target.viewAddress = null;
        target.viewPassword = null;
        target.btnLoginRegister = null;
        target.tvPrivacy = null;

        // The listeners are detached because each anonymous listener holds the activity through
        // target.
        view7f0902c5.setOnClickListener(null);
        view7f0902c5 = null;
        view7f0902af.setOnClickListener(null);
        view7f0902af = null;
        view7f090139.setOnClickListener(null);
        view7f090139 = null;
        view7f09013a.setOnClickListener(null);
        view7f09013a = null;
        view7f0902be.setOnClickListener(null);
        view7f0902be = null;
        view7f09006e.setOnClickListener(null);
        view7f09006e = null;
        view7f0902b0.setOnClickListener(null);
        view7f0902b0 = null;

        // The base class clears its own bindings last, after this class has finished.
        super.unbind();
    }
}
