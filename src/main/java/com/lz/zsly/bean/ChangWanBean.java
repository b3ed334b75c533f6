package com.lz.zsly.bean;

import java.util.List;

/**
 * getListPlayed: the games this account played, newest first, each with its icon and click data.
 */
public class ChangWanBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String ICON;
        private String CLICK;

        public String getICON() {
            return ICON;
        }

        public String getCLICK() {
            return CLICK;
        }
    }
}
