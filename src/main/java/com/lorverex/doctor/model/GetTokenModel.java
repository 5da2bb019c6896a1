/*
 * Carries the server's token reply: a result code and message, plus the token, client id, user
 * name, whether a head icon exists and the user type.
 */
package com.lorverex.doctor.model;

/**
 * The server's reply to registration, code validation and login.
 */
public class GetTokenModel {

    public int code;
    public String msg;
    public String token;
    public String clientId;
    public String userName;
    public boolean haveIcon;
    public String userType;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHaveIcon() {
        return haveIcon;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Sets only code and msg, leaving token, clientId, userName and userType null and haveIcon
     * false.
     */
    public static GetTokenModel createModel(int code, String msg) {
        GetTokenModel getTokenModel = new GetTokenModel();
        getTokenModel.code = code;
        getTokenModel.msg = msg;
        return getTokenModel;
    }

}
