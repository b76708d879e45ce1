/*
 * Creates a new user profile for the logged-in account, either as the account's first user after
 * login or as an additional user from the home or manage screens. initData picks the mode from the
 * REQUEST_CODE extra and builds a default UserInfo, which the inherited editor dialogs then
 * update. Height or sex changes recompute a suggested target weight until the user picks one.
 * Confirming goes through checkInfo and a dialog, and handlerAddUser then stores the user. In
 * first-user mode it moves on to device binding; otherwise it returns the name to the caller.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.utils.ParseData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.EditUserBaseActivity;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.WriteLogHandler;
import com.tencent.bugly.crashreport.CrashReport;

public class AddUserActivity extends EditUserBaseActivity {

    /**
     * Normal add mode: save, store any passed body-fat data, sync to the scale and return a
     * result.
     */
    private static final int TYPE_ADD_USER = 0;

    /**
     * First-user mode after login: save, then open device binding instead of returning a result.
     */
    private static final int TYPE_ADD_USER_FIRST = 4;

    /**
     * Body-fat record handed over from the home screen; it is stored with the new user when
     * present.
     */
    private FatData fatData;

    private UserInfosSQLiteDAO dao;

    /**
     * Scale service binder, non-null only between onServiceBound and onServiceUnbound.
     */
    private WBYService.WBYBinder binder;

    private int type = TYPE_ADD_USER;

    /**
     * Set once the user has chosen a target, which stops changeTarget from overwriting it.
     */
    private boolean isSetTarget = false;

    /**
     * Set once the user has chosen a height; it is passed to the base changeHeight on sex changes.
     */
    private boolean isSetHeight = false;

    /**
     * True when the account has no user yet; it selects a title without navigation and blocks the
     * back key.
     */
    private boolean noUser = false;

    private String mEmail;
    private TextView tv_app_mode;

    @Override
    protected void onGetDID(int did) {

    }

    @Override
    protected void onGetImgBitmap(Bitmap bitmap) {
        userInfo.setPhoto(bitmap);
        civActEditUserBasePhoto.setImageBitmap(bitmap);
    }

    @Override
    protected void onNameChanged(String name) {
        userInfo.setName(name);
    }

    /**
     * Both sex options take the same path: the base height handling, then a fresh suggested
     * target, since the standard weight depends on sex.
     */
    @Override
    protected void onSexChanged(int checkId) {
        super.onSexChanged(checkId);
        switch (checkId) {
            case R.id.rb_act_edit_user_base_male:
                changeHeight(isSetHeight);
                changeTarget();
                break;
            case R.id.rb_act_edit_user_base_female:
                changeHeight(isSetHeight);
                changeTarget();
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
        isSetTarget = true;
    }

    @Override
    protected void onEditUserQuery() {
        // checkInfo only decides whether the dialog appears. Nothing is saved until the user
        // presses OK after being warned that the nickname cannot be changed.
        if (checkInfo(userInfo, dao)) {
            new SetBaseDialog(this) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setTvTitleGone();
                    setTvDialogTips(R.string.nickname_cannot_be_modified);
                    setBtnCancelText(R.string.cancel);
                    setBtnOkText(R.string.ok);
                }

                @Override
                protected void ok() {
                    dismiss();
                    handlerAddUser();
                }

                @Override
                protected void onCancel() {
                    dismiss();
                }
            }.show();
        }
    }

    /**
     * In both modes the table name is set before saveUser so that the stored row carries it, and a
     * default portrait is used if no photo was chosen. The new user's name is then stored as the
     * current user name in preferences.
     */
    private void handlerAddUser() {
        switch (type) {
            case TYPE_ADD_USER:
                WriteLogHandler.getInstance().writeLog("添加用户");
                setDataTableName();
                if (userInfo.getPhoto() == null) {
                    userInfo.setPhoto(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_default_man));
                }
                dao.saveUser(userInfo);
                WriteLogHandler.getInstance().writeLog("保存用户");
                // Fat data is saved only after the user row exists, and it is attached to userInfo
                // because saveData takes the whole user.
                if (fatData != null) {
                    userInfo.setFatData(fatData);
                    dao.saveData(userInfo);
                    WriteLogHandler.getInstance().writeLog("保存记录");
                }
                // The scale sync is skipped without notice when no connected binder is available.
                if (binder != null && binder.isConnected()) {
                    binder.syncUser(DataUtils.userInfo2User(userInfo));
                    WriteLogHandler.getInstance().writeLog("同步用户给Ble");
                }
                setResultToActivity(userInfo.getName(), false);
                SPUtils.put(this, StringConstant.SP_CurrentUserName, userInfo.getName());
                finish();
                break;
            case TYPE_ADD_USER_FIRST:
                WriteLogHandler.getInstance().writeLog("添加第一个用户");
                setDataTableName();
                if (userInfo.getPhoto() == null) {
                    userInfo.setPhoto(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_default_man));
                }
                dao.saveUser(userInfo);
                SPUtils.put(this, StringConstant.SP_CurrentUserName, userInfo.getName());
                // 去绑定界面
                toBindDevice(userInfo.getEmail());
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Passes the email and REQUEST_CODE_USER_TO_BIND, so BindDeviceActivity knows it was reached
     * from first-user creation.
     */
    private void toBindDevice(String email) {
        WriteLogHandler.getInstance().writeLog("绑定设备");
        Intent intent = new Intent(this, BindDeviceActivity.class);
        intent.putExtra("CURRENT_EMAIL", email);
        intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_USER_TO_BIND);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // noUser is known only after initData has run, so the title choice has to follow it.
        if (noUser) {
            setActTitleNotNav(R.string.adduser);
        } else {
            setActTitle(R.string.adduser);
        }
        // If initData produced no profile, the failure is reported to CrashReport together with
        // the email, and onCreate returns before filling the form.
        if (userInfo == null) {
            CrashReport.postCatchedException(new Throwable("添加用户userInfo=null,退出添加用户界面,mEmail=" + mEmail));
            return;
        }
        setData();
        editUserItemAthleteMode.setVisibility(View.VISIBLE);
        tv_app_mode = findViewById(R.id.tv_app_mode);
        // The role is used as an index into the mode names and is shown only when it is below the
        // array length.
        if (mAppModeArray.length>userInfo.getRole()){
            tv_app_mode.setText(mAppModeArray[userInfo.getRole()]);
        }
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
        setPhoto(userInfo.getPhoto());
        setSex(userInfo.getSex());
        nameItem.value = userInfo.getName();
        birthItem.value = userInfo.getBirthday();
        heightItem.value = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);
        btnEditUserQuery.setEnabled(true);
        changeTarget();
        setValues();
    }

    private void initData() {
        dao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();

        if (intent.hasExtra("REQUEST_CODE")) {
            int requestCode = intent.getIntExtra("REQUEST_CODE", -1);
            switch (requestCode) {
                case Configs.REQUEST_CODE_LOGIN_TO_EDIT:
                    type = TYPE_ADD_USER_FIRST;
                    noUser = true;
                    mEmail = intent.getStringExtra("CURRENT_EMAIL");
                    setAddUserValues(mEmail);
                    break;
                case Configs.REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA:
                    type = TYPE_ADD_USER;
                    noUser = false;
                    mEmail = intent.getStringExtra("CURRENT_EMAIL");
                    setAddUserValues(mEmail);
                    if (intent.hasExtra("BODY_FAT_DATA")) {
                        fatData = intent.getParcelableExtra("BODY_FAT_DATA");
                    }
                    break;
                case Configs.REQUEST_CODE_HOME_TO_ADD_USER:
                case Configs.REQUEST_CODE_MANAGE_TO_ADD:
                    type = TYPE_ADD_USER;
                    mEmail = intent.getStringExtra("CURRENT_EMAIL");
                    // An empty list from getUserList makes noUser true, so a user added from these
                    // screens to an empty account is also held on this screen by the back key.
                    noUser = dao.getUserList(mEmail).size() > 0 ? false : true;
                    setAddUserValues(mEmail);
                    break;
                default:
                    break;
            }
            // In every case that yields an email, the default profile is rebuilt once more here
            // and then given the saved weight unit; fatData is kept because it lives in its own
            // field.
            if (!TextUtils.isEmpty(mEmail)) {
                setAddUserValues(mEmail);
                userInfo.setWeiUnit(DataUtils.initWeightUnit(this));
            }
            WriteLogHandler.getInstance().writeLog("添加用户:" + type);
        }
    }

    private void setAddUserValues(String email) {
        // Starts from the default birthday, sex and height, with the age derived from that
        // birthday, the default portrait and a number from getUserNumberLimit8. Both manual-choice
        // flags are reset so the suggestions apply again.
        userInfo = new UserInfo();
        userInfo.setBirthday(DEFAULT_BIRTHDAY);
        userInfo.setSex(DEFAULT_SEX);
        userInfo.setHeight(DEFAULT_HEIGHT);
        userInfo.setAge(HandleData.returnUserAge(userInfo.getBirthday()));
        userInfo.setEmail(email);
        userInfo.setPhoto(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_default_man));
        userInfo.setNumber(dao.getUserNumberLimit8(email));
        isSetHeight = false;
        isSetTarget = false;
    }

    private void setDataTableName() {
        int number = dao.getAIdForAddNewUser();
        // Removes every character outside a-z, A-Z, 0-9 and the caret, because a ^ after the first
        // position of the class is literal. For example, the name "Ann Lee" with id 7 gives the
        // table name userAnnLee7.
        String name = userInfo.getName().replaceAll("[^a-z^A-Z^0-9]", "");
        String dataTableName = "user" + name + number;
        userInfo.setDataTableName(dataTableName);
        WriteLogHandler.getInstance().writeLog("保存的用户名称:" + name + "||" + "保存的表名称:" + dataTableName);
    }

    /**
     * Acts only while no target has been picked. The standard weight for the current sex and
     * height becomes the target, clamped to 0 if negative, and the label is built by formatting
     * target times ten in the user's weight unit.
     */
    private void changeTarget() {
        if (!isSetTarget) {
            float target = DataUtils.getStandardWeight(userInfo.getSex(), userInfo.getHeight());
            if (target < 0) {
                target = 0;
            }
            userInfo.setTarget(target);
            targetItem.value = (getString(R.string.best_wei) + DataUtils.getWeightStr(target * 10, (byte) userInfo.getWeiUnit(), null, this));
            setTargetItem();
        }
    }

    /**
     * A manual target edit locks the target against later recomputation and enables the confirm
     * button.
     */
    @Override
    public void onTargetChanged(int target, byte weiUnit) {
        super.onTargetChanged(target, weiUnit);
        isSetTarget = true;
        btnEditUserQuery.setEnabled(true);
    }

    @Override
    public void onTargetStChanged(int target_st, int target_st_lb) {
        super.onTargetStChanged(target_st, target_st_lb);
        isSetTarget = true;
        btnEditUserQuery.setEnabled(true);
    }

    /**
     * A new height is marked as chosen and the suggested target is recomputed unless one was
     * already picked.
     */
    @Override
    public void onHeightChanged(int height) {
        super.onHeightChanged(height);
        isSetHeight = true;
        btnEditUserQuery.setEnabled(true);
        changeTarget();
    }

    @Override
    public void onHeightInchChanged(int height_ft, int height_in) {
        super.onHeightInchChanged(height_ft, height_in);
        isSetHeight = true;
        btnEditUserQuery.setEnabled(true);
        changeTarget();
    }

    @Override
    public void onBackPressed() {
        // With no user yet the back key does nothing, so the screen cannot be left without
        // creating a profile.
        if (!noUser) {
            super.onBackPressed();
        }
    }

    @Override
    public void onModeChanged(int mode) {
        showAppMode(mode);
    }

    /**
     * Modes outside the name array are ignored; otherwise the role and the date of its change are
     * stored on the profile.
     */
    private void showAppMode(int mode) {
        if (mAppModeArray.length > mode) {
            tv_app_mode.setText(mAppModeArray[mode]);
            userInfo.setRole(mode);
            userInfo.setUserRoleChange(ParseData.getDate());
        }
    }
}
