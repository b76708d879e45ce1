/*
 * Holds one user's profile fields and one FatData measurement, and carries them between Android
 * components as a Parcelable. writeToParcel writes all sixteen fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The rest of the
 * class is plain getters and setters with no checks.
 */
package com.raltazo.iweight.entity;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A family member's profile (a row of the userinfos table) with the newest measurement attached.
 */
public class UserInfo implements Parcelable {

    private String name;
    private Bitmap photo;
    private int sex;
    private int age;
    private String birthday;
    private int height;
    private float target;
    private int weiUnit;
    private int number;
    private String email;
    private String dataTableName;
    private String flag;
    private int role;
    private String userRoleChange;
    private String remark;
    /**
     * May be null; writeParcelable records a null marker and readParcelable returns null for it,
     * so a user with no measurement still round-trips.
     */
    private FatData fatData;

    public UserInfo() {
    }

    /**
     * The other fields keep their Java defaults: 0 for sex, height, weiUnit, number and role, 0f
     * for target, and null for the strings, photo and fatData.
     */
    public UserInfo(String name, int age, String email) {
        this.name = name;
        this.age = age;
        this.email = email;
    }

    /**
     * The reads must mirror writeToParcel field for field and type for type. If a field is added
     * in one place and not at the same position in the other, every later read gets the wrong
     * value.
     */
    protected UserInfo(Parcel in) {
        name = in.readString();
        // The class loader lets the parcel find Bitmap's creator when it rebuilds the photo; a
        // null photo comes back as null.
        photo = in.readParcelable(Bitmap.class.getClassLoader());
        sex = in.readInt();
        age = in.readInt();
        birthday = in.readString();
        height = in.readInt();
        target = in.readFloat();
        weiUnit = in.readInt();
        number = in.readInt();
        email = in.readString();
        dataTableName = in.readString();
        flag = in.readString();
        role = in.readInt();
        userRoleChange = in.readString();
        remark = in.readString();
        fatData = in.readParcelable(FatData.class.getClassLoader());
    }

    /**
     * The flags are passed on to the nested Bitmap and FatData so they write themselves under the
     * same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(photo, flags);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeString(birthday);
        dest.writeInt(height);
        dest.writeFloat(target);
        dest.writeInt(weiUnit);
        dest.writeInt(number);
        dest.writeString(email);
        dest.writeString(dataTableName);
        dest.writeString(flag);
        dest.writeInt(role);
        dest.writeString(userRoleChange);
        dest.writeString(remark);
        dest.writeParcelable(fatData, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcel looks up this public static field by the name CREATOR to rebuild a UserInfo. newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public int getWeiUnit() {
        return weiUnit;
    }

    public void setWeiUnit(int weiUnit) {
        this.weiUnit = weiUnit;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDataTableName() {
        return dataTableName;
    }

    public void setDataTableName(String dataTableName) {
        this.dataTableName = dataTableName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUserRoleChange() {
        return userRoleChange;
    }

    public void setUserRoleChange(String userRoleChange) {
        this.userRoleChange = userRoleChange;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public FatData getFatData() {
        return fatData;
    }

    public void setFatData(FatData fatData) {
        this.fatData = fatData;
    }
}
