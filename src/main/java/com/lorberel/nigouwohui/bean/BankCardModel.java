/*
 * A bank card record of five Strings, all set at once by the only constructor, so an instance
 * cannot be built without supplying each value. Each field also has a setter.
 */
package com.lorberel.nigouwohui.bean;

public class BankCardModel {
    private String userId;
    private String bankType;
    private String trueName;
    private String bankSubbranchName;
    private String bankNum;

    /**
     * Takes userId, bankType, trueName, bankSubbranchName and bankNum in that order; none is
     * checked, so nulls are stored as given.
     */
    public BankCardModel(String userId, String bankType, String trueName, String bankSubbranchName, String bankNum) {
        this.userId = userId;
        this.bankType = bankType;
        this.trueName = trueName;
        this.bankSubbranchName = bankSubbranchName;
        this.bankNum = bankNum;
    }

    public String getBankNum() {
        return bankNum;
    }

    public String getBankSubbranchName() {
        return bankSubbranchName;
    }

    public String getBankType() {
        return bankType;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUserId() {
        return userId;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public void setBankSubbranchName(String bankSubbranchName) {
        this.bankSubbranchName = bankSubbranchName;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
