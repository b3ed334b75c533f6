/*
 * Describes a set of web pages, each with a title and a URL, plus the selected one. The pages can
 * be replaced in code through the setters.
 */
package com.lz.zsly.bean;

import java.util.List;

/**
 * The pages of a web screen: one title tab each, with the selected one.
 */
public class MyWebViewTitleBean {
    /**
     * Not checked against pages, so a reader must handle a value outside 0 to pages.size() - 1. It
     * reads 0 when unset.
     */
    private int selected;
    private List<PagesBean> pages;

    public int getSelected() {
        return selected;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    public static class PagesBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
