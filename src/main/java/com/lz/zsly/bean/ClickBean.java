package com.lz.zsly.bean;

/**
 * One tap's routing data: ClickUtil picks the screen by method and reads config, url and tab.
 */
public class ClickBean {
    private String method;
    private String config;
    private String url;
    private String tab;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}
