/*
 * Abstract base activity for a user-profile edit screen, shared by subclasses that supply the
 * profile and the confirm action. onCreate loads the height unit, app-mode labels and a default
 * photo path, builds the row items, draws them, and then hooks the sex radio group. Clicking a row
 * first calls a subclass hook and then opens a dialog that is created lazily and discarded on
 * dismiss. Each dialog callback writes into the shared userInfo and redraws that row's text.
 * Choosing a photo goes through a permission check, a choice dialog and a picture-selection
 * callback, then a main-looper handler that decodes and rounds the image for the subclass.
 */
package com.raltazo.iweight.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.MyItems;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.ui.dialog.SetAppModeDialog;
import com.raltazo.iweight.ui.dialog.SetBirthDialog;
import com.raltazo.iweight.ui.dialog.SetHeightDialog;
import com.raltazo.iweight.ui.dialog.SetPhotoDialog;
import com.raltazo.iweight.ui.dialog.SetTargetDialog;
import com.raltazo.iweight.utils.AppUtils;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.PictureSelectUtil;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class EditUserBaseActivity extends BaseActivity implements SetPhotoDialog.OnSetPhotoListener,
        SetBirthDialog.OnBirthChangeListener, SetTargetDialog.OnTargetChangedListener,
        SetHeightDialog.OnHeightChangedListener,SetAppModeDialog.OnAppModeChangeListener {

    /**
     * Base default height; changeHeight stores it for sex code 1 and ten less, 160, for any other
     * sex code.
     */
    public static final int DEFAULT_HEIGHT = 170;
    public static final int DEFAULT_SEX = 1;
    /**
     * Shown in the birthday row before any birthday is picked.
     */
    public static final String DEFAULT_BIRTHDAY = "1990-06-15";

    /**
     * The profile being edited. Nothing in this class assigns it, so a subclass must set it before
     * the sex radio changes, a row is clicked or a dialog reports back; otherwise those paths
     * throw NullPointerException.
     */
    protected UserInfo userInfo;

    @BindView(R.id.edit_user_item_name)
    protected ConstraintLayout editUserItemName;
    @BindView(R.id.edit_user_item_birthday)
    protected ConstraintLayout editUserItemBirthday;
    @BindView(R.id.edit_user_item_height)
    protected ConstraintLayout editUserItemHeight;
    @BindView(R.id.edit_user_item_target)
    protected ConstraintLayout editUserItemTarget;
    @BindView(R.id.edit_user_item_athlete_mode)
    protected ConstraintLayout editUserItemAthleteMode;
    @BindView(R.id.btn_edit_user_query)
    protected Button btnEditUserQuery;
    @BindView(R.id.civ_act_edit_user_base_photo)
    protected CircleImageView civActEditUserBasePhoto;
    @BindView(R.id.rg_act_edit_user_base_sex)
    protected RadioGroup rgActEditUserBaseSex;

    /**
     * Title/value pairs behind the rows. Callbacks change value first and then call the matching
     * set*Item method, because a row only shows what its item holds.
     */
    protected MyItems nameItem;
    protected MyItems birthItem;
    protected MyItems heightItem;
    protected MyItems targetItem;
    protected String[] mAppModeArray;
    protected TextView tv_app_mode;
    /**
     * Starts as photo.png in the external cache directory. A picker callback replaces it with the
     * file path resolved from the chosen URI, and mHandler decodes whatever path it holds.
     */
    private String mImagePath;
    /**
     * Loaded from DataUtils in initData. It is handed to the height dialog and used to format
     * every height shown here.
     */
    protected int heightUnit;
    /**
     * Each dialog field is null until its first show and is set back to null on dismiss, so the
     * next open builds a fresh dialog from the current userInfo values.
     */
    private SetBirthDialog setBirthDialog;
    private SetTargetDialog setTargetDialog;
    private SetPhotoDialog setPhotoDialog;
    private SetHeightDialog setHeightDialog;
    private SetAppModeDialog mSetAppModeDialog;
    protected Context mContext;
    private static final int REQUEST_PIC = 2;
    private static final int REQUEST_START_CAMERA = 3;
    private static final int REQUEST_PIC_EDIT = 4;
    @OnClick({R.id.btn_edit_user_query, R.id.civ_act_edit_user_base_photo,
            R.id.edit_user_item_birthday, R.id.edit_user_item_height,
            R.id.edit_user_item_target,R.id.edit_user_item_athlete_mode})
    void onClick(View view) {
        // The subclass hook runs before each dialog opens, so the hook can change userInfo or the
        // clicked view before the dialog reads its starting value.
        switch (view.getId()) {
            case R.id.btn_edit_user_query:
                onEditUserQuery();
                break;
            case R.id.civ_act_edit_user_base_photo:
                setUserPhoto();
                break;
            case R.id.edit_user_item_birthday:
                onEditSetBirth(view);
                showBirthDialog(userInfo.getBirthday());
                break;
            case R.id.edit_user_item_height:
                onEditSetHeight(view);
                showHeightDialog(heightUnit, userInfo.getHeight());
                break;
            case R.id.edit_user_item_target:
                onEditSetTarget(view);
                // The target is scaled by ten here, the same scaling getTargetValue applies before
                // DataUtils.getWeightStr; a 45.5 target is passed as 455.0.
                showTargetDialog((byte) userInfo.getWeiUnit(), userInfo.getTarget() * 10.0F);
                break;
            case R.id.edit_user_item_athlete_mode:
                showAppModeDialog(userInfo.getRole());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initItems must run before setValues, which only reads the items, and
        // the sex listener is attached last, after the rows are drawn.
        super.onCreate(savedInstanceState);
        mContext = this;
        initData();
        initItems();
        setValues();
        // Once this listener is attached, any later check on the group, including one made through
        // setSex, reaches onSexChanged and updates userInfo.
        rgActEditUserBaseSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onSexChanged(checkedId);
            }
        });
    }

    private void initData() {
        // The unit comes from DataUtils; the photo path is built by string concatenation on the
        // cache directory.
        heightUnit = DataUtils.initHeightUnit(this);
        mAppModeArray =getResources().getStringArray(R.array.app_mode);
        File fileDir = getExternalCacheDir();
        File file = new File(fileDir + File.separator + "photo.png");
        mImagePath = file.getPath();
    }

    protected void onSexChanged(int checkedId) {
        // Female maps to code 2 and male to code 1. Any other id leaves the stored sex as it was.
        switch (checkedId) {
            case R.id.rb_act_edit_user_base_female:
                userInfo.setSex(2);
                break;
            case R.id.rb_act_edit_user_base_male:
                userInfo.setSex(1);
                break;
        }
    }

    /**
     * Subclass action for the confirm button.
     */
    protected abstract void onEditUserQuery();

    protected abstract void onEditSetBirth(View view);

    protected abstract void onEditSetHeight(View view);

    protected abstract void onEditSetTarget(View view);

    /**
     * Called after every edit of the name field, with the full current text.
     */
    protected abstract void onNameChanged(String name);

    /**
     * Receives the rounded photo on the main thread, from mHandler.
     */
    protected abstract void onGetImgBitmap(Bitmap bitmap);

    /**
     * Acts only when sexChanged is false. It resets the height to the sex-based default and
     * redraws the row; for example, sex 2 in centimetres stores 160. When sexChanged is true it
     * does nothing.
     */
    protected void changeHeight(boolean sexChanged) {
        if (!sexChanged) {
            if (userInfo.getSex() == 1) {
                userInfo.setHeight(DEFAULT_HEIGHT);
            } else {
                userInfo.setHeight(DEFAULT_HEIGHT - 10);
            }
            heightItem.value = DataUtils.getHeightStr(userInfo.getHeight(), heightUnit, this);
            setHeightItem();
        }
    }

    protected void setValues() {
        // Draws the four item-based rows from their current values; sex and photo are set
        // separately through setSex and setPhoto.
        setNameItem();
        setBirthItem();
        setHeightItem();
        setTargetItem();
    }

    /**
     * Placeholder values for the rows. The name item has no value, so the name field starts as an
     * editable field with a hint.
     */
    private void initItems() {
        nameItem = new MyItems();
        nameItem.title = getString(R.string.edit_user_name);
        birthItem = new MyItems();
        birthItem.title = getString(R.string.edit_user_birth);
        birthItem.value = DEFAULT_BIRTHDAY;
        heightItem = new MyItems();
        heightItem.title = getString(R.string.edit_user_height);
        heightItem.value = "165cm";
        targetItem = new MyItems();
        targetItem.title = getString(R.string.edit_user_target);
        targetItem.value = "45.0kg";
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_edit_user_base_header, parent, false);
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.activity_edit_user_base_content, parent, false);
    }

    /**
     * Every row layout reuses the same child ids. The right arrow is always hidden, the left icon
     * is hidden when the item has none, and a null or empty value shows as an empty string.
     */
    private void setItem(View contentView, MyItems items) {
        ImageView ivMyLeft = (ImageView) contentView.findViewById(R.id.iv_my_left);
        TextView tvMyTitle = (TextView) contentView.findViewById(R.id.tv_my_title);
        TextView tvMyValue = (TextView) contentView.findViewById(R.id.tv_my_value);
        ImageView ivMyRight = (ImageView) contentView.findViewById(R.id.iv_my_right);
        ivMyRight.setVisibility(View.GONE);

        if (items.icon != null) {
            ivMyLeft.setImageDrawable(items.icon);
        } else {
            ivMyLeft.setVisibility(View.GONE);
        }
        tvMyTitle.setText(items.title);
        tvMyValue.setText(TextUtils.isEmpty(items.value) ? "" : items.value);
    }

    protected void setBirthItem() {
        setItem(editUserItemBirthday, birthItem);
    }

    protected void setHeightItem() {
        setItem(editUserItemHeight, heightItem);
    }

    protected void setTargetItem() {
        setItem(editUserItemTarget, targetItem);
    }

    protected void setNameItem() {
        setNameItem(editUserItemName, nameItem);
    }

    /**
     * Each call registers a new TextWatcher on the name field. A non-empty value locks the field
     * and strips its background, so a name already shown cannot be changed here; an empty value
     * leaves the field editable with a hint.
     */
    private void setNameItem(View contentView, MyItems items) {
        TextView tvMyTitle = (TextView) contentView.findViewById(R.id.tv_user_name);
        EditText etName = (EditText) contentView.findViewById(R.id.et_user_name);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onNameChanged(s.toString());
            }
        });
        tvMyTitle.setText(items.title);
        if (TextUtils.isEmpty(items.value)) {
            etName.setHint(R.string.edit_user_name_hint);
            etName.setEnabled(true);
        } else {
            etName.setText(items.value);
            etName.setBackground(null);
            etName.setEnabled(false);
        }
    }

    protected void setPhoto(Bitmap b) {
        // A null bitmap is ignored and the current image stays.
        if (b != null)
            civActEditUserBasePhoto.setImageBitmap(b);
    }

    protected void setPhoto(int resId) {
        civActEditUserBasePhoto.setImageResource(resId);
    }

    protected void setSex(int sex) {
        // Codes 0 and 2 both select female, code 1 selects male, and any other code leaves the
        // radio group unchanged.
        switch (sex) {
            case 0:
            case 2:
                rgActEditUserBaseSex.check(R.id.rb_act_edit_user_base_female);
                break;
            case 1:
                rgActEditUserBaseSex.check(R.id.rb_act_edit_user_base_male);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes through to super; picture results reach this class through PictureSelectUtil
        // callbacks instead.
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void startPicture() {
        // Opens the gallery with cropping. The callback stores the resolved path and posts message
        // 1 so decoding happens on the main looper.
        PictureSelectUtil.with(this)
                .gallery()
                .crop()
                .setCallback(new PictureSelectUtil.OnCallback() {
                    @Override
                    public void onCallback(Uri uri) {
                        mImagePath = PictureSelectUtil.getFileFromMediaUri(mContext, uri);
                        mHandler.sendEmptyMessage(1);
                    }
                })
                .select();
    }

    private void startCamera() {
        // Same flow as startPicture, but the picture comes from the camera.
        PictureSelectUtil.with(this)
                .camera()
                .crop()
                .setCallback(new PictureSelectUtil.OnCallback() {
                    @Override
                    public void onCallback(Uri uri) {
                        mImagePath = PictureSelectUtil.getFileFromMediaUri(mContext, uri);
                        mHandler.sendEmptyMessage(1);
                    }
                })
                .select();
    }

    /**
     * The message content is ignored. An empty path falls back to the default man mipmap;
     * otherwise the file is decoded, then rounded through HandleData, handed to the subclass, and
     * finally UtilsSundry.deleteimg() runs.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bitmap photo;
            if (TextUtils.isEmpty(mImagePath)) {
                photo = getDrawableByInfo();
            } else {
                photo = BitmapFactory.decodeFile(mImagePath);
            }
            photo = HandleData.toRoundBitmap(photo);
            onGetImgBitmap(photo);
            UtilsSundry.deleteimg();
        }
    };

       private Bitmap getDrawableByInfo() {
           return BitmapFactory.decodeResource(getResources(), R.mipmap.iv_default_man);
    }

    protected void setUserPhoto() {

        // SET_PHOTO_PERMISSIONS comes from BaseActivity. When they are not granted, the request
        // uses code 10004, and a denial reaches onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, SET_PHOTO_PERMISSIONS)) {
            showSetPhotoDialog();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission_camera), 10004, SET_PHOTO_PERMISSIONS);
        }

    }

    private void showSetPhotoDialog() {
        // The dismiss listener calls hideSetPhotoDialog, which nulls the field, so each later tap
        // shows a new dialog.
        if (setPhotoDialog == null) {
            setPhotoDialog = new SetPhotoDialog(this, this);
            setPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideSetPhotoDialog();
                }
            });
        }
        setPhotoDialog.show();
    }

    private void hideSetPhotoDialog() {
        if (setPhotoDialog != null) {
            setPhotoDialog.dismiss();
            setPhotoDialog = null;
        }
    }

    private void showBirthDialog(String birth) {
        // The birth string is read only when the dialog is created. Because dismissal discards the
        // dialog, each open starts from the current birthday.
        if (setBirthDialog == null) {
            setBirthDialog = new SetBirthDialog(this, birth, this);
            setBirthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideBirthDialog();
                }
            });
        }
        setBirthDialog.show();
    }

    private void hideBirthDialog() {
        if (setBirthDialog != null) {
            setBirthDialog.dismiss();
            setBirthDialog = null;
        }
    }
    /**
     * 修改目标体重弹窗
     */
    protected void showTargetDialog(byte weightUnit, float value) {
        if (setTargetDialog == null) {

            // unit 2 is stone:pound, formatted as "st:lb"
            if (weightUnit==2){
              String weightstr=DataUtils.getWeightStr(value,weightUnit,null,null);
              String str[]=  weightstr.split(":");

                setTargetDialog = new SetTargetDialog(this, Math.round(Float.parseFloat(str[0])), Math.round(Float.parseFloat(str[1])),this,weightUnit);
            }
            else {
                String weightstr=DataUtils.getWeightStr(value,weightUnit,null,null);
                setTargetDialog = new SetTargetDialog(this, Math.round(Float.valueOf(weightstr)), this,weightUnit);
            }
            // Logs the current app language when the target dialog is built.
            L.i("showTargetDialog", AppUtils.getLanguage(this));

            setTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideTargetDialog();
                }
            });
        }
        setTargetDialog.show();
    }


    private void hideTargetDialog() {
        if(setTargetDialog != null) {
            setTargetDialog.dismiss();
            setTargetDialog = null;
        }
    }

    /**
     * Opens at the stored integer height in the chosen unit; feet and inches come back through
     * onHeightInchChanged, other values through onHeightChanged.
     */
    private void showHeightDialog(int unit, int value) {
        if (setHeightDialog == null) {
            setHeightDialog = new SetHeightDialog(this, value, this, unit);
            setHeightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideHeightDialog();
                }
            });
        }
        setHeightDialog.show();
    }

    private void hideHeightDialog() {
        if(setHeightDialog != null) {
            setHeightDialog.dismiss();
            setHeightDialog = null;
        }
    }

    /**
     * The dialog starts from userInfo's role value.
     */
    private void showAppModeDialog(int appMode) {
        if (mSetAppModeDialog == null) {
            mSetAppModeDialog = new SetAppModeDialog(this, appMode,this);
            mSetAppModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideAppModeDialog();
                }
            });
        }
        mSetAppModeDialog.show();
    }

    private void hideAppModeDialog() {
        if(mSetAppModeDialog != null) {
            mSetAppModeDialog.dismiss();
            mSetAppModeDialog = null;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The requestCode and the list are ignored. A denial of camera or storage permission,
        // permanent or not, brings up the permission dialog.
        if (EasyPermissions.permissionPermanentlyDenied(this, "android.permission.CAMERA")
                || EasyPermissions.permissionPermanentlyDenied(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                || EasyPermissions.somePermissionDenied(this, "android.permission.CAMERA")
                || EasyPermissions.somePermissionDenied(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                ) {
            showDialogs();
        }
    }

    @Override
    public void toSettings(int requestCode) {
        // Always uses 10004, whatever requestCode it was given.
        goToSettings(10004);
    }

    @Override
    public void cancel(int requestCode) {
        // Cancelling shows the permission dialog again.
        showDialogs();
    }

    private void showDialogs() {
        showPermissionDialog(getString(R.string.request_permission_camera), 10004, true);
    }

    @Override
    public void onTakePhoto() {
        startCamera();
    }

    @Override
    public void onChoosePhoto() {
        startPicture();
    }

    @Override
    public void onBirthChanged(String birth) {
        // Age is recomputed from the new birth string through HandleData, and the row shows the
        // raw birth string.
        userInfo.setBirthday(birth);
        userInfo.setAge(HandleData.returnUserAge(birth));
        birthItem.value = birth;
        setBirthItem();
    }

    @Override
    public void onTargetChanged(int kg, byte weiUnit) {
        // The target is always stored in kilograms: unit 1 converts pounds with lb2kg, unit 3 is
        // covered by the comment below, and any other unit stores the value as given.
        switch (weiUnit){
            case 1:
                userInfo.setTarget(DataUtils.lb2kg(kg));
                break;
            case 3:
                // Two units make a kilogram, so an odd value keeps its half: 91 gives 45.5.
                userInfo.setTarget(kg / 2f);
                break;
            default:
                userInfo.setTarget(kg);
                break;

        }

        // The row shows the dialog's raw number with the unit label; for example, 91 in unit 3 is
        // shown as "91.0" followed by that unit's label.
        targetItem.value = getTargetValue(kg,weiUnit,false);
        setTargetItem();
    }

    @Override
    public void onTargetStChanged(int st, int lb) {
        // Stones are converted to pounds and then to kilograms; 10 st 3 lb becomes 143 lb before
        // lb2kg. The row keeps the "st:lb" form with the label for userInfo's weight unit.
        userInfo.setTarget(DataUtils.lb2kg(st*14+lb));
        targetItem.value = st+":"+lb+DataUtils.getWeiUnitStr(this, (byte)userInfo.getWeiUnit());
        setTargetItem();
    }
    @Override
    public void onHeightChanged(int height) {
        // Stores the dialog's value as given, then formats it in heightUnit for the row.
        userInfo.setHeight(height);
        heightItem.value = DataUtils.getHeightStr(height, heightUnit, this);
        setHeightItem();
    }

    @Override
    public void onHeightInchChanged(int feet, int inch) {
        // DataUtils.getHeight converts feet and inches into the stored height. The row shows feet
        // and inches with their unit labels, such as 5 then the feet label, then 7 then the inch
        // label.
        userInfo.setHeight(DataUtils.getHeight(feet, inch));
        heightItem.value = feet + getString(R.string.height_unit_feet)
                + inch + getString(R.string.height_unit_inch);
        setHeightItem();
    }

    /**
     * Outside the edit page, returns the value plus the unit label, so 45 gives "45.0" and the
     * label. On the edit page, it returns an empty string while the stored target is 0; otherwise
     * it formats value times ten through DataUtils.getWeightStr.
     */
    protected String getTargetValue(float value, byte unit, boolean editPage) {
        if (!editPage) {
            return value + DataUtils.getWeiUnitStr(this, unit);
        }
        return String.valueOf(userInfo.getTarget() == 0 ? "" : DataUtils.getWeightStr(value * 10, unit, null, this));
    }

    /**
     * 检测信息可靠性
     */
    protected boolean checkInfo(UserInfo info, UserInfosSQLiteDAO dao) {
        // Checks run in order, and the first failure shows a short toast and returns false, so
        // later checks are not reached. The name and email are written to the log before any
        // check.
        WriteLogHandler.getInstance().writeLog("检测信息可靠性:name=" + info.getName() + "||email=" + info.getEmail());
        if (TextUtils.isEmpty(info.getName())) {
            T.showShort(this, R.string.shurumingzi);
            return false;
        } else if (!DataUtils.isLegal(info.getName())) {
            T.showShort(this, R.string.user_name_error);
            return false;
        } else if ("alarms".equals(info.getName()) || dao.queryUserExist(info.getName(), info.getEmail())) {
            T.showShort(this, R.string.yonghuyicunzai);
            return false;
        } else if (info.getAge() < 0) {
            T.showShort(this, R.string.agecuowu);
            return false;
        } else if (info.getHeight() <= 0) {
            T.showShort(this, R.string.zhengqueshengao);
            return false;
        } else if (info.getAge() > StringConstant.qingnian_age && info.getHeight() <= 100) {
            T.showShort(this, R.string.shengaobuzhunque);
            return false;
        }
        return true;
    }
}
