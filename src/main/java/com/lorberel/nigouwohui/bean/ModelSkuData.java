/*
 * Carries one SKU's stock count and two prices as mutable fields with getters and setters; nothing
 * is validated, so unset fields read as 0, 0.0f or null.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;

public class ModelSkuData implements Serializable {

    private int count;

    /**
     * price and rankprice are floats, unlike the double prices used elsewhere in these models.
     */
    private float price;

    private float rankprice;

    private String sku;

    public int getCount() {
        return count;
    }

    public float getPrice() {
        return price;
    }

    public float getRankprice() {
        return rankprice;
    }

    public String getSku() {
        return sku;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRankprice(float rankprice) {
        this.rankprice = rankprice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
