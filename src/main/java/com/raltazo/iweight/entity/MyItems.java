package com.raltazo.iweight.entity;

import android.graphics.drawable.Drawable;

/**
 * A row of the user edit screen: icon, title and value.
 */
public class MyItems {
    public Drawable icon;
    public String title;
    public String value;
}
