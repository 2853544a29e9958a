/*
 * Mutable holder of string values for a payment request, covering app and merchant credentials,
 * order details and the values a client payment call uses (nonce, package, prepay id, signature,
 * timestamp). Every field is a String that starts as null, and each setter stores exactly what it
 * receives, with no parsing, trimming or checks, so any format rules belong to the code that fills
 * or reads the object. WeiXinPayResultModel wraps one instance under a Result property.
 */
package com.lorberel.nigouwohui.bean;

public class WeiXinPayModel {
    /**
     * Fields are filled one setter at a time, so an instance can be partly populated; any getter
     * returns null until its own setter has run.
     */
    private String GoodsName;
    private String XFAmt;
    private String apiKey;
    private String appID;
    private String appSecret;
    private String mchID;
    private String nonceStr;
    private String notifyUrl;
    private String orderNO;
    private String pID;
    private String package1;
    private String prepayId;
    private String sign;
    private String timeStamp;

    public String getApiKey() {
        return apiKey;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public String getMchID() {
        return mchID;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public String getPackage1() {
        return package1;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getXFAmt() {
        return XFAmt;
    }

    public String getpID() {
        return pID;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public void setMchID(String mchID) {
        this.mchID = mchID;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setXFAmt(String XFAmt) {
        this.XFAmt = XFAmt;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    @Override
    public String toString() {
        // Joins every field name and value in declaration order, each value wrapped in single
        // quotes; an unset field prints as GoodsName='null', which looks the same as a field
        // holding the text "null", and the output includes every stored value.
        return "WeiXinPayModel{" +
                "GoodsName='" + GoodsName + '\'' +
                ", XFAmt='" + XFAmt + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", appID='" + appID + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", mchID='" + mchID + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", orderNO='" + orderNO + '\'' +
                ", pID='" + pID + '\'' +
                ", package1='" + package1 + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", sign='" + sign + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }

    /**
     * As a non-static inner class, it can only be created with an enclosing WeiXinPayModel
     * (outer.new WeiXinPayResultModel()), and each instance keeps a hidden reference to that outer
     * object, which is separate from the model stored in Result.
     */
    public class WeiXinPayResultModel {
        /**
         * Stays null until setResult runs; getResult hands back the same reference that was set,
         * not a copy.
         */
        private WeiXinPayModel Result;

        public WeiXinPayModel getResult() {
            return Result;
        }

        public void setResult(WeiXinPayModel result) {
            Result = result;
        }
    }
}
