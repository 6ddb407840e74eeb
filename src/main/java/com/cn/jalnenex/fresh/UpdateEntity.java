/*
 * Carries version, self_add_version, size, url and message as strings. is_update is also a string,
 * so compare its text instead of treating it as a boolean.
 */
package com.cn.jalnenex.fresh;

/**
 * 版本更新信息，is_update为是否需要更新。
 */
public class UpdateEntity {
    private String is_update;
    private String message;
    private String self_add_version;
    private String size;
    private String url;
    private String version;

    public String getIs_update() {
        return is_update;
    }

    public String getMessage() {
        return message;
    }

    public String getSelf_add_version() {
        return self_add_version;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
