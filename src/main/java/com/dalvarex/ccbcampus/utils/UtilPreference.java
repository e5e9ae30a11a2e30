/*
 * Reads and writes the signed-in user's fields in one private SharedPreferences file, and every
 * field is stored as a string. Each getInstance call builds a new wrapper over the application
 * context's file, so instances share state only through that file. Writes use apply(), which
 * updates the in-memory values at once and saves to disk in the background. String getters return
 * an empty string for a missing key. setUserData stores a User's fields in one edit, the school
 * name and password are set on their own, and emptyData removes every key.
 */
package com.dalvarex.ccbcampus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvarex.ccbcampus.bean.User;

/**
 * 本地保存的登录用户信息
 */
public class UtilPreference {
    private static final String NAME = "user_data";
    private static final String KEY_USERCODE = "usercode";
    private static final String KEY_NUMBER = "personno";
    private static final String KEY_NAME = "name";
    private static final String KEY_SCHOOL = "school";
    private static final String KEY_STATUS = "status";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_PASSWORD = "password";

    private final SharedPreferences sp;

    private UtilPreference(Context context) {
        // Taking the application context ties the wrapper to the app rather than to the calling
        // activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static UtilPreference getInstance(Context context) {
        return new UtilPreference(context);
    }

    public String getUsercode() {
        return sp.getString(KEY_USERCODE, "");
    }

    public String getNumber() {
        return sp.getString(KEY_NUMBER, "");
    }

    public String getStudentName() {
        return sp.getString(KEY_NAME, "");
    }

    public String getSchoolName() {
        return sp.getString(KEY_SCHOOL, "");
    }

    public void setSchoolName(String school) {
        sp.edit().putString(KEY_SCHOOL, school).apply();
    }

    public String getStatus() {
        return sp.getString(KEY_STATUS, "");
    }

    public void setUserStatus(String status) {
        sp.edit().putString(KEY_STATUS, status).apply();
    }

    /**
     * 余额，单位分
     */
    public long getBalance() {
        try {
            // The balance is kept as text in fen. A missing key parses as "0", and non-numeric
            // text such as "12.5" throws, so the method returns 0.
            return Long.parseLong(sp.getString(KEY_BALANCE, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Takes the balance as text, which getBalance reads back as a long; for example, "12550" gives
     * 12550.
     */
    public void setBalance(String balance) {
        sp.edit().putString(KEY_BALANCE, balance).apply();
    }

    public void setPassowrd(String password) {
        sp.edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * Writes these five fields in one edit; the school name and password keep their stored values.
     */
    public void setUserData(User user) {
        sp.edit().putString(KEY_USERCODE, user.getUsercode())
                .putString(KEY_NUMBER, user.getPersonno())
                .putString(KEY_NAME, user.getName())
                .putString(KEY_STATUS, user.getStatus())
                .putString(KEY_BALANCE, user.getBalance())
                .apply();
    }

    /**
     * 退出登录，清除保存的用户信息
     */
    public void emptyData() {
        // Removes every key, including the school name and password. Afterwards the getters return
        // empty strings and getBalance returns 0.
        sp.edit().clear().apply();
    }
}
