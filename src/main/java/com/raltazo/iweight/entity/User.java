/*
 * A read-only account row: the constructor takes the id, email, password and remember flag, the
 * last already a boolean rather than the table's INTEGER, and only getters follow.
 */
package com.raltazo.iweight.entity;

/**
 * An account of the user table (dao/UserDao).
 */
public class User {

    private int id;
    private String emailaddress;
    private String password;
    private boolean isremember;

    public User(int id, String emailaddress, String password, boolean isremember) {
        this.id = id;
        this.emailaddress = emailaddress;
        this.password = password;
        this.isremember = isremember;
    }

    public int getId() {
        return id;
    }

    public String getEmailaddress() {
        return emailaddress;
    }

    public String getPassword() {
        return password;
    }

    public boolean isIsremember() {
        return isremember;
    }
}
