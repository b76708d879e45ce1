/*
 * Holds a user's profile, settings and one measurement's figures as plain fields with getters and
 * setters; nothing is computed and no value is checked. The long constructor fills most fields in
 * one call, and the rest are left for setters. Unlike UserInfo, this class is not Parcelable and
 * keeps age and height as float, so copying between the two converts between float and int.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;

/**
 * A row of the userinfos table as the sync path reads and writes it (the older model beside
 * UserInfo), with the newest measurement's figures.
 */
public class UserInfos {

    private int id;
    private String name;
    private Bitmap headion;
    private int sex;
    /**
     * A float here, while UserInfo.age is an int, so a fractional value is truncated if it is
     * copied across with a cast.
     */
    private float age;
    private String birthday;
    private float height;
    private float weight;
    private float bmi;
    private int wei_status;
    private int bmi_status;
    private String dataChartName;
    private String email;
    private String syncflag;
    private float mubiao;
    private int weidanwei;
    private int tdanwei;
    /**
     * The long constructor takes no argument for this field, so it stays 0 unless setBfr is
     * called.
     */
    private float bfr;
    private float sfr;
    private float uvi;
    private float rom;
    private float bmr;
    private float bm;
    private float vwc;
    private float bodyage;
    private float pp;
    private float adc;
    /**
     * Not set by the long constructor; it stays 0 until setNumber is called.
     */
    private int number;
    private String date;
    private String time;
    /**
     * role, userRoleChange and remark are also left out of the long constructor, so they stay 0 or
     * null until their setters run.
     */
    private int role;
    private String userRoleChange;
    private String remark;

    /**
     * Every field starts at 0, 0f or null; callers fill the object through setters.
     */
    public UserInfos() {
    }

    /** asycflag and traintime are accepted for the callers' sake and not kept. */
    public UserInfos(int id, String name, int sex, float age, String birthday,
                     Bitmap headion, float height, float weight, float bmi, int wei_status,
                     int bmi_status, String dataChartName, String email, String syncflag, float mubiao,
                     int weidanwei, int tdanwei, float sfr, float uvi, float rom,
                     float bodyage, float bmr, float bm, float vwc, float pp,
                     float adc, int asycflag, float traintime, String date, String time) {
        // The parameter order differs from the field order. headion follows birthday, and bodyage
        // comes before bmr, so a call site must follow the parameter list exactly. Two float
        // arguments placed in the wrong order would compile without error and land in the wrong
        // fields.
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.birthday = birthday;
        this.headion = headion;
        this.height = height;
        this.weight = weight;
        this.bmi = bmi;
        this.wei_status = wei_status;
        this.bmi_status = bmi_status;
        this.dataChartName = dataChartName;
        this.email = email;
        this.syncflag = syncflag;
        this.mubiao = mubiao;
        this.weidanwei = weidanwei;
        // tdanwei has a getter and no setter, so this constructor is the only place that sets it;
        // an object built with the no-argument constructor keeps 0.
        this.tdanwei = tdanwei;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bodyage = bodyage;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.pp = pp;
        this.adc = adc;
        // date and time are kept as the caller passes them, as strings; they are not parsed or
        // checked.
        this.date = date;
        this.time = time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getHeadion() {
        return headion;
    }

    public void setHeadion(Bitmap headion) {
        this.headion = headion;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(float age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public void setWei_status(int wei_status) {
        this.wei_status = wei_status;
    }

    public void setBmi_status(int bmi_status) {
        this.bmi_status = bmi_status;
    }

    public String getDataChartName() {
        return dataChartName;
    }

    public void setDataChartName(String dataChartName) {
        this.dataChartName = dataChartName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSyncflag() {
        return syncflag;
    }

    public void setSyncflag(String syncflag) {
        this.syncflag = syncflag;
    }

    public float getMubiao() {
        return mubiao;
    }

    public void setMubiao(float mubiao) {
        this.mubiao = mubiao;
    }

    public int getWeidanwei() {
        return weidanwei;
    }

    public void setWeidanwei(int weidanwei) {
        this.weidanwei = weidanwei;
    }

    public int getTdanwei() {
        return tdanwei;
    }

    public float getBfr() {
        return bfr;
    }

    public void setBfr(float bfr) {
        this.bfr = bfr;
    }

    public float getSfr() {
        return sfr;
    }

    public void setSfr(float sfr) {
        this.sfr = sfr;
    }

    public float getUvi() {
        return uvi;
    }

    public void setUvi(float uvi) {
        this.uvi = uvi;
    }

    public float getRom() {
        return rom;
    }

    public void setRom(float rom) {
        this.rom = rom;
    }

    public float getBmr() {
        return bmr;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public float getBm() {
        return bm;
    }

    public void setBm(float bm) {
        this.bm = bm;
    }

    public float getVwc() {
        return vwc;
    }

    public void setVwc(float vwc) {
        this.vwc = vwc;
    }

    public float getBodyage() {
        return bodyage;
    }

    public void setBodyage(float bodyage) {
        this.bodyage = bodyage;
    }

    public float getPp() {
        return pp;
    }

    public void setPp(float pp) {
        this.pp = pp;
    }

    public float getAdc() {
        return adc;
    }

    public void setAdc(float adc) {
        this.adc = adc;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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
}
