package com.velnobex.model;

/**
 * One news item of newsInfoList. highLight "0" means not pinned; pType "1" shows pic1 on the
 * right, "2" shows pic1..pic3 in a row, anything else is text only; stamp is the time text, e.g.
 * "2024年5月20日 08:00", of which the list shows the date.
 */
public class Information {

    private String id;
    private String highLight;
    private String pType;
    private String pic1;
    private String pic2;
    private String pic3;
    private String title;
    private String source;
    private String stamp;

    public String getId() {
        return id;
    }

    public String getHighLight() {
        return highLight;
    }

    public String getpType() {
        return pType;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getStamp() {
        return stamp;
    }
}
