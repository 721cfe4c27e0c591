package com.evvator.tv.erge.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreferencesUtils {
    /**
     * 保存用户登录后的信息
     */
    public static void setUserInfo(Context mContext, String userinfo) {
        // Mode 0 is Context.MODE_PRIVATE; the info is stored under the "uid" key.
        SharedPreferences shared = mContext.getSharedPreferences("userInfo",
                0);
        Editor edit = shared.edit();
        edit.putString("uid", userinfo);
        edit.commit();
    }

    /**
     * 从本地获取用户信息
     */
    public static String getUserInfo(Context mContext) {
        SharedPreferences shared = mContext.getSharedPreferences("userInfo",
                0);
        // Returns an empty string when no user info has been saved.
        String userinfo=shared.getString("uid", "");

        return userinfo;
    }

}
