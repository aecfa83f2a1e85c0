/*
 * Keeps the login state in the app's private SharedPreferences file, named after the package,
 * through one lazily created instance. setLogin writes email, password, name, member id and a true
 * login flag in one commit, and setLogout overwrites them with empty strings and false. The
 * getters read back with the same empty or false defaults, so a user who never logged in reads the
 * same as one who logged out.
 */
package com.dalrito.ai_exercise_persion.library;

import android.content.Context;
import android.content.SharedPreferences;

//存放參數
public class Config {
    /**
     * Created once: the first context passed to getInstance is the one kept, and the contexts of
     * later calls are ignored.
     */
    private static Config instance = null;
    private static Context mContext;
    private SharedPreferences preferences;
    private String preferences_email = "preferences_email";
    private String preferences_password = "preferences_password";
    private String preferences_name = "preferences_name";
    private String preferences_member_id = "preferences_member_id";
    private String preferences_login = "preferences_login";
    private String default_String = "";
    private boolean default_boolean = false;

    //建構子
    private Config(Context context) {
        mContext = context;
        // The file name is the package name, so every part of the app that reads this file sees
        // the same values.
        preferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build their own
     * instance.
     */
    public static synchronized Config getInstance(Context context) {
        if (instance == null) {
            instance = new Config(context);
        }
        return instance;
    }
    //登入 寫在preferences
    public void setLogin(String email, String password, String name,String member_id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(preferences_email, email);
        editor.putString(preferences_password, password);
        editor.putString(preferences_name, name);
        editor.putString(preferences_member_id, member_id);

        editor.putBoolean(preferences_login, true);
        // commit writes all five values as one batch before it returns.
        editor.commit();
    }
    //登出
    public void setLogout() {
        SharedPreferences.Editor editor = preferences.edit();
        // Values are overwritten with the empty string rather than removed, so the getters return
        // the same empty default either way.
        editor.putString(preferences_email, default_String);
        editor.putString(preferences_password, default_String);
        editor.putString(preferences_name, default_String);
        editor.putString(preferences_member_id, default_String);

        editor.putBoolean(preferences_login, default_boolean);
        editor.commit();
    }

    public boolean IsLogin() {
        // Returns false when nothing was ever stored, as well as after setLogout.
        return preferences.getBoolean(preferences_login, default_boolean);
    }

    public String getEmail() {
        return preferences.getString(preferences_email, default_String);
    }
    public String getUserName() {
        return preferences.getString(preferences_name, default_String);
    }

    public String getUserID() {
        return preferences.getString(preferences_member_id, default_String);
    }
}
