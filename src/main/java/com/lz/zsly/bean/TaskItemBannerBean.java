/*
 * Holds one banner entry filled through setters; only img, click and click2 can be read back here,
 * while adid, bid, imgw and imgh have setters but no getters.
 */
package com.lz.zsly.bean;

/**
 * 任务页 banner 的一项：图片、尺寸和点击事件。
 */
public class TaskItemBannerBean {
    private String adid;
    private String bid;
    private String img;
    /**
     * imgw and imgh are strings, not numbers, so any numeric use has to parse them first.
     */
    private String imgw;
    private String imgh;
    private ClickBean click;
    private ClickBean click2;

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgw(String imgw) {
        this.imgw = imgw;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public ClickBean getClick() {
        return click;
    }

    public void setClick(ClickBean click) {
        this.click = click;
    }

    public ClickBean getClick2() {
        return click2;
    }

    public void setClick2(ClickBean click2) {
        this.click2 = click2;
    }
}
