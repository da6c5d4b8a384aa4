package com.selbevio.shreemkct.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application. Keeps the member's profile and the login flag in two separate preference
 * files, so clearing the profile leaves the login flag as it is.
 */
public class AppController extends Application {

    /**
     * Set in onCreate. The static getters use it, so they work only once the Application has been
     * created.
     */
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    static Context getContext() {
        return instance;
    }

    /**
     * The logged-in member's profile, stored under the SPUtils keys.
     */
    public static SharedPreferences getSpUserInfo() {
        return instance.getSharedPreferences(SPUtils.USER_INFO, Context.MODE_PRIVATE);
    }

    /**
     * Holds SPUtils.IS_LOGIN.
     */
    public static SharedPreferences getSpIsLogin() {
        // SPUtils.IS_LOGIN names both this preference file and the boolean key inside it.
        return instance.getSharedPreferences(SPUtils.IS_LOGIN, Context.MODE_PRIVATE);
    }
}
