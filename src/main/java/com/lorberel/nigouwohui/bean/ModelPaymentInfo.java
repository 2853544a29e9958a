/*
 * Keeps four order amounts as strings exactly as set, with no parsing, formatting or totals
 * computed here.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;

public class ModelPaymentInfo implements Serializable {

    /**
     * Because the amounts are strings, a caller must parse them before doing arithmetic, and each
     * reads null until its setter runs. Nothing checks that the parts add up to orderprice.
     */
    private String orderprice;//实付
    private String productprice;//商品总额
    private String returnprice;//可退
    private String yunfei;//运费

    public String getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(String orderprice) {
        this.orderprice = orderprice;
    }

    public String getProductprice() {
        return productprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }

    public String getReturnprice() {
        return returnprice;
    }

    public void setReturnprice(String returnprice) {
        this.returnprice = returnprice;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }
}
