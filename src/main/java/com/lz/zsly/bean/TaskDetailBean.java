/*
 * Models the task detail reply as a tree of read-only parts under data. The parts are the ad with
 * its daily banners, head tags that each carry a ClickBean, award tasks with their rows, user info
 * rows, four popup descriptions and a layer message. Nothing here decodes, checks or links the
 * parts, so each getter returns the value as parsed. Int fields the reply does not set read 0, and
 * object or list fields read null, so a reader must test for null before walking into a branch.
 */
package com.lz.zsly.bean;

import java.util.List;

/**
 * 任务详情 (appad/AppAd_GE_InfoNew.ashx getAdInfo); texts come URL-encoded.
 */
public class TaskDetailBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AdinfoBean adinfo;
        /**
         * Each head tag pairs a title with a full ClickBean, so a tap can go straight to
         * ClickUtil.
         */
        private List<HeadTagBean> headtaginfo;
        private AwardinfoBean awardinfo;
        private AduserinfoBean aduserinfo;
        private NoyeggsmsgBean noyeggsmsg;
        private WxbindfcBean wxbindfc;
        private SmrzfcBean smrzfc;
        private DownfcinfoBean downfcinfo;
        /**
         * The only part typed with a class from another file. The other popup parts have their own
         * nested classes, even where they hold the same fields.
         */
        private CPLAdDetail.LayerMsg layermsg;
        /**
         * A plain string, unlike the other popup parts, which are objects.
         */
        private String wxdcmsg;

        public AdinfoBean getAdinfo() {
            return adinfo;
        }

        public List<HeadTagBean> getHeadtaginfo() {
            return headtaginfo;
        }

        public AwardinfoBean getAwardinfo() {
            return awardinfo;
        }

        public AduserinfoBean getAduserinfo() {
            return aduserinfo;
        }

        public NoyeggsmsgBean getNoyeggsmsg() {
            return noyeggsmsg;
        }

        public WxbindfcBean getWxbindfc() {
            return wxbindfc;
        }

        public SmrzfcBean getSmrzfc() {
            return smrzfc;
        }

        public DownfcinfoBean getDownfcinfo() {
            return downfcinfo;
        }

        public CPLAdDetail.LayerMsg getLayermsg() {
            return layermsg;
        }

        public String getWxdcmsg() {
            return wxdcmsg;
        }

        public static class AdinfoBean {
            private String adname;
            private String appsize;
            private String imgurl;
            private String tag;
            /**
             * The ad's texts are all strings, displayeggs and stoptime included, so a reader that
             * needs numbers must parse them. isinstall, isaward and glstatus are ints and read 0
             * when unset.
             */
            private String displayeggs;
            private String stoptime;
            private String wxlqcon;
            private int isinstall;
            private int isaward;
            private int glstatus;
            /**
             * gllist is a single string, not a list, while daylb is parsed into BannerInfo
             * objects.
             */
            private String gllist;
            private List<BannerInfo> daylb;

            public String getAdname() {
                return adname;
            }

            public String getAppsize() {
                return appsize;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getTag() {
                return tag;
            }

            public String getDisplayeggs() {
                return displayeggs;
            }

            public String getStoptime() {
                return stoptime;
            }

            public String getWxlqcon() {
                return wxlqcon;
            }

            public int getIsinstall() {
                return isinstall;
            }

            public int getIsaward() {
                return isaward;
            }

            public int getGlstatus() {
                return glstatus;
            }

            public String getGllist() {
                return gllist;
            }

            public List<BannerInfo> getDaylb() {
                return daylb;
            }

            /**
             * Every field is a string, imgw and imgh included, so using them as numbers needs
             * parsing first.
             */
            public static class BannerInfo {
                private String adid;
                private String bid;
                private String img;
                private String imgw;
                private String imgh;
                /**
                 * click and click2 are strings, not ClickBean objects like HeadTagBean.clickevent,
                 * so they must be turned into a ClickBean before ClickUtil.click can take them.
                 */
                private String click;
                private String click2;

                public String getAdid() {
                    return adid;
                }

                public String getBid() {
                    return bid;
                }

                public String getImg() {
                    return img;
                }

                public String getImgw() {
                    return imgw;
                }

                public String getImgh() {
                    return imgh;
                }

                public String getClick() {
                    return click;
                }

                public String getClick2() {
                    return click2;
                }
            }
        }

        public static class HeadTagBean {
            private String title;
            /**
             * Parsed as a nested ClickBean, while SmrzfcBean.clickevent has the same name but is a
             * plain string. Changing one type does not change the other.
             */
            private ClickBean clickevent;

            public String getTitle() {
                return title;
            }

            public ClickBean getClickevent() {
                return clickevent;
            }
        }

        public static class AwardinfoBean {
            private List<AdtasksBean> adtasks;
            private String bouns;

            public List<AdtasksBean> getAdtasks() {
                return adtasks;
            }

            public String getBouns() {
                return bouns;
            }

            public static class AdtasksBean {
                private String name;
                /**
                 * One fdInfo string per task, beside the list of that task's award rows.
                 */
                private String fdInfo;
                private List<AwardBean> list;

                public String getName() {
                    return name;
                }

                public String getFdInfo() {
                    return fdInfo;
                }

                public List<AwardBean> getList() {
                    return list;
                }

                public static class AwardBean {
                    private String title;
                    /**
                     * money is a string and status is an int. Nothing here gives status values a
                     * meaning.
                     */
                    private String money;
                    private int status;

                    public String getTitle() {
                        return title;
                    }

                    public String getMoney() {
                        return money;
                    }

                    public int getStatus() {
                        return status;
                    }
                }
            }
        }

        public static class AduserinfoBean {
            private String adusertitle;
            private List<ListBean> list;

            public String getAdusertitle() {
                return adusertitle;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                /**
                 * sType and isCenter are ints, not booleans, so readers compare them with numbers.
                 * The getter for sType is getSType.
                 */
                private int sType;
                private String showStr;
                private int isCenter;

                public int getSType() {
                    return sType;
                }

                public String getShowStr() {
                    return showStr;
                }

                public int getIsCenter() {
                    return isCenter;
                }
            }
        }

        /**
         * Same title and msg shape as CPLAdDetail.LayerMsg, but a separate type.
         */
        public static class NoyeggsmsgBean {
            private String title;
            private String msg;

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }
        }

        public static class WxbindfcBean {
            /**
             * fcstatus is a string here and in SmrzfcBean, while DownfcinfoBean's iskqdownfc is an
             * int, so the three checks cannot share one comparison.
             */
            private String fcstatus;
            private FcinfoBean fcinfo;

            public String getFcstatus() {
                return fcstatus;
            }

            public FcinfoBean getFcinfo() {
                return fcinfo;
            }

            /**
             * Two nested classes are named FcinfoBean. This one adds isgoonclick and has to be
             * named as WxbindfcBean.FcinfoBean wherever both are in use.
             */
            public static class FcinfoBean {
                private String title;
                private String msg;
                private String btn1;
                private String btn2;
                /**
                 * isgoonclick is a string, so a check on it compares text.
                 */
                private String isgoonclick;

                public String getTitle() {
                    return title;
                }

                public String getMsg() {
                    return msg;
                }

                public String getBtn1() {
                    return btn1;
                }

                public String getBtn2() {
                    return btn2;
                }

                public String getIsgoonclick() {
                    return isgoonclick;
                }
            }
        }

        public static class SmrzfcBean {
            private String fcstatus;
            private String clickevent;
            private FcinfoBean fcinfo;

            public String getFcstatus() {
                return fcstatus;
            }

            public String getClickevent() {
                return clickevent;
            }

            public FcinfoBean getFcinfo() {
                return fcinfo;
            }

            /**
             * Has no isgoonclick, unlike WxbindfcBean.FcinfoBean, so code written for that class
             * cannot take this one.
             */
            public static class FcinfoBean {
                private String title;
                private String msg;
                private String btn1;
                private String btn2;

                public String getTitle() {
                    return title;
                }

                public String getMsg() {
                    return msg;
                }

                public String getBtn1() {
                    return btn1;
                }

                public String getBtn2() {
                    return btn2;
                }
            }
        }

        /**
         * Flat, with one button text and an int flag, instead of the nested fcinfo object the wx
         * binding and smrz popup parts use.
         */
        public static class DownfcinfoBean {
            private int iskqdownfc;
            private String title;
            private String msg;
            private String btn1;

            public int getIskqdownfc() {
                return iskqdownfc;
            }

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }

            public String getBtn1() {
                return btn1;
            }
        }
    }
}
