/*
 * Holds one SKU entry that is stored as a value in PDM_ProductDetails.skuData. It keeps a stock
 * count, a float price and a rank price held as a String, so the two prices need different
 * handling before they can be compared.
 */
package com.lorberel.nigouwohui.bean.model_v2.product;

import java.io.Serializable;

public class PDM_SkuData implements Serializable {

    private int count;
    private float price;
    private String rankprice;
    private String sku;

    public int getCount() {
        return count;
    }

    public float getPrice() {
        return price;
    }

    public String getRankprice() {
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

    public void setRankprice(String rankprice) {
        this.rankprice = rankprice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
