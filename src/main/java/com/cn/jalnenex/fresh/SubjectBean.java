/*
 * A mutable, Serializable ad or subject entry with getters and setters for id, image, link, name
 * and type. MainPage and ScenicAndRouteAdv hold lists of it.
 */
package com.cn.jalnenex.fresh;

import java.io.Serializable;

/**
 * 广告/专题，link_url为空时按type和id跳转。
 */
public class SubjectBean implements Serializable {
    private String id;
    private String image_url;
    private String link_url;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    /**
     * Setters allow building entries locally, and being Serializable, an instance can be passed
     * wherever Java serialization is used.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
