/*
 * A read-only order record filled from the server reply, apart from status, which setStatus can
 * overwrite after parsing. Being Serializable, together with the ModelProduct items in
 * productlist, an order can be passed between screens whole.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order. status is the server's state name ("Paying", "Shiped", "Complete"...); pics are the
 * thumbnails of its products.
 */
public class ModelOrderInfo implements Serializable {
    private int orderid;
    private String orderCode;
    private String status;
    private String time;
    private double allprice;
    private ArrayList<String> pics;
    /**
     * The B_ and P_ fields come in pairs: the boolean says whether beans (or points) were used on
     * this order, and the double says how many were spent.
     */
    private boolean B_IsUseBeans;
    private double B_ConsumeBeans;
    private boolean P_IsUsePoints;
    private double P_ConsumePoints;
    private ArrayList<ModelProduct> productlist;

    public int getOrderid() {
        return orderid;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public double getAllprice() {
        return allprice;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public boolean isB_IsUseBeans() {
        return B_IsUseBeans;
    }

    public double getB_ConsumeBeans() {
        return B_ConsumeBeans;
    }

    public boolean isP_IsUsePoints() {
        return P_IsUsePoints;
    }

    public double getP_ConsumePoints() {
        return P_ConsumePoints;
    }

    public ArrayList<ModelProduct> getProductlist() {
        return productlist;
    }
}
