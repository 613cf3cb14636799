/*
 * Keeps the current user's order-list text, user-info text and uid as strings in the private
 * preferences file "user_url". One lazily created instance is shared through getInstance. Each
 * setter stores through the same editor and commits at once, and each getter returns an empty
 * string when its key is absent.
 */
package com.talbenix.sp.sharedpre;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  关于用户
 */
public class UserInfpSharedPre {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private static UserInfpSharedPre mUrlSharedPreInstance;
    private static final String SP_NAME = "user_url";
    private String ORDER_LIST = "order_list";
    private String USER_INFO = "user_info";
    private String UID = "uid";

    public UserInfpSharedPre(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public static UserInfpSharedPre getInstance(Context context) {
        if (mUrlSharedPreInstance == null) {
            mUrlSharedPreInstance = new UserInfpSharedPre(context);
        }
        return mUrlSharedPreInstance;
    }

    public void clear() {
        // Wipes all three keys together, so every getter then returns an empty string.
        mEditor.clear();
        mEditor.commit();
    }

    public String getORDER_LIST() {
        return mSharedPreferences.getString(ORDER_LIST, "");
    }

    public void setORDER_LIST(String order_list) {
        mEditor.putString(ORDER_LIST, order_list);
        mEditor.commit();
    }

    public String getUSER_INFO() {
        return mSharedPreferences.getString(USER_INFO, "");
    }

    public void setUSER_INFO(String uSER_INFO) {
        mEditor.putString(USER_INFO, uSER_INFO);
        mEditor.commit();
    }

    public String getUID() {
        return mSharedPreferences.getString(UID, "");
    }

    public void setUID(String uID) {
        // The main fragment writes the uid here after each successful load and also uses it as the
        // push alias.
        mEditor.putString(UID, uID);
        mEditor.commit();
    }

}
