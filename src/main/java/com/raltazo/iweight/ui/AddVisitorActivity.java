/*
 * Collects sex, birthday and height for a visitor measurement without saving a stored user.
 * initViews hides the name, target and athlete-mode items and disables the photo, initData builds
 * a default profile or takes one passed in, and setData fills the form. On confirm the profile is
 * synced to a connected scale and then either opens MainActivity in try mode or is returned to the
 * caller.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.utils.ParseData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.EditUserBaseActivity;
import com.raltazo.iweight.ui.dialog.SetBirthDialog;
import com.raltazo.iweight.ui.dialog.SetHeightDialog;
import com.raltazo.iweight.ui.dialog.SetTargetDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;

public class AddVisitorActivity extends EditUserBaseActivity implements
        SetBirthDialog.OnBirthChangeListener,
        SetTargetDialog.OnTargetChangedListener,
        SetHeightDialog.OnHeightChangedListener {

    /**
     * Scale service binder; it is null while the service is not bound.
     */
    private WBYService.WBYBinder binder;

    /**
     * Passed to the base changeHeight on sex changes; it is true once a height was picked or a
     * profile was handed in.
     */
    private boolean isSetHeight = false;

    /**
     * Set by REQUEST_CODE_TRY; confirming then launches MainActivity instead of returning a
     * result.
     */
    private boolean isTry = false;

    @Override
    protected void onGetDID(int did) {

    }

    @Override
    protected void onNameChanged(String name) {

    }

    @Override
    protected void onGetImgBitmap(Bitmap bitmap) {

    }

    @Override
    protected void onSexChanged(int checkId) {
        super.onSexChanged(checkId);
        switch (checkId) {
            case R.id.rb_act_edit_user_base_male:
                changeHeight(isSetHeight);
                break;
            case R.id.rb_act_edit_user_base_female:
                changeHeight(isSetHeight);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onEditSetHeight(View btnEditSetHeight) {

    }

    @Override
    protected void onEditSetBirth(View v) {

    }

    @Override
    protected void onEditSetTarget(View v) {

    }

    @Override
    protected void onEditUserQuery() {
        // No checkInfo step here: the profile is synced if possible, and the screen finishes after
        // either branch.
        if(binder != null && binder.isConnected()){
            binder.syncUser(DataUtils.userInfo2User(userInfo));
        }
        if(isTry) {
            openAct();
        }else{
            setResultToActivity(userInfo);
        }
        finish();
    }

    private void openAct() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("USER_INFO", userInfo);
        intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_TRY);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData must create userInfo before setData reads it.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        setData();
    }

    private void initViews() {
        civActEditUserBasePhoto.setImageResource(R.mipmap.iv_default_man);
        civActEditUserBasePhoto.setEnabled(false);
        editUserItemName.setVisibility(View.GONE);
        editUserItemTarget.setVisibility(View.GONE);
        editUserItemAthleteMode.setVisibility(View.GONE);
    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
    }

    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        binder = null;
    }

    private void setData() {
        setSex(userInfo.getSex());
        nameItem.value = userInfo.getName();
        birthItem.value = userInfo.getBirthday();
        heightItem.value = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);
        setValues();
    }

    /**
     * Defaults are built first, so a missing or null USER_INFO extra still leaves a complete
     * profile. A passed profile replaces it entirely, including its weight unit and photo.
     */
    private void initData() {
        heightUnit = DataUtils.initHeightUnit(this);
        userInfo = new UserInfo();
        userInfo.setBirthday(DEFAULT_BIRTHDAY);
        userInfo.setSex(DEFAULT_SEX);
        userInfo.setHeight(DEFAULT_HEIGHT);
        userInfo.setAge(HandleData.returnUserAge(userInfo.getBirthday()));
        userInfo.setWeiUnit(DataUtils.initWeightUnit(this));
        userInfo.setPhoto(null);
        Intent intent = getIntent();
        if(intent.hasExtra("REQUEST_CODE")){
            int requestCode = intent.getIntExtra("REQUEST_CODE", -1);
            switch (requestCode){
                case Configs.REQUEST_CODE_VISITOR:
                    if(intent.hasExtra("USER_INFO")){
                        // This local variable shadows the field, hence the qualified assignment
                        // below.
                        UserInfo userInfo = intent.getParcelableExtra("USER_INFO");
                        if(userInfo != null){
                            AddVisitorActivity.this.userInfo = userInfo;
                            isSetHeight = true;
                        }
                    }
                    break;
                case Configs.REQUEST_CODE_TRY:
                    isTry = true;
                    break;
                default:
                    break;
            }
        }
        setActTitle(R.string.youke);
    }

    /**
     * A picked height is marked so that later sex changes report it as set.
     */
    @Override
    public void onHeightChanged(int height) {
        super.onHeightChanged(height);
        isSetHeight = true;
    }

    @Override
    public void onHeightInchChanged(int height_ft, int height_in) {
        super.onHeightInchChanged(height_ft, height_in);
        isSetHeight = true;
    }


    /**
     * Mode indices beyond the name array are ignored; otherwise the role and the date of its
     * change go on the visitor profile.
     */
    private void showAppMode(int mAppMode) {
        if (mAppModeArray.length > mAppMode) {
            tv_app_mode.setText(mAppModeArray[mAppMode]);
            userInfo.setRole(mAppMode);
            userInfo.setUserRoleChange(ParseData.getDate());
        }
    }

    @Override
    public void onModeChanged(int mode) {
        // A mode change also enables the confirm button.
        showAppMode(mode);
        btnEditUserQuery.setEnabled(true);
    }
}
