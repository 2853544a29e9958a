/*
 * Serializable record of one contact's display data: remark, user name, nickname, head image, hxid
 * and user id. Each is a String that its getter and setter store and return unchanged, with no
 * checks, so null and empty values pass straight through.
 */
package com.lorberel.nigouwohui.chat.model;

import java.io.Serializable;

public class ContactSimpleModel implements Serializable {
    /**
     * Every field starts null until set; the capitalised field names differ from the bean-style
     * accessor names below.
     */
    private String Remark;
    private String UserName;
    private String UserNickname;
    /**
     * Accessors keep the field's spelling as getHaedImage and setHaedImage.
     */
    private String haedImage;
    private String hxid;
    private String userid;

    public String getHaedImage() {
        return haedImage;
    }

    public void setHaedImage(String haedImage) {
        this.haedImage = haedImage;
    }

    public String getHxid() {
        return hxid;
    }

    public void setHxid(String hxid) {
        this.hxid = hxid;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserNickname() {
        return UserNickname;
    }

    public void setUserNickname(String userNickname) {
        UserNickname = userNickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
