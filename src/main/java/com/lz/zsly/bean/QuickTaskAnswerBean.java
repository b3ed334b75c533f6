/*
 * Holds the quick answer task's reply: a status code and one data object with the ad's texts, its
 * award tasks and the strings the answer page shows. All values are read-only, and nothing here
 * decodes them.
 */
package com.lz.zsly.bean;

import java.util.List;

/**
 * appad/AppAd_KsSubInfoV2.ashx getAdInfo: the quick answer task (head, its two award tasks and
 * what the answer page needs).
 */
public class QuickTaskAnswerBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * downtype and isbind are ints, so they read 0 when the reply does not set them.
         */
        private int downtype;
        private int isbind;
        /**
         * TaskMsg has the same two fields as CPLAdDetail.LayerMsg but is a separate class, so one
         * cannot be used where the other is expected.
         */
        private TaskMsg taskmsg;
        private List<AdtasksBean> adtasks;
        private String showmsg;
        private String imgurl;
        private String adname;
        private String appsize;
        private String displayeggs;
        /**
         * subtxtname, subbtnmsg, auditmsg and merid have the same names as the extras
         * QuickTaskMyAnswer reads through URLDecoder, so they carry encoded text. An empty one
         * makes that page fall back to its own default.
         */
        private String auditmsg;
        private String showpic;
        private String subbtnmsg;
        private String subtxtname;
        private String merid;

        public int getDowntype() {
            return downtype;
        }

        public int getIsbind() {
            return isbind;
        }

        public TaskMsg getTaskmsg() {
            return taskmsg;
        }

        public List<AdtasksBean> getAdtasks() {
            return adtasks;
        }

        public String getShowmsg() {
            return showmsg;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getAdname() {
            return adname;
        }

        public String getAppsize() {
            return appsize;
        }

        public String getDisplayeggs() {
            return displayeggs;
        }

        public String getAuditmsg() {
            return auditmsg;
        }

        public String getShowpic() {
            return showpic;
        }

        public String getSubbtnmsg() {
            return subbtnmsg;
        }

        public String getSubtxtname() {
            return subtxtname;
        }

        public String getMerid() {
            return merid;
        }

        public static class TaskMsg {
            private String title;
            private String msg;

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }
        }

        public static class AdtasksBean {
            private String name;
            /**
             * Each entry becomes one row of UploadAnswerAdapter.
             */
            private List<AwardListBean> awardList;

            public String getName() {
                return name;
            }

            public List<AwardListBean> getAwardList() {
                return awardList;
            }

            public static class AwardListBean {
                /**
                 * UploadAnswerAdapter draws the row in color only when this is 1. Every other
                 * value, 0 included, is grey.
                 */
                private int status;
                /**
                 * URL-encoded HTML, which UploadAnswerAdapter decodes and renders.
                 */
                private String awardEvent;
                /**
                 * URL-encoded text. UploadAnswerAdapter removes "+" before decoding it.
                 */
                private String goldEggs;

                public int getStatus() {
                    return status;
                }

                public String getAwardEvent() {
                    return awardEvent;
                }

                public String getGoldEggs() {
                    return goldEggs;
                }
            }
        }
    }
}
