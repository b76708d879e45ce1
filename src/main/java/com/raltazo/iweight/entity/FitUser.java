/*
 * A mutable bean filled by setters. Name and photo start null and selected starts false, so
 * whoever draws a user must handle one without a photo.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;

/**
 * An app user offered for Google Fit or Fitbit sync.
 */
public class FitUser {

    private String userName;
    private Bitmap userPhoto;
    private boolean selected;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Bitmap getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(Bitmap userPhoto) {
        this.userPhoto = userPhoto;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
