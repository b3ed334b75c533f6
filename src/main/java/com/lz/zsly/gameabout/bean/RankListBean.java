package com.lz.zsly.gameabout.bean;

import java.util.List;

/**
 * getTopsGames: one page of a rank tab's games, each with its icon, name, text and click data.
 */
public class RankListBean {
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
        private String NAME;
        private String DES;
        private String CLICK;

        public String getICON() {
            return ICON;
        }

        public String getNAME() {
            return NAME;
        }

        public String getDES() {
            return DES;
        }

        public String getCLICK() {
            return CLICK;
        }
    }
}
