/*
 * Groups three separate JsonAnnouncement values, content_help, content_announcement and
 * content_user_registration, each with its own plain setter and getter. They are filled
 * independently. Any slot never set reads null, and no getter falls back to another slot or to a
 * default object.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class JsonAnnouncementEn implements Serializable {

    private JsonAnnouncement content_help;
    private JsonAnnouncement content_announcement;
    private JsonAnnouncement content_user_registration;

    public JsonAnnouncement getContent_help() {
        return content_help;
    }

    public void setContent_help(JsonAnnouncement content_help) {
        this.content_help = content_help;
    }

    public JsonAnnouncement getContent_announcement() {
        return content_announcement;
    }

    public void setContent_announcement(JsonAnnouncement content_announcement) {
        this.content_announcement = content_announcement;
    }

    public JsonAnnouncement getContent_user_registration() {
        return content_user_registration;
    }

    public void setContent_user_registration(JsonAnnouncement content_user_registration) {
        this.content_user_registration = content_user_registration;
    }
}
