/*
 * Keeps a few app settings (help contact strings, a first-login flag and a user id) in one private
 * SharedPreferences file, reached through one lazily created shared instance. Every setter writes
 * through the single Editor held by the instance and commits right away, so the value is on disk
 * when the call returns; every getter reads straight from the preferences with an empty string or
 * true as the default.
 */
package com.elnelia.commmon.sharedpre;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonfigSharePre {
    private static final String    COMMON_FIG = "common_fig";
    private SharedPreferences      mPreferences;
    private SharedPreferences.Editor       mEditor;
    private static CommonfigSharePre sInstance ;

    private String IS_FIRST_LOGIN = "is_first_login" ;// 是不是第一次登陆

    private String HELP_QQ = "help_qq" ;
    private String HELP_WX = "help_wx" ;
    private String HELP_WX_NUM = "help_wx_num" ;
    private String HELP_INFO = "help_info" ;
    
    private String  USER_ID   = "user_id";

    
    private CommonfigSharePre(final Context context) {
        // Only the Context passed on the first getInstance call is used.
        mPreferences = context.getSharedPreferences(COMMON_FIG, Context.MODE_PRIVATE);
        // This editor is reused by every setter and by clear, and commit() writes synchronously on
        // the calling thread.
        mEditor        = mPreferences.edit();
    }

    public static CommonfigSharePre getInstance(Context context){
        if(null == sInstance){
            sInstance = new CommonfigSharePre(context);
        }
        return sInstance;
    }

    /**
     * Removes every key in the file, user id included, so getIS_FIRST_LOGIN reports true again and
     * every string getter returns an empty string.
     */
    public void clear() {
        mEditor.clear();
        mEditor.commit();
    }

    public String getHELP_QQ() {
		return mPreferences.getString(HELP_QQ, "");
	}

	public void setHELP_QQ(String help_qq) {
		mEditor.putString(HELP_QQ, help_qq);
		mEditor.commit();
	}

	public String getHELP_WX() {
		return mPreferences.getString(HELP_WX, "");
	}

	public void setHELP_WX(String help_wx) {
		mEditor.putString(HELP_WX, help_wx);
		mEditor.commit();
	}

	public String getHELP_INFO() {
		return mPreferences.getString(HELP_INFO, "");
	}

	public void setHELP_INFO(String help_info) {
		mEditor.putString(HELP_INFO, help_info);
		mEditor.commit();
	}

    public boolean getIS_FIRST_LOGIN() {
		// Defaults to true, so a fresh install or a cleared file counts as a first login until
		// false is committed.
		return mPreferences.getBoolean(IS_FIRST_LOGIN, true);
	}
	
	public void setIS_FIRST_LOGIN(boolean is_first_login) {
		mEditor.putBoolean(IS_FIRST_LOGIN, is_first_login);
		mEditor.commit();
	}
	
    public String getUSER_ID() {
		return mPreferences.getString(USER_ID, "");
	}

	public void setUSER_ID(String user_id) {
		mEditor.putString(USER_ID, user_id);
		mEditor.commit();
	}

	public String getHELP_WX_NUM() {
		return mPreferences.getString(HELP_WX_NUM, "");
	}

	public void setHELP_WX_NUM(String help_wx_num) {
		mEditor.putString(HELP_WX_NUM, help_wx_num);
		mEditor.commit();
	}
}
