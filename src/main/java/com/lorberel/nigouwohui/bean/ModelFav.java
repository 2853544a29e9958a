/*
 * Carries one entry's identifiers, name, picture string, three float prices, an int discount and a
 * stock flag, with one plain getter and setter per field and no derived values.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;

public class ModelFav implements Serializable {

    /**
     * id and favId are separate ints that default to 0 and are set independently; this class never
     * derives one from the other.
     */
    private int id;
    private String sku;
    private String name;
    private String pic;
    /**
     * The three price fields are stored as given. No relation among marketprice, saleprice and
     * RankPrice is computed or checked here, and discount is not derived from them.
     */
    private float marketprice;
    private float saleprice;
    private int saleStatus;
    private float RankPrice;
    private int discount;
    private boolean hasStock;
    private int favId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(float marketprice) {
        this.marketprice = marketprice;
    }

    public float getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(float saleprice) {
        this.saleprice = saleprice;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public float getRankPrice() {
        return RankPrice;
    }

    public void setRankPrice(float RankPrice) {
        this.RankPrice = RankPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    /**
     * Uses the is prefix because the field is a boolean, so JavaBeans-style tools see the property
     * as hasStock.
     */
    public boolean isHasStock() {
        return hasStock;
    }

    public void setHasStock(boolean hasStock) {
        this.hasStock = hasStock;
    }

    public int getFavId() {
        return favId;
    }

    public void setFavId(int favId) {
        this.favId = favId;
    }
}
