package com.raltazo.iweight.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.Configs;

/**
 * A screen with an app bar (title and back), an optional header and its content. Subclasses give
 * the header (or null) and the content; their bound views are ready after super.onCreate.
 */
public abstract class BaseActivity extends BaseBleprofileActivity {

    @BindView(R.id.appbar_base_activity)
    protected AppBarLayout appbarBaseActivity;
    @BindView(R.id.toolbar_base_activity)
    Toolbar toolbarBaseActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = findViewById(R.id.fl_base_header);
        View headerView = initHeaderLayout(inflater, header);
        if (headerView != null) {
            header.addView(headerView);
        }
        ViewGroup content = findViewById(R.id.fl_base_content);
        content.addView(initContentLayout(inflater, content));
        ButterKnife.bind(this);
        toolbarBaseActivity.setNavigationOnClickListener(v -> onNavigationClick());
    }

    protected abstract View initHeaderLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract View initContentLayout(LayoutInflater inflater, ViewGroup container);

    protected void setActTitle(int resId) {
        setActTitle(getString(resId));
    }

    protected void setActTitle(String title) {
        toolbarBaseActivity.setTitle(title);
    }

    /**
     * The title without the back button.
     */
    protected void setActTitleNotNav(int resId) {
        setActTitle(resId);
        toolbarBaseActivity.setNavigationIcon(null);
    }

    protected void onNavigationClick() {
        finish();
    }

    /**
     * A user was added (or deleted): USER_INFO holds the name, USER_DELETED the flag.
     */
    protected void setResultToActivity(String name, boolean isDeleted) {
        Intent intent = new Intent();
        intent.putExtra(Configs.EXTRA_USER_INFO, name);
        intent.putExtra(Configs.EXTRA_USER_DELETED, isDeleted);
        setResult(RESULT_OK, intent);
    }

    /**
     * The visitor, under USER_INFO.
     */
    protected void setResultToActivity(UserInfo userInfo) {
        Intent intent = new Intent();
        intent.putExtra(Configs.EXTRA_USER_INFO, userInfo);
        setResult(RESULT_OK, intent);
    }

    /**
     * The weight unit, under WEIGHT_UNIT.
     */
    protected void setResultToActivity(int weightUnit) {
        Intent intent = new Intent();
        intent.putExtra(Configs.EXTRA_USER_WEIGHT_UNIT, weightUnit);
        setResult(RESULT_OK, intent);
    }
}
