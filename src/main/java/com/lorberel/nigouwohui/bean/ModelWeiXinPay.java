package com.lorberel.nigouwohui.bean;

/**
 * Read twice: first from the reply for SIGN, the encrypted payment order; then from SIGN once
 * decrypted, for the fields the payment request carries.
 */
public class ModelWeiXinPay {
    private String SIGN;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getSIGN() {
        return SIGN;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
