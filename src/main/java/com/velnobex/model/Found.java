package com.velnobex.model;

/**
 * One picture of the discover list (keys pic, urlStr): the image and the page it opens.
 */
public class Found {

    private String pic;
    private String urlStr;

    public String getPic() {
        return pic;
    }

    public String getUrlStr() {
        return urlStr;
    }
}
