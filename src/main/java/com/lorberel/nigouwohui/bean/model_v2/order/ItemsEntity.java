/*
 * Holds the data of one cart or order line item as a plain mutable bean. Every field is private
 * and is reached only through its own getter and setter, with no validation or derived values in
 * between. Identity fields, display text, prices and promotion data sit beside two optional rule
 * objects, beansRule and pointsRule, and the booleans hasBeansRule and hasPointsRule. Most prices
 * and counts are kept as text, so any arithmetic happens in the caller after parsing. Java
 * serialization of an instance also needs the referenced rule objects to be serializable.
 */
package com.lorberel.nigouwohui.bean.model_v2.order;

import com.lorberel.nigouwohui.bean.model_v2.BeansRuleEntity;

import java.io.Serializable;
import java.util.List;

//        参数	参数值描述
//        itemId	购物车商品编号
//        productId	商品NO
//        skuValues	商品规格值
//        brandName	品牌名称
//        supplierName	店铺名称
//        name	商品名称
//        costPrice	商品进价
//        marketPrice	商品市场价
//        sellPrice	商品销售价
//        adjustedPrice	下单后被调整的价格
//        unit	商品计量单位
//        sKU	商品货号
//        thumbnailsUrl	商品缩略图地址
//        skuImageUrl	商品sku 图片地址
//        itemType	商品项类型
//        referId	商品促销ID
//        referType	商品促销类型
//        selected	商品是否选中状态
//        quantity	商品数量
//        userId	用户ID
//        saleDes	销售活动说明
//        points	商家赠送积分

public class ItemsEntity implements Serializable {
    private String itemId;
    private String productId;
    private String brandName;
    private String supplierName;
    private String name;
    /**
     * costPrice, marketPrice and sellPrice are kept as strings exactly as supplied and are never
     * parsed here, so a caller that compares or sums them must convert them first and decide how
     * to handle null or non-numeric text.
     */
    private String costPrice;
    private String marketPrice;  //市场价
    private String sellPrice;  //销售价
    /**
     * Unlike the other prices this one is a primitive double, so an item whose setter never ran
     * reports 0.0 rather than null; this field alone cannot separate "never adjusted" from
     * "adjusted to 0".
     */
    private double adjustedPrice;  //下单后 被调整的价格
    private String unit;
    private String sKU;
    private String thumbnailsUrl;
    private String skuImageUrl;
    /**
     * The list reference is stored and returned as is, so the caller that supplies it and every
     * caller of getSkuValues share one list; it stays null until set.
     */
    private List<String> skuValues;
    private String itemType;
    private String referId;
    private String referType;
    /**
     * Defaults to 0 when never set, and the setter accepts zero or negative values unchanged.
     */
    private int quantity;
    private String userId;
    private String brandId;

    private String description;
    private String weight;
    private String attributes;

    /**
     * points and restrictionCount are text too, so a limit such as "5" must be parsed before it
     * can be compared with the int quantity.
     */
    private String points;
    private String saleDes;
    private String restrictionCount;

    /**
     * The rule objects and the hasBeansRule/hasPointsRule flags have separate setters: clearing
     * beansRule to null leaves hasBeansRule as it was. Code that checks only the flag should still
     * expect a null rule.
     */
    private BeansRuleEntity beansRule;
    private PointsRuleEntity pointsRule;

    /**
     * All three booleans start false, so a newly built item is unselected and reports no rules
     * until the setters say otherwise.
     */
    private boolean selected;  //是否选择
    private boolean hasPointsRule;  //是否有积分
    private boolean hasBeansRule;  //是否有豆规则

    public double getAdjustedPrice() {
        return adjustedPrice;
    }

    public String getAttributes() {
        return attributes;
    }

    public BeansRuleEntity getBeansRule() {
        return beansRule;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getItemId() {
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

    public PointsRuleEntity getPointsRule() {
        return pointsRule;
    }

    public String getProductId() {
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

    public String getSaleDes() {
        return saleDes;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getSkuImageUrl() {
        return skuImageUrl;
    }

    public List<String> getSkuValues() {
        return skuValues;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getThumbnailsUrl() {
        return thumbnailsUrl;
    }

    public String getUnit() {
        return unit;
    }

    public String getUserId() {
        return userId;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * The accessors are spelled getsKU/setsKU to pair with the field sKU. JavaBeans introspection
     * derives the property name sKU from them, so renaming either accessor changes the property
     * name seen by reflection-based tools.
     */
    public String getsKU() {
        return sKU;
    }

    public boolean isHasBeansRule() {
        return hasBeansRule;
    }

    public boolean isHasPointsRule() {
        return hasPointsRule;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAdjustedPrice(double adjustedPrice) {
        this.adjustedPrice = adjustedPrice;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public void setBeansRule(BeansRuleEntity beansRule) {
        this.beansRule = beansRule;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasBeansRule(boolean hasBeansRule) {
        this.hasBeansRule = hasBeansRule;
    }

    public void setHasPointsRule(boolean hasPointsRule) {
        this.hasPointsRule = hasPointsRule;
    }

    public void setItemId(String itemId) {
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

    public void setPointsRule(PointsRuleEntity pointsRule) {
        this.pointsRule = pointsRule;
    }

    public void setProductId(String productId) {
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

    public void setSaleDes(String saleDes) {
        this.saleDes = saleDes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSkuImageUrl(String skuImageUrl) {
        this.skuImageUrl = skuImageUrl;
    }

    public void setSkuValues(List<String> skuValues) {
        this.skuValues = skuValues;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setThumbnailsUrl(String thumbnailsUrl) {
        this.thumbnailsUrl = thumbnailsUrl;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setsKU(String sKU) {
        this.sKU = sKU;
    }
}
