package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

import java.io.Serializable;

/**
 * EventBus event posted when a login ends; loginType is the flow that asked for the login.
 */
public class LoginAccountEntity implements Serializable {
    public boolean isSuccess;
    /**
     * Every subscriber gets this event, so each one acts only on logins its own flow started.
     */
    public LoginType loginType;

    public LoginAccountEntity(boolean isSuccess, LoginType loginType) {
        this.isSuccess = isSuccess;
        this.loginType = loginType;
    }
}
