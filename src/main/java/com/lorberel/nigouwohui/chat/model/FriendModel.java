/*
 * Serializable record of one friend: numeric user id and invite message id, an invite status taken
 * from InviteMessage, and String fields for codes, contact details, names, profile text, point and
 * level. Every field has a matching getter and setter that store and return the value unchanged,
 * with no checks, so nulls and empty strings pass through. Int fields start at zero and the rest
 * at null until set.
 */
package com.lorberel.nigouwohui.chat.model;

import java.io.Serializable;

public class FriendModel implements Serializable{
    private int userId;
    /**
     * Three more fields are declared on this one line, and each still has its own getter and
     * setter below.
     */
    private String UE_InvitationCode;    private String phone;    private String nickName;   private String trueName;
    private String SEX;
    private String password;
    /**
     * Typed as the nested status type of InviteMessage, so this model depends on that class; it
     * stays null until setStatus is called.
     */
    private InviteMessage.InviteMesageStatus Status;
    private String Reason;
    private String UE_Type;
    private String UE_HXUUID;
    private String Singature;
    private String remark;
    private String userName;
    /**
     * Kept apart from userId; both ints default to 0, so a stored 0 cannot be told apart from a
     * value never set.
     */
    private int InviteMesageId;
    /**
     * Point and level are held as Strings rather than numbers, so callers must parse them before
     * doing any arithmetic.
     */
    private String point;
    private String level;
    private String headImage;



    public String getHeadImage(){
        return headImage;
    }



    public int getInviteMesageId() {
        return InviteMesageId;
    }

    public String getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }


    public String getPassword() {
        return password;
    }


    public String getPhone() {
        return phone;
    }

    public String getPoint() {
        return point;
    }

    public String getReason() {
        return Reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getSEX() {
        return SEX;
    }

    public String getSingature() {
        return Singature;
    }

    public InviteMessage.InviteMesageStatus getStatus() {
        return Status;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUE_HXUUID() {
        return UE_HXUUID;
    }

    public String getUE_InvitationCode() {
        return UE_InvitationCode;
    }

    public String getUE_Type() {
        return UE_Type;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }



    public void setInviteMesageId(int inviteMesageId) {
        InviteMesageId = inviteMesageId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public void setSingature(String singature) {
        Singature = singature;
    }

    public void setStatus(InviteMessage.InviteMesageStatus status) {
        Status = status;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUE_HXUUID(String UE_HXUUID) {
        this.UE_HXUUID = UE_HXUUID;
    }

    public void setUE_InvitationCode(String UE_InvitationCode) {
        this.UE_InvitationCode = UE_InvitationCode;
    }

    public void setUE_Type(String UE_Type) {
        this.UE_Type = UE_Type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
