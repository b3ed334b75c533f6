package com.lz.zsly.bean;

/**
 * The server's answer to a WeChat login or bind: its status and message, and the account id.
 */
public class UserAccountBean {
    private int status;
    private String msg;
    private String userid;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserid() {
        return userid;
    }
}
