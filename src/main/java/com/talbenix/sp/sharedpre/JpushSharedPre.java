/*
 * Stores push-related values in the private preferences file "jpush": a boolean flag and two
 * notification strings. One shared instance is created lazily by getInstance. Every setter writes
 * through the same cached editor and commits synchronously, so the value is on disk when the
 * setter returns.
 */
package com.talbenix.sp.sharedpre;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送相关参数
 */
public class JpushSharedPre {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private static JpushSharedPre mInstance;
    private String JPUSH_FLAG = "jpush_flag";
    private String NOTIFICATION_MESSAGE = "notification_message";
    private String NOTIFICATION_EXTRA = "notification_extra";

    public JpushSharedPre(Context context) {
        // The file and its editor are opened once here and reused by every setter and by clear.
        mSharedPreferences = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }
    public static JpushSharedPre getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JpushSharedPre(context);
        }
        return mInstance;
    }
    public void clear() {
        // Removes every key in the file, including the flag, so getJpushFlag reads true again
        // afterwards.
        mEditor.clear();
        mEditor.commit();
    }

    public void setJpustFlag(boolean flag) {
        mEditor.putBoolean(JPUSH_FLAG, flag);
        mEditor.commit();
    }
    public boolean getJpushFlag() {
        // Defaults to true when the key has never been written or has been cleared.
        return mSharedPreferences.getBoolean(JPUSH_FLAG,true);
    }

    public void setNotificationExtra(String notification_extra) {
        mEditor.putString(NOTIFICATION_EXTRA,notification_extra);
        mEditor.commit();
    }
    public String getNotificationExtra () {
        // Returns an empty string, not null, when nothing has been stored.
        return mSharedPreferences.getString(NOTIFICATION_EXTRA,"");
    }

    public void setNotificationMessage(String notification_message) {
        mEditor.putString(NOTIFICATION_MESSAGE,notification_message);
        mEditor.commit();
    }
    public String getNotificationMessage () {
        return mSharedPreferences.getString(NOTIFICATION_MESSAGE,"");
    }
}
