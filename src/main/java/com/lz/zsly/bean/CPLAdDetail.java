/*
 * Holds a title and a message that TaskDetailBean reuses for its layermsg. Both fields are
 * read-only.
 */
package com.lz.zsly.bean;

/**
 * 广告详情的共用部分：浮层消息。
 */
public class CPLAdDetail {
    public static class LayerMsg {
        private String title;
        private String msg;

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }
    }
}
