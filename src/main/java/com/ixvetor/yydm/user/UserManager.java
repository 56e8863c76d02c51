/*
 * Keeps the current user in memory and mirrors it as Gson JSON in the default SharedPreferences
 * under one key. init must run before the other methods; until then curUser is null and isLoggedIn
 * is false. saveUser and logout change memory and storage together.
 */
package com.ixvetor.yydm.user;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.ixvetor.yydm.loginAndVip.model.User;

/** The logged-in user, kept in SharedPreferences so it survives a restart. */
public class UserManager {

    private static final String KEY_USER = "USER";
    private static final UserManager instance = new UserManager();

    private User curUser;

    public static UserManager getInstance() {
        return instance;
    }

    public void init() {
        String json = SPUtils.getInstance().getString(KEY_USER, "");
        // An empty or missing entry means logged out.
        curUser = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, User.class);
    }

    public boolean isLoggedIn() {
        return curUser != null;
    }

    public User getCurUser() {
        return curUser;
    }

    public void saveUser(User user) {
        curUser = user;
        SPUtils.getInstance().put(KEY_USER, new Gson().toJson(user));
    }

    public void logout() {
        curUser = null;
        SPUtils.getInstance().remove(KEY_USER);
    }

    public boolean isVip() {
        return curUser != null && curUser.getIsVip() == 1;
    }
}
