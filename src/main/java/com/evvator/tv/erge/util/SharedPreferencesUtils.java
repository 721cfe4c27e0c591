/*
 * Saves and reads one string in the private preferences file "userInfo".
 */
package com.evvator.tv.erge.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreferencesUtils {
    /**
     * 保存用户登录后的信息
     */
    public static void setUserInfo(Context mContext, String userinfo) {
        // The info is stored under the "uid" key.
        SharedPreferences shared = mContext.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        Editor edit = shared.edit();
        edit.putString("uid", userinfo);
        // commit writes to storage before returning and reports success as a boolean, which is
        // ignored here.
        edit.commit();
    }

    /**
     * 从本地获取用户信息
     */
    public static String getUserInfo(Context mContext) {
        SharedPreferences shared = mContext.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        // Returns the empty-string default when nothing has been saved yet.
        return shared.getString("uid", "");
    }

}
