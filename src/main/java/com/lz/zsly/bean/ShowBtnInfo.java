/*
 * Holds the reply for download buttons: a status code and a list of items, each describing one app
 * and its button. Every item value is a string, including ISSHOW, ISBIND, ISLIMITPAGENAME and
 * BUTTONTYPE, so a check on a flag compares text or parses it first.
 */
package com.lz.zsly.bean;

import java.util.List;

/**
 * 下载按钮信息 (TryAD/try_AD_ButtonInfo_show): values come URL-encoded.
 */
public class ShowBtnInfo {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        /**
         * The capitalized names match the reply's keys, and a name-based parser fills a field only
         * while its name matches. V_BUTTONNAME keeps its underscore in the getter.
         */
        private String ADNAME;
        private String APPURL;
        private String APPURLID;
        private String PAGENAME;
        private String ISSHOW;
        private String ISBIND;
        private String ISLIMITPAGENAME;
        private String BUTTONTYPE;
        private String V_BUTTONNAME;

        public String getADNAME() {
            return ADNAME;
        }

        public String getAPPURL() {
            return APPURL;
        }

        public String getAPPURLID() {
            return APPURLID;
        }

        public String getPAGENAME() {
            return PAGENAME;
        }

        public String getISSHOW() {
            return ISSHOW;
        }

        public String getISBIND() {
            return ISBIND;
        }

        public String getISLIMITPAGENAME() {
            return ISLIMITPAGENAME;
        }

        public String getBUTTONTYPE() {
            return BUTTONTYPE;
        }

        public String getV_BUTTONNAME() {
            return V_BUTTONNAME;
        }
    }
}
