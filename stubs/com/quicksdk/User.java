// Stand-in for the channel SDK's accounts: login opens the SDK's login and waits for the player,
// whose answer comes through the login notifier; the reported role is kept.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();
    public int loginsOpened;
    public GameRoleInfo roleInfo;
    public boolean isCreateRole;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        loginsOpened++;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        this.roleInfo = roleInfo;
        this.isCreateRole = isCreateRole;
    }
}
