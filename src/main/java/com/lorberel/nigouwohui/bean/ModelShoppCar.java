/*
 * Holds one shopping-cart line as plain mutable state: identifiers for the cart entry, user,
 * product and brand, pricing, quantity, display data and two UI flags, each reached through its
 * own getter and setter. No method checks or derives anything, so a value read back is exactly the
 * last value set, or the Java default (0, 0.0, false or null) if it was never set. Prices are
 * stored in mixed types, so callers combining them must parse the string ones themselves.
 */
package com.lorberel.nigouwohui.bean;

import java.io.Serializable;
import java.util.List;

/*
购物车model
 */

public class ModelShoppCar implements Serializable {

    /**
     * itemId identifies the cart entry and is separate from productId below; both are ints, while
     * referId and brandId are strings.
     */
    private int itemId;       // cartItemID
    private int userId;
    private String brandId;
    private String name;     //productName
    private String sKU;    //商品的库存量单位。 由商品 ID、销售属性值的 UID 组成，中间通过下划线连接。
    /**
     * adjustedPrice is the only numeric price here; costPrice and marketPrice are strings, so
     * arithmetic across them needs a parse first, and that parse fails on null or non-numeric
     * text.
     */
    private double adjustedPrice;
    private int productId;
    //商品的参考 ID。可能是商品 ID 、 装机组 ID，或商品的系列 ID 。
    private String referId;
    // 该商品的参考类型。用于表示商品所属的广告。
    private String referType;
    //// 最大可购买的限数量
    private String restrictionCount;
    //商品和数量拟合后的价格
    private String costPrice;
    private String marketPrice;
    //商品计量量纲，如：米/袋
    private String unit;
    /**
     * quantity accepts any int, including zero or negative values; nothing in this class holds it
     * to restrictionCount.
     */
    private int quantity;
    private String thumbnailsUrl;
    // 该商品在商城积分
    private String points;
    // 商品重量
    private String weight;
    /*
    * 0：普通商品, 1：套装
    * */
    private String itemType;

    /*子对象*/
    private List<String> skuValues;

    //---------------------其他-------------------------//

    // 选中状态
    private boolean isChecked;

    // 选中
    private boolean selected;

    public double getAdjustedPrice() {
        return adjustedPrice;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    public String getPoints() {
        return points;
    }

    public int getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getReferId() {
        return referId;
    }

    public String getReferType() {
        return referType;
    }

    public String getRestrictionCount() {
        return restrictionCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this model.
     */
    public List<String> getSkuValues() {
        return skuValues;
    }

    public String getThumbnailsUrl() {
        return thumbnailsUrl;
    }

    public String getUnit() {
        return unit;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * isChecked and selected are two independent flags; setting one never updates the other, and
     * the setter paired with this getter is setIsChecked rather than setChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAdjustedPrice(double adjustedPrice) {
        this.adjustedPrice = adjustedPrice;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setReferType(String referType) {
        this.referType = referType;
    }

    public void setRestrictionCount(String restrictionCount) {
        this.restrictionCount = restrictionCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSkuValues(List<String> skuValues) {
        this.skuValues = skuValues;
    }

    public void setThumbnailsUrl(String thumbnailsUrl) {
        this.thumbnailsUrl = thumbnailsUrl;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The accessors keep the field's odd casing, getsKU and setsKU, so callers must use these
     * exact names.
     */
    public String getsKU() {
        return sKU;
    }

    public void setsKU(String sKU) {
        this.sKU = sKU;
    }
}
