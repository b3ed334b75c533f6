/*
 * Carries a status code and seven account strings exactly as given, with getters only and no
 * setters.
 */
package com.lz.zsly.bean;

/**
 * The account as getUserInfo returns it.
 */
public class GetCoinBean {
    private int status;
    private String headurl;
    private String nickname;
    /**
     * coin and money are text, not numbers, so code that compares or adds them must parse them
     * first.
     */
    private String coin;
    private String money;
    private String wxhb;
    private String bindwx;
    private String iddes;

    public int getStatus() {
        return status;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCoin() {
        return coin;
    }

    public String getMoney() {
        return money;
    }

    public String getWxhb() {
        return wxhb;
    }

    public String getBindwx() {
        return bindwx;
    }

    public String getIddes() {
        return iddes;
    }
}
