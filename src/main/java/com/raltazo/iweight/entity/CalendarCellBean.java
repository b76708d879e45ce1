package com.raltazo.iweight.entity;

import java.util.Date;
import java.util.List;

/**
 * One day of the record calendar with the records shown on it.
 */
public class CalendarCellBean {

    private Date date;
    private List<UserInfo> userInfoList;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<UserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }
}
