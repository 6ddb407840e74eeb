/*
 * Profile data: nickname, head image, gender, birthday, phone, district, address and a token, all
 * strings.
 */
package com.cn.jalnenex.fresh;

/**
 * 用户信息。
 */
public class UserInfoEntity {
    private String nickName;
    private String headImg;
    private String gender;
    private String birthday;
    private String phone;
    private String district;
    private String address;
    private String token;

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getToken() {
        return token;
    }

    /**
     * This is the only setter, so token is the one field a caller can replace; every profile field
     * stays as first filled.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
